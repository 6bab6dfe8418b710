/*
 * Binds the views of ClubRoomListActivity's layout to that activity's fields and sends clicks on
 * thirteen views to target.onViewClick, then undoes all of it in unbind. The constructor looks up
 * each view by id under a root view. It casts the view when it is assigned to a typed field. If
 * the view also gets a click handler, the constructor keeps it in one of this class's own fields.
 * unbind clears the twenty target fields, detaches every listener it attached and drops its own
 * references, so it can run only once per binding.
 */
package com.dravitro.fl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.widget.DragBadgeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClubRoomListActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared first in unbind, so null here means the bindings are
     * already gone and a second unbind throws.
     */
    private ClubRoomListActivity target;

    /**
     * Each view that gets a click listener is held in a field like this one so unbind can detach
     * the listener later. Views bound only to a target field have no such holder.
     */
    private View recordLayoutView;

    private View rankLayoutView;

    private View memberLayoutView;

    private View teaHouseBtnView;

    private View settingRoomBtnView;

    private View cardLayoutView;

    private View marqueeLayoutView;

    private View marqueeViewView;

    private View recordBtnView;

    private View rankBtnView;

    private View memberBtnView;

    private View manageBtnView;

    private View cardBtnView;

    /**
     * Searches the window's decor view, so the activity's content view must already be set;
     * otherwise each required lookup finds nothing and binding fails.
     */
    public ClubRoomListActivity_ViewBinding(ClubRoomListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup below is required: a missing id or a view of the wrong class throws, with the
     * quoted description naming the field or method involved.
     */
    public ClubRoomListActivity_ViewBinding(final ClubRoomListActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
        // Reused for each view that needs both a field and a click listener, so the same instance
        // can be cast, stored and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.layout_record, "field 'mRecordLayout' and method 'onViewClick'");
        target.mRecordLayout = Utils.castView(view, R.id.layout_record, "field 'mRecordLayout'", FrameLayout.class);
        recordLayoutView = view;
        // The debouncing listener drops a click that arrives before the previous click has been
        // handled, so a fast double tap calls onViewClick once. All thirteen listeners call the
        // same method, which must tell views apart by the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_rank, "field 'mRankLayout' and method 'onViewClick'");
        target.mRankLayout = Utils.castView(view, R.id.layout_rank, "field 'mRankLayout'", FrameLayout.class);
        rankLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_member, "field 'mMemberLayout' and method 'onViewClick'");
        target.mMemberLayout = Utils.castView(view, R.id.layout_member, "field 'mMemberLayout'", FrameLayout.class);
        memberLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The manage layout gets no listener here; manage clicks come from btn_manage, bound near
        // the end.
        target.mManageLayout = Utils.findRequiredViewAsType(source, R.id.layout_manage, "field 'mManageLayout'", FrameLayout.class);
        target.mManageTextView = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'mManageTextView'", TextView.class);
        target.mRoomNumTextView = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'mRoomNumTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_teaHouse, "field 'mTeaHouseBtn' and method 'onViewClick'");
        target.mTeaHouseBtn = Utils.castView(view, R.id.btn_teaHouse, "field 'mTeaHouseBtn'", ClickImageView.class);
        teaHouseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mRoomListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mRoomListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'mSettingRoomBtn' and method 'onViewClick'");
        target.mSettingRoomBtn = Utils.castView(view, R.id.btn_setting, "field 'mSettingRoomBtn'", Button.class);
        settingRoomBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mExceptionLayout = Utils.findRequiredViewAsType(source, R.id.exception_view, "field 'mExceptionLayout'", ExceptionLayout.class);
        target.mUnreadNumView = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'mUnreadNumView'", DragBadgeView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.lingLedouLayout = Utils.findRequiredViewAsType(source, R.id.layout_ling_ledou, "field 'lingLedouLayout'", RelativeLayout.class);
        target.mLedouImageView = Utils.findRequiredViewAsType(source, R.id.iv_ledou, "field 'mLedouImageView'", ImageView.class);
        target.lightView = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'lightView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_card, "field 'mCardLayout' and method 'onViewClick'");
        target.mCardLayout = Utils.castView(view, R.id.layout_card, "field 'mCardLayout'", FrameLayout.class);
        cardLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_marquee, "field 'mMarqueeLayout' and method 'onViewClick'");
        target.mMarqueeLayout = Utils.castView(view, R.id.layout_marquee, "field 'mMarqueeLayout'", RelativeLayout.class);
        marqueeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.marqueeView, "field 'mMarqueeView' and method 'onViewClick'");
        target.mMarqueeView = Utils.castView(view, R.id.marqueeView, "field 'mMarqueeView'", MarqueeView.class);
        marqueeViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Kept as a plain View with no cast, so any view class under this id is accepted.
        target.emptyMarqueeView = Utils.findRequiredView(source, R.id.empty_view_marquee, "field 'emptyMarqueeView'");
        // These five buttons set no target field; they are looked up only to attach onViewClick
        // and are held locally so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.btn_record, "method 'onViewClick'");
        recordBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onViewClick'");
        rankBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_member, "method 'onViewClick'");
        memberBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_manage, "method 'onViewClick'");
        manageBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_card, "method 'onViewClick'");
        cardBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and nulls the target before any other work, so the already-cleared check also
        // guards every step that follows.
        ClubRoomListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity must not touch these fields; any use after unbind meets null.
        target.mTitleBar = null;
        target.mRecordLayout = null;
        target.mRankLayout = null;
        target.mMemberLayout = null;
        target.mManageLayout = null;
        target.mManageTextView = null;
        target.mRoomNumTextView = null;
        target.mTeaHouseBtn = null;
        target.mRoomListView = null;
        target.mSettingRoomBtn = null;
        target.mExceptionLayout = null;
        target.mUnreadNumView = null;
        target.refreshLayout = null;
        target.lingLedouLayout = null;
        target.mLedouImageView = null;
        target.lightView = null;
        target.mCardLayout = null;
        target.mMarqueeLayout = null;
        target.mMarqueeView = null;
        target.emptyMarqueeView = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous class, which captured target.
        recordLayoutView.setOnClickListener(null);
        recordLayoutView = null;
        rankLayoutView.setOnClickListener(null);
        rankLayoutView = null;
        memberLayoutView.setOnClickListener(null);
        memberLayoutView = null;
        teaHouseBtnView.setOnClickListener(null);
        teaHouseBtnView = null;
        settingRoomBtnView.setOnClickListener(null);
        settingRoomBtnView = null;
        cardLayoutView.setOnClickListener(null);
        cardLayoutView = null;
        marqueeLayoutView.setOnClickListener(null);
        marqueeLayoutView = null;
        marqueeViewView.setOnClickListener(null);
        marqueeViewView = null;
        recordBtnView.setOnClickListener(null);
        recordBtnView = null;
        rankBtnView.setOnClickListener(null);
        rankBtnView = null;
        memberBtnView.setOnClickListener(null);
        memberBtnView = null;
        manageBtnView.setOnClickListener(null);
        manageBtnView = null;
        cardBtnView.setOnClickListener(null);
        cardBtnView = null;
    }
}
