/*
 * EditText that puts a clear icon in its right compound drawable slot. The icon shows only while
 * the field has focus and holds text, and focus and text-change callbacks toggle it. onTouchEvent
 * treats an ACTION_UP inside the icon's horizontal strip as a tap on the icon. That tap empties
 * the text, fires the optional clear listener, and consumes the event.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空并回调
 */
public class ClearableEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * The icon placed in the right slot; its bounds are set once in the constructor.
     */
    private Drawable mClearDrawable;
    /**
     * Optional; it is called after the text is cleared through the icon.
     */
    private OnEditTextClearListener mClearListener;

    public interface OnEditTextClearListener {
        void callback();
    }

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局里设置了右侧图标时用它，否则用系统的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is square at 1.2 times the text size, so a 40px text size gives a 48px icon.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // The icon starts hidden; the focus and text listeners below show it.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnClearBtnClick(OnEditTextClearListener listener) {
        mClearListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right slot is checked for a drawable, so taps clear the field only while the icon is
        // showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is a strip as wide as the icon, ending at the right padding edge. The
            // touch's vertical position is ignored.
            boolean touchClear = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right;
            if (touchClear) {
                // Clearing the text triggers onTextChanged, which hides the icon while the field
                // is focused.
                setText("");
                if (mClearListener != null) {
                    mClearListener.callback();
                }
                // Consuming the UP event keeps the EditText from also handling this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon is left as it is, so text set from code while unfocused does not
        // show it.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right one is replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
