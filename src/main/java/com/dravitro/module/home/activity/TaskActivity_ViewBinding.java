/*
 * Binds TaskActivity's view fields and wires the sign-in button to TaskActivity.onClick through a
 * debouncing listener. unbind nulls every field and removes the button listener, and a second
 * unbind throws.
 */
package com.dravitro.module.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class TaskActivity_ViewBinding implements Unbinder {
    private TaskActivity target;

    /**
     * Kept separately because unbind nulls the activity's field but still needs this view to
     * detach its click listener.
     */
    private View signinBtnView;

    public TaskActivity_ViewBinding(TaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TaskActivity_ViewBinding(final TaskActivity target, View source) {
        this.target = target;


        target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rootView'", RelativeLayout.class);

        target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImageView'", ImageView.class);
        target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", RecyclerView.class);
        target.mCoinImageView = Utils.findRequiredViewAsType(source, R.id.iv_coin, "field 'mCoinImageView'", ImageView.class);
        target.mSigninCoinView = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mSigninCoinView'", TextView.class);
        // One lookup serves both the field and the click method, so the same view is cast to the
        // button type and given the listener.
        View view = Utils.findRequiredView(source, R.id.btn_receive, "field 'mSigninBtn' and method 'onClick'");
        target.mSigninBtn = Utils.castView(view, R.id.btn_receive, "field 'mSigninBtn'", ClickButtonView.class);
        signinBtnView = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap does not
        // open the sign-in popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressView'", TextView.class);
        target.mSignInLayout = Utils.findRequiredViewAsType(source, R.id.layout_signin, "field 'mSignInLayout'",
                ViewGroup.class);
    }

    @Override
    public void unbind() {
        TaskActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootView = null;

        target.mBackImageView = null;
        target.mDataListView = null;
        target.mCoinImageView = null;
        target.mSigninCoinView = null;
        target.mSigninBtn = null;
        target.mProgressView = null;
        target.mSignInLayout = null;

        // Removes the listener so the button no longer holds a reference back to the activity.
        signinBtnView.setOnClickListener(null);
        signinBtnView = null;
    }
}
