/*
 * Asks the user to accept or refuse becoming leader of a club. Either button sends a
 * "confirmtransferleader" request through NettyClient with the club id and an operate type. A
 * valid accept shows a toast and posts OnChangeOwnerConfirmEvent, a valid refusal only toasts, and
 * every response closes the dialog, whether success, invalid response or failure.
 */
package com.dravitro.module.club.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.club.event.OnChangeOwnerConfirmEvent;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换群主
 */
public class ChangeOwnerDialog extends Dialog {

    /**
     * Values sent as operateType: refuse is "1", accept is "2".
     */
    private static final String OPERATE_TYPE_REFUSE = "1";
    private static final String OPERATE_TYPE_CONFIRM = "2";

    private String mContent;
    private Context mContext;
    private String mClubId;
    private String mClubName;


    public ChangeOwnerDialog(Context context, String content, String clubId, String clubName) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mContent = content;
        mClubId = clubId;
        mClubName = clubName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_owner);
        // Outside taps are ignored so the user must pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_content)).setText(mContent);


        ((ClickButtonView) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeOwner(OPERATE_TYPE_CONFIRM);
            }
        });

        ((ClickButtonView) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeOwner(OPERATE_TYPE_REFUSE);
            }
        });
    }

    /**
     * 转让群主
     */
    private void changeOwner(final String operateType) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("operateType", operateType);

        // The request is tagged with the simple class name of the context that opened the dialog.
        Request request = new Request("confirmtransferleader", params, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // A response failing checkResponse closes the dialog without a toast or event.
                if (!BusinessUtil.checkResponse(data)) {
                    dismiss();
                    return;
                }
                if (OPERATE_TYPE_REFUSE.equals(operateType)) {
                    ToastUtils.showShortToast(App.getContext(), "你已拒绝了【" + mClubName + "】的队长任命");
                } else {
                    ToastUtils.showShortToast(App.getContext(), "你已成为【" + mClubName + "】的队长");
                    // Only acceptance posts this event; refusal just informs the user.
                    EventBus.getDefault().post(new OnChangeOwnerConfirmEvent());
                }
                dismiss();
            }

            @Override
            public void onFail(int code) {
                // A failed request also closes the dialog, with no message shown.
                dismiss();
            }
        }, mContext.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }
}
