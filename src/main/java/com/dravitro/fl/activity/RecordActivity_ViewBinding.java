/*
 * Attaches RecordActivity's seven view fields to the views with the matching ids, and detaches
 * them again. The one-argument constructor searches the activity window's decor view, and each
 * lookup fails with an error naming the field when a view is missing or has another type. unbind
 * nulls the fields and can succeed only once per instance.
 */
package com.dravitro.fl.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecordActivity_ViewBinding implements Unbinder {
    private RecordActivity target;

    public RecordActivity_ViewBinding(RecordActivity target) {
        // Must run after the layout is set, because the views are looked up under the window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RecordActivity_ViewBinding(RecordActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.headView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headView'", ImageView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", RelativeLayout.class);
        target.clubHintLayout = Utils.findRequiredViewAsType(source, R.id.ll_club_hint, "field 'clubHintLayout'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xtab_layout, "field 'xTabLayout'", XTabLayout.class);
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    }

    @Override
    public void unbind() {
        RecordActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding instance can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above trips on any repeated call.
        this.target = null;

        target.recyclerView = null;
        target.headView = null;
        target.emptyView = null;
        target.clubHintLayout = null;
        target.refreshLayout = null;
        target.xTabLayout = null;
        target.titleBarView = null;
    }
}
