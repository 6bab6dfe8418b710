/*
 * Adds full-width header and footer rows to GridView by wrapping the data adapter in
 * HeaderFooterAdapter. Each added view goes into a FullWidthLayout that fills the first cell of
 * its own row; the other cells of that row are RowPlaceholder views of the same height. After each
 * measure the column count is passed to the wrapper, which renumbers the cells and pads the last
 * data row with invisible fillers. The click listener shifts positions back by the header cells.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部和尾部的 GridView，头部、尾部各占一整行。
 * 点击回调中的 position 是数据适配器中的位置（不含头部）。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Entries are FullWidthLayout wrappers, not the views that were passed in.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private HeaderFooterAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        // After setAdapter the wrapper is refreshed so the new row shows; before that the view
        // waits in the list, which the wrapper reads live.
        mHeaderViews.add(wrapRow(view));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        mFooterViews.add(wrapRow(view));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private View wrapRow(View view) {
        // The wrapper measures itself at the grid's full inner width, so from the first cell it
        // stretches across the whole row.
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        return row;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Passing null clears the wrapper as well; otherwise the grid only ever sees the wrapper,
        // and getAdapter returns it rather than the adapter passed in.
        mAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted back by the header cells: with 3 columns and 1 header, a
                // tap on cell 5 reports 2. Header, footer and filler cells are disabled, so they
                // do not produce clicks.
                listener.onItemClick(parent, view, position - mAdapter.headerCells(), id);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 列数在测量后才确定（auto_fit），头尾行和最后一行的补位格子随之变化
        if (mAdapter != null) {
            // Clamped to at least 1 so the wrapper never divides by zero or by a negative count.
            mAdapter.setColumns(Math.max(1, getNumColumns()));
        }
    }

    /**
     * 头部、尾部的容器，宽度撑满整个 GridView
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // Inner width of the grid; before the grid has been measured it is not positive, and
            // the cell's own spec is kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 头尾行中第一格以外的空格子，高度与这一行的头部（尾部）相同
     */
    private static class RowPlaceholder extends View {
        private final View mRow;

        RowPlaceholder(Context context, View row) {
            super(context);
            mRow = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the cell's width but the row wrapper's last measured height, so it matches the
            // header or footer once that wrapper has been measured.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRow.getMeasuredHeight());
        }
    }

    /**
     * 在数据前后加上头尾行；最后一行数据不满时用不可见的格子补齐，使尾部另起一行
     */
    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter mData;
        /**
         * 1 until the first onMeasure supplies the real column count.
         */
        private int mColumns = 1;
        /**
         * Number of observers on this wrapper; the inner adapter is listened to only while this
         * count is above zero.
         */
        private int mObserverCount;
        /**
         * Passes inner adapter changes on to the grid, so cell counts and fillers are recomputed.
         */
        private final DataSetObserver mDataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter data) {
            mData = data;
        }

        // 只在有观察者时监听数据适配器，避免数据适配器持有已弃用的包装和 GridView
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Post-increment: the listener is registered only for the first observer.
            if (mObserverCount++ == 0) {
                mData.registerDataSetObserver(mDataObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // Pre-decrement: the listener is unregistered only when the last observer leaves.
            if (--mObserverCount == 0) {
                mData.unregisterDataSetObserver(mDataObserver);
            }
        }

        void setColumns(int columns) {
            // Only a real change notifies, so repeated measures with the same count start no new
            // layout.
            if (columns != mColumns) {
                mColumns = columns;
                notifyDataSetChanged();
            }
        }

        int headerCells() {
            // Each header fills a whole row of mColumns cells: 2 headers at 3 columns take cells 0
            // to 5.
            return mHeaderViews.size() * mColumns;
        }

        private int dataCells() {
            // Item count rounded up to whole rows: 7 items at 3 columns give (7 + 2) / 3 * 3 = 9
            // cells, and the last two are fillers.
            return (mData.getCount() + mColumns - 1) / mColumns * mColumns;
        }

        // 数据区内的下标，头尾区返回 -1
        private int dataIndex(int position) {
            int index = position - headerCells();
            // Filler cells after the last item also return -1.
            return index >= 0 && index < mData.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 7 items and 1 footer at 3 columns give 3 + 9 + 3 = 15 cells.
            return headerCells() + dataCells() + mFooterViews.size() * mColumns;
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index < 0 ? null : mData.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index < 0 ? -1 : mData.getItemId(index);
        }

        @Override
        public boolean hasStableIds() {
            return mData.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each cell, and isEnabled rejects every cell
            // that is not data.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && mData.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            // Non-data cells use ITEM_VIEW_TYPE_IGNORE, so they need no extra type of their own.
            return mData.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            // 头尾和补位格子不参与复用
            return index < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mData.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return mData.getView(index, convertView, parent);
            }
            int headerCells = headerCells();
            if (position < headerCells) {
                // The header is chosen by position / mColumns and the column by position %
                // mColumns: at 3 columns, position 4 is header 1 in column 1, so it gets a
                // placeholder.
                return rowCell(mHeaderViews.get(position / mColumns), position % mColumns);
            }
            // Footer cells start after the rounded-up data area, so every filler lies before them.
            int footerPosition = position - headerCells - dataCells();
            if (footerPosition >= 0) {
                return rowCell(mFooterViews.get(footerPosition / mColumns), footerPosition % mColumns);
            }
            // 最后一行的补位：用最后一项的视图撑开同样的高度
            View filler = mData.getView(mData.getCount() - 1, null, parent);
            filler.setVisibility(INVISIBLE);
            return filler;
        }

        private View rowCell(View row, int column) {
            // Column 0 returns the shared wrapper; every other column gets a new placeholder on
            // each call.
            return column == 0 ? row : new RowPlaceholder(getContext(), row);
        }
    }
}
