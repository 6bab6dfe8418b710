/*
 * A text view sized and drawn to the tight bounding box of its glyphs, dropping the font's extra
 * space above and below the text. calculateTextParams fills mBounds from the current text,
 * typeface and size. onMeasure uses it for the size, and onDraw redraws the text so its box starts
 * at the origin.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 没有默认上下padding的TextView
 */
public class NoPaddingTextView extends android.support.v7.widget.AppCompatTextView {

    private final Paint mPaint;
    private final Rect mBounds;


    public NoPaddingTextView(Context context) {
        super(context);
        mPaint = new Paint();
        mBounds = new Rect();

    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mBounds = new Rect();
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mBounds = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is skipped, so only this one line of text is painted; padding, gravity and
        // compound drawables are not applied.
        String text = calculateTextParams();
        int l = mBounds.left;
        int b = mBounds.bottom;
        // Example: bounds left 2, top -30, bottom 8 shift to top 0, bottom 38; drawing at x -2
        // with baseline 38 - 8 = 30 puts the glyph box's top-left at 0, 0.
        mBounds.offset(-mBounds.left, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -l, mBounds.bottom - b, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
        // Ignores the measure specs and padding: the size is exactly the glyph box.
        setMeasuredDimension(mBounds.right - mBounds.left, -mBounds.top + mBounds.bottom);
    }

    private String calculateTextParams() {
        final String text = getText().toString();
        final int textLength = text.length();

        mPaint.setTypeface(getTypeface());
        mPaint.setTextSize(getTextSize());
        mPaint.getTextBounds(text, 0, textLength, mBounds);

        // Empty text gives zero width.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }

        return text;
    }
}
