/*
 * Connects BaseQuickAdapter2 to BaseAdapterHelper rows: for each position it asks
 * BaseAdapterHelper.get for a new or recycled helper built from the adapter's context and layout
 * id.
 */
package com.dravitro.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseQuickAdapter2;

/**
 * 以 BaseAdapterHelper 为行 holder 的 BaseQuickAdapter2，子类只需实现 convert。
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter2<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        return BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
    }
}
