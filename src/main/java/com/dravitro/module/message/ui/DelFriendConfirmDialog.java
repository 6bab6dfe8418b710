/*
 * Bottom dialog that asks the user to confirm deleting a friend, with the friend's name in the
 * title. Delete dismisses the dialog and then calls the listener, while Cancel only dismisses.
 */
package com.dravitro.module.message.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseBottomAnimDialog;

public class DelFriendConfirmDialog extends BaseBottomAnimDialog {

    private final String             nickName;
    @BindView(R.id.tv_title)
    TextView                         titleView;
    private onConfirmListener listener;

    public DelFriendConfirmDialog(@NonNull Context context, String nickName,
                                  onConfirmListener listener) {
        super(context);
        this.nickName = nickName;
        this.listener = listener;
    }

    @Override
    public void configView(View root) {
        // Binding must run before the title is set, since titleView stays null until then.
        ButterKnife.bind(this);
        // A null nickName is formatted as the text null.
        String str = String.format("将“%s”删除，同时删除与该好友的聊天记录", nickName);
        titleView.setText(str);
    }

    @OnClick(R.id.tv_delete)
    void delete(){
        // The dialog closes before the callback runs; with a null listener, Delete just closes it.
        dismiss();
        if(listener!=null){
            listener.onConfirm();
        }
    }

    @OnClick(R.id.tv_cancel)
    void onClickCancel() {
        dismiss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_del_friend_confirm;
    }

    public interface onConfirmListener{
        void onConfirm();
    }
}
