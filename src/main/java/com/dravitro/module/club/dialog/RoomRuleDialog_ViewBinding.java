/*
 * Butter Knife binding for RoomRuleDialog. It fills the four text fields and the dissolve image,
 * and routes taps on iv_dissolve_room, btn_close and iv_joinroom to the dialog's onClick, which
 * dispatches by view id. The clickable views are kept so that unbind can detach their listeners.
 */
package com.dravitro.module.club.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class RoomRuleDialog_ViewBinding implements Unbinder {
    private RoomRuleDialog target;

    private View viewIvDissolveRoom;

    private View viewBtnClose;

    private View viewIvJoinroom;

    @android.support.annotation.UiThread
    public RoomRuleDialog_ViewBinding(RoomRuleDialog target) {
        // Views are searched in the window's decor view; RoomRuleDialog binds right after
        // setContentView in its constructor, so they already exist.
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public RoomRuleDialog_ViewBinding(final RoomRuleDialog target, View source) {
        this.target = target;

        View view;
        target.playerNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_player_num, "field 'playerNumTextView'", TextView.class);
        target.numTextView = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTextView'", TextView.class);
        target.ruleTextView = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'ruleTextView'", TextView.class);
        target.feeTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_fee_type, "field 'feeTypeTextView'", TextView.class);
        // iv_dissolve_room is both a field and a click source, so one lookup serves the cast and
        // the listener. The listener is attached even for non-owners, where the view is GONE and
        // receives no taps.
        view = Utils.findRequiredView(source, R.id.iv_dissolve_room, "field 'dissolveView' and method 'onClick'");
        target.dissolveView = Utils.castView(view, R.id.iv_dissolve_room, "field 'dissolveView'", ImageView.class);
        viewIvDissolveRoom = view;
        // The debounced listener drops a tap that arrives before an earlier debounced tap has been
        // handled, so two quick taps do not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_joinroom, "method 'onClick'");
        viewIvJoinroom = view;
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
        RoomRuleDialog target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerNumTextView = null;
        target.numTextView = null;
        target.ruleTextView = null;
        target.feeTypeTextView = null;
        target.dissolveView = null;

        // Clearing the listeners keeps later taps from calling onClick on a dialog whose bound
        // fields are now null.
        viewIvDissolveRoom.setOnClickListener(null);
        viewIvDissolveRoom = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
        viewIvJoinroom.setOnClickListener(null);
        viewIvJoinroom = null;
    }
}
