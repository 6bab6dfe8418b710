/*
 * Base class for dialogs that rise from the bottom of the screen. In onCreate it inflates the
 * subclass layout, anchors the window at the bottom at full width with the platform's
 * slide-in/slide-out window animation, and then hands the inflated view to configView. Subclasses
 * supply the layout id and wire their views in configView.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出的对话框。显示时才加载 getLayoutRes() 并调用 configView，
 * 子类可在构造方法里先保存好数据。
 */
public abstract class BaseBottomAnimDialog extends BaseDialog {

    public BaseBottomAnimDialog(Context context) {
        super(context);
    }

    public BaseBottomAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // dropped; the window width set below governs instead.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Forces the window to span the full screen width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // 系统自带的自底部滑入、滑出动画
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        // configView runs last, after the content view and window attributes are set, so
        // subclasses see a fully attached view.
        configView(view);
    }

    public abstract void configView(View view);

    public abstract int getLayoutRes();
}
