/*
 * Lets the user edit their profile signature and save it to the server. initUI fills the box with
 * the current signature from LoginManager and keeps a remaining-character counter, 32 minus the
 * text length, updated as the user types. The title bar's save button calls save, which rejects
 * empty text and sends the URL-encoded signature in a "profileupdate" request. On success it
 * stores the returned profile in LoginManager's user and closes the screen; on a server error it
 * shows the decoded error message and stays open.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.ProfileUpdateResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑签名界面
 */

public class EditSignatureActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.et_signature)
    EditText mEditText;
    @BindView(R.id.tv_words_limit)
    TextView mWordsLimitTextView;
    /**
     * Format string for the counter, filled with the remaining count through String.format.
     */
    @BindString(R.string.my_word_limit)
    String STRING_WORDS_LIMIT;


    /**
     * In this file it only feeds the displayed remaining count.
     */
    private static final int COUNT_WORDS_LIMIT = 32; //字数限制

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, EditSignatureActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        mTitleBarView.setTitle("编辑签名");
        mTitleBarView.setLeftImageVisible(View.VISIBLE);
        mTitleBarView.setRightImageVisible(View.VISIBLE);
        mTitleBarView.setRightText("保存");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarView.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();

        // The count starts from the stored signature, so a 10-character signature shows 22; the
        // stored signature must be non-null here.
        mWordsLimitTextView.setText(String.format(STRING_WORDS_LIMIT, COUNT_WORDS_LIMIT - userInfo.signature.length()));
        mEditText.setText(userInfo.signature);
        // Moves the cursor to the end of the existing text.
        mEditText.setSelection(mEditText.getText().toString().length());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounted after every change, so pasting or deleting updates the number at once;
                // length() counts UTF-16 units.
                int countWord = s.toString().length();
                mWordsLimitTextView.setText(String.format(STRING_WORDS_LIMIT, COUNT_WORDS_LIMIT - countWord));
            }
        });
    }

    /**
     * 编辑保存签名
     */
    private void save() {
        String signature = mEditText.getText().toString();
        // Empty input is rejected with a toast before any dialog is shown or any request is sent.
        if (TextUtils.isEmpty(signature)) {
            Toast.makeText(this, "请输入签名内容", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.showDialog(EditSignatureActivity.this, "正在修改签名...");
        Map<String, String> params = new HashMap<>();
        // The signature is URL-encoded before sending, and the server's errorMsg is URL-decoded on
        // the way back.
        params.put("signature", URLEncoder.encode(signature));
        NettyClient.getInstance().sendMessage(new Request("profileupdate", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The dialog is closed first in both callbacks.
                LoadingDialog.dismissDialog();
                ProfileUpdateResponse clientUserInfoResponse = new Gson().fromJson(response, ProfileUpdateResponse.class);
                if (clientUserInfoResponse.code == 1) {
                    // The toast uses the application context, so it can outlive this activity,
                    // which finishes just after.
                    Toast.makeText(App.getContext(), "修改签名成功", Toast.LENGTH_LONG).show();
                    // A null profile leaves the cached user unchanged, so EditInfoActivity's
                    // onStart would still show the old signature.
                    if(clientUserInfoResponse.profile!=null) {
                        LoginManager.getInstance().getCurUserInfo().setProfile(clientUserInfoResponse.profile);
                    }
                    finish();
                } else {
                    // On failure the screen stays open and shows the decoded server message.
                    Toast.makeText(App.getContext(), URLDecoder.decode(clientUserInfoResponse.errorMsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(int errorCode) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }
}
