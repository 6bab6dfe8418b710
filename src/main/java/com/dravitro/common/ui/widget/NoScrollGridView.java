/*
 * Measures the grid to the full height of all its rows, so it never needs to scroll itself.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置 MeasureSpec.AT_MOST 参数，限定最大高度数值，使内容全部展开
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size within the bits a MeasureSpec leaves after its two mode bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
