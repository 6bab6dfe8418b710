package com.dravitro.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SDK 包内运行 H5 小游戏的 X5 WebView，即 com.dravitro.fl.common.widget.X5WebView
 */
public class X5WebView extends com.dravitro.fl.common.widget.X5WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
