/*
 * Pull-to-refresh container with two parts: the head view set by setRefreshHeadView, and the
 * content, which is the first other child. Layout places the content offset pixels down and the
 * head just above it, so raising offset pulls the head into view. A downward pull is intercepted
 * only when the content is already at its top, and finger travel moves offset at half speed. On
 * release the layout either holds the head open and calls onRefreshing on every registered
 * EasyEvent, or collapses. refreshComplete collapses it again and allows the next pull.
 */
package com.dravitro.module.message.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：内容（xml 里的子 View）滑到顶后继续下拉露出头部，
 * 拉过头部高度松手开始刷新，refreshComplete 后收回
 */
public class EasyRefreshLayout extends ViewGroup {

    private View headView;
    private LoadModel loadModel = LoadModel.NONE;
    /**
     * Listeners kept in registration order; each one gets onTouchDown on every press and
     * onRefreshing when a pull passes the head height.
     */
    private List<EasyEvent> events = new ArrayList<>();
    private int touchSlop;
    /**
     * 内容下移的距离
     */
    private int offset;
    private boolean isRefreshing;
    private boolean isDragging;
    private float downY;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeadView(View view) {
        if (headView != null) {
            removeView(headView);
        }
        headView = view;
        addView(view);
    }

    /**
     * 上拉加载方式，目前只有 NONE
     */
    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    /**
     * 刷新结束，收回头部
     */
    public void refreshComplete() {
        // The head jumps back without animation, and clearing isRefreshing lets startDragging
        // accept a new pull.
        isRefreshing = false;
        offset = 0;
        requestLayout();
    }

    /**
     * 内容 View：第一个不是头部的子 View
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeadHeight() {
        return headView == null ? 0 : headView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            // The content always fills the whole layout; the head gets the full width and its own
            // natural height.
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (headView != null) {
            headView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        if (headView != null) {
            // With offset 0 the head sits entirely above the top edge; with offset equal to its
            // height it is fully shown.
            headView.layout(0, offset - getHeadHeight(), width, offset);
        }
        View content = getContentView();
        if (content != null) {
            content.layout(0, offset, width, offset + getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Runs before the children see the press, for every press inside the layout, whether
            // or not a pull follows.
            for (EasyEvent event : events) {
                event.onTouchDown();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragging(ev);
            default:
                break;
        }
        return false;
    }

    /**
     * 内容已到顶部且向下拉过阈值时开始下拉
     */
    private boolean startDragging(MotionEvent ev) {
        View content = getContentView();
        // No pull starts while refreshing, without a head, before the finger has moved down more
        // than the touch slop, or while the content can still scroll up.
        if (!isRefreshing && headView != null && ev.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1))) {
            isDragging = true;
            // Moving the start point here makes the offset grow from 0 instead of jumping by the
            // slop.
            downY = ev.getY();
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the press keeps MOVE events coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging || startDragging(event)) {
                    //阻尼：手指移动一半的距离
                    offset = (int) Math.max(0, (event.getY() - downY) / 2);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // With a 120 px head, a release at offset 130 locks the head at 120 and starts
                    // refreshing, while a release at 100 collapses it.
                    if (offset >= getHeadHeight()) {
                        isRefreshing = true;
                        offset = getHeadHeight();
                        requestLayout();
                        for (EasyEvent easyEvent : events) {
                            easyEvent.onRefreshing();
                        }
                    } else {
                        offset = 0;
                        requestLayout();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();

        void onTouchDown();
    }
}
