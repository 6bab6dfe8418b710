/*
 * Wires THStairsView to its layout. It stores the two floor labels and the up and down buttons on
 * the view, and routes clicks on both buttons through a debouncing listener to onViewClicked. The
 * upFloorView and downFloorView fields keep the buttons so that unbind can remove those listeners
 * after clearing the view's fields.
 */
package com.dravitro.module.club.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;

public class THStairsView_ViewBinding implements Unbinder {
    private THStairsView target;
    private View upFloorView;
    private View downFloorView;

    public THStairsView_ViewBinding(THStairsView target) {
        // Binds the view to its own children, the layout it inflated into itself.
        this(target, target);
    }

    public THStairsView_ViewBinding(final THStairsView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // provide all four views.
        target.mCurFloorText = Utils.findRequiredViewAsType(source, R.id.cur_floor_text, "field 'mCurFloorText'", TextView.class);
        target.mCurFloorText2 = Utils.findRequiredViewAsType(source, R.id.cur_floor_text_2, "field 'mCurFloorText2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.up_floor_btn, "field 'mUpFloorBtn' and method 'onViewClicked'");
        target.mUpFloorBtn = Utils.castView(view, R.id.up_floor_btn, "field 'mUpFloorBtn'", ClickImageView.class);
        upFloorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons share one handler, which tells them apart by the clicked view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_floor_btn, "field 'mDownFloorBtn' and method 'onViewClicked'");
        target.mDownFloorBtn = Utils.castView(view, R.id.down_floor_btn, "field 'mDownFloorBtn'", ClickImageView.class);
        downFloorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        THStairsView target = this.target;
        // Throws on a second unbind, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurFloorText = null;
        target.mCurFloorText2 = null;
        target.mUpFloorBtn = null;
        target.mDownFloorBtn = null;

        upFloorView.setOnClickListener(null);
        upFloorView = null;
        downFloorView.setOnClickListener(null);
        downFloorView = null;
    }
}
