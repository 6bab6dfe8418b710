/*
 * Connects THCurFloorView to its inflated layout for ButterKnife. The constructor looks up each
 * required child by id, stores it in the view's package-visible fields and attaches a debounced
 * click on root_view that calls onViewClicked. unbind undoes this once, clearing the fields and
 * the listener so the view no longer holds them.
 */
package com.dravitro.module.club.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;

public class THCurFloorView_ViewBinding implements Unbinder {
    private THCurFloorView target;

    private View rootView;

    public THCurFloorView_ViewBinding(THCurFloorView target) {
        // The single-argument form searches for the views inside the target itself.
        this(target, target);
    }

    public THCurFloorView_ViewBinding(final THCurFloorView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so the layout must define all these ids.
        target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'mGameIcon'", ImageView.class);
        target.mGameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameName'", TextView.class);
        target.mGameNum = Utils.findRequiredViewAsType(source, R.id.game_num, "field 'mGameNum'", TextView.class);
        target.mGameFeeType = Utils.findRequiredViewAsType(source, R.id.game_fee_type, "field 'mGameFeeType'", ShapeTextView.class);
        target.mGameRule = Utils.findRequiredViewAsType(source, R.id.game_rule, "field 'mGameRule'", TextView.class);
        target.mGameInfoLayout = Utils.findRequiredViewAsType(source, R.id.game_info_layout, "field 'mGameInfoLayout'",LinearLayout.class);
        target.gameView = Utils.findRequiredViewAsType(source,R.id.game_view,"field 'gameView'", ViewGroup.class);
        target.datingView = Utils.findRequiredViewAsType(source,R.id.dating_view,"field 'datingView'", ViewGroup.class);
        target.datingStatusTextView = Utils.findRequiredViewAsType(source,R.id.tv_dating_status,"field 'datingStatusTextView'", TextView.class);
        target.datingGameTypeTextView = Utils.findRequiredViewAsType(source,R.id.tv_dating_gametypes,"field 'datingGameTypeTextView'", TextView.class);

        rootView = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

    }

    @Override
    public void unbind() {
        THCurFloorView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.mGameIcon = null;
        target.mGameName = null;
        target.mGameNum = null;
        target.mGameFeeType = null;
        target.mGameRule = null;
        target.mGameInfoLayout = null;
        target.gameView = null;
        target.datingView = null;
        target.datingStatusTextView = null;
        target.datingGameTypeTextView = null;

        rootView.setOnClickListener(null);
        rootView = null;
    }
}
