/*
 * Draws three dots spread evenly across the view and centred vertically, and rotates three grey
 * shades among them by one position per animation cycle, so the dark dot appears to move right
 * every 500 ms. The base animator repeats forever in restart mode, and each repeat advances
 * frameIndex, which onDraw uses to choose each dot's shade. After setViewColor, all dots use that
 * one colour instead.
 */
package com.dravitro.sdk.ui.widget.load;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class LoadDotsView extends LoadBaseView {

    private Paint paint;
    /**
     * Darkest to lightest; onDraw's wrap-around adds 3, so this array and dotCount must both stay
     * at three.
     */
    private String colors[] = {"#A3A3A3", "#CCCCCC", "#DCDCDC"};

    private float viewWidth = 0;
    private float viewHeight = 0;
    /**
     * Radius in pixels, independent of the view size.
     */
    private float dotRadius = 11;
    private int dotCount = 3;
    private float scale = 1.0f;
    /**
     * Counts completed cycles; onDraw reduces it modulo dotCount.
     */
    private int frameIndex = 0;
    private boolean hasViewColor = false;
    private int viewColor;


    public LoadDotsView(Context context) {
        super(context);
    }

    public LoadDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadDotsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached here because onDraw spaces the dots from the measured size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot sits in the middle of its own slot: width 300 gives slots of 100 and centres at
        // 50, 150 and 250.
        float spaceWidth = viewWidth / dotCount;

        for (int i = 0; i < dotCount; i++) {
            // At frameIndex 1, dot 0 gets -1, wrapped to 2; dot 1 gets 0 (darkest); dot 2 gets 1,
            // so the darkest shade has moved one slot right.
            int colorIndex = (i - (frameIndex % dotCount));
            if (colorIndex < 0) colorIndex = 3 + colorIndex;
            if (hasViewColor) {
                paint.setColor(viewColor);
            } else {
                paint.setColor(android.graphics.Color.parseColor(colors[colorIndex]));
            }
            float x = spaceWidth * i + spaceWidth / 2;
            float y = viewHeight / 2;
            canvas.drawCircle(x, y, dotRadius, paint);
        }


    }

    /**
     * Reached from the base constructor through initView, before this class's field initializers
     * run.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);//防锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * postInvalidate allows calls from any thread; the colour holds until a later call changes it.
     */
    public void setViewColor(int color){
        viewColor = color;
        hasViewColor = true;
        paint.setColor(color);
        postInvalidate();
    }

    @Override
    protected void onAnimationRepeated(Animator animator) {
        frameIndex++;
    }

    @Override
    protected void onAnimationUpdated(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue();
        // Clamps the animated value to a lower limit of 0.2.
        if (scale < 0.2) {
            scale = 0.2f;
        }
        invalidate();
    }

    @Override
    protected int resetState() {
        // Returns 0 so the base class repeats its stop sequence; resetting frameIndex makes the
        // next start begin with the darkest dot on the left.
        scale = 0;
        frameIndex = 0;
        return 0;
    }

    @Override
    protected void initView() {
        initPaint();
    }

    @Override
    protected int getRepeatMode() {
        // 1 selects restart mode, so each cycle begins again at 0.
        return 1;
    }

    @Override
    protected int getRepeatCount() {
        // -1 means the animator repeats until stopped.
        return -1;
    }

    @Override
    protected void onAnimationStarted() {

    }
}
