// Stand-in for SmartRefreshLayout 1.x: RefreshState, the states SmartRefreshLayout passes its header
// through during a pull to refresh.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
