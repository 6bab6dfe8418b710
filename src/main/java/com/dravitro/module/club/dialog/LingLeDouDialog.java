/*
 * Dialog that shows a contact tip and offers to copy a WeChat ID. The copy action puts the ID on
 * the clipboard. The confirm action copies it, opens WXEntryActivity with wx_type set to wx_open,
 * and then dismisses. Closing through iv_close saves the checkbox state under the preference key
 * ignoreLingLeDou.
 */
package com.dravitro.module.club.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.wxapi.WXEntryActivity;

public class LingLeDouDialog extends Dialog {

    @BindView(R.id.iv_title)
    ImageView titleImageView;
    @BindView(R.id.tv_content)
    TextView contentTextView;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    private String contactTips;
    private String wechat;
    private Context mContext;
    private String currencyType;

    public LingLeDouDialog(Context context,String contactTips, String wechat,String currencyType) {
        super(context, R.style.dialogStyle);
        mContext = context;
        this.contactTips = contactTips;
        this.wechat = wechat;
        this.currencyType = currencyType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ling_ledou);

        ButterKnife.bind(this);
        // Outside touches no longer close the dialog, but the back key still can, and that path
        // skips the preference write done by iv_close.
        setCanceledOnTouchOutside(false);
        contentTextView.setText(contactTips);
    }

    @OnClick({R.id.iv_close,R.id.tv_copy,R.id.btn_confirm})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_close:
                // Only this branch records the checkbox, so leaving through confirm keeps whatever
                // value was stored before.
                PreferencesUtil.putBoolean("ignoreLingLeDou",checkBox.isChecked());
                dismiss();
                break;
            case R.id.tv_copy:
                setClipBoard();
                break;
            case R.id.btn_confirm:
                setClipBoard();
                // The ID is copied before the WeChat entry activity starts, so it is already on
                // the clipboard when that screen opens.
                Intent intent = new Intent(mContext, WXEntryActivity.class);
                intent.putExtra("wx_type", "wx_open");
                mContext.startActivity(intent);
                dismiss();
                break;
        }
    }

    private void setClipBoard(){
        // Both the clipboard service and the toast use the context passed to the constructor.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(wechat);
        ToastUtils.showShortToast(mContext,"已复制微信号");
    }
}
