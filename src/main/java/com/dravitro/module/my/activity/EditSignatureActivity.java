/*
 * Lets the signed-in user edit their signature, capped at 32 characters, and send it to the
 * server. onCreate sets the layout and binds the views, then initUI pre-fills the editor from the
 * cached user. initUI also wires the title bar: the left action closes the screen and the right
 * action calls save. A remaining-characters hint with the count in red is rebuilt on every edit.
 * save sends a "profileupdate" request over the Netty client and, on success, updates
 * LoginManager's cached profile and finishes.
 */
package com.dravitro.module.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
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

@Route(path = "/my/changeSign")
public class EditSignatureActivity extends BaseActivity {
    TitleBarView mTitleBarView;
    EditText mEditText;
    TextView mWordsLimitTextView;
    String STRING_WORDS_LIMIT;
    /**
     * Drives both the input length filter and the remaining count, so the two always use the same
     * cap.
     */
    private static final int COUNT_WORDS_LIMIT = 32;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditSignatureActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_edit_signature);
        // Binding must happen after setContentView and before initUI, because initUI reads the
        // bound view fields.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // The filter caps input at 32 UTF-16 chars, which is also how String.length() counts for
        // the hint.
        InputFilter[] filters = {new InputFilter.LengthFilter(COUNT_WORDS_LIMIT)};
        mEditText.setFilters(filters);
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
        // The hint is built as HTML so that only the number is red. For example, a 10-char
        // signature gives 32 - 10 = 22.
        mWordsLimitTextView.setText(Html.fromHtml("还可以输入" + "<font color='#E74A41'>" + (COUNT_WORDS_LIMIT - userInfo.signature.length())+"</font>个字"));
        mEditText.setText(userInfo.signature);
        // Moves the cursor to the end of the pre-filled signature.
        mEditText.setSelection(mEditText.getText().toString().length());
        // The watcher is registered after setText, so pre-filling does not trigger it.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.toString().length();
                // The full hint is rebuilt from the current length each time. At the 32-char cap
                // it shows 0.
                mWordsLimitTextView.setText(Html.fromHtml("还可以输入" + "<font color='#E74A41'>" + (COUNT_WORDS_LIMIT - len)+"</font>个字"));
            }
        });
    }

    /**
     * Rejects empty input, then shows a loading dialog that each callback dismisses before doing
     * anything else.
     */
    private void save() {
        final String signature = mEditText.getText().toString();
        if (TextUtils.isEmpty(signature)) {
            Toast.makeText(this, "请输入签名内容", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.showDialog(this, "正在修改签名...");
        Map<String, String> params = new HashMap<>();
        // The signature is URL-encoded for the request, and the server's errorMsg is URL-decoded
        // when shown.
        params.put("signature", URLEncoder.encode(signature));

        NettyClient.getInstance().sendMessage(new Request("profileupdate", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                // A null parse result skips both branches below, leaving the user on the screen
                // with no message.
                ProfileUpdateResponse response = new Gson().fromJson(result, ProfileUpdateResponse.class);
                if (response != null && response.code == 1) {
                    Toast.makeText(App.getContext(), "修改签名成功", Toast.LENGTH_LONG).show();
                    // Replaces the cached profile only when the reply includes one.
                    if (response.profile != null) {
                        LoginManager.getInstance().getCurUserInfo().setProfile(response.profile);
                    }
                    finish();
                } else if (response != null) {
                    Toast.makeText(App.getContext(), URLDecoder.decode(response.errorMsg), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(int errorCode) {
                // Network failure only hides the dialog. No message is shown and the edited text
                // stays in place.
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }
}
