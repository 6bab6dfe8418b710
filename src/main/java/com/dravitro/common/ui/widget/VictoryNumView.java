/*
 * Shows an int as its decimal text; use setNumber rather than setText(int), which takes an int as
 * a string resource id.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示胜场数
 */
public class VictoryNumView extends AppCompatTextView {

    public VictoryNumView(Context context) {
        super(context);
    }

    public VictoryNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        setText(String.valueOf(number));
    }
}
