/*
 * Gives a TextView a background of a rounded rectangle filled with one color. The view keeps a
 * single GradientDrawable: the constructor copies a plain color background from the layout into
 * it, and setSolidColor or setRadius update it and set it as the background.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 背景为纯色圆角矩形的 TextView。填充色默认取布局里设置的背景色。
 */
public class ShapeTextView extends AppCompatTextView {

    private final GradientDrawable mShape = new GradientDrawable();

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a ColorDrawable background is copied; the layout's background stays visible until
        // one of the setters puts the shape in place.
        if (getBackground() instanceof ColorDrawable) {
            mShape.setColor(((ColorDrawable) getBackground()).getColor());
        }
    }

    public void setSolidColor(int color) {
        mShape.setColor(color);
        setBackground(mShape);
    }

    /**
     * 四个角的圆角半径，单位 dp
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        // dp are turned into pixels by density: 4 dp at density 3 gives 12 px.
        float tl = topLeft * density;
        float tr = topRight * density;
        float br = bottomRight * density;
        float bl = bottomLeft * density;
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left.
        mShape.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        setBackground(mShape);
    }
}
