/*
 * Fills the header's two annotated view fields from a view tree and clears them again on unbind.
 */
package com.dravitro.common.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class FLRefreshHeader_ViewBinding implements Unbinder {

    private FLRefreshHeader target;

    public FLRefreshHeader_ViewBinding(FLRefreshHeader target) {
        this(target, target);
    }

    public FLRefreshHeader_ViewBinding(FLRefreshHeader target, View source) {
        this.target = target;

        // Each lookup is by id and type; a missing or wrongly typed view throws with the field
        // name in the message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_srl, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_srl, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        FLRefreshHeader target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
