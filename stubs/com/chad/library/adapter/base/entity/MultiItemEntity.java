// Stand-in for BaseRecyclerViewAdapterHelper 2.x: MultiItemEntity, an item that reports the view
// type BaseMultiItemQuickAdapter picks its layout by.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
