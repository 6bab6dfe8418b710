/*
 * Gives each QuickAdapter row a helper that looks up child views by id through the inherited
 * findView and sets text, color, image or visibility on them. The static get either builds a new
 * helper for a fresh row or takes the helper found in a recycled row's tag and moves it to the new
 * position. Every setter returns the helper, so callers can chain calls such as setText then
 * setVisible on one row.
 */
package com.dravitro.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ViewHolder2;

/**
 * QuickAdapter 一行的 holder，在 ViewHolder2 的视图缓存上加了常用的设置方法。
 */
public class BaseAdapterHelper extends ViewHolder2 {

    /**
     * Position of the row this helper is bound to now; get overwrites it each time the row is
     * reused, so read it during the current bind only.
     */
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
        this.position = position;
    }

    /**
     * convertView 不为空时它必须是由这里创建的，复用它的 helper 并更新位置
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        // The tag of a recycled view must be the helper created for that view; any other tag fails
        // this cast.
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        helper.position = position;
        return helper;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public int getPosition() {
        return position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setTextColor(int viewId, int color) {
        TextView view = findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 不可见时为 GONE
     */
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hidden views use GONE, so they give up their space in the layout instead of leaving a
        // gap as INVISIBLE would.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
