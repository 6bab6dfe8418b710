/*
 * Abstract LinearLayout base for chat input bars: subclasses must build a group menu (with a
 * red-mark flag), a C2C menu, and react to a boolean LianMai status.
 */
package com.dravitro.module.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseChatInputView extends LinearLayout {

    public BaseChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示群菜单
     */
    public abstract void showGroupMenu(boolean isShowRed);

    /**
     * 显示C2C菜单
     */
    public abstract void showC2CMenu();

    /**
     * 更新连麦状态
     */
    public abstract void onLianMaiStatus(boolean status);

}
