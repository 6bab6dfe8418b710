/*
 * Binds the common change-owner dialog's content text and both buttons by id into its
 * package-visible fields, and unbind sets them back to null.
 */
package com.dravitro.module.club.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class ChangeOwnerCommonDialog_ViewBinding implements Unbinder {
    private ChangeOwnerCommonDialog target;

    public ChangeOwnerCommonDialog_ViewBinding(ChangeOwnerCommonDialog target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs, as the dialog's constructor does.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeOwnerCommonDialog_ViewBinding(ChangeOwnerCommonDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in the message.
        target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTextView'", TextView.class);
        target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmButton'", ClickButtonView.class);
        target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelButton'", ClickButtonView.class);
    }

    @Override
    public void unbind() {
        ChangeOwnerCommonDialog target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTextView = null;
        target.mConfirmButton = null;
        target.mCancelButton = null;
    }
}
