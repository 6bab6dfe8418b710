/*
 * Lets the user set the remark name shown for a friend. It reads the friend's user id and current
 * remark from the launching intent, lets the user edit the remark, and sends a
 * "friendremarkupdate" request over the shared Netty client. Only a reply with code 1 closes the
 * screen. Other replies show the server's decoded error and keep the screen open. Saving depends
 * only on the field being non-empty, even when the text is unchanged.
 */
package com.dravitro.module.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/friends/editeNote")
public class EditRemarkActivity extends BaseMvpActivity {
    EditText remarkText;
    TitleBarView titleBarView;

    @Autowired
    String currentRemark;
    @Autowired
    String userid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        userid = getIntent().getStringExtra("userid");
        String s = getIntent().getStringExtra("remark");
        if (TextUtils.isEmpty(userid)) {
            finish();
        }
        // A null or empty remark becomes "", which keeps the setSelection index within the text.
        currentRemark = TextUtils.isEmpty(s) ? "" : s;
        remarkText.setText(currentRemark);
        remarkText.setSelection(currentRemark.length());
        titleBarView.setLeftListener(v -> {
            finish();
        });
        titleBarView.setRightText("完成");
        // Enabled at start even when the preloaded remark is empty, because onTextChange only runs
        // on later edits; editRemark rejects blank text on its own.
        titleBarView.setRightTextEnable(true);
        titleBarView.setRightListener(v -> {
            editRemark();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_remark;
    }

    @Override
    protected void initData() {

    }

    /**
     * Only emptiness matters here, so a field holding only spaces keeps saving enabled;
     * editRemark's trimmed check catches that case.
     */
    @OnTextChanged(R.id.et_remark)
    void onTextChange(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            titleBarView.setRightTextEnable(false);
        } else {
            titleBarView.setRightTextEnable(true);
        }
    }

    @OnClick(R.id.btn_delete)
    void clearEditText() {
        remarkText.setText("");
    }

    void editRemark() {
        // For example, "   " trims to empty, so a prompt is shown and nothing is sent. Otherwise
        // the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(remarkText.getText().toString().trim())) {
            ToastUtils.showShortToast(this, "请输入备注名");
            return;
        }
        LoadingDialog.showDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("toUser", userid);
        // The text is URL-encoded with the platform default charset before sending.
        params.put("remark", URLEncoder.encode(remarkText.getText().toString()));
        NettyClient.getInstance().sendMessage(new Request("friendremarkupdate", params, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Every reply dismisses the loading dialog first; a reply that parses to
                        // null does nothing more.
                        LoadingDialog.dismissDialog();
                        BaseResponse baseResponse = mGson.fromJson(response, BaseResponse.class);
                        if (baseResponse != null) {
                            if (baseResponse.code == 1) {//成功
                                showErrorMsg("修改成功");
                                finish();
                            } else {
                                showErrorMsg(URLDecoder.decode(baseResponse.errorMsg));
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode) {
                        // Transport failures show a fixed message, and statusCode is not used.
                        LoadingDialog.dismissDialog();
                        showErrorMsg("修改失败");

                    }
                }, getTagName()
        ));
    }
}
