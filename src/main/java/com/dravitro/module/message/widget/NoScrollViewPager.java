/*
 * Subclass of the common NoScrollViewPager that adds no behaviour, so layouts in this package can
 * name it; both constructors pass straight through.
 */
package com.dravitro.module.message.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能左右滑动翻页的 ViewPager，同 common.ui.widget.NoScrollViewPager
 */
public class NoScrollViewPager extends com.dravitro.common.ui.widget.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
