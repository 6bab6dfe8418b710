package com.dravitro.module.home.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 自定义ReplacementSpan span 实现带圆角的背景
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    /**
     * Written in getSize and read in draw, so draw uses the width from the last getSize call.
     */
    private int mSize;
    private int mColor;

    private int mRadius;

    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
    }

    /**
     * 重写父类方法：返回文本的宽度（包括左右边距）
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adds mRadius of padding on each side. For example, text 40 px wide with radius 6 gives
        // 52.
        mSize = (int) (paint.measureText(text, start, end) + 2 * mRadius);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 记录原始画笔颜色
        int srcColor = paint.getColor();
        // 设置背景色
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // 需要考虑Y的偏差
        RectF rectF = new RectF(x, paint.ascent() + y, x + mSize, paint.descent() + y);
        // 绘制圆角背景
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        // 还原原始画笔颜色
        paint.setColor(srcColor);
        // Shifted by mRadius so the text sits inside the padding, drawn in the restored original
        // color.
        canvas.drawText(text, start, end, x + mRadius, y, paint);
    }
}
