/*
 * Shows a dialog where the user types an agent code and, on confirm, sends a "bindagent" pre-bind
 * request over the Netty client, reporting a successful reply to the caller's listener. The
 * constructor sets up a transparent window, opens the soft keyboard and picks the input type; the
 * listener is called only for a reply with code 1, while any other code shows the server's
 * message.
 */
package com.dravitro.fl.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.response.BindAgentResponse;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InviteCodeInputDialog extends BaseDialog {

    private static final String TAG = "InviteCodeInputDialog";
    @BindView(R.id.et_invitecode)EditText mInviteCodeEditText;

    private onPreBindListener mListener;

    public InviteCodeInputDialog(Context context, onPreBindListener listener) {
        super(context);

        //设置dialog背景透明
        if(getWindow()!=null) {

            getWindow().setBackgroundDrawable(new BitmapDrawable());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        setContentView(R.layout.dialog_invite_code_input);
        ButterKnife.bind(this);

        mListener = listener;

        // DEV builds accept any text; otherwise the field takes digits only.
        if (NetworkConfig.DEV) {
            mInviteCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mInviteCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @Override
    @OnClick(R.id.btn_cancel)
    public void cancel() {
        this.dismiss();
    }

    @OnClick(R.id.btn_sure)
    void bind() {
        String code = mInviteCodeEditText.getText().toString().trim();
        // An empty or blank code sends nothing and leaves the dialog open.
        if (!TextUtils.isEmpty(code)){
            Map<String, String> params = new HashMap<>();
            params.put("agentUserid", code);
            params.put("preBind", "2");

            NettyClient.getInstance().sendMessage(new Request("bindagent", params, new ResponseListener() {
                @Override
                public void onSuccess(String data) {
                    // If CommonUtil.checkResponse rejects the payload the method returns before
                    // dismissing, so the dialog stays open.
                    if (!CommonUtil.checkResponse(data))return;
                    LogUtils.d(TAG, data);
                    BindAgentResponse response = new Gson().fromJson(data, BindAgentResponse.class);
                    // A null listener is skipped; the reply still closes the dialog.
                    if (mListener != null && response.code == 1) {
                        mListener.onPreBindSucc(response);
                    }
                    if (response.code != 1) {
                        // The error text is URL-decoded before it is shown.
                        Toast.makeText(getContext(), URLDecoder.decode(response.errorMsg),Toast.LENGTH_SHORT).show();
                    }
                    // Any parsed reply, success or error, closes the dialog.
                    dismiss();
                }

                // A failed request does nothing, so the dialog stays open for another try.
                @Override
                public void onFail(int errcode) {
                }
            }));
        }
    }

    public interface onPreBindListener{
        void onPreBindSucc(BindAgentResponse response);
    }
}
