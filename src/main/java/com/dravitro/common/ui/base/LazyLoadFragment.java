/*
 * Reports each visibility change once through onFragmentVisibleChange, and only after the view
 * exists. setUserVisibleHint reports right away when the view is up; otherwise onViewCreated
 * reports a hint of true later.
 */
package com.dravitro.common.ui.base;

import android.os.Bundle;
import android.view.View;

/**
 * ViewPager 中按可见性加载的 Fragment。onFragmentVisibleChange 只在视图创建之后回调：
 * 视图创建前收到的可见状态，等 onViewCreated 时再通知。
 */
public abstract class LazyLoadFragment extends BaseMvpFragment {

    /**
     * Starts false, so an initial hint of false is never reported.
     */
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    private void changeVisible(boolean visible) {
        // Repeats are dropped: for example, a second onViewCreated on the reused root view while
        // already visible reports nothing.
        if (visible == isFragmentVisible) {
            return;
        }
        isFragmentVisible = visible;
        onFragmentVisibleChange(visible);
    }

    /**
     * 可见状态变化，子类在这里刷新数据
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }
}
