/*
 * Binds the club header view to its layout with ButterKnife: it finds each required child by id,
 * stores the typed ones on the header's fields, and routes clicks from the header's twelve
 * clickable views to the header's single onViewClicked method. The binding also keeps its own
 * reference to every clicked view. unbind needs those references to remove the listeners after it
 * has cleared the header's fields. unbind may be called only once.
 */
package com.dravitro.module.club.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;

public class THHeaderView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private THHeaderView target;
    /**
     * Each of these fields keeps a clicked view only so that unbind can detach its listener. The
     * last seven have no matching field on the target.
     */
    private View leftMenu;
    private View listBtn;
    private View rightMenu;
    private View manageBtn;
    private View cardLayout;
    private View recordLayout;
    private View rankLayout;
    private View memberLayout;
    private View recordBtn;
    private View rankBtn;
    private View memberBtn;
    private View cardBtn;

    public THHeaderView_ViewBinding(THHeaderView target) {
        // Uses the view itself as the source, for a header that holds its own children.
        this(target, target);
    }

    public THHeaderView_ViewBinding(final THHeaderView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.mTeaName = Utils.findRequiredViewAsType(source, R.id.tea_name, "field 'mTeaName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left_menu, "field 'mLeftMenu' and method 'onViewClicked'");
        target.mLeftMenu = Utils.castView(view, R.id.left_menu, "field 'mLeftMenu'", ClickImageView.class);
        leftMenu = view;
        // ButterKnife's debouncing listener drops a click that arrives before an earlier click has
        // been handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All twelve clickable views call this same method, so the view passed in is the
                // only sign of which one was pressed.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.list_btn, "field 'mListBtn' and method 'onViewClicked'");
        target.mListBtn = Utils.castView(view, R.id.list_btn, "field 'mListBtn'", ClickImageView.class);
        listBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_menu, "field 'mRightMenu' and method 'onViewClicked'");
        target.mRightMenu = Utils.castView(view, R.id.right_menu, "field 'mRightMenu'", ClickImageView.class);
        rightMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // mSwitchTip, like mTeaName, is only looked up. It gets no listener and so has no entry in
        // unbind's listener cleanup.
        target.mSwitchTip = Utils.findRequiredViewAsType(source, R.id.switch_tip, "field 'mSwitchTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_manage, "field 'mManageBtn' and method 'onViewClicked'");
        target.mManageBtn = Utils.castView(view, R.id.btn_manage, "field 'mManageBtn'", ClickImageView.class);
        manageBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_card, "field 'mCardLayout' and method 'onViewClicked'");
        target.mCardLayout = Utils.castView(view, R.id.layout_card, "field 'mCardLayout'", RelativeLayout.class);
        cardLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, views are looked up only to attach a listener, so nothing is written onto
        // the target.
        view = Utils.findRequiredView(source, R.id.layout_record, "method 'onViewClicked'");
        recordLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_rank, "method 'onViewClicked'");
        rankLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_member, "method 'onViewClicked'");
        memberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClicked'");
        recordBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onViewClicked'");
        rankBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_member, "method 'onViewClicked'");
        memberBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_card, "method 'onViewClicked'");
        cardBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        THHeaderView target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields lets it drop its references to the views. The listener
        // removal below then breaks the link from each view back to this binding and its target.
        target.mTeaName = null;
        target.mLeftMenu = null;
        target.mListBtn = null;
        target.mRightMenu = null;

        target.mSwitchTip = null;
        target.mManageBtn = null;
        target.mCardLayout = null;
        leftMenu.setOnClickListener(null);
        leftMenu = null;
        listBtn.setOnClickListener(null);
        listBtn = null;
        rightMenu.setOnClickListener(null);
        rightMenu = null;
        manageBtn.setOnClickListener(null);
        manageBtn = null;
        cardLayout.setOnClickListener(null);
        cardLayout = null;
        recordLayout.setOnClickListener(null);
        recordLayout = null;
        rankLayout.setOnClickListener(null);
        rankLayout = null;
        memberLayout.setOnClickListener(null);
        memberLayout = null;
        recordBtn.setOnClickListener(null);
        recordBtn = null;
        rankBtn.setOnClickListener(null);
        rankBtn = null;
        memberBtn.setOnClickListener(null);
        memberBtn = null;
        cardBtn.setOnClickListener(null);
        cardBtn = null;
    }
}
