/*
 * Generated ButterKnife binding for TournamentDialog. The constructor looks up four views by id,
 * assigns them to the dialog's fields, and attaches click listeners that call onClick; unbind
 * undoes all of it. It keeps the target and both button views so unbind can detach their
 * listeners.
 */
package com.dravitro.module.game.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;

public class TournamentDialog_ViewBinding implements Unbinder {
  private TournamentDialog target;

  private View viewSignup;

  private View viewClose;

  public TournamentDialog_ViewBinding(TournamentDialog target) {
    // Uses the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TournamentDialog_ViewBinding(final TournamentDialog target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'descTextView'", ShapeTextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_dialog_tournament, "field 'radioGroup'", RadioGroup.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "method 'onClick'");
    viewSignup = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    TournamentDialog target = this.target;
    // A second unbind throws, because the first call clears the target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descTextView = null;
    target.radioGroup = null;
    target.divider = null;

    viewSignup.setOnClickListener(null);
    viewSignup = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
