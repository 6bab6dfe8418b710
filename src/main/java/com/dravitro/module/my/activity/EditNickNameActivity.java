/*
 * Lets the signed-in user edit their nickname and send it to the server. initView pre-fills the
 * editor from the cached user info, caps the input at 16 characters and keeps a
 * remaining-characters counter in step with each edit. The title bar's right action calls save,
 * which sends a "profileupdate" request over the Netty client. A successful reply copies the
 * returned profile into LoginManager's cached user and closes the screen. The view fields and the
 * counter format string are filled in by EditNickNameActivity_ViewBinding.
 */
package com.dravitro.module.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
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

@Route(path = "/my/changeNick")
public class EditNickNameActivity extends BaseMvpActivity {
    TitleBarView mTitleBarView;
    EditText mEditText;
    TextView mWordsLimitTextView;
    /**
     * Format string read from the my_word_limit resource by the binding class; its single
     * placeholder receives the remaining character count.
     */
    String STRING_WORDS_LIMIT;
    /**
     * Shared by the input filter and the counter, so the counter reaches 0 exactly when the filter
     * blocks further typing.
     */
    private static final int COUNT_WORDS_LIMIT = 16;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // LengthFilter and String.length() both count UTF-16 chars, so the filter and the counter
        // agree on what a character is.
        InputFilter[] filters = {new InputFilter.LengthFilter(COUNT_WORDS_LIMIT)};
        mEditText.setFilters(filters);
        mTitleBarView.setTitle("修改昵称");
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
        // The counter is set from the cached nickname before the text is placed in the editor. For
        // example, a 5-char nickname shows 16 - 5 = 11.
        mWordsLimitTextView.setText(String.format(STRING_WORDS_LIMIT, COUNT_WORDS_LIMIT - userInfo.nickName.length()));
        mEditText.setText(userInfo.nickName);
        // Puts the cursor after the pre-filled nickname so typing appends to it.
        mEditText.setSelection(mEditText.getText().toString().length());
        // The watcher is added after setText, so pre-filling does not fire it; only the user's
        // edits update the counter below.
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
                // With 16 chars typed this shows 0, and the length filter stops any more input.
                mWordsLimitTextView.setText(String.format(STRING_WORDS_LIMIT, COUNT_WORDS_LIMIT - len));
            }
        });
    }

    /**
     * Validates the text, shows a blocking loading dialog and sends the update. Every callback
     * path dismisses that dialog.
     */
    private void save() {
        final String nickName = mEditText.getText().toString();
        // An empty nickname is rejected locally with a toast, and no request or dialog is started.
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialog.showDialog(this, "正在修改昵称...");
        Map<String, String> params = new HashMap<>();
        // The value is URL-encoded before sending. Server error messages are URL-decoded on the
        // way back to match.
        params.put("nickName", URLEncoder.encode(nickName));

        // The request is tagged with getTagName(), so it is tied to this screen's tag in the Netty
        // client.
        NettyClient.getInstance().sendMessage(new Request("profileupdate", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                // Gson returns null for an empty reply. In that case only the dialog is dismissed
                // and nothing is shown.
                ProfileUpdateResponse response = new Gson().fromJson(result, ProfileUpdateResponse.class);
                // Code 1 is the only success value checked. Any other non-null reply falls through
                // to the error toast.
                if (response != null && response.code == 1) {
                    Toast.makeText(App.getContext(), "修改成功", Toast.LENGTH_LONG).show();
                    // The cached user is updated only when the server sends back a profile.
                    // Otherwise the local copy keeps the old nickname.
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
                // A transport failure only dismisses the dialog, so the user stays on the screen
                // with their text intact.
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the signature editor, which is why the binding class looks up
        // the et_signature id.
        return R.layout.activity_edit_signature;
    }
}
