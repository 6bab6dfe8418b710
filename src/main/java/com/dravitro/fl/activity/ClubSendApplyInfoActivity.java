/*
 * Shows a screen where the user writes a message of up to 40 characters and asks to join the club
 * whose id arrives as the "clubid" intent extra, either from StartActivity or from an ARouter
 * route. A TextWatcher on the message box keeps a remaining-character hint up to date, enables or
 * disables the send button, and trims input that goes over the limit. Pressing send shows a
 * loading dialog and sends an "applyjoinclub" request through NettyClient with the club id and the
 * URL-encoded message. On a success code it refreshes the club lists through EventBus, flags the
 * club as applying in ClubManager's list and closes. On any other code it toasts the decoded
 * server error.
 */
package com.dravitro.fl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.data.event.UpdateClubListEvent;
import com.dravitro.fl.data.event.UpdateClubSearchResultEvent;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 请求加入俱乐部
 */

@Route(path = "/club/clubSendApply")
public class ClubSendApplyInfoActivity extends BaseActivity {

    /**
     * Character limit shared by the hint text, the button state and the trimming in
     * afterTextChanged.
     */
    private static final int MAX_LENGTH = 40;
    /**
     * Latest text seen by onTextChanged. afterTextChanged checks its length, so it relies on
     * onTextChanged having run first for the same edit.
     */
    private CharSequence mTempInputData;
    private int mSelectionStart;
    private int mSelectionEnd;

    private static final String INTENT_STRING_CLUBID = "clubid";
    private TitleBarView mTitleBarView;
    private EditText mMsgEditText;
    private TextView mTipsTextView;
    private Button mSendApplyButton;

    @Autowired(name = "clubid")
    String mClubId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_apply);
        initUI();
        // Reads the club id again straight from the intent, so mClubId is set even without ARouter
        // injection. The send handler reads it only at click time.
        mClubId = getIntent().getStringExtra(INTENT_STRING_CLUBID);
    }

    /**
     * Launches this screen with the club id under the same "clubid" key that onCreate and the
     * ARouter injector read.
     */
    public static void StartActivity(Context context, String clubId) {
        Intent intent = new Intent(context, ClubSendApplyInfoActivity.class);
        intent.putExtra(INTENT_STRING_CLUBID, clubId);
        context.startActivity(intent);
    }

    private void initUI() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setTitle("发送申请");
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setLeftListener(v -> finish());
        mMsgEditText = (EditText) findViewById(R.id.et_msg);
        mMsgEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTempInputData = s;
                int tipsNum = 0;
                // Over the limit the hint shows 0 and sending is blocked. Otherwise it shows the
                // remainder: for example, 37 characters give 40 - 37 = 3.
                if (s.length() > MAX_LENGTH) {
                    mSendApplyButton.setEnabled(false);
                    Toast.makeText(App.getContext(), "最多只能输入"+MAX_LENGTH+"个字", Toast.LENGTH_SHORT).show();
                }else {
                    tipsNum = MAX_LENGTH - s.length() ;
                    mSendApplyButton.setEnabled(true);
                }
                mTipsTextView.setText(Html.fromHtml("还可以输入<font color='#FF0000'>" + tipsNum + "</font>个字"));
            }

            @Override
            public void afterTextChanged(Editable s) {
                mSelectionStart = mMsgEditText.getSelectionStart();
                mSelectionEnd = mMsgEditText.getSelectionEnd();
                // When over the limit, deletes the single character before the cursor. With 41
                // characters and the cursor at the end, it removes index 40 and leaves 40. setText
                // then runs the watcher again with the shorter text, which re-enables the button.
                if (mTempInputData.length() > MAX_LENGTH) {
                    s.delete(mSelectionStart - 1, mSelectionEnd);
                    mMsgEditText.setText(s);
                }
                // Moves the cursor to the end after every change, including the reset done by
                // setText.
                mMsgEditText.setSelection(s.length());
            }
        });
        // The watcher above uses this view and the send button, so both must be assigned before
        // the first edit reaches it.
        mTipsTextView = (TextView) findViewById(R.id.tv_tips);
        mSendApplyButton = (Button) findViewById(R.id.btn_send);

        mSendApplyButton.setOnClickListener(v -> {
            LoadingDialog.showDialog(ClubSendApplyInfoActivity.this);
            Map<String, String> map = new HashMap<>();
            map.put("clubid",mClubId);
            // Uses the one-argument URLEncoder.encode, which encodes with the platform default
            // charset. The server's errorMsg is decoded the same way below.
            map.put("verifyInfo",URLEncoder.encode(mMsgEditText.getText().toString()));
            Request request = new Request("applyjoinclub", map, new ResponseListener() {
                @Override
                public void onSuccess(String responseStr) {
                    LoadingDialog.dismissDialog();
                    BaseResponse baseResponse = mGson.fromJson(responseStr,BaseResponse.class);
                    if(baseResponse!=null){
                        // Only code 1 counts as success. Other codes show the error, and a null
                        // parse result leaves the screen open with no message.
                        if(baseResponse.code == 1){
                            //刷新我的俱乐部
                            EventBus.getDefault().post(new UpdateClubListEvent());
                            //更新搜索结果俱乐部列表
                            for(ClubInfo clubInfo:ClubManager.getInstance().getClubList()){
                                if(clubInfo.clubid.equals(mClubId)){
                                    clubInfo.isApplying = true;
                                }
                            }
                            EventBus.getDefault().post(new UpdateClubSearchResultEvent());

                            finish();
                        }
                        else{
                            Toast.makeText(App.getContext(), URLDecoder.decode(baseResponse.errorMsg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFail(int state) {
                    // A failed send only hides the loading dialog. The typed message stays, so the
                    // user can press send again.
                    LoadingDialog.dismissDialog();
                }
            },getTagName());
            NettyClient.getInstance().sendMessage(request);
        });
    }
}
