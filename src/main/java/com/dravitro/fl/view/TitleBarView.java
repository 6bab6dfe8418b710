/*
 * A reusable top bar that inflates a fixed layout into itself and offers setters for a left
 * action, a right action, a centered title, two dot badges, a bottom divider and the bar's
 * background. All three constructors lead to initUI, which binds the child views once and then
 * applies whichever XML attributes the tag sets. Every public method then forwards to one of those
 * cached children. The left and right actions are TextViews whose icon is a compound drawable
 * drawn to the left of their text.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.fl.R;

/**
 * 顶部Bar栏
 */

public class TitleBarView extends FrameLayout{

    private TextView mLeftText;
    private TextView mRightText;
    private TextView mTitleText;
    private ImageView mLeftDotImage;
    private ImageView mRightDotImage;
    private View mBottomLine;
    private RelativeLayout mRootRL;

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs, defStyleAttr);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs, 0);
    }

    public TitleBarView(Context context) {
        super(context);
        initUI(context, null, 0);
    }

    /**
     * Inflating with this view as root attaches the layout's children directly under this
     * FrameLayout, so findViewById on the bar finds them. The lookups must follow the inflate,
     * because before it they return null.
     */
    private void initUI(Context context, AttributeSet attrs, int defStyleAttr){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_titlebar, this);
        mRootRL = (RelativeLayout)findViewById(R.id.root_rl);
        mLeftText = (TextView)findViewById(R.id.left_text);
        mRightText = (TextView)findViewById(R.id.right_text);
        mTitleText = (TextView)findViewById(R.id.title_text);
        mLeftDotImage = (ImageView)findViewById(R.id.left_dot_image);
        mRightDotImage = (ImageView)findViewById(R.id.right_dot_image);
        mBottomLine = findViewById(R.id.bottom_line);

        // Attributes are read by their position in the TitleBarView styleable. Each one is applied
        // only when hasValue reports it set, so a missing attribute leaves the inflated layout as
        // it is and the fallback arguments to the getters are never used.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBarView, 0, 0);
        if (array.hasValue(3)) {
            mTitleText.setText(array.getString(3));
        }

        if(array.hasValue(4)){
            mTitleText.setTextColor(array.getColor(4, 0xFFFFFF));
        }

        if (array.hasValue(2)) {
            mLeftText.setCompoundDrawablesWithIntrinsicBounds(array.getResourceId(2,0),
                    0, 0, 0);
        }
        if (array.hasValue(1)) {
            // A true value hides the divider with GONE, so it takes no space. A false value makes
            // it VISIBLE.
            mBottomLine.setVisibility(array.getBoolean(1, false)?GONE:VISIBLE);
        }

        if(array.hasValue(0)){
            mRootRL.setBackgroundColor(array.getColor(0, 0xFFFFFF));
        }
        // recycle hands the array back to the framework, so it must come after the last read
        // above.
        array.recycle();
    }

    public void setLeftListener(OnClickListener listener){
        mLeftText.setOnClickListener(listener);
    }

    /**
     * Hides or shows the whole left TextView, its text as well as its icon. Pass View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setLeftImageVisible(int visible){
        mLeftText.setVisibility(visible);
    }

    public void setLeftImageResource(int resId){
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftTextResource(int resId){
        mLeftText.setText(resId);
    }

    public void setRightListener(OnClickListener listener){
        mRightText.setOnClickListener(listener);
    }

    public void setRightImageVisible(int visible){
        mRightText.setVisibility(visible);
    }

    /**
     * The icon is drawn to the left of the right text, the same placement as on the left side.
     * Passing zero clears it, and drawables on the other three sides are cleared as well.
     */
    public void setRightImageResource(int resId){
        mRightText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightTextEnable(boolean enable){
        mRightText.setEnabled(enable);
    }

    public void setRightTextResource(int resId){
        mRightText.setText(resId);
    }

    public void setRightTextColor(int color){
        mRightText.setTextColor(color);
    }

    public void setLeftText(String text){
        mLeftText.setText(text);
    }

    public void setRightText(String text){
        mRightText.setText(text);
    }

    /**
     * The listener goes on the root layout, so a tap anywhere on the bar that no clickable child
     * takes reaches it, not only a tap on the title.
     */
    public void setCenterListener(OnClickListener listener){mRootRL.setOnClickListener(listener);}

    /**
     * 设置标题
     * @param text 标题文本
     */
    public void setTitle(String text){
        mTitleText.setText(text);
    }

    /**
     * 设置标题，并指定标题颜色
     * @param text 标题文本
     * @param color 标题颜色
     */
    public void setTitle(String text, int color){
        mTitleText.setText(text);
        mTitleText.setTextColor(color);
    }

    /**
     * 设置标题
     * @param resId 标题文本的id
     */
    public void setTitleResource(int resId){
        mTitleText.setText(resId);
    }

    /**
     * 设置标题是否可见
     * @param visible 可见属性
     */
    public void setTitleVisible(int visible){
        mTitleText.setVisibility(visible);
    }

    /**
     * Places the drawable to the left of the title text as a compound drawable rather than as a
     * view background. Zero removes it.
     */
    public void setTitleBackground(int resId){
        mTitleText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftImageDotVisible(int visibility){
        mLeftDotImage.setVisibility(visibility);
    }

    public void setLeftImageDotResource(int resId){
        mLeftDotImage.setImageResource(resId);
    }

    public void setRightImageDotVisible(int visibility){
        mRightDotImage.setVisibility(visibility);
    }

    /**
     * Returns the live child view, so callers can change it in ways the setters don't cover.
     */
    public TextView getRightButton(){
        return mRightText;
    }

    public TextView getLeftButton(){
        return mLeftText;
    }

    public void setBackgroudColor(int color){
        mRootRL.setBackgroundColor(color);
    }

    /**
     * 设置右侧按钮文字大小
     */
    public void setRightTextSize(int size){
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        mRightText.setTextSize(size);
    }
}
