/*
 * Shows a fixed two-by-two grid of four challenge tiles sized from the screen width. Work is
 * deferred to init, which computes tile and parent sizes, sets this view's height, then inflates
 * each tile, places it with invalidateChildView and fills it with setViewData. Tile contents are
 * hard-coded per index.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.fl.R;
import com.dravitro.fl.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChallengeTypeView extends RelativeLayout {

    private int parentWidth;
    private int parentHeight;

    private int childWidth;
    private int childHeight;

    /**
     * Both values are in dp and converted with ScreenUtil.dp2px on each use; space is the gap
     * between tiles both across and down.
     */
    private int leftRightMargin = 17;
    private int space = 14;
    //比例：高/宽
    private float scale = 0.87608695F;
    private List<View> childs = new ArrayList<>();

    public ChallengeTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init reads and edits getLayoutParams, so it is queued with post instead of running in
        // the constructor.
        post(() -> init(context));
    }

    private void init(Context context) {
        //获取父宽高
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: on a 1080px screen where dp2px gives 51 for 17dp and 42 for 14dp, parentWidth
        // is 978, childWidth is (978-42)/2 = 468, childHeight is (int)(468*0.87608695) = 410, and
        // parentHeight is 2*410+42 = 862.
        parentWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, leftRightMargin) * 2;
        //获取child宽高
        //宽
        childWidth = (parentWidth - ScreenUtil.dp2px(context, space)) / 2;
        //高
        childHeight = (int) (childWidth * scale);
        //重新设置父宽高
        //高
        parentHeight = childHeight * 2 + ScreenUtil.dp2px(context, space);
        layoutParams.height = parentHeight;
        //重新设置宽高
        setLayoutParams(layoutParams);
        for (int i = 0; i < 4; i++) {
            // Inflated with a null root, the tile gets RelativeLayout params only from addView, so
            // addView must precede invalidateChildView, which casts them.
            View view = LayoutInflater.from(context).inflate(R.layout.item_challenge_type, null);
            childs.add(view);
            addView(view);
            invalidateChildView(context, view, i);
            setViewData(view, i);
        }
    }

    /**
     * Requires init to have set childWidth and childHeight. Index 0 anchors top-left, 1 top-right,
     * 2 bottom-left and 3 bottom-right, each with the side margin on its outer edge; the vertical
     * gap comes only from parentHeight exceeding two tile heights.
     */
    public void invalidateChildView(Context context, View childView, int index) {

        LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
        layoutParams.width = childWidth;
        layoutParams.height = childHeight;

        switch (index) {
            case 0:
                layoutParams.leftMargin = ScreenUtil.dp2px(context, leftRightMargin);
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = ScreenUtil.dp2px(context, leftRightMargin);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.leftMargin = ScreenUtil.dp2px(context, leftRightMargin);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = ScreenUtil.dp2px(context, leftRightMargin);
                break;
        }

        childView.setLayoutParams(layoutParams);
    }

    /**
     * The player count is redrawn from 0 to 9999 on every call; the coin threshold is 3200 for
     * every index.
     */
    public void setViewData(View layoutView, int index) {
        ImageView ivType = (ImageView) layoutView.findViewById(R.id.iv_type);
        TextView tvName = (TextView) layoutView.findViewById(R.id.tv_name);
        TextView tvBaseScore = (TextView) layoutView.findViewById(R.id.tv_base_score);
        TextView tvPlayerNum = (TextView) layoutView.findViewById(R.id.tv_player_num);
        TextView tvCoins = (TextView) layoutView.findViewById(R.id.tv_coins);

        switch (index) {
            case 0:
                ivType.setImageResource(R.drawable.img_challenge_type_1);
                tvName.setText("新手场");
                tvBaseScore.setText(String.valueOf(100));
                tvPlayerNum.setText(new Random().nextInt(10000) + "");
                tvCoins.setText(">=" + 3200);
                break;
            case 1:
                ivType.setImageResource(R.drawable.img_challenge_type_2);
                tvName.setText("平民场");
                tvBaseScore.setText(String.valueOf(500));
                tvPlayerNum.setText(new Random().nextInt(10000) + "");
                tvCoins.setText(">=" + 3200);
                break;
            case 2:
                ivType.setImageResource(R.drawable.img_challenge_type_3);
                tvName.setText("高手场");
                tvBaseScore.setText(String.valueOf(2000));
                tvPlayerNum.setText(new Random().nextInt(10000) + "");
                tvCoins.setText(">=" + 3200);
                break;
            case 3:
                ivType.setImageResource(R.drawable.img_challenge_type_4);
                tvName.setText("大神场");
                tvBaseScore.setText(String.valueOf(5000));
                tvPlayerNum.setText(new Random().nextInt(10000) + "");
                tvCoins.setText(">=" + 3200);
                break;
        }
    }

}
