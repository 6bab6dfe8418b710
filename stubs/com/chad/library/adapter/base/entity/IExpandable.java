// Stand-in for BaseRecyclerViewAdapterHelper 2.x: IExpandable, an item whose sub items the adapter
// inserts after it on expand() and removes on collapse().
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
