/*
 * Attaches ChallengeListActivity's title bar, refresh layout and list view fields to the views
 * with ids title_bar, layout_refresh and lv_data. Those views are found under the activity's decor
 * view unless another root is passed in. unbind nulls the same fields and drops the target, and a
 * second call throws IllegalStateException.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChallengeListActivity_ViewBinding implements Unbinder {
    private ChallengeListActivity target;

    public ChallengeListActivity_ViewBinding(ChallengeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChallengeListActivity_ViewBinding(ChallengeListActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time with the quoted field description if the id is missing or
        // the view has a different type.
        target.mTitleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBarView'", TitleBarView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,  R.id.layout_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mDataListView = Utils.findRequiredViewAsType(source,  R.id.lv_data, "field 'mDataListView'", ListView.class);
    }

    @Override
    public void unbind() {
        ChallengeListActivity target = this.target;
        // Clearing target right after this check makes unbind one-shot, so a repeated call is
        // reported as an error instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBarView = null;
        target.mRefreshLayout = null;
        target.mDataListView = null;
    }
}
