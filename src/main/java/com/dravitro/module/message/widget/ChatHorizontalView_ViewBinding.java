/*
 * Binds a ChatHorizontalView to the views under a source view, then undoes that binding. The
 * constructor looks up each view by its id, stores it in a field of the target, and attaches
 * listeners. Most clickable views get a debounced click listener that forwards to the target's
 * single onViewClick. btn_audio instead forwards raw touch events to the target's onTouch. Views
 * that received a listener are also kept in this object's own fields, so unbind can detach the
 * listeners after clearing the target's fields. unbind works once per instance.
 */
package com.dravitro.module.message.widget;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatHorizontalView_ViewBinding implements Unbinder {
  /**
   * The bound view; set to null by unbind, and that null is how a second unbind call is detected.
   */
  private ChatHorizontalView target;

  /**
   * Each view2131… field keeps one view that got a listener (this one is btn_home), so unbind can
   * remove exactly that listener later.
   */
  private View view2131230860;

  private View view2131230847;

  private View view2131230834;

  private View view2131230884;

  private View view2131231494;

  private View view2131231751;

  private View view2131230833;

  private View view2131230809;

  private View view2131231401;

  private View view2131230900;

  private View view2131230878;

  private View view2131231166;

  private View view2131230826;

  /**
   * Searches for the views inside the target itself, so the target must already hold the inflated
   * layout with all these ids.
   */
  public ChatHorizontalView_ViewBinding(ChatHorizontalView target) {
    this(target, target);
  }

  /**
   * Every lookup is "required": Butterknife's Utils throws if an id is absent under source or the
   * view is not of the requested class, so one missing or mistyped view in the layout aborts the
   * whole binding.
   */
  public ChatHorizontalView_ViewBinding(final ChatHorizontalView target, View source) {
    this.target = target;

    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", LinearLayout.class);
    // Reused for each view that also needs a listener; the field lookup and the listener both act
    // on this one reference.
    View view;
    // The description names both the field and the method, and only appears in the exception
    // message when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'mHomeButton' and method 'onViewClick'");
    target.mHomeButton = Utils.castView(view, R.id.btn_home, "field 'mHomeButton'", Button.class);
    view2131230860 = view;
    // Butterknife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been released on the main thread, and that guard is shared by all its instances. Rapid
    // taps across several of these buttons can therefore drop all but the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click listener here calls the same onViewClick, so the target must tell the
        // buttons apart by v's id.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_friend, "field 'mFriendButton' and method 'onViewClick'");
    target.mFriendButton = Utils.castView(view, R.id.btn_friend, "field 'mFriendButton'", Button.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_club, "field 'mClubButton' and method 'onViewClick'");
    target.mClubButton = Utils.castView(view, R.id.btn_club, "field 'mClubButton'", Button.class);
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_room, "field 'mRoomButton' and method 'onViewClick'");
    target.mRoomButton = Utils.castView(view, R.id.btn_room, "field 'mRoomButton'", Button.class);
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views with no listener are only stored on the target; this object keeps no reference to
    // them.
    target.mClubTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_club, "field 'mClubTabLayout'", XTabLayout.class);
    target.mClubTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_club_top, "field 'mClubTopLayout'", RelativeLayout.class);
    target.mMarqueeContainer = Utils.findRequiredViewAsType(source, R.id.container_marquee, "field 'mMarqueeContainer'", ViewGroup.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'mChatLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The layout's chat_input_view must really be a ChatInputHorizontalView, or the typed lookup
    // throws.
    target.mChatInputView = Utils.findRequiredViewAsType(source, R.id.chat_input_view, "field 'mChatInputView'", ChatInputHorizontalView.class);
    target.mVoiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending_view, "field 'mVoiceSendingView'", VoiceSendingView.class);
    target.mFriendListLayout = Utils.findRequiredViewAsType(source, R.id.layout_friend_list, "field 'mFriendListLayout'", LinearLayout.class);
    target.mFriendListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_friend_list, "field 'mFriendListRefreshLayout'", SmartRefreshLayout.class);
    target.mFriendListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_friend_list, "field 'mFriendListRecyclerView'", RecyclerView.class);
    target.mC2CTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_c2c_title, "field 'mC2CTitleLayout'", RelativeLayout.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'mLeftBtn' and method 'onViewClick'");
    target.mLeftBtn = Utils.castView(view, R.id.left_menu, "field 'mLeftBtn'", ImageButton.class);
    view2131231494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_menu, "field 'mRightBtn' and method 'onViewClick'");
    target.mRightBtn = Utils.castView(view, R.id.right_menu, "field 'mRightBtn'", ImageButton.class);
    view2131231751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Three dot views are bound as DragBadgeView, while red_dot_room just below is bound as a
    // plain ImageView; the layout types must match each of these.
    target.mHomeDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_home, "field 'mHomeDotView'", DragBadgeView.class);
    target.mFriendDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_friend, "field 'mFriendDotView'", DragBadgeView.class);
    target.mClubDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_club, "field 'mClubDotView'", DragBadgeView.class);
    target.mRoomDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_room, "field 'mRoomDotView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClick'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    view2131230833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The bg image is clickable as well, so taps on it also arrive at onViewClick.
    view = Utils.findRequiredView(source, R.id.bg, "field 'mBgView' and method 'onViewClick'");
    target.mBgView = Utils.castView(view, R.id.bg, "field 'mBgView'", ImageView.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLeftBgView = Utils.findRequiredViewAsType(source, R.id.iv_left_bg, "field 'mLeftBgView'", ImageView.class);
    target.mBaseChatView = Utils.findRequiredViewAsType(source, R.id.layout_chat_base, "field 'mBaseChatView'", LinearLayout.class);
    target.mBottomChatInputView = Utils.findRequiredViewAsType(source, R.id.layout_chat_input_bottom, "field 'mBottomChatInputView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_input, "field 'mInputLayout' and method 'onViewClick'");
    target.mInputLayout = Utils.castView(view, R.id.layout_input, "field 'mInputLayout'", RelativeLayout.class);
    view2131231401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTextView'", TextView.class);
    target.mSimpleDataListView = Utils.findRequiredViewAsType(source, R.id.lv_simple_data, "field 'mSimpleDataListView'", ListView.class);
    target.mQuickShortListView = Utils.findRequiredViewAsType(source, R.id.lv_quick_short, "field 'mQuickShortListView'", ListView.class);
    target.mFriendCntTextView = Utils.findRequiredViewAsType(source, R.id.tv_friend_cnt, "field 'mFriendCntTextView'", TextView.class);
    target.mRedDotImageView = Utils.findRequiredViewAsType(source, R.id.iv_red_dot, "field 'mRedDotImageView'", DragBadgeView.class);
    target.mRightLayout = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mRightLayout'", ViewGroup.class);
    target.mEmptyFriendLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty_friend, "field 'mEmptyFriendLayout'", LinearLayout.class);
    // Untyped lookup, so any View class in the layout is accepted for this divider.
    target.mRightDividerView = Utils.findRequiredView(source, R.id.view_divider_right, "field 'mRightDividerView'");
    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'mMoreLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_to_bottom, "field 'mToBottomIv' and method 'onViewClick'");
    target.mToBottomIv = Utils.castView(view, R.id.btn_to_bottom, "field 'mToBottomIv'", ImageView.class);
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // This button has a listener but no field on the target; its only stored reference is
    // view2131230878, which unbind uses.
    view = Utils.findRequiredView(source, R.id.btn_quick_input, "method 'onViewClick'");
    view2131230878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Same as btn_quick_input: a click-only binding that the target cannot reach as a field.
    view = Utils.findRequiredView(source, R.id.iv_clear_message, "method 'onViewClick'");
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // btn_audio uses a touch listener, not a click listener, so it is not debounced and sees every
    // MotionEvent.
    view = Utils.findRequiredView(source, R.id.btn_audio, "method 'onTouch'");
    view2131230826 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Android treats a true result as consuming the event, so the target's onTouch decides
        // whether the button's own handling still runs.
        return target.onTouch(v, event);
      }
    });
  }

  /**
   * Removes everything the constructor set up; calling it again on the same instance throws.
   */
  @Override
  public void unbind() {
    // Takes a local copy before clearing the field, so the target's fields can still be nulled
    // below.
    ChatHorizontalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as released even if a later step
    // fails.
    this.target = null;

    // Nulls every view field the constructor assigned, including those that also got listeners, so
    // the target holds no views after unbinding.
    target.mTopLayout = null;
    target.mHomeButton = null;
    target.mFriendButton = null;
    target.mClubButton = null;
    target.mRoomButton = null;
    target.mClubTabLayout = null;
    target.mClubTopLayout = null;
    target.mMarqueeContainer = null;
    target.mChatLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mChatInputView = null;
    target.mVoiceSendingView = null;
    target.mFriendListLayout = null;
    target.mFriendListRefreshLayout = null;
    target.mFriendListRecyclerView = null;
    target.mC2CTitleLayout = null;
    target.mUserNameTextView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mHomeDotView = null;
    target.mFriendDotView = null;
    target.mClubDotView = null;
    target.mRoomDotView = null;
    target.mCloseBtn = null;
    target.mBgView = null;
    target.mLeftBgView = null;
    target.mBaseChatView = null;
    target.mBottomChatInputView = null;
    target.mInputLayout = null;
    target.mTypeTextView = null;
    target.mSimpleDataListView = null;
    target.mQuickShortListView = null;
    target.mFriendCntTextView = null;
    target.mRedDotImageView = null;
    target.mRightLayout = null;
    target.mEmptyFriendLayout = null;
    target.mRightDividerView = null;
    target.mMoreLayout = null;
    target.mToBottomIv = null;

    // Each anonymous listener captured the final target, so removing it stops the views from
    // keeping the target alive. Nulling the stored reference then lets the view itself be
    // released.
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131231494.setOnClickListener(null);
    view2131231494 = null;
    view2131231751.setOnClickListener(null);
    view2131231751 = null;
    view2131230833.setOnClickListener(null);
    view2131230833 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131231401.setOnClickListener(null);
    view2131231401 = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230878.setOnClickListener(null);
    view2131230878 = null;
    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    // Cleared with setOnTouchListener to match how btn_audio was wired; setting a null click
    // listener would leave the touch listener in place.
    view2131230826.setOnTouchListener(null);
    view2131230826 = null;
  }
}
