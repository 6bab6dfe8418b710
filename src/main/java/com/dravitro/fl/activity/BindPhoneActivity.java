/*
 * Binds a phone number to the signed-in user in two steps. getVcode requests a verification code
 * over a one-off short TCP client. bind sends the number and code over the shared Netty
 * connection. Both are triggered by buttons wired in BindPhoneActivity_ViewBinding. On success,
 * bind marks the cached user info and closes the screen.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.bitmap.StringUtil;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.nettylib.netty.ShortTcpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机
 */

public class BindPhoneActivity extends BaseActivity {

  /**
   * Set by BindPhoneActivity_ViewBinding during ButterKnife.bind, so they are only usable after
   * setContentView and bind in onCreate.
   */
  TitleBarView mTitlebar;
  EditText mPhoneEditText;
  EditText mVcodeEditText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_phone);
    ButterKnife.bind(this);
    initUI();
  }

  private void initUI() {
    mTitlebar.setLeftImageVisible(View.VISIBLE);
    mTitlebar.setLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BindPhoneActivity.this.finish();
      }
    });
    mTitlebar.setTitle("绑定手机");
  }

  /**
   * Does nothing when the trimmed number is empty, so spaces alone send no request. On success,
   * focus moves to the code field for the next step.
   */
  void getVcode() {
    final String phoneNo = mPhoneEditText.getText().toString().trim();
    if (TextUtils.isEmpty(phoneNo)) return;

    Map<String, String> params = new HashMap<>();
    params.put("phoneNo", String.valueOf(phoneNo));
    // A new short-connection client per request, separate from the long connection used by bind.
    ShortTcpClient cilent = new ShortTcpClient();
    cilent.request(new Request("getphonecode_s", params, new ResponseListener() {
      @Override
      public void onSuccess(String message) {
        Toast.makeText(BindPhoneActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
        mVcodeEditText.requestFocus();
      }

      // Failure shows a message.
      @Override
      public void onFail(int code) {
        Toast.makeText(BindPhoneActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
      }
    }));
  }

  /**
   * Reads the fields untrimmed; both must be non-empty or the request is not sent.
   */
  void bind() {
    String phoneNo = mPhoneEditText.getText().toString();
    String verifyCode = mVcodeEditText.getText().toString();
    if (StringUtil.isEmpty(phoneNo) | StringUtil.isEmpty(verifyCode)) {
      Toast.makeText(this, "请填写手机号和验证码", Toast.LENGTH_SHORT).show();
      return;
    }
    LoadingDialog.showDialog(this);

    Map<String, String> params = new HashMap<>();
    params.put("phoneNo", phoneNo);
    params.put("phoneCode", verifyCode);
    // Goes over the shared long connection, so the result arrives through the listener and every
    // path dismisses the loading dialog.
    NettyClient.getInstance().sendMessage(
        new Request("bindphoneno", params, new ResponseListener() {
          @Override public void onSuccess(String message) {
            LoadingDialog.dismissDialog();
            Toast.makeText(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
            // Sets the cached user's bindStatus to 0 so other screens see the change without
            // reloading the user.
            LoginManager.getInstance().getCurUserInfo().bindStatus = 0;
            finish();
          }

          @Override public void onFail(int code) {
            LoadingDialog.dismissDialog();
            Toast.makeText(BindPhoneActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
          }
        }));
  }

  public static void startActivity(Activity activity) {
    activity.startActivity(new Intent(activity, BindPhoneActivity.class));
  }
}
