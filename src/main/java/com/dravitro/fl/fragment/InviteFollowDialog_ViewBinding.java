/*
 * Wires InviteFollowDialog's annotated fields and click methods to views under a root view, and
 * undoes that in unbind. The constructor looks up each required view by id, checks its type and
 * stores it on the target. It also sets debouncing click listeners that call onClickCancel and
 * bindAgent. unbind nulls those fields and listeners and may run only once.
 */
package com.dravitro.fl.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class InviteFollowDialog_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind uses null to detect a second call.
     */
    private InviteFollowDialog target;

    /**
     * Kept so unbind can detach the click listeners.
     */
    private View cancelView;
    private View sureView;

    public InviteFollowDialog_ViewBinding(InviteFollowDialog target) {
        // Uses the dialog window's decor view as the root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public InviteFollowDialog_ViewBinding(final InviteFollowDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type; the quoted text names the
        // member in that error.
        target.mAgentImageView = Utils.findRequiredViewAsType(source, R.id.iv_agent_head, "field 'mAgentImageView'", ImageView.class);
        target.mAgentTextView = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'mAgentTextView'", TextView.class);
        target.mAgentCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_agent, "field 'mAgentCheckBox'", CheckBox.class);
        target.mClubLayout = Utils.findRequiredViewAsType(source, R.id.rl_club, "field 'mClubLayout'", RelativeLayout.class);
        target.mClub1Layout = Utils.findRequiredViewAsType(source, R.id.ll_club_1, "field 'mClub1Layout'", LinearLayout.class);
        target.mClub2Layout = Utils.findRequiredViewAsType(source, R.id.ll_club_2, "field 'mClub2Layout'", LinearLayout.class);
        target.mClub3Layout = Utils.findRequiredViewAsType(source, R.id.ll_club_3, "field 'mClub3Layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
        cancelView = view;
        // Rapid repeat taps are dropped, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'bindAgent'");
        sureView = view;
        // Each confirm tap runs bindAgent, which queues network requests and dismisses the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindAgent();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFollowDialog target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAgentImageView = null;
        target.mAgentTextView = null;
        target.mAgentCheckBox = null;
        target.mClubLayout = null;
        target.mClub1Layout = null;
        target.mClub2Layout = null;
        target.mClub3Layout = null;

        // Detaching the listeners drops the buttons' references to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
