/*
 * Draws optional left and right icons itself, next to the centred text, and darkens its background
 * while pressed. Icons come from setDrawable, either from XML attributes or at runtime. onMeasure
 * makes room for them, and onLayout turns their widths and the XML margins into extra side padding
 * on top of the padding captured at construction. onDraw then places each icon against the
 * measured text width. Its own touch listener takes over the click path: it applies or clears a
 * gray filter as the finger moves, and fires performClick on a release inside the bounds.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravitro.fl.R;

public class ClickButtonView extends android.support.v7.widget.AppCompatButton {
    /**
     * Icons are painted by onDraw rather than as TextView compound drawables; either may be null.
     */
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    /**
     * Half an icon's width, set in onLayout; onDraw subtracts it to pull the icon back onto the
     * text edge.
     */
    private int textPaddingLeft;
    private int textPaddingRight;
    /**
     * 默认情况下左右图标相对文字间距往右/左移动一半图标宽度
     */
    private float textMarginRight = 0;
    private float textMarginLeft = 0;
    private float textWidth, bodyWidth;
    /**
     * Padding as read after the attributes, captured once so each onLayout rebuilds padding from
     * this base instead of adding to its own previous result.
     */
    private final int pl, pr;
    private Drawable[] drawables;


    public ClickButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ClickButtonView, 0, 0);
            try {
                // Styleable indexes used here: 0 left icon, 1 right icon, 2 left margin, 3 right
                // margin; missing margins default to 0.
                textMarginRight = array.getDimension(3, 0);
                textMarginLeft = array.getDimension(2, 0);
                setDrawable(array.getDrawable(0),
                        array.getDrawable(1));
            } finally {
                array.recycle();
            }
        }

        pl = getPaddingLeft();
        pr = getPaddingRight();

        // Every branch returns true, consuming the gesture, so the button's own pressed-state and
        // click handling never run; clicks come only from the ACTION_UP branch below.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setFilter();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Leaving the view's rectangle while still pressed clears the tint; coming
                        // back inside restores it.
                        if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                            removeFilter();
                        } else {
                            if (getBackground() != null) {
                                setFilter();
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())) {
                            // performClick is posted, so it runs after this event is done and
                            // after removeFilter below has already cleared the tint.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    performClick();
                                }
                            });
                        }
                        break;
                    // Other actions, such as extra pointers, keep the current tint.
                    default:
                        return true;

                }
                // Reached by ACTION_UP and ACTION_CANCEL, so the tint is gone once the touch ends.
                removeFilter();
                return true;
            }
        });
    }

    /**
     * Multiplying each colour channel by gray darkens the background as the pressed cue.
     */
    private void setFilter() {
        Drawable d = getBackground();
        if (d != null) {
            d.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void removeFilter() {
        Drawable d = getBackground();
        if (d != null) {
            d.clearColorFilter();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Grows the normal size to at least both icon widths side by side and the taller icon's
        // height; icons 24 and 32 wide, 20 and 28 tall give at least 56 by 28.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int drawableLeftWidth = mDrawableLeft != null ? mDrawableLeft.getIntrinsicWidth() : 0;
        final int drawableRightWidth = mDrawableRight != null ? mDrawableRight.getIntrinsicWidth() : 0;
        final int drawableLeftHeight = mDrawableLeft != null ? mDrawableLeft.getIntrinsicHeight() : 0;
        final int drawableRightHeight = mDrawableRight != null ? mDrawableRight.getIntrinsicHeight() : 0;
        int width = 0;
        int height = 0;
        if (mDrawableRight != null) {
            width += drawableRightWidth;
            height = drawableRightHeight;
        }
        if (mDrawableLeft != null) {
            width += drawableLeftWidth;
            if (height <= drawableLeftHeight) {
                height = drawableLeftHeight;
            }
        }
        setMeasuredDimension(Math.max(getMeasuredWidth(), width), Math.max(getMeasuredHeight(), height));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDrawableRight != null) {
            // With only a right icon 40px wide, textPaddingRight is 20, so right padding becomes
            // pr + 40 + marginRight / 2.
            textPaddingRight = mDrawableRight.getIntrinsicWidth() / 2;
        }
        if (mDrawableLeft != null) {
            textPaddingLeft = mDrawableLeft.getIntrinsicWidth() / 2;
        }
        // With both icons neither side gets icon padding, only the margins.
        if (mDrawableLeft != null && mDrawableRight != null) {
            textPaddingRight = 0;
            textPaddingLeft = 0;
        }
        // The cast runs before the division, so a 9.5px margin adds 4px.
        setPadding(pl + textPaddingLeft * 2 + (int) textMarginLeft / 2, getPaddingTop(),
                pr + textPaddingRight * 2 + (int) textMarginRight / 2, getPaddingBottom());
    }

    /**
     * Bounds start at the origin at intrinsic size because onDraw translates the canvas instead of
     * moving bounds. The callback lets stateful icons invalidate this view, and requestLayout
     * reruns onMeasure and onLayout, which both depend on the icons.
     */
    public void setDrawable(Drawable left, Drawable right) {
        int[] state = getDrawableState();
        if (left != null) {
            left.setState(state);
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            left.setCallback(this);
        }
        if (right != null) {
            right.setState(state);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            right.setCallback(this);
        }
        mDrawableRight = right;
        mDrawableLeft = left;
        requestLayout();
    }

    public void setDrawableLeft(int id) {
        // Passes null for the right icon, so any right icon set before is dropped.
        setDrawable(getResources().getDrawable(id), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableRight != null) {
            Rect b = mDrawableRight.getBounds();
            float paintWidth = getPaint().measureText(getText().toString());
            // Puts the icon just past the text's right edge: with width 200, text 60 wide, a 40px
            // icon and no margins, right padding is 40, the text centred in 0..160 spans 50..110,
            // and x = 100 + 30 - 20 = 110.
            float x = getWidth() / 2f + paintWidth / 2 - textPaddingRight + textMarginRight / 2;
            // Pins the icon flush with the right edge when it would run past it.
            if (x + b.width() >= getWidth()) {
                x = getWidth() - b.width();
            }
            canvas.save();
            // Centres vertically on the bounds' bottom, which setDrawable set to the intrinsic
            // height; integer halving can shift it by a pixel.
            canvas.translate(x, (getHeight() / 2 - b.bottom / 2));
            mDrawableRight.draw(canvas);
            canvas.restore();
        }

        if (mDrawableLeft != null) {
            Rect b = mDrawableLeft.getBounds();
            float paintWidth = getPaint().measureText(getText().toString());
            // Mirror of the right case: with width 200, text 60 wide and a 40px icon, x = 100 - 30
            // - 20 = 50, so the icon ends at 90, where the text centred in 40..200 begins.
            float x = getWidth() / 2f - paintWidth / 2 - textPaddingLeft - textMarginLeft / 2;
            if (x + b.width() >= getWidth()) {
                x = getWidth() - b.width();
            }
            canvas.save();
            canvas.translate(x, (getHeight() / 2 - b.bottom / 2));
            mDrawableLeft.draw(canvas);
            canvas.restore();
        }

    }
}
