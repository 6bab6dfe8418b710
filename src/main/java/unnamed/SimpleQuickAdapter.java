/*
 * Ties BaseQuickAdapter2 to ViewHolder2: each row's helper comes from ViewHolder2.obtain, which
 * inflates layoutResId for a new row or reuses the holder stored on a recycled view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleQuickAdapter<T> extends BaseQuickAdapter2<T, ViewHolder2> {

	@Override
	protected ViewHolder2 getAdapterHelper(int position, View convertView,
			ViewGroup parent) {
		return ViewHolder2.obtain(context, convertView, parent, layoutResId,
				position);
	}

	public SimpleQuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public SimpleQuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}
}
