/*
 * A base ListView adapter that holds one list of items and a single item layout for every row.
 * getView gets a ViewHolder for the row, reusing convertView when one is given, and passes it to
 * the subclass's convert together with the item and its position. The list is created empty on
 * demand when it is null. setData, addData, addDataByLocation and removeAll change the data
 * without notifying the list, so callers follow them with refreash.
 */
package com.dravitro.fl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravitro.fl.log.FLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的ListView适配器
 *
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;

    protected List<T> mDataSources;

    protected LayoutInflater mInflater;

    protected final int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        this(context, new ArrayList<T>(), itemLayoutId);
    }

    public CommonAdapter(Context context,
                         List<T> dataSrcs, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // The caller's list is kept by reference, so its later changes show up in the adapter and
        // removeAll clears it.
        this.mDataSources = dataSrcs;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * 重新设置Adapater中的数据源
     *
     * @param dataSources 数据源
     */
    public void setData(List<T> dataSources) {
        // A null argument is logged and ignored, keeping the current data.
        if (dataSources == null) {
            FLLog.logError("CommonAdapter", "适配器数据源设置为空！");
            return;
        }
        this.mDataSources = dataSources;
    }

    /**
     * 添加数据
     */
    public void addData(List<T> data) {
        if (data == null) {
            FLLog.logError("CommonAdapter", "适配器数据源设置为空！");
            return;
        }
        // addData always has a list to append to, even when it was built with a null list.
        initialDataIfNedd();
        this.mDataSources.addAll(data);
    }

    /**
     * 根据下标添加数据
     *
     * @param location 下标
     * @param dataList 列表数据
     */
    public void addDataByLocation(int location, List<T> dataList) {
        // A null list throws here, unlike setData and addData, which only log; a location above
        // the current size still throws from List.addAll.
        if (dataList == null) {
            FLLog.logError("CommonAdapter", "适配器数据源设置为空！");
            throw new IllegalArgumentException(
                    "Method addDataByLocation()'s argument dataList is null or empty");
        }
        if (location < 0) {
            throw new IllegalArgumentException(
                    "Method addDataByLocation()'s argument index is illegal");
        }
        initialDataIfNedd();
        this.mDataSources.addAll(location, dataList);
    }

    /**
     * 获取数据源
     */
    public List<T> getData() {
        initialDataIfNedd();
        return this.mDataSources;
    }

    /**
     * 把所有数据删除
     */
    public void removeAll() {
        // Clears the list in place and keeps the same instance.
        if (mDataSources != null) {
            mDataSources.clear();
        }
    }

    /**
     * 重画视图
     */
    public void refreash() {
        // Must follow data changes, because none of the mutators above notify.
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据个数
     */
    @Override
    public int getCount() {
        // A null list counts as empty and is replaced by a new one, so later getData and addData
        // calls share it.
        initialDataIfNedd();
        return mDataSources.size();
    }

    /**
     * 获取指定位置数据
     */
    @Override
    public T getItem(int position) {
        // Past the end returns null instead of throwing, so convert can receive a null item.
        if (position >= mDataSources.size()) {
            return null;
        }
        return mDataSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    private ViewHolder getViewHolder(int position, View convertView,
                                     ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

    /**
     * 初始化mDataSources
     */
    private void initialDataIfNedd() {
        if (mDataSources == null) {
            mDataSources = new ArrayList<T>();
        }
    }

    public abstract void convert(ViewHolder helper, T item, int position);

}
