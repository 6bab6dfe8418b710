/*
 * Wraps ViewHolder2 for ListView adapters: get either builds a new holder for a fresh row or takes
 * the existing one from the convertView tag. The setters look up child views through ViewHolder2's
 * findViewCached and return this so that calls can be chained.
 */
package com.dravitro.fl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ViewHolder2;

/**
 * ListView 行的 ViewHolder（CommonAdapter 使用），加载与子 View 缓存由 ViewHolder2 完成
 */
public class ViewHolder extends ViewHolder2 {

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    /**
     * convertView 为空时加载 layoutId，否则复用它上面的 ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the convertView's tag holds a ViewHolder; a tag of any other type makes this
        // cast throw ClassCastException.
        return (ViewHolder) convertView.getTag();
    }

    public <T extends View> T getView(int viewId) {
        return findViewCached(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
