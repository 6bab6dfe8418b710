// Stand-in for SmartRefreshLayout 1.x: SmartRefreshLayout, a ViewGroup around its content view (its
// first child in XML). Pulling the content down from its top past the header and letting go calls
// the OnRefreshListener until finishRefresh(); pulling it up from its end calls the
// OnLoadMoreListener until finishLoadMore(). The header comes from the creator set with
// setDefaultRefreshHeaderCreator and moves with the content.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Moves the content by translation only on touches it intercepts itself, and has no nested
 * scrolling, no footer and no automatic load-more, unlike the library, which also takes pulls
 * passed up by nested-scrolling children such as RecyclerView.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private View mContentView;
    private RefreshHeader mRefreshHeader;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    // the OnLoadMoreListener was called and finishLoadMore has not come yet
    private boolean mLoading;

    // how far the content is moved: down while > 0, up while < 0
    private int mSpinner;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mPullDown;
    private final int mTouchSlop;
    private final int mMinPull;
    private ValueAnimator mAnimator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinPull = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is always the content; the library instead recognises header and footer
        // views among its children and treats the rest as content.
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        // Without a creator there is no header and the pull needed falls back to 60 dp, whereas
        // the library supplies a default header of its own.
        if (sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            View headerView = mRefreshHeader.getView();
            if (mPrimaryColors != null) {
                headerView.setBackgroundColor(mPrimaryColors[0]);
            }
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Ends a running refresh: the header shows the result for the time its onFinish returns, then
     * springs back.
     */
    @Override
    public void finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, success);
        postDelayed(() -> {
            animateSpinner(0);
            setState(RefreshState.None);
        }, delay);
    }

    @Override
    public void finishLoadMore() {
        // Only clears the flag, since the content already sprang back on release; the library
        // keeps its footer shown while loading and hides it here.
        mLoading = false;
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (mRefreshHeader != null && mPrimaryColors.length > 0) {
            mRefreshHeader.getView().setBackgroundColor(mPrimaryColors[0]);
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContentView != null) {
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            width = mContentView.getMeasuredWidth();
            height = mContentView.getMeasuredHeight();
        }
        if (mRefreshHeader != null) {
            measureChild(mRefreshHeader.getView(), widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            // the header waits just above the top, and comes down with the content
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    // ---------------------------------------------------------------- dragging

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: the layout follows it itself
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    onDrag(ev.getY() - mDragStartY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A drag starts when the finger has moved past the touch slop towards an edge the content can
     * not scroll past any more.
     */
    private void startDragIfPulled(float y) {
        if (mDragging || mState != RefreshState.None || mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        float dy = y - mDownY;
        boolean pullDown = dy > mTouchSlop && mRefreshListener != null && !mLoading && !canScroll(mContentView, -1);
        boolean pullUp = dy < -mTouchSlop && mLoadMoreListener != null && !mLoading && !canScroll(mContentView, 1);
        if (pullDown || pullUp) {
            mDragging = true;
            mPullDown = pullDown;
            mDragStartY = y;
        }
    }

    private void onDrag(float dy) {
        // the content follows the finger at half its speed, and only towards the edge pulled from
        int spinner = (int) (dy / 2);
        if (mPullDown) {
            moveSpinner(Math.max(spinner, 0));
            setState(mSpinner >= getRefreshHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            moveSpinner(Math.min(spinner, 0));
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            animateSpinner(getRefreshHeight());
            setState(RefreshState.Refreshing);
            mRefreshListener.onRefresh(this);
            return;
        }
        // A pull up of at least 60 dp calls the listener on release, and the content springs
        // straight back; the library also starts loading on its own when the list reaches its end.
        if (mSpinner < 0 && -mSpinner >= mMinPull) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
        animateSpinner(0);
        setState(RefreshState.None);
    }

    private int getRefreshHeight() {
        int headerHeight = mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
        return headerHeight > 0 ? headerHeight : mMinPull;
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        RefreshState oldState = mState;
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(spinner);
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * Whether the view, or a view inside it, can still scroll that way (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
