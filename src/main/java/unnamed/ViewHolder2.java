/*
 * Caches a list row's inflated view and its child views, so binding a row again avoids repeated
 * findViewById calls. obtain creates a holder for a new row; for a recycled view it reads the
 * holder back from the view's tag and updates its position. Child lookups go through a SparseArray
 * keyed by view id.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewHolder2 {
	Object tag;
	private View convertView;
	private final SparseArray<View> views;
	private final Context context;
	private int position;

	protected ViewHolder2(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// Storing the holder as the view's tag is what lets obtain recover it from a recycled
		// convertView.
		convertView.setTag(this);
	}

	static ViewHolder2 obtain(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder2(context, parent, layoutId, position);
		}
		ViewHolder2 holder2 = (ViewHolder2) convertView.getTag();
		holder2.position = position;
		return holder2;
	}

	public <T extends View> T findView(int viewId) {
		return findViewCached(viewId);
	}

	public ViewHolder2 setText2(int viewId, CharSequence value) {
		TextView view = findViewCached(viewId);
		view.setText(value);
		return this;
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewCached(int viewId) {
		View view = views.get(viewId);
		// An id that is not found yields null on every call, because a stored null entry looks the
		// same as an uncached one.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}
}
