/*
 * Screen for editing a club's notice: it loads the current notice into a text box, limits input to
 * 50 characters, and on confirm sends a modifyclubinfo request with modifyType 2. Callers start it
 * through startActivityForResult with a club id. On response code 1 it returns the entered text
 * under INTENT_CLUB_NOTICE with RESULT_OK and finishes. onCreate runs initUI before initData,
 * because initData's callback writes into the EditText that initUI looks up.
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

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubChangeNotice")
public class ClubEditNoticeActivity extends BaseActivity {
    /**
     * Same extra key that initData and the generated injector read.
     */
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    /**
     * Result extra key holding the raw, unencoded notice text.
     */
    public static final String INTENT_CLUB_NOTICE = "clubNotice";
    /**
     * Limit on String length in UTF-16 units, checked both while typing and on confirm.
     */
    private static final int MAX_LENGTH = 50;
    private TitleBarView mTitleBarView;

    private TextView mTipsTextView;
    private EditText mMsgEditText;

    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;
    private int mSelectionStart;
    /**
     * Cursor end captured in afterTextChanged to decide where surplus characters are removed.
     */
    private int mSelectionEnd;
    /**
     * Last text seen by onTextChanged; afterTextChanged tests its length to decide whether to
     * trim.
     */
    private CharSequence mTempInputData;

    /**
     * A notice containing any of these as a substring is rejected on confirm, not while typing.
     */
    private static final String[] KEY_WORDS = {"钱", "元", "块", "分", "人民币"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_notice);
        initUI();
        initData();
    }
    /**
     * 编辑公告
     * @param activity
     * @param clubId
     * @param reqCode
     */
    public static void startActivityForResult(Activity activity,String clubId,int reqCode){
        Intent intent = new Intent(activity,ClubEditNoticeActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID,clubId);
        activity.startActivityForResult(intent,reqCode);
    }


    private void initUI() {
        mTitleBarView = findViewById(R.id.title_bar);
        mTitleBarView.setTitle("战队公告");
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBarView.setRightImageVisible(View.VISIBLE);
        mTitleBarView.setRightText("确定");
        mTitleBarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String content = mMsgEditText.getText().toString();
                // Both checks run before the loading dialog appears, so a rejected notice sends no
                // request.
                if (content.length() > MAX_LENGTH) {
                    Toast.makeText(App.getContext(), "战队公告不能超过50个字", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    for (String keyWord: KEY_WORDS) {
                        if (content.indexOf(keyWord) >= 0){
                            Toast.makeText(App.getContext(), "战队公告含敏感词汇，请重新填写", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                LoadingDialog.showDialog(ClubEditNoticeActivity.this);
                Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("clubid",mClubId);
                bodyMap.put("modifyType","2");
                // The notice is URL-encoded for transport, but the result intent returns the
                // original text.
                bodyMap.put("notice", URLEncoder.encode(content));

                Request req = new Request("modifyclubinfo", bodyMap, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingDialog.dismissDialog();
                        // A null parse leaves the screen open with no message.
                        BaseResponse baseResponse = mGson.fromJson(response,BaseResponse.class);
                        if(baseResponse != null){
                            if(baseResponse.code == 1){
                                Intent intent = new Intent();
                                intent.putExtra(INTENT_CLUB_NOTICE,content);
                                setResult(RESULT_OK,intent);
                                finish();
                            }else{
                                // Server error text arrives URL-encoded and is decoded before
                                // display.
                                showErrorMsg(URLDecoder.decode(baseResponse.errorMsg));
                            }
                        }
                    }

                    @Override
                    public void onFail(int e) {
                        // Failure only closes the dialog, and the typed text stays in place.
                        LoadingDialog.dismissDialog();
                    }
                },getTagName());
                NettyClient.getInstance().sendMessage(req);

            }
        });
        mTipsTextView = findViewById(R.id.tv_tips);
        mMsgEditText = findViewById(R.id.et_msg);
        mMsgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This stays 0 over the limit, so the label never shows a negative count: 30
                // characters shows 20, and 55 shows 0 plus a toast.
                int lastEnterLength = 0;
                mTempInputData = charSequence;
                if (charSequence.length() > MAX_LENGTH) {
                    Toast.makeText(App.getContext(), "战队公告不能超过50个字", Toast.LENGTH_SHORT).show();
                } else {
                    lastEnterLength = MAX_LENGTH - charSequence.length();
                }
                mTipsTextView.setText(Html.fromHtml("还可以输入<font color='#FF0000'>" + lastEnterLength+"</font>个字"));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //光标开始位置
                mSelectionStart = mMsgEditText.getSelectionStart();
                //光标结束位置
                mSelectionEnd = mMsgEditText.getSelectionEnd();

                // This removes all excess characters just before the cursor, or from the end of
                // the text when the cursor is too near the start. Calling setText runs this
                // watcher again.
                if (mTempInputData.length() > MAX_LENGTH) {
                    //删除多余输入的字（不会显示出来）
                    int excess = editable.length() - MAX_LENGTH;
                    // Example: with 53 characters and the cursor at 53, excess is 3, so 50..53 is
                    // deleted; with the cursor at 2, which is below 3, end becomes 53 and the last
                    // three characters go.
                    int end = mSelectionEnd >= excess ? mSelectionEnd : editable.length();
                    editable.delete(end - excess, end);
                    // The watcher then runs again on 50 characters, so the second pass skips
                    // trimming.
                    mMsgEditText.setText(editable);
                }
                //设置光标在最后
                mMsgEditText.setSelection(editable.length());

            }
        });
    }


    private void initData() {
        // Reads the club id straight from the intent, so this screen does not rely on the injector
        // for it.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback<ClubInfo>() {
            @Override
            public void onSuccess(ClubInfo response) {
                String notice = response.notice;
                // An empty notice leaves the box unchanged; a loaded one passes through the
                // watcher, which updates the count label.
                if(!StringUtil.isEmpty(notice)){
                    mMsgEditText.setText(notice);
                }
            }
            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

}
