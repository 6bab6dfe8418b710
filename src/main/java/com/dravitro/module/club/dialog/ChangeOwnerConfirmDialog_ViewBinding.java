/*
 * Binds the title, content and both buttons of the confirm dialog by id into its package-visible
 * fields, and unbind sets them back to null.
 */
package com.dravitro.module.club.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class ChangeOwnerConfirmDialog_ViewBinding implements Unbinder {
    private ChangeOwnerConfirmDialog target;

    public ChangeOwnerConfirmDialog_ViewBinding(ChangeOwnerConfirmDialog target) {
        // The decor view is used as the lookup root, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeOwnerConfirmDialog_ViewBinding(ChangeOwnerConfirmDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTextView'", TextView.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmButton'", ClickButtonView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelButton'", ClickButtonView.class);
    }

    @Override
    public void unbind() {
        ChangeOwnerConfirmDialog target = this.target;
        // Clearing a second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mContentTextView = null;
        target.mConfirmButton = null;
        target.mCancelButton = null;
    }
}
