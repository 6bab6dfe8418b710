/*
 * Shows a dropdown menu with two entries, joining or creating a club, anchored below a view.
 * ButterKnife binds the two click handlers; each navigates through ARouter and then dismisses.
 * While the menu is up, the host Activity's window is dimmed to half alpha, and the overridden
 * dismiss restores full alpha, so every close path, including an outside touch, undims the screen.
 */
package com.dravitro.module.home.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.R;

public class ClubPopupMenu extends PopupWindow {
    private Context mContext;

    public ClubPopupMenu(final Context context) {
        super(context);
        this.mContext = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_club, null);
        setContentView(contentView);
        ButterKnife.bind(this,contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set so that, with outside-touchable and focusable on, a touch
        // outside the popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setClippingEnabled(true);
        setFocusable(true);
        setOnDismissListener(() -> {
        });
    }

    @OnClick(R.id.ll_join_club)
    void onClickJoin(){
        ARouter.getInstance().build(Uri.parse("/club/clubSearch")).navigation();
        dismiss();
    }

    @OnClick(R.id.ll_create_club)
    void onClickCreate(){
        ARouter.getInstance().build(Uri.parse("/club/clubCreate")).navigation();
        dismiss();

    }

    public void show(View parent) {
        // Calling show while the menu is already showing closes it instead; dismiss then puts the
        // alpha back to 1.
        backgroundAlpha(0.5f);
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(parent);
        }
    }

    @Override
    public void dismiss() {
        backgroundAlpha(1f);
        super.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Requires mContext to be an Activity; any other Context fails this cast.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);
    }


}
