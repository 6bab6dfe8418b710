// Stand-in for SmartRefreshLayout 1.x: RefreshHeader, the view SmartRefreshLayout shows above its
// content while pulled down, told of each state change and of the refresh's end.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * The refresh ended; returns how many milliseconds the header stays before it springs back.
     */
    int onFinish(RefreshLayout layout, boolean success);
}
