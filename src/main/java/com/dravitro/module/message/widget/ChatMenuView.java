/*
 * Builds a menu item from the view_chat_menu layout: an icon plus a caption, styled from XML
 * attributes with pixel defaults. Each constructor chains to init, which inflates the layout,
 * reads the attributes, binds the two child views, applies the values and installs the icon's
 * click handler. Taps on the icon are passed to an optional listener along with this view's id.
 */
package com.dravitro.module.message.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;

public class ChatMenuView extends LinearLayout {

    private ClickImageView mImageView;
    private TextView mTextView;

    private int resourceId;
    private String text = "";
    /**
     * Field initializers run after the LinearLayout constructor returns, so getContext() is
     * already set. These pixel values are only fallbacks that init replaces when an attribute is
     * present; for example, 11sp at scaledDensity 2.0 gives (int)22.5 = 22 px.
     */
    private int textSize = sp2px(getContext(), 11);
    private int textColor = Color.parseColor("#999999");
    private int topMargin = dp2px(getContext(), 10);

    public ChatMenuView(Context context) {
        this(context,null);
    }

    public ChatMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can reach them.
        View rootView = inflate(context, R.layout.view_chat_menu, this);
        // Attributes are read by styleable index, so each index must match the order in the
        // ChatMenuView declare-styleable.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChatMenuView, defStyleAttr, 0);
        resourceId = typedArray.getResourceId(3, -1);
        text = typedArray.getString(0);
        // getDimension already returns pixels, which is why the size is later applied with
        // COMPLEX_UNIT_PX rather than scaled again as sp.
        textSize = (int) typedArray.getDimension(2, textSize);
        textColor = typedArray.getColor(1, textColor);
        topMargin = (int) typedArray.getDimension(4,topMargin);
        typedArray.recycle();

        mImageView = rootView.findViewById(R.id.icon_view);
        mTextView = rootView.findViewById(R.id.text_view);

        mImageView.setImageResource(resourceId);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);

        // The cast assumes the text view's parent in the inflated layout is a LinearLayout; params
        // of any other parent type would fail the cast.
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        ((LayoutParams) layoutParams).topMargin = topMargin;
        mTextView.setLayoutParams(layoutParams);

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Passing this view's id lets one listener serve several menus; a view without
                    // an id reports View.NO_ID.
                    clickListener.clickMenu(getId());
                }
            }
        });
    }

    public void setText(String text) {
        this.mTextView.setText(text);
    }

    public ImageView getImage(){
        return mImageView;
    }

    public static int sp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 11 at
        // density 1.5 gives (int)(16.5 + 0.5) = 17.
        return (int)(value * scale + 0.5f);
    }
    public static int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(value * scale + 0.5f);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void clickMenu(int id);
    }

    /**
     * Stays null until setClickListener is called, and the click handler checks it on every tap,
     * so it can be set after construction.
     */
    private ClickListener clickListener;
}
