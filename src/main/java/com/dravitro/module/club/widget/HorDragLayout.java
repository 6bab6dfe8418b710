/*
 * Makes a layout draggable within the screen and, on release, slides it to the nearer left or
 * right screen edge. Layout and draw passes cache the screen size, view size and touch slop.
 * onTouchEvent uses these to clamp moves and to pick the snap side. A release that stays within
 * the slop on both axes also counts as a click.
 */
package com.dravitro.module.club.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dravitro.fl.util.ScreenUtil;

public class HorDragLayout extends RelativeLayout {

    private int maxWidth;
    private int maxHeight;
    private float downx;
    private float downy;
    private float downRawX;
    private float downRawY;
    private int viewHeight;
    private int viewWidth;
    private int mTouchSlop;

    public HorDragLayout(Context context) {
        super(context);
    }

    public HorDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maxWidth= ScreenUtil.getScreenWidth(getContext());
        maxHeight = ScreenUtil.getScreenHeight(getContext());
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The slop is read here, so the first layout pass sets it before the view can take
        // touches.
        mTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        maxWidth= ScreenUtil.getScreenWidth(getContext());
        maxHeight = ScreenUtil.getScreenHeight(getContext());
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Stops any running snap animation so the drag starts from where the view is now.
                clearAnimation();
                animate().cancel();
                Log.i("ssj","down");
                // Local X/Y is the finger's offset inside the view and stays fixed during the
                // move, while raw X/Y feeds the click test.
                downx = event.getX();
                downy = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();

                // Returning true claims the gesture, so the later move and up events are delivered
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.i("ssj","move");
                // Raw X 600 with a down offset of 50 gives X 550, which is then clamped to
                // 0..maxWidth-viewWidth. Y is clamped the same way against the height.
                float moveX =  event.getRawX()-downx;
                float moveY = event.getRawY()-downy;
                if(moveX<0){
                    moveX = 0;
                }else if((moveX+ viewWidth)>maxWidth){
                    moveX = maxWidth- viewWidth;
                }
                if(moveY<0){
                    moveY = 0;
                }else if((moveY+ viewHeight)> maxHeight){
                    moveY = maxHeight- viewHeight;
                }
                setY(moveY);
                setX(moveX);
                return true;
            case MotionEvent.ACTION_UP:
                Log.i("ssj","up");
                // Compares the view's centre with the screen centre: with maxWidth 1080, width 200
                // and X 500, the centre 600 is past 540, so xBy(380) ends flush right at 880.
                if(getX()+ viewWidth /2>maxWidth/2){
                    //向右吸附
                    this.animate()
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(500).xBy(maxWidth- viewWidth - getX())
                            .start();
                }else {
                    //向左吸附
                    this.animate()
                            .setInterpolator(new DecelerateInterpolator())
                            .setDuration(500).x(0)
                            .start();
                }
                // Raw coordinates are used because the view itself has moved, and the snap
                // animation still runs on a click.
                if(Math.abs(event.getRawX()-downRawX)<mTouchSlop && Math.abs(event.getRawY() - downRawY)< mTouchSlop){
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
