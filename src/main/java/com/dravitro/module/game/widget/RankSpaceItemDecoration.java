/*
 * Pads the sides of items in the two-column part of a RecyclerView driven by a RankListAdapter,
 * leaving the items before that part untouched.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.game.adapter.RankListAdapter;
import com.luck.picture.lib.tools.ScreenUtils;

public class RankSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int width;

    public RankSpaceItemDecoration(Context context) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        width = (screenWidth - ScreenUtils.dip2px(context, 24) * 2) / 3;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RankListAdapter mAdapter = (RankListAdapter) parent.getAdapter();
        int position = parent.getChildLayoutPosition(view);
        // Nothing is set when there is no adapter or the position lies past the data, e.g.
        // position 5 with five items, since 5 < 6.
        if(mAdapter == null || mAdapter.getData().size() < (position + 1)){
            return;
        }
        int gridPosition = mAdapter.getGridFirstItemPosition();
        // A grid start of 0 or less means there is no two-column part. With a start of 3, position
        // 3 is a left column item with 15dp on its left and position 4 a right column item with
        // 15dp on its right, so the padding lands on the outer edges.
        if(gridPosition > 0 && position >= gridPosition ){//两列
            outRect.bottom=0 ;
            if((position - gridPosition) % 2 == 0){
                outRect.left = ScreenUtil.dp2px(parent.getContext(), 15);
                outRect.right = ScreenUtil.dp2px(parent.getContext(), 0);
            }else {
                outRect.left = ScreenUtil.dp2px(parent.getContext(), 0);
                outRect.right = ScreenUtil.dp2px(parent.getContext(), 15);
            }
        }
    }
}
