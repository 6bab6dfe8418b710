/*
 * Lays its children out along an arc of a circle whose radius equals the view width and whose
 * centre sits below the middle, so the selected child is at the top centre and the others drop
 * lower the farther they are from it. selectIndex and offset together set each child's angle. Tab
 * clicks, selectTabIndex and changeTabStatus update them and call requestLayout, and onLayout
 * reads them to place every child.
 */
package com.dravitro.module.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 娱乐场顶部的弧形游戏tab：子view沿圆弧排开，选中的tab在正中最高处，
 * 左右滑动时随 changeTabStatus 转动
 */
public class ArcTabView extends ViewGroup {

    /**
     * 一屏宽度内排开的tab数
     */
    private static final int VISIBLE_COUNT = 5;

    /**
     * -1 means nothing is selected yet: onLayout then hides every child, and selectTabIndex
     * measures distance from the middle child instead.
     */
    private int selectIndex = -1;
    /**
     * 转动进度，单位为一个tab：-1 转到右边一个，1 转到左边一个
     */
    private float offset;
    private ArcTabSelectedListener mListener;

    public ArcTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArcTabSelectedListener(ArcTabSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void addView(View child) {
        // 点击tab：转到该tab并回调其下标
        child.setOnClickListener(v -> {
            // The index is looked up when the click happens, so it still matches if children are
            // added or removed later.
            int index = indexOfChild(v);
            selectIndex = index;
            // Clearing offset makes the clicked tab land exactly at angle 0, the top of the arc.
            offset = 0;
            requestLayout();
            if (mListener != null) {
                mListener.onTabSelect(index);
            }
        });
        super.addView(child);
    }

    /**
     * 跟随页面滑动转动
     */
    public void changeTabStatus(float percent) {
        // percent is stored as given and selectIndex does not change, so the rotation stays until
        // a click or selectTabIndex sets offset back to 0.
        offset = percent;
        requestLayout();
    }

    /**
     * 选中显示第 index 个游戏的tab（tab按 count 个游戏循环排列），取离当前选中最近的一个
     */
    public void selectTabIndex(int index, int count) {
        if (count <= 0 || getChildCount() == 0) {
            return;
        }
        int current = selectIndex < 0 ? getChildCount() / 2 : selectIndex;
        int target = -1;
        // Candidates are index, index + count, index + 2·count and so on, below the child count,
        // and the strict < keeps the lower one on a tie. Example: 15 tabs, count 5, index 2,
        // current 7 gives candidates 2, 7 and 12, so the target is 7.
        for (int i = index; i < getChildCount(); i += count) {
            if (target < 0 || Math.abs(i - current) < Math.abs(target - current)) {
                target = i;
            }
        }
        // Reached when index is at or past the child count, and the selection is then left
        // unchanged.
        if (target < 0) {
            return;
        }
        selectIndex = target;
        offset = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = Math.max(childHeight, child.getMeasuredHeight());
        }
        // 高度 = tab高度 + 两端tab下沉的高度
        int height = childHeight + (int) (width * (1 - Math.cos(getStepAngle() * VISIBLE_COUNT / 2f)));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // 圆心在正中下方，半径为view宽度
        float radius = width;
        double step = getStepAngle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Tab i sits (i − selectIndex) steps from the top, shifted by offset. With offset −1
            // the right-hand neighbour reaches angle 0.
            double angle = (i - selectIndex + offset) * step;
            child.setSelected(i == selectIndex);
            // 5 / 2 is integer division, so tabs up to 3 steps (0.6 rad) from the top are placed.
            // Tabs farther away, and all of them while nothing is selected, get an empty frame.
            if (selectIndex < 0 || Math.abs(angle) > step * (VISIBLE_COUNT / 2 + 1)) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Example: width 1000 and a neighbour at 0.2 rad give cx ≈ 500 + 1000 × sin 0.2 ≈ 698
            // and cy ≈ h/2 + 1000 × (1 − cos 0.2) ≈ h/2 + 20.
            int cx = (int) (width / 2f + radius * Math.sin(angle));
            int cy = (int) (h / 2f + radius * (1 - Math.cos(angle)));
            child.layout(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
    }

    /**
     * 相邻tab间的圆心角
     */
    private double getStepAngle() {
        return 1.0 / VISIBLE_COUNT;
    }

    public interface ArcTabSelectedListener {
        void onTabSelect(int index);
    }
}
