/*
 * Butter Knife binding that fills the four @BindView fields of ChangeOwnerTypeDialog from its
 * layout and sets them back to null on unbind. It attaches no listeners, because the dialog wires
 * its own in onCreate.
 */
package com.dravitro.module.club.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;

public class ChangeOwnerTypeDialog_ViewBinding implements Unbinder {
    private ChangeOwnerTypeDialog target;

    @android.support.annotation.UiThread
    public ChangeOwnerTypeDialog_ViewBinding(ChangeOwnerTypeDialog target) {
        // ButterKnife.bind(dialog) reaches this constructor, which searches the window's decor
        // view, so it only finds views after setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public ChangeOwnerTypeDialog_ViewBinding(ChangeOwnerTypeDialog target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if the id is missing from the layout or names a
        // view of another type, so the layout and the field types must stay in step.
        target.mSelectTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_change_type, "field 'mSelectTypeRadioGroup'", RadioGroup.class);
        target.mSelectTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mSelectTimeTextView'", TextView.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", ClickButtonView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mCancelBtn'", ClickButtonView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeOwnerTypeDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectTypeRadioGroup = null;
        target.mSelectTimeTextView = null;
        target.mConfirmBtn = null;
        target.mCancelBtn = null;
    }
}
