/*
 * Wires ChatActivity to its layout: the constructor finds each required view by id, stores it in
 * the activity's field with a type check, and hooks six clickable views to the activity's
 * onViewClicked through debounced listeners. unbind reverses this by clearing every field and
 * listener. The object must be constructed once, after the activity's layout is in place, and
 * unbound at most once, since a second unbind throws.
 */
package com.dravitro.module.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.fl.R;
import com.dravitro.module.message.widget.ChatInputView;
import com.dravitro.module.message.widget.VoiceSendingView;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, which sets it to null; that null is what marks the
   * binding as already cleared.
   */
  private ChatActivity target;

  /**
   * This and the next five View fields keep the clickable views under their plain View type so
   * unbind can detach their listeners. The typed copies live on the activity and are cleared
   * separately.
   */
  private View leftMenuView;

  private View rightMenuView;

  private View toBottomView;

  private View addFriendBtnView;

  private View refuseBtnView;

  private View agreeBtnView;

  /**
   * Uses the window's decor view as the search root, so every bound id must sit somewhere under
   * the activity's window. If this is called before the content view is set, the first required
   * lookup throws.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException, with the quoted field description in the message. The layout must
   * therefore contain all of these ids. The target parameter is final because the anonymous
   * listeners capture it.
   */
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the cast are separate steps, so the untyped view can be
    // kept for listener removal and the typed one assigned to the activity.
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'mLeftMenu' and method 'onViewClicked'");
    target.mLeftMenu = Utils.castView(view, R.id.left_menu, "field 'mLeftMenu'", ImageButton.class);
    leftMenuView = view;
    // DebouncingOnClickListener drops a rapid repeat click before forwarding the call. All six
    // clickable views call the same onViewClicked, so that method must use the View it receives to
    // tell which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_menu, "field 'mRightMenu' and method 'onViewClicked'");
    target.mRightMenu = Utils.castView(view, R.id.right_menu, "field 'mRightMenu'", ImageButton.class);
    rightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that have no click handler are looked up and cast in one call. No reference is kept
    // here, because unbind has no listener to remove from them.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mChatInputView = Utils.findRequiredViewAsType(source, R.id.chat_input_view, "field 'mChatInputView'", ChatInputView.class);
    target.mVoiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending_view, "field 'mVoiceSendingView'", VoiceSendingView.class);
    target.mGroupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'mGroupIcon'", ImageView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", TextView.class);
    target.mMemberNum = Utils.findRequiredViewAsType(source, R.id.member_num, "field 'mMemberNum'", TextView.class);
    target.mGroupTitleLayout = Utils.findRequiredViewAsType(source, R.id.group_title_layout, "field 'mGroupTitleLayout'", LinearLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mC2cTitleLayout = Utils.findRequiredViewAsType(source, R.id.c2c_title_layout, "field 'mC2cTitleLayout'", LinearLayout.class);
    target.mReqFriendHead = Utils.findRequiredViewAsType(source, R.id.req_friend_head, "field 'mReqFriendHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refuse_btn, "field 'mRefuseBtn' and method 'onViewClicked'");
    target.mRefuseBtn = Utils.castView(view, R.id.refuse_btn, "field 'mRefuseBtn'", Button.class);
    refuseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_btn, "field 'mAgreeBtn' and method 'onViewClicked'");
    target.mAgreeBtn = Utils.castView(view, R.id.agree_btn, "field 'mAgreeBtn'", Button.class);
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mReqAddFriendLayout = Utils.findRequiredViewAsType(source, R.id.req_add_friend_layout, "field 'mReqAddFriendLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_friend_btn, "field 'mAddFriendBtn' and method 'onViewClicked'");
    target.mAddFriendBtn = Utils.castView(view, R.id.add_friend_btn, "field 'mAddFriendBtn'", Button.class);
    addFriendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWaitVerifyText = Utils.findRequiredViewAsType(source, R.id.wait_verify_text, "field 'mWaitVerifyText'", TextView.class);
    target.mClubGuideLayout = Utils.findRequiredViewAsType(source, R.id.club_guide_layout, "field 'mClubGuideLayout'", FrameLayout.class);
    // The scroll-to-bottom view is bound last, but binding order has no effect on behaviour; only
    // the presence and class of each id matter.
    view = Utils.findRequiredView(source, R.id.btn_to_bottom, "field 'mToBottomIv' and method 'onViewClicked'");
    target.mToBottomIv = Utils.castView(view, R.id.btn_to_bottom, "field 'mToBottomIv'", ImageView.class);
    toBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local and nulls the field before clearing anything, so a repeated
    // call fails fast instead of clearing twice.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the activity so it no longer references the views. Any activity
    // code that touches these fields after unbind will get a NullPointerException.
    target.mLeftMenu = null;
    target.mRightMenu = null;
    target.mTitleLayout = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mChatInputView = null;
    target.mVoiceSendingView = null;
    target.mGroupIcon = null;
    target.mGroupName = null;
    target.mMemberNum = null;
    target.mGroupTitleLayout = null;
    target.mUserName = null;
    target.mC2cTitleLayout = null;
    target.mReqFriendHead = null;
    target.mRefuseBtn = null;
    target.mAgreeBtn = null;
    target.mReqAddFriendLayout = null;
    target.mAddFriendBtn = null;
    target.mWaitVerifyText = null;
    target.mClubGuideLayout = null;
    target.mToBottomIv = null;

    // These fields are non-null here, because a constructor that failed to find any of them would
    // have thrown before this object existed.
    leftMenuView.setOnClickListener(null);
    leftMenuView = null;
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    refuseBtnView.setOnClickListener(null);
    refuseBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
    addFriendBtnView.setOnClickListener(null);
    addFriendBtnView = null;
    toBottomView.setOnClickListener(null);
    toBottomView = null;
  }
}
