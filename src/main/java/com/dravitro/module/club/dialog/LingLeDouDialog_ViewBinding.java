/*
 * Butter Knife binding for LingLeDouDialog. It fills the content, checkbox and title image fields,
 * and routes taps on iv_close, tv_copy and btn_confirm into the dialog's single onClick, which
 * tells them apart by view id. The three clickable views are held so that unbind can remove their
 * listeners.
 */
package com.dravitro.module.club.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class LingLeDouDialog_ViewBinding implements Unbinder {
    private LingLeDouDialog target;

    private View viewIvClose;

    private View viewTvCopy;

    private View viewBtnConfirm;

    @android.support.annotation.UiThread
    public LingLeDouDialog_ViewBinding(LingLeDouDialog target) {
        // Views are looked up in the window's decor view, so setContentView must already have run,
        // as it has when onCreate calls ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public LingLeDouDialog_ViewBinding(final LingLeDouDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is absent from the layout or the view has a
        // different type.
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTextView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.titleImageView = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'titleImageView'", ImageView.class);
        // All three listeners pass the tapped view itself through to onClick, which is what lets
        // it switch on getId().
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewIvClose = view;
        // The debounced listener drops a tap that comes before an earlier debounced tap has been
        // handled, so a fast double tap on confirm does not start the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
        viewTvCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LingLeDouDialog target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentTextView = null;
        target.checkBox = null;
        target.titleImageView = null;

        // Detaching the listeners keeps later taps from calling onClick on a dialog whose bound
        // fields are now null.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvCopy.setOnClickListener(null);
        viewTvCopy = null;
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
    }
}
