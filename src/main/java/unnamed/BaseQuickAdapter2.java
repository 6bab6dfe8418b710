/*
 * A base adapter that owns its own copy of the row data. getView asks the subclass for a holder
 * for the row's view, lets the subclass fill it from the item, and returns the holder's view. Each
 * list-changing method notifies the view after the change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 的通用适配器：持有数据列表，每行由子类给出的 holder 填充。
 */
public abstract class BaseQuickAdapter2<T, H extends ViewHolder2> extends BaseAdapter {

	protected final Context context;

	protected final int layoutResId;

	protected final List<T> data;

	public BaseQuickAdapter2(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public BaseQuickAdapter2(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Copies the given list, so later changes to the caller's list don't reach the adapter,
		// and the adapter's changes don't reach the caller.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are reassigned whenever the rows are cleared or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H helper = getAdapterHelper(position, convertView, parent);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	public void addAll(List<T> elements) {
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> elements) {
		data.clear();
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * 用 item 填充这一行
	 */
	protected abstract void convert(H helper, T item);

	/**
	 * 复用 convertView 上的 holder，或为新行创建一个
	 */
	protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}
