/*
 * Wires ChatVerticalActivity to its layout, a screen that holds a chat pane, a chat list pane,
 * tabs and badge views. The constructor finds each required view by id, checks its class, assigns
 * it to the activity's field and, for ten of them, installs a debounced click listener that
 * forwards to onViewClick. unbind nulls every activity field and removes those ten listeners.
 * Construct the binding once, with the layout already set, and unbind it at most once.
 */
package com.dravitro.module.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.module.message.widget.ChatInputVerticalView;
import com.dravitro.module.message.widget.DragBadgeView;
import com.dravitro.module.message.widget.VoiceSendingView;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatVerticalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind nulls it, and a second call detects that and
   * throws.
   */
  private ChatVerticalActivity target;

  /**
   * Each of these ten View fields is kept only so unbind can detach the click listener it
   * installed. Their typed counterparts are held on the activity.
   */
  private View friendButtonView;

  private View homeButtonView;

  private View clubButtonView;

  private View leftBtnView;

  private View clearMessageView;

  private View addFriendBtnView;

  private View refuseBtnView;

  private View agreeBtnView;

  private View bgView;

  private View toBottomView;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs, or the first required lookup throws.
   */
  public ChatVerticalActivity_ViewBinding(ChatVerticalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or an unexpected view class makes construction throw IllegalStateException naming
   * the field. The layout must carry every id below, including both the chat pane's and the chat
   * list's refresh and recycler views. The target is final so the anonymous listeners can capture
   * it.
   */
  public ChatVerticalActivity_ViewBinding(final ChatVerticalActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseLayout = Utils.findRequiredViewAsType(source, R.id.layout_base, "field 'mBaseLayout'", RelativeLayout.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mTopLayout'", LinearLayout.class);
    // Clickable views are found untyped first, cast separately, then kept in a View field, so the
    // same object can later have its listener cleared.
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'mHomeButton' and method 'onViewClick'");
    target.mHomeButton = Utils.castView(view, R.id.btn_home, "field 'mHomeButton'", Button.class);
    homeButtonView = view;
    // Each of the ten listeners forwards to the single onViewClick method, which must distinguish
    // the source by the View passed in. Debouncing drops a quick repeat tap before the call is
    // made.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_friend, "field 'mFriendButton' and method 'onViewClick'");
    target.mFriendButton = Utils.castView(view, R.id.btn_friend, "field 'mFriendButton'", Button.class);
    friendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_club, "field 'mClubButton' and method 'onViewClick'");
    target.mClubButton = Utils.castView(view, R.id.btn_club, "field 'mClubButton'", Button.class);
    clubButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The club tabs use the project's XTabLayout. The cast fails at bind time if the layout
    // declares a different class for this id.
    target.mClubTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_club, "field 'mClubTabLayout'", XTabLayout.class);
    target.marqueeContainer = Utils.findRequiredViewAsType(source, R.id.container_marquee, "field 'marqueeContainer'", ViewGroup.class);
    target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'mChatLayout'", LinearLayout.class);
    // The two refresh containers are checked against different classes: EasyRefreshLayout for the
    // chat pane and SmartRefreshLayout for the chat list below. Swapping either in the layout
    // makes construction throw.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The input field is bound as ChatInputVerticalView, so the layout must use that class or one
    // of its subclasses for this id.
    target.mChatInputView = Utils.findRequiredViewAsType(source, R.id.chat_input_view, "field 'mChatInputView'", ChatInputVerticalView.class);
    target.mVoiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending_view, "field 'mVoiceSendingView'", VoiceSendingView.class);
    target.mChatListLayout = Utils.findRequiredViewAsType(source, R.id.layout_chat_list, "field 'mChatListLayout'", LinearLayout.class);
    target.mChatListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_chat_list, "field 'mChatListRefreshLayout'", SmartRefreshLayout.class);
    target.mChatListRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_chat_list, "field 'mChatListRecyclerView'", RecyclerView.class);
    target.mC2CTitleLayout = Utils.findRequiredViewAsType(source, R.id.layout_c2c_title, "field 'mC2CTitleLayout'", RelativeLayout.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'mLeftBtn' and method 'onViewClick'");
    target.mLeftBtn = Utils.castView(view, R.id.left_menu, "field 'mLeftBtn'", ImageButton.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The three badge views are typed as DragBadgeView and have no click handler, so nothing is
    // stored here for them.
    target.mHomeDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_home, "field 'mHomeDotView'", DragBadgeView.class);
    target.mFriendDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_friend, "field 'mFriendDotView'", DragBadgeView.class);
    target.mClubDotView = Utils.findRequiredViewAsType(source, R.id.red_dot_club, "field 'mClubDotView'", DragBadgeView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_message, "field 'mClearGroupMsgImageView' and method 'onViewClick'");
    target.mClearGroupMsgImageView = Utils.castView(view, R.id.iv_clear_message, "field 'mClearGroupMsgImageView'", ImageView.class);
    clearMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_btn, "field 'mAddFriendBtn' and method 'onViewClick'");
    target.mAddFriendBtn = Utils.castView(view, R.id.add_friend_btn, "field 'mAddFriendBtn'", Button.class);
    addFriendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mWaitVerifyText = Utils.findRequiredViewAsType(source, R.id.wait_verify_text, "field 'mWaitVerifyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuse_btn, "field 'mRefuseBtn' and method 'onViewClick'");
    target.mRefuseBtn = Utils.castView(view, R.id.refuse_btn, "field 'mRefuseBtn'", Button.class);
    refuseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_btn, "field 'mAgreeBtn' and method 'onViewClick'");
    target.mAgreeBtn = Utils.castView(view, R.id.agree_btn, "field 'mAgreeBtn'", Button.class);
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mReqAddFriendLayout = Utils.findRequiredViewAsType(source, R.id.req_add_friend_layout, "field 'mReqAddFriendLayout'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'mTabLayout'", RelativeLayout.class);
    // The background image is also clickable and routes to the same onViewClick as the buttons.
    view = Utils.findRequiredView(source, R.id.bg, "field 'mBgImageView' and method 'onViewClick'");
    target.mBgImageView = Utils.castView(view, R.id.bg, "field 'mBgImageView'", ImageView.class);
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mClubNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_clubname, "field 'mClubNameTextView'", TextView.class);
    // The scroll-to-bottom view is the last of the ten clickable views. Its listener is removed
    // last in unbind.
    view = Utils.findRequiredView(source, R.id.btn_to_bottom, "field 'mToBottomIv' and method 'onViewClick'");
    target.mToBottomIv = Utils.castView(view, R.id.btn_to_bottom, "field 'mToBottomIv'", ImageView.class);
    toBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before anything else, so a second
    // call throws instead of touching views that were already cleared.
    ChatVerticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all thirty-one view fields the constructor set, including those without listeners, so
    // the activity stops referencing the views. Later accesses to them from the activity will fail
    // with a NullPointerException.
    target.mBaseLayout = null;
    target.mTopLayout = null;
    target.mHomeButton = null;
    target.mFriendButton = null;
    target.mClubButton = null;
    target.mClubTabLayout = null;
    target.marqueeContainer = null;
    target.mChatLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mChatInputView = null;
    target.mVoiceSendingView = null;
    target.mChatListLayout = null;
    target.mChatListRefreshLayout = null;
    target.mChatListRecyclerView = null;
    target.mC2CTitleLayout = null;
    target.mUserNameTextView = null;
    target.mLeftBtn = null;
    target.mHomeDotView = null;
    target.mFriendDotView = null;
    target.mClubDotView = null;
    target.mClearGroupMsgImageView = null;
    target.mAddFriendBtn = null;
    target.mWaitVerifyText = null;
    target.mRefuseBtn = null;
    target.mAgreeBtn = null;
    target.mReqAddFriendLayout = null;
    target.mTabLayout = null;
    target.mBgImageView = null;
    target.mClubNameTextView = null;
    target.mToBottomIv = null;

    // Detaches each listener the constructor installed. The fields cannot be null here, because
    // the constructor either set all ten or threw.
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    friendButtonView.setOnClickListener(null);
    friendButtonView = null;
    clubButtonView.setOnClickListener(null);
    clubButtonView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    addFriendBtnView.setOnClickListener(null);
    addFriendBtnView = null;
    refuseBtnView.setOnClickListener(null);
    refuseBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
    bgView.setOnClickListener(null);
    bgView = null;
    toBottomView.setOnClickListener(null);
    toBottomView = null;
  }
}
