/*
 * A subclass that adds nothing; its three constructors pass straight to the parent, so the view
 * can be named in layouts under this package.
 */
package com.dravitro.sdk.ui.widget.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SDK 包内的圆角 ImageView，即 com.makeramen.roundedimageview.RoundedImageView
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
