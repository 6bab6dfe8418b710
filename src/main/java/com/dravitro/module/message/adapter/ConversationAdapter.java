/*
 * Binds each row of the conversation list: title and avatar, last-message preview with its time,
 * and a draggable unread badge. The system-message conversation gets a fixed title and icon, group
 * conversations get a bundled club logo chosen by the member's role, and other conversations load
 * an avatar image with Glide. Dragging the badge away marks the conversation read and posts an
 * event so other screens can refresh unread counts, and pressing the badge blocks the row's swipe
 * gesture.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.GroupProfile;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.widget.DragBadgeView;
import com.dravitro.module.message.widget.slide.ItemSlideLayout;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberRoleType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {
    private Context mContext;

    public ConversationAdapter(int layoutResId, @Nullable List<Conversation> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Conversation item) {
        // Taps on delete and on the row content are reported through the adapter's child click
        // callback, so the owning screen decides what each one does.
        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.content_layout);

        // 系统消息特殊处理
        if(Constant.SYSTEM_MSG_IDENTIFY.equals(item.getIdentify())){
            helper.setText(R.id.user_name,"系统消息");
            helper.setVisible(R.id.icon_system, true);
            helper.setVisible(R.id.icon_club,false);
            helper.setVisible(R.id.icon_user,false);

        }else {
            helper.setVisible(R.id.icon_system, false);
            final ProfileSummary conversationProfile = item.getProfile();
            if (conversationProfile != null) {
                if (item.getType() == TIMConversationType.Group) {
                    helper.setVisible(R.id.icon_club,true);
                    helper.setVisible(R.id.icon_user,false);
                    // An empty avatar field falls back to logo number "1".
                    final String iconName = TextUtils.isEmpty(conversationProfile.getAvatarUrl())?"1":conversationProfile.getAvatarUrl();
                    // Assumes a group conversation's profile is a GroupProfile; any other type
                    // throws ClassCastException.
                    GroupProfile group = (GroupProfile) conversationProfile;
                    String folderName = "club_logo_blue_";
                    if(group.getRole() == TIMGroupMemberRoleType.Admin || group.getRole() == TIMGroupMemberRoleType.Owner){
                        folderName = "club_logo_orange_";
                    }
                    // Builds the drawable name from the role colour and the avatar field. For
                    // example, an ordinary member with avatar "3" gives club_logo_blue_3, and an
                    // owner gives club_logo_orange_3. getIdentifier returns 0 when no such
                    // drawable exists.
                    int resourse = mContext.getResources().getIdentifier(folderName+iconName,"drawable",mContext.getPackageName());
                    ((ImageView) helper.getView(R.id.icon_club)).setImageResource(resourse);
                } else {
                    helper.setVisible(R.id.icon_club,false);
                    helper.setVisible(R.id.icon_user,true);
                    ImageView userIcon = helper.getView(R.id.icon_user);
                    // The URL is stored as a view tag, so a recycled row showing the same user
                    // skips a new load; the avatar URL must be non-null here.
                    if (!conversationProfile.getAvatarUrl().equals(userIcon.getTag(R.id.icon_user))) {
                        Glide.with(mContext).load(ImageManager.getFullPath(conversationProfile.getAvatarUrl()))
                                .apply(new RequestOptions().placeholder(R.drawable.head_default).skipMemoryCache(false).dontAnimate())
                                .into(userIcon);
                        userIcon.setTag(R.id.icon_user, conversationProfile.getAvatarUrl());
                    }
                }
                helper.setText(R.id.user_name, conversationProfile.getName());
            }else{
                // Every field is reset because a recycled row may still show an earlier
                // conversation's name and icons.
                helper.setText(R.id.user_name, "");
                helper.setVisible(R.id.icon_system, false);
                helper.setVisible(R.id.icon_club,false);
                helper.setVisible(R.id.icon_user,false);
            }
        }



        if (item.getMessage() != null) {
            helper.setText(R.id.message_time, MessageBusiness.getConversationTime(item.getLastMessageTime()));
            String senderText = "";
            ProfileSummary profileSummary = null;
            // The sender's name prefixes the preview only for group messages sent by another user
            // that come from neither admin nor the system account.
            if (item.getType() == TIMConversationType.Group && !item.getMessage().isSelf() && !"admin".equals(item.getMessage().getSender()) &&
                    !"@TIM#SYSTEM".equals(item.getMessage().getSender())) {
                profileSummary = MessageBusiness.getUserProfile(item.getMessage().getSender());
            }
            if (profileSummary != null) {
                senderText = profileSummary.getName() + "：";
            }
            // A draft saved after the last message drops the sender prefix.
            if(item.getConversation().hasDraft() && item.getConversation().getDraft().getTimestamp() > item.getMessage().timestamp()){
                senderText = "";
            }
            helper.setText(R.id.last_message, Html.fromHtml(item.getSummary(senderText)));
        } else {
            // With no last message, the summary is still shown but the time is left blank.
            helper.setText(R.id.last_message,Html.fromHtml(item.getSummary("")));
            helper.setText(R.id.message_time, "");
        }

        final ItemSlideLayout slideLayout = helper.getView(R.id.slide_layout);

        DragBadgeView dragView = helper.getView(R.id.drag_view);
        // The badge is hidden for a zero or negative count, but its text is still set.
        dragView.setVisibility(item.getUnReadNum()<=0?View.GONE : View.VISIBLE);
        dragView.setText(String.valueOf(item.getUnReadNum()));
        dragView.setTouchDownListener(new DragBadgeView.TouchDownListener() {
            @Override
            public void onTouchStatus(boolean action) {
                // While the badge is pressed, left swipe is turned off so that dragging the badge
                // does not also slide the row open; releasing turns it back on.
                slideLayout.setCanLeftSwipe(!action);
            }
        });
        dragView.setOnDragBadgeViewListener(new DragBadgeView.OnDragBadgeViewListener() {
            @Override
            public void onDisappear(String badgeView) {
                // Marks every message in the conversation read, then posts message_unread_num.
                item.readAllMessages();
                EventBus.getDefault().post(new NotifyEvent<>("message_unread_num"));
            }
        });
    }
}
