/*
 * Screen for editing a plan remark of at most six characters, opened through startActivity with
 * the current plan name. initUI prefills the edit box with that name and attaches a watcher. The
 * watcher keeps a red "characters left" hint current and trims any input that goes past the limit.
 * The title bar's confirm button rejects text that is too long or contains a listed keyword.
 * Otherwise it posts OnClubMarkUpdateEvent on the default EventBus and finishes, so the result
 * reaches the caller through that event, not through setResult.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.OnClubMarkUpdateEvent;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.TitleBarView;

import org.greenrobot.eventbus.EventBus;

/**
 * 俱乐部设置-方案备注
 */
public class ClubSettingMarkActivity extends BaseActivity {

    //备注名最大的输入位数
    private static final int MAX_LENGTH = 6;

    private TitleBarView mTitleBarView;
    private EditText mMsgEditText;
    /**
     * Caret range captured in afterTextChanged. It is used to cut the character just before the
     * caret when the text runs over the limit.
     */
    private int mSelectionStart;
    private int mSelectionEnd;
    /**
     * Latest text seen by onTextChanged. afterTextChanged reads it, which relies on TextWatcher
     * calling onTextChanged first for each edit.
     */
    private CharSequence mTempInputData;
    private TextView mTipsTextView;
    //计划名称
    @Autowired (name = INTENT_KEY_PLANNAME)
    String mPlanName;
    private static final String INTENT_KEY_PLANNAME = "planName";

    /**
     * Currency words that block confirmation. The test is a plain substring match, so a remark
     * like "元宝" is rejected too.
     */
    private static final String[] KEY_WORDS = new String[]{"钱", "元", "块", "分", "人民币"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_mark);
        initUI();

    }

    /**
     * Stores the plan name under the same key that initUI reads back. A null or empty name leaves
     * the box blank.
     */
    public static void startActivity(Activity activity, String planName){
        Intent intent = new Intent(activity, ClubSettingMarkActivity.class);
        intent.putExtra(INTENT_KEY_PLANNAME, planName);
        activity.startActivity(intent);
    }

    private void initUI() {
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setTitle("方案备注");
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubSettingMarkActivity.this.finish();
            }
        });
        mTitleBarView.setRightImageVisible(View.VISIBLE);
        mTitleBarView.setRightText("确定");
        mTitleBarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = mMsgEditText.getText().toString();

                // Length is counted in String chars, the same measure the watcher uses. Six
                // characters pass; seven are refused with a toast.
                if (inputContent.length() > 6) {
                    Toast.makeText(App.getContext(), "备注名不能超过6个字", Toast.LENGTH_SHORT).show();

                    return;
                }

                // Stops at the first keyword found, so only one toast appears.
                for (String keyWord : KEY_WORDS) {
                    if (inputContent.indexOf(keyWord) >= 0) {
                        Toast.makeText(App.getContext(), "备注名含敏感词汇，请重新填写", Toast.LENGTH_SHORT).show();

                        return;
                    }
                }

                // An empty remark passes both checks and is posted as "".
                EventBus.getDefault().post(new OnClubMarkUpdateEvent(inputContent));
                ClubSettingMarkActivity.this.finish();
            }
        });

        mTipsTextView = findViewById(R.id.tv_tips);
        mMsgEditText = findViewById(R.id.et_msg);

        // Reads the extra directly, overwriting whatever the field held before.
        mPlanName = getIntent().getStringExtra(INTENT_KEY_PLANNAME);
        if(!StringUtil.isEmpty(mPlanName)){
            mMsgEditText.setText(mPlanName);
            // Puts the caret after the prefilled text.
            mMsgEditText.setSelection(mMsgEditText.length());
        }

        // The watcher is attached after setText, so the prefilled name does not update the hint
        // until the first edit.
        mMsgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence inputData, int start, int before, int count) {
                mTempInputData = inputData;

                int num = 0;
                // Example: four characters show 2 left, while seven characters show a toast and 0
                // left.
                if (mTempInputData.length() > MAX_LENGTH) {
                    ToastUtils.showShortToast(App.getContext(), "备注名不能超过6个字");

                } else {
                    num = MAX_LENGTH - mTempInputData.length();
                }
                mTipsTextView.setText(Html.fromHtml("还可以输入<font color='#FF0000'>" + num + "</font>个字"));
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSelectionStart = mMsgEditText.getSelectionStart();
                mSelectionEnd = mMsgEditText.getSelectionEnd();

                // When over the limit, removes the character just before the caret and writes the
                // trimmed text back into the box. Example: typing a seventh character at the end
                // removes that character.
                if (mTempInputData.length() > MAX_LENGTH) {
                    s.delete(mSelectionStart - 1, mSelectionEnd);
                    mMsgEditText.setText(s);

                }
                // The caret is moved to the end after every edit, including edits made mid-text.
                mMsgEditText.setSelection(s.length());
            }
        });
    }
}
