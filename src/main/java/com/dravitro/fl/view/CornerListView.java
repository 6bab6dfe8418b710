/*
 * ListView that changes its selector drawable on each touch-down over an item. The drawable is
 * chosen by the item's position, so the pressed highlight can take a different shape at the top,
 * middle and bottom of the list.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.fl.R;

/**
 * 用于实现圆角listview
 * 按下时根据所在位置使用setSelector(int resid)方法选择不同的drawable
 */

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemnumber = pointToPosition(x, y);
			// Touches outside any row give INVALID_POSITION and keep the current selector.
			if (itemnumber == AdapterView.INVALID_POSITION) {
				// 超出长度啥也不操作
			} else {
				// With 3 items, index 0 picks the top shape, 1 the center shape and 2 the bottom
				// shape. A one-item list gets the single shape, because index 0 is also the last.
				if (itemnumber == 0) {
					if (itemnumber == (getAdapter().getCount() - 1)) {// 如果整个listview只有一项
						setSelector(R.drawable.bg_list_corner_round_single);
					} else {// 是List的第一项
						setSelector(R.drawable.bg_list_corner_round_top);
					}
				} else if (itemnumber == (getAdapter().getCount() - 1)) {// 是listview的最后一项
					setSelector(R.drawable.bg_list_corner_round_bottom);
				} else {
					setSelector(R.drawable.bg_list_corner_round_center);
				}
			}

		}
		// The selector is set before ListView handles the down event, and interception is still
		// decided by ListView.
		return super.onInterceptTouchEvent(ev);
	}
}
