/*
 * Looks up the five leaf images by id in the given view, stores them on THLeafView, and clears
 * them again on unbind.
 */
package com.dravitro.module.club.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class THLeafView_ViewBinding implements Unbinder {
    private THLeafView target;

    public THLeafView_ViewBinding(THLeafView target) {
        this(target, target);
    }

    public THLeafView_ViewBinding(THLeafView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or is not an ImageView, so the layout must
        // provide all five leaves.
        target.mLeaf1 = Utils.findRequiredViewAsType(source, R.id.leaf_1, "field 'mLeaf1'", ImageView.class);
        target.mLeaf2 = Utils.findRequiredViewAsType(source, R.id.leaf_2, "field 'mLeaf2'", ImageView.class);
        target.mLeaf3 = Utils.findRequiredViewAsType(source, R.id.leaf_3, "field 'mLeaf3'", ImageView.class);
        target.mLeaf4 = Utils.findRequiredViewAsType(source, R.id.leaf_4, "field 'mLeaf4'", ImageView.class);
        target.mLeaf5 = Utils.findRequiredViewAsType(source, R.id.leaf_5, "field 'mLeaf5'", ImageView.class);
    }

    @Override
    public void unbind() {
        THLeafView target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeaf1 = null;
        target.mLeaf2 = null;
        target.mLeaf3 = null;
        target.mLeaf4 = null;
        target.mLeaf5 = null;
    }
}
