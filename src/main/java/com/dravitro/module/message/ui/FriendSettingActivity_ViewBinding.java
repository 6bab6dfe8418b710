/*
 * Binds FriendSettingActivity's two view fields and its two click targets under a root view.
 * Clicks on the remark row call modifyRemark, and clicks on the delete button call deleteFriend,
 * both through debouncing listeners. unbind clears the fields and detaches the listeners, and
 * throws if it is called a second time.
 */
package com.dravitro.module.message.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

public class FriendSettingActivity_ViewBinding implements Unbinder {
    private FriendSettingActivity target;

    /**
     * These are held only so that unbind can remove their listeners.
     */
    private View remarkView;
    private View deleteView;

    @UiThread
    public FriendSettingActivity_ViewBinding(FriendSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FriendSettingActivity_ViewBinding(final FriendSettingActivity target, View source) {
        this.target = target;

        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootView'", RelativeLayout.class);

        View remark;
        // The remark row and the delete button are found only for their clicks, so no field on the
        // activity receives them.
        remark = Utils.findRequiredView(source, R.id.rl_remark, "method 'modifyRemark'");
        remarkView = remark;
        remark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modifyRemark();
            }
        });

        View delete;
        delete = Utils.findRequiredView(source, R.id.btn_delete, "method 'deleteFriend'");
        deleteView = delete;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so the dialog is not shown twice from one double tap.
        delete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteFriend();
            }
        });
    }

    @Override
    public void unbind() {
        FriendSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBarView = null;
        target.rootView = null;

        remarkView.setOnClickListener(null);
        remarkView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
