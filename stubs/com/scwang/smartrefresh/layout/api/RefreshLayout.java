// Stand-in for SmartRefreshLayout 1.x: RefreshLayout, what SmartRefreshLayout offers its callers,
// listeners and header.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();

    /**
     * Colour resources: the first is the header's background.
     */
    void setPrimaryColorsId(int... primaryColorId);
}
