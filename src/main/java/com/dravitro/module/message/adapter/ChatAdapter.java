/*
 * Binds chat messages to the rows of a multi-type RecyclerView adapter. The constructor picks a
 * vertical or horizontal layout set, and convert routes each message type to its own refresh
 * method. Those methods read the TIM message, usually by decoding a UTF-8 JSON payload from its
 * first custom element. Most binders call refreshCommonView first for the shared avatar, name,
 * time and send-status views, then fill the left or right half depending on whether the message is
 * the user's own. Game invitation rows send room, arena and status requests through NettyClient;
 * when a game is already open they chain a link check, an exit request, closing the game view and
 * a delayed join check. Mini-game rows share per-invite-code polling timers, countdowns and a
 * request-state cache, all of which clear() cancels and empties.
 */
package com.dravitro.module.message.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.response.CheckRoomLinkResponse;
import com.dravitro.fl.response.JoinGameCheckResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Profile;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.UserInfoDialog;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.module.game.util.GameUtils;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.FriendProfile;
import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.model.MiniGameStatus;
import com.dravitro.module.message.model.PlayerRecord;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.model.QiPaiGame;
import com.dravitro.module.message.model.Question;
import com.dravitro.module.message.model.RecentGame;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.module.message.ui.ImagePreviewActivity;
import com.dravitro.module.message.util.FileUtil;
import com.dravitro.module.message.util.GPSUtil;
import com.dravitro.module.message.util.MediaUtil;
import com.dravitro.module.message.widget.glide.GlideImageView;
import com.dravitro.module.message.widget.glide.transformation.CircleTransformation;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseMultiItemQuickAdapter, which inflates the layout registered for each item's type and
 * hands the row to convert; mContext used below is the base adapter's own context field.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> {

    /**
     * Charge-type labels indexed by the numeric roomChargeType minus one; getChargeTypeString
     * falls back to the first label for anything out of range or not numeric.
     */
    private static final String[] CHARGE_TYPE = {"房主付费", "平摊付费", "大赢家付费", "输家付费"};

    /**
     * Host activity; used for Glide requests, colour resources, confirmation dialogs and the
     * payment, currency and upgrade prompts.
     */
    private Activity mActivity;
    /**
     * Presenter that caches profiles, name cards, recent games and game info for the rows, and
     * sends the text and mini-game messages triggered from them.
     */
    private ChatPresenter mPresenter;
    /**
     * One of the Style constants. It selects the layout set in the constructor. In Horizontal
     * style it also sets the CocosActivity flag before an image preview opens, and marks the user
     * info dialog as horizontal.
     */
    private int mStyle;

    /**
     * Main-thread handler: timer tasks post status queries through it, and the exit flows use it
     * to delay the follow-up join check.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, every row's timestamp is hidden, overriding the per-message hasTime flag.
     */
    private boolean mShowTimeInRoom = true;
    /**
     * Chooses what an avatar tap does: true opens the in-app user info dialog, false navigates to
     * the friends profile path through ARouter.
     */
    private boolean mFromNewIM = true;

    /**
     * Request state per invite code for requestGameStatus. "1" means a query is outstanding and
     * blocks another; "2" means a response or failure has arrived. The entry is removed when the
     * room reaches a status other than "1" or "2".
     */
    private Map<String, String> gameStatusCache = new HashMap<>();
    /**
     * Polling timers keyed by invite code, at most one per code; gameQueryLogic cancels the old
     * one before storing a new one.
     */
    private Map<String, Timer> timers = new HashMap<>();
    /**
     * Tasks paired with the timers map, kept so each can be cancelled on its own.
     */
    private Map<String, TimerTask> timerTasks = new HashMap<>();
    /**
     * Seconds countdowns for rooms in status "1", keyed by invite code, so a fresh server value
     * can replace the running one.
     */
    private Map<String, CountDownTimer> leftTimes = new HashMap<>();

    /**
     * Last text view whose context menu was created; closeMenu resets it.
     */
    private View mContextMenuTextView;

    /**
     * Registers a layout for each item type number in the chosen style. Types 6, 11 and 12 share
     * the friend PK layout, so their binders look up the same view ids. Message.getItemType must
     * return one of these numbers for a row to be inflated.
     */
    public ChatAdapter(List<Message> data, Activity activity, ChatPresenter chatPresenter, int style) {
        super(data);
        mActivity = activity;
        mPresenter = chatPresenter;
        mStyle = style;
        if (style == Style.Vertical) {
            addItemType(1, R.layout.item_text_message);
            addItemType(3, R.layout.item_image_message);
            addItemType(2, R.layout.item_voice_message);
            addItemType(8, R.layout.item_question_message);
            addItemType(4,R.layout.item_name_card_message);
            addItemType(7,R.layout.item_custom_tip_message);
            addItemType(5, R.layout.item_little_game_message);
            addItemType(6, R.layout.item_friendpk_game_message);
            addItemType(10, R.layout.item_game_record_message);
            addItemType(11, R.layout.item_friendpk_game_message);
            addItemType(12,R.layout.item_friendpk_game_message);
            addItemType(13,R.layout.item_leitaipk_game_message);
        } else {
            addItemType(1, R.layout.item_text_message_horizontal);
            addItemType(3, R.layout.item_image_message_h);
            addItemType(2, R.layout.item_voice_message_horizontal);
            addItemType(8, R.layout.item_question_message_h);
            addItemType(4,R.layout.item_name_card_message_h);
            addItemType(7,R.layout.item_custom_tip_message_h);
            addItemType(5, R.layout.item_little_game_message_h);
            addItemType(6, R.layout.item_friendpk_game_message_h);
            addItemType(10, R.layout.item_game_record_message_h);
            addItemType(11, R.layout.item_friendpk_game_message_h);
            addItemType(12,R.layout.item_friendpk_game_message_h);
            addItemType(13,R.layout.item_leitaipk_game_message_h);
        }
    }

    /**
     * Delegates to the four-argument constructor, then overrides whether times are shown.
     */
    public ChatAdapter(List<Message> data, Activity activity, ChatPresenter chatPresenter, int style, boolean showTimeInRoom) {
        this(data, activity, chatPresenter, style);
        mShowTimeInRoom = showTimeInRoom;
    }

    /**
     * Also sets the avatar-tap mode. Both flags are assigned after delegation, which leaves them
     * at their field defaults of true.
     */
    public ChatAdapter(List<Message> data, Activity activity, ChatPresenter chatPresenter, int style, boolean showTimeInRoom, boolean fromNewIM) {
        this(data, activity, chatPresenter, style);
        mShowTimeInRoom = showTimeInRoom;
        mFromNewIM = fromNewIM;
    }

    /**
     * Dispatches by item type to the matching binder; a type with no case falls to default and
     * nothing is bound.
     */
    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        switch (item.getItemType()) {
            case 1:
                refreshText(helper, item);
                break;
            case 3:
                refreshImage(helper, item);
                break;
            case 2:
                refreshVoice(helper, item);
                break;
            case 8:
                refreshQuestion(helper, item);
                break;
            case 5:
                refreshMiniGame(helper,item);
                break;
            case 4:
                refreshUserCard(helper, item);
                break;
            case 7:
                refreshCusTip(helper,item);
                break;
            case 6:
                refreshQiPaiGame(helper,item);
                break;
            case 11:
                refreshFriendPk(helper,item);
                break;
            case 12:
                refreshClubPk(helper,item);
                break;
            case 13:
                refreshLeitaiPk(helper,item);
                break;
            case 10:
                refreshGameRecord(helper,item);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the TIM sender id, or the message's custom string when the sender is empty; both the
     * avatar binding and the avatar click use this to pick the profile.
     */
    private String getSender(TIMMessage msg) {
        String sender = msg.getSender();
        if (TextUtils.isEmpty(sender)) {
            return msg.getCustomStr();
        }
        return sender;
    }

    protected void refreshCommonView(BaseViewHolder helper, final Message item) {
        // setGone shows the view when its flag is true, so only the left panel shows for others'
        // messages and only the right panel for the user's own.
        helper.setGone(R.id.left_panel, !item.isSelf());
        helper.setGone(R.id.right_panel, item.isSelf());
        helper.setGone(R.id.message_time, item.isHasTime());
        // Runs after the hasTime line so the room-level switch wins; setVisible(false) makes the
        // time invisible rather than gone, so it keeps its space.
        if (!mShowTimeInRoom) {
            helper.setVisible(R.id.message_time, false);
        }

        TIMMessage timMessage = item.getMessage();
        helper.setText(R.id.message_time, MessageBusiness.getChatTime(timMessage.timestamp()));

        // Each row inflates both sides' views; isSelf decides which side's status icon, avatar and
        // name are bound.
        ImageView imgStatus = helper.getView(item.isSelf() ? R.id.right_refresh_icon : R.id.left_refresh_icon);
        ImageView head = helper.getView(item.isSelf() ? R.id.right_head : R.id.left_head);
        TextView senderName = helper.getView(item.isSelf() ? R.id.right_sender_name : R.id.left_sender_name);

        // Sender names are hidden in one-to-one chats and shown in every other conversation type.
        senderName.setVisibility(TIMConversationType.C2C == item.getMessage().getConversation().getType() ? View.GONE : View.VISIBLE);

        final String sender = getSender(timMessage);
        if (sender.equals("FlSysMsg")) {
            Glide.with(mActivity)
                    .load(R.mipmap.icon_system_msg)
                    .into(head);
        } else {
            String nameCard = "";
            // In group chats the displayed name prefers the presenter's temporary name card, then
            // the group member's name card, then the profile name loaded below.
            if (TIMConversationType.Group == item.getMessage().getConversation().getType()) {
                nameCard = mPresenter.getTempNameCard(sender);
                if (TextUtils.isEmpty(nameCard)) {
                    TIMGroupMemberInfo memberInfo =  mPresenter.getMemberInfo(sender);
                    nameCard = memberInfo != null ? memberInfo.getNameCard() : "";
                }
            }

            String name = "";
            // With no cached profile, Glide gets an empty source so the default head placeholder
            // replaces any image left from a recycled row.
            ProfileSummary profile = MessageBusiness.getUserProfile(sender);
            if (profile != null) {
                Glide.with(mActivity)
                        .load(ImageManager.getFullPath(profile.getAvatarUrl()))
                        .apply(new RequestOptions().placeholder(R.drawable.head_default))
                        .into(head);
                name = profile.getName();
            } else {
                Glide.with(mActivity)
                        .load("")
                        .apply(new RequestOptions().placeholder(R.drawable.head_default))
                        .into(head);
            }
            senderName.setText(TextUtils.isEmpty(nameCard) ? name : nameCard);
        }

        // Taps do nothing for an empty sender, for the system sender and for the logged-in user's
        // own id.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sender = getSender(item.getMessage());
                if (TextUtils.isEmpty(sender) || "FlSysMsg".equals(sender)) return;
                if (sender.equals(LoginManager.getInstance().getCurUserInfo().userid)) {
                    return;
                }

                if (mFromNewIM) {
                    boolean canShowDialog = true;
                    // In a group, the dialog opens only when no club info is loaded, the user
                    // manages the club, or the club's forbidAddFriend is "1"; otherwise the tap
                    // does nothing.
                    if (TIMConversationType.Group == item.getMessage().getConversation().getType()) {
                        ClubInfo clubInfo = mPresenter.getClubInfo();
                        canShowDialog = clubInfo == null || ClubUtils.isManager(clubInfo) ||
                                "1".equals(clubInfo.forbidAddFriend);
                    }

                    if (canShowDialog) {
                        showUserInfoDialog(sender);
                    }
                } else {
                    // Outside the new IM, the profile page is opened through ARouter with the user
                    // id as a query parameter, whatever the conversation type.
                    final String url = "/friends/userProfile?userid=" + sender;
                    ARouter.getInstance().build(Uri.parse(url)).navigation();
                }
            }
        });

        // Clears any rotation left from a previous binding before the status is read again;
        // messages without a sender never show the status icon.
        imgStatus.clearAnimation();
        if (TextUtils.isEmpty(timMessage.getSender())) {
            imgStatus.setVisibility(View.GONE);
        } else {
            // Sending shows a spinning refresh icon, SendFail shows the error icon and SendSucc
            // hides it; any other status leaves the icon as the last binding set it.
            switch (timMessage.status()) {
                case Sending:
                    imgStatus.setVisibility(View.VISIBLE);
                    imgStatus.setImageResource(R.mipmap.icon_refresh);
                    imgStatus.startAnimation(MessageBusiness.getRotateAnim());
                    break;
                case SendFail:
                    imgStatus.setVisibility(View.VISIBLE);
                    imgStatus.setImageResource(R.mipmap.icon_error);
                    break;
                case SendSucc:
                    imgStatus.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On both sides a context-menu listener records which text view was long-pressed, so closeMenu
     * can reset it later.
     */
    protected void refreshText(BaseViewHolder helper, final Message item) {
        refreshCommonView(helper, item);
        String content = item.getText();

        final TextView messageText = helper.getView(R.id.left_message_text);
        if (item.isSelf()) {
            TextView rightMessageText = helper.getView(R.id.right_message_text);
            rightMessageText.setText(content);

            rightMessageText.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    mContextMenuTextView = v;
                }
            });
            return;
        }

        messageText.setText(content);
        messageText.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                mContextMenuTextView = v;
            }
        });
    }

    /**
     * For a local file that still exists, its size is read with inJustDecodeBounds, which reads
     * dimensions without decoding pixels, and the file serves as both thumbnail and preview.
     * Otherwise the Large image supplies the size and thumbnail, and the Original image supplies
     * the preview URL.
     */
    protected void refreshImage(BaseViewHolder helper, final Message item) {
        refreshCommonView(helper, item);
        final TIMMessage timMessage = item.getMessage();
        // Element 0 is cast to an image element; a null element leaves the row with only the
        // common views bound.
        TIMImageElem imageElem = (TIMImageElem) timMessage.getElement(0);
        if (imageElem == null) {
            return;
        }
        int width = 0;
        int height = 0;
        String thumbUrl = "";
        String oriImageUrl = "";
        final GlideImageView imageView = helper.getView(item.isSelf() ? R.id.right_message_image : R.id.left_message_image);
        ArrayList<TIMImage> imgs = imageElem.getImageList();
        if (!TextUtils.isEmpty(imageElem.getPath()) && FileUtil.isFileExist(imageElem.getPath())) {
            oriImageUrl = imageElem.getPath();
            thumbUrl = imageElem.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(oriImageUrl, options);
            width = options.outWidth;
            height = options.outHeight;
        } else {
            for (TIMImage img : imgs) {
                if (img.getType() == TIMImageType.Large) {
                    width = (int) img.getWidth();
                    height = (int) img.getHeight();
                    thumbUrl = img.getUrl();
                } else if (img.getType() == TIMImageType.Original) {
                    oriImageUrl = img.getUrl();
                }
            }
        }

        // Landscape or square images are capped at 600 px wide and portrait ones at 360 px,
        // keeping the aspect ratio. For example, 1200x800 becomes 600x400 and 720x1280 becomes
        // 360x640; smaller images keep their size.
        if (width >= height) {
            if (width > 600) {
                height = (int) (600.0f * height / width);
                width = 600;
            }
        } else {
            if (width > 360) {
                height = (int) (360.0f * height / width);
                width = 360;
            }
        }

        // Only the layout height is set on the params; the width reaches Glide through override,
        // so the request is decoded at that size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.height = height;
        imageView.override(width, height)
                .centerCrop()
                .error(R.color.gray_b3)
                .load(thumbUrl, R.color.gray_b3, 5);

        final String finalOriImageUrl = oriImageUrl;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an original URL the tap does nothing. In horizontal style the static
                // CocosActivity flag is set before the preview activity starts.
                if (TextUtils.isEmpty(finalOriImageUrl)) {
                    return;
                }

                if (mStyle == Style.Horizontal) {
                    CocosActivity.launchActivityFromCocos = true;
                }
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                intent.putExtra("imageUrl", finalOriImageUrl);
                mContext.startActivity(intent);
            }
        });
    }

    protected void refreshVoice(BaseViewHolder helper, final Message item) {
        refreshCommonView(helper, item);

        // Starts with five dots and adds one per second. An 8 s clip gets 13 dots and the label
        // 8'; a 90 s clip is capped to 60, giving 65 dots and 60'.
        StringBuilder temp = new StringBuilder(".....");
        TIMSoundElem soundElem = (TIMSoundElem) item.getMessage().getElement(0);
        long duration = soundElem.getDuration();
        if (duration > 60) {
            // show should not exceed 60 seconds
            duration = 60;
        } else {
            duration = soundElem.getDuration();
        }

        for (int i = 1; i <= duration; i++) {
            temp.append(".");
        }

        TextView voiceTimeText = helper.getView(item.isSelf() ? R.id.right_voice_text : R.id.left_voice_text);
        voiceTimeText.setText(duration + "'");

        final TextView messageText = helper.getView(item.isSelf() ? R.id.right_message_text : R.id.left_message_text);
        messageText.setText(temp);

        final ImageView redImgView = helper.getView(item.isSelf() ? R.id.right_unRead_icon : R.id.left_unRead_icon);
        // The unread dot shows only on others' messages whose custom int is still 0;
        // startPlayVoice sets it to 1 after a successful download.
        redImgView.setVisibility(item.isSelf() || item.getMessage().getCustomInt() != 0 ? View.INVISIBLE : View.VISIBLE);

        final ImageView voiceIcon = helper.getView(item.isSelf() ? R.id.right_voice_icon : R.id.left_voice_icon);
        // The icon background is cast to AnimationDrawable and stopped on every bind so a recycled
        // row doesn't keep animating. It restarts below only if this message is the one recorded
        // as playing.
        final AnimationDrawable frameAnimation = (AnimationDrawable) voiceIcon.getBackground();
        frameAnimation.stop();

        if (MediaUtil.getInstance().getPlayer().isPlaying() && !TextUtils.isEmpty(playingVoiceId)) {
            //如果这个id正在播放动画
            if (playingVoiceId.equals(item.getMessage().getMsgId())) {
                Logger.i("voice is playing" + playingVoiceId + "=== msgId =" + item.getMessage().getMsgId());
                frameAnimation.start();
            }
        }

        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages without a sender play directly; others play only when neither Sending
                // nor SendFail. Current playback is stopped first, and a tap on the message still
                // recorded as playing ends there, so it acts as a stop toggle.
                if (TextUtils.isEmpty(item.getMessage().getSender())) {
                    startPlayVoice(item, frameAnimation, messageText, redImgView);
                } else if (item.getMessage().status() != TIMMessageStatus.Sending && item.getMessage().status() != TIMMessageStatus.SendFail) {
                    MediaUtil.getInstance().stop();
                    if (!TextUtils.isEmpty(playingVoiceId) && playingVoiceId.equals(item.getMessage().getMsgId())) {
                        return;
                    }
                    startPlayVoice(item, frameAnimation, messageText, redImgView);
                }

            }
        });
    }

    /**
     * Clears the playing id and resets the animation to its first frame; runs on download error,
     * on read error and when MediaUtil reports a stop.
     */
    private void stopPlayVoice(AnimationDrawable frameAnimation) {
        playingVoiceId = null;
        frameAnimation.stop();
        frameAnimation.selectDrawable(0);
    }

    /**
     * Message id of the clip now playing, or null; refreshVoice compares against it to restart the
     * animation when a row is rebound.
     */
    private String playingVoiceId;

    /**
     * The cache key is the element's uuid, or its local path when the uuid is empty. The uuid is
     * then set to that key through a non-public setter by reflection; reflection errors are only
     * printed. The bubble stays unclickable until the download callback fires, so repeated taps
     * can't start parallel fetches.
     */
    public void startPlayVoice(final Message item, final AnimationDrawable frameAnimation, final TextView messageText, final ImageView redImgView) {
        TIMSoundElem soundElem = (TIMSoundElem) item.getMessage().getElement(0);
        final String localPath = TextUtils.isEmpty(soundElem.getUuid()) ? soundElem.getPath() : soundElem.getUuid();
        final String voicePath = FileUtil.getCacheFilePath(localPath);
        messageText.setClickable(false);
        try {
            Method m = soundElem.getClass().getDeclaredMethod("setUuid", new Class[]{String.class});
            m.setAccessible(true);
            m.invoke(soundElem, localPath);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // getSoundToFile writes the clip to the cache path. On success the message is marked as
        // listened, the id recorded and the animation started before play, and the stop listener
        // resets the animation when playback ends. The stream is closed in finally in every
        // outcome.
        soundElem.getSoundToFile(voicePath, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                messageText.setClickable(true);
                stopPlayVoice(frameAnimation);
            }

            @Override
            public void onSuccess() {
                item.getMessage().setCustomInt(1);
                redImgView.setVisibility(View.INVISIBLE);
                messageText.setClickable(true);
                FileInputStream fis = null;
                try {
                    File file = new File(voicePath);
                    fis = new FileInputStream(file);
                    playingVoiceId = item.getMessage().getMsgId();
                    frameAnimation.start();
                    MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                        @Override
                        public void onStop() {
                            stopPlayVoice(frameAnimation);
                        }
                    });
                    MediaUtil.getInstance().play(fis);
                } catch (IOException e) {
                    e.printStackTrace();
                    stopPlayVoice(frameAnimation);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Returns the first element's bytes as UTF-8 text, or "" when the element is null or decoding
     * fails; every caller treats "" as nothing to render.
     */
    public String getCustomContent(TIMMessage message) {
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        String content = "";
        if (elem == null) {
            return "";
        }
        try {
            content = new String(elem.getData(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Question rows have no avatar panels, so only the time is bound before parsing. The payload's
     * "question" field is itself a JSON string, which Gson maps to Question.
     */
    protected void refreshQuestion(BaseViewHolder helper, Message item) {
        helper.setGone(R.id.message_time, item.isHasTime());
        TIMMessage timMessage = item.getMessage();
        helper.setText(R.id.message_time, MessageBusiness.getChatTime(timMessage.timestamp()));

        String jsonStr = getCustomContent(timMessage);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Question question = new Gson().fromJson(jsonObject.optString("question"), Question.class);
            helper.setText(R.id.question_title, question.getContent());

            LinearLayout layout = helper.getView(R.id.answer_layout);
            // Answers are split on '|'. All four option rows are hidden first, then one row is
            // shown per answer, so "A|B|C" shows three rows and leaves the fourth hidden.
            String[] answers = question.getAnswers().split("\\|");
            for (int j = 0; j < 4; j++) {
                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(j);
                linearLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < answers.length && i <= 4; i++) {
                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                final TextView abcdText = (TextView) linearLayout.getChildAt(0);
                final TextView answerText = (TextView) linearLayout.getChildAt(1);
                answerText.setText(answers[i]);
                linearLayout.setVisibility(View.VISIBLE);
                answerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an answer sends the row's label text followed by the answer text
                        // as an ordinary chat message through the presenter.
                        mPresenter.sendTextMessage(abcdText.getText().toString() + answerText.getText().toString());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void refreshUserCard(BaseViewHolder helper, Message item) {
        refreshCommonView(helper, item);
        // Name-card rows read the "userId" field; an empty payload or an empty id leaves the card
        // unbound.
        String jsonStr = getCustomContent(item.getMessage());
        if (TextUtils.isEmpty(jsonStr)) return;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String userId = jsonObject.optString("userId");
            if (TextUtils.isEmpty(userId)) return;

            // If the presenter has no usable profile, a fresh request is sent. In the meantime a
            // temporary profile is built from the friend record, then the stranger record, then
            // blank values.
            Profile profile = mPresenter.getProfile(userId);
            if (profile == null || TextUtils.isEmpty(profile.userid)) {
                mPresenter.requestProfile(userId);

                FriendProfile fp = FriendShipBusiness.getInstance().getProfile(userId);
                if (fp == null) {
                    ProfileSummary summary = StrangerBusiness.getInstance().getStrangerProfile(userId);
                    if (summary != null) {
                        fp = (FriendProfile) summary;
                    }
                }
                profile = new Profile();
                if (fp == null) {
                    profile.nickName = "";
                    profile.headPic = "";
                    profile.remark = "";
                    // The blank fallback uses sex "2", which selects the girl icon below; with a
                    // friend record, the sex is the gender enum's ordinal as text.
                    profile.sex = "2";
                } else {
                    profile.nickName = fp.getName();
                    profile.headPic = fp.getAvatarUrl();
                    profile.remark = fp.getRemark();
                    profile.sex = String.valueOf(fp.getProfile().getGender().ordinal());
                }

            }

            // An empty remark shows a fixed placeholder line, and newlines are removed so the
            // signature stays on one line.
            String remark = TextUtils.isEmpty(profile.remark) ? "这名玩家很懒，什么也没留下..." : profile.remark;
            if (item.isSelf()) {
                helper.setText(R.id.right_user_name, profile.nickName);
                helper.setText(R.id.right_signature, remark.replaceAll("\n", ""));
                helper.setBackgroundRes(R.id.right_age_sex, "2".equals(profile.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
            } else {
                helper.setText(R.id.left_user_name, profile.nickName);
                helper.setText(R.id.left_signature, remark.replaceAll("\n", ""));
                helper.setBackgroundRes(R.id.left_age_sex, "2".equals(profile.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
            }
            ImageView imageView = helper.getView(item.isSelf() ? R.id.right_user_photo : R.id.left_user_photo);
            Glide.with(mContext).load(ImageManager.getFullPath(profile.headPic))
                    .apply(RequestOptions.centerCropTransform().circleCrop()
                    .placeholder(R.drawable.head_default_circle)).into(imageView);

            final LinearLayout gameLayout = helper.getView(item.isSelf() ? R.id.right_game_layout : R.id.left_game_layout);
            final LinearLayout recent = helper.getView(item.isSelf() ? R.id.right_recent_game : R.id.left_recent_game);

            // A null list means the games aren't loaded yet: a request keyed by user and message
            // id is sent and the section turns invisible. An empty list removes the section and
            // returns. Otherwise the three slots are hidden, then filled from the list in order.
            List<RecentGame> games = mPresenter.getRecentGame(userId);
            if (games != null) {
                if (games.size() <= 0) {
                    recent.setVisibility(View.GONE);
                    return;
                } else {
                    recent.setVisibility(View.VISIBLE);
                }

                for (int j = 0; j < 3; j++) {
                    FrameLayout gameItem = (FrameLayout) gameLayout.getChildAt(j);
                    gameItem.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < games.size() && i <= 3; i++) {
                    FrameLayout gameItem = (FrameLayout) gameLayout.getChildAt(i);
                    gameItem.setVisibility(View.VISIBLE);
                    ImageView gameLogoIcon = (ImageView) gameItem.getChildAt(0);
                    TextView gameNameText = (TextView) gameItem.getChildAt(1);
                    gameNameText.setText(games.get(i).getGameName());
                    Glide.with(mContext).load(ImageManager.getFullPath(games.get(i).getMainLogo()))
                            .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(10))
                            .placeholder(R.drawable.img_friend_default)).into(gameLogoIcon);
                }
            } else {
                mPresenter.requestRecentGames(userId, item.getMessage().getMsgId());
                recent.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tip rows carry only a time and a text. Conversation.getCusTip builds the text from the raw
     * tipType, intimacy and content values plus the message, and the view is updated only when
     * that text is non-empty.
     */
    protected void refreshCusTip(BaseViewHolder helper, Message item) {
        helper.setGone(R.id.message_time, item.isHasTime());
        TIMMessage timMessage = item.getMessage();
        helper.setText(R.id.message_time, MessageBusiness.getChatTime(timMessage.timestamp()));

        String jsonStr = getCustomContent(timMessage);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String cusTip = Conversation.getCusTip(jsonObject.opt("tipType"),
                    jsonObject.opt("intimacy"),
                    jsonObject.opt("content"),
                    item.getMessage());

            if (!TextUtils.isEmpty(cusTip)) {
                helper.setText(R.id.tip_content, cusTip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every bind first hides both panels, restores the image colour and hides the result children.
     * Rows are recycled, and each status below shows only the parts it needs.
     */
    protected void refreshMiniGame(BaseViewHolder helper,Message item){
        refreshCommonView(helper, item);

        ImageView imgGame = helper.getView(item.isSelf() ? R.id.right_mini_game_img : R.id.left_mini_game_img);
        TextView tvGameName = helper.getView(item.isSelf() ? R.id.right_game_name : R.id.left_game_name);
        ViewGroup gamePreperPanel = helper.getView(item.isSelf() ? R.id.right_game_prepare_layout : R.id.left_game_prepare_layout);
        TextView countDown = helper.getView(item.isSelf() ? R.id.right_count_down : R.id.left_count_down);
        TextView gameDesc = helper.getView(item.isSelf() ? R.id.right_game_desc : R.id.left_game_desc);
        TextView joinText = helper.getView(item.isSelf() ? R.id.right_join_text : R.id.left_join_text);
        ViewGroup gameResultPanel = helper.getView(item.isSelf() ? R.id.right_game_result_layout : R.id.left_game_result_layout);
        ImageView winnerHead = helper.getView(item.isSelf() ? R.id.right_winner_head : R.id.left_winner_head);
        ImageView maskHead = helper.getView(item.isSelf() ? R.id.right_mask_head : R.id.left_mask_head);
        TextView gameStatus = helper.getView(item.isSelf() ? R.id.right_game_status : R.id.left_game_status);
        ImageView gameResult = helper.getView(item.isSelf() ? R.id.right_game_result : R.id.left_game_result);
        Button againBtn = helper.getView(item.isSelf()? R.id.right_again_btn : R.id.left_again_btn);
        View joinRoom = helper.getView(item.isSelf()? R.id.right_join_room : R.id.left_join_room);
        gamePreperPanel.setVisibility(View.INVISIBLE);
        gameResultPanel.setVisibility(View.INVISIBLE);
        setImageColor(imgGame, false);
        setChildInVisible(gameResultPanel);

        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // yaoQingCode is the invite code that keys all polling state; the game info is parsed
            // with Gson from the nested "gameInfo" object.
            final String inviteCode = jsonObj.optString("yaoQingCode");
            JSONObject gameObj = jsonObj.optJSONObject("gameInfo");
            final MiniGame.GameBean gameInfo = new Gson().fromJson(gameObj.toString(), MiniGame.GameBean.class);
            // "Again" sends the same game as a new invite. Joining opens the game address in the
            // web activity with the joinYaoQing action and the invite code.
            againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.sendMiniGameMessage(gameInfo);
                }
            });

            joinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    intent.putExtra("url",gameInfo.getGameAddress());
                    intent.putExtra("appAction","joinYaoQing");
                    intent.putExtra("yaoQingCode",inviteCode);
                    mContext.startActivity(intent);
                }
            });

            String descContent;

            String joinBtnTxt;
            Glide.with(mContext).load(ImageManager.getFullPath(gameInfo.getUrlPic()))
                    .apply(new RequestOptions().placeholder(R.drawable.img_game_default)).into(imgGame);
            // Own invites disable the join area and show a waiting label. Others' invites enable
            // it and name the sender from the cached profile, or leave the name empty when no
            // profile is cached.
            if (item.isSelf()) {
                joinRoom.setEnabled(false);
                descContent = "我想和你玩【" + gameInfo.getGameName() + "】，快来一起加入吧。";
                joinBtnTxt = "等待对方加入";
                joinText.setTextColor(mActivity.getResources().getColor(R.color.color_26C864));
            } else {
                joinRoom.setEnabled(true);
                ProfileSummary profile = MessageBusiness.getUserProfile(getSender(timMessage));
                descContent = (profile == null ? "" : profile.getName()) + "想和你玩【" + gameInfo.getGameName() + "】，快来一起加入吧。";
                joinBtnTxt = "点击加入";
                joinText.setTextColor(mActivity.getResources().getColor(R.color.color_FFBC13));
            }
            gameDesc.setText(descContent);
            joinText.setText(joinBtnTxt);
            tvGameName.setText(gameInfo.getGameName());

            // The status lives in the message's custom string as MiniGameStatus JSON, which
            // requestGameStatus writes. When none is stored yet, a single status query runs, and
            // its first answer triggers a rebind.
            if(!TextUtils.isEmpty(timMessage.getCustomStr())){
                MiniGameStatus gameStatusObj = new Gson().fromJson(timMessage.getCustomStr(),MiniGameStatus.class);
                // Statuses "0" and "3" both offer another round with a grey badge, and "0" also
                // greys the game image. Statuses "1" and "2" start polling; "1" also shows the
                // countdown and join text.
                if("0".equals(gameStatusObj.getStatus())){//已失效
                    gameResultPanel.setVisibility(View.VISIBLE);
                    setImageColor(imgGame, true);
                    againBtn.setVisibility(View.VISIBLE);
                    againBtn.setText("再来一局");

                    gameStatus.setVisibility(View.VISIBLE);
                    gameStatus.setBackgroundResource(R.drawable.bg_game_expire);
                    gameStatus.setText("已失效");

                }else if("1".equals(gameStatusObj.getStatus())){//准备房间
                    gamePreperPanel.setVisibility(View.VISIBLE);
                    countDown.setVisibility(View.VISIBLE);
                    joinText.setVisibility(View.VISIBLE);
                    gameDesc.setVisibility(View.VISIBLE);
                    gameQueryLogic(helper,inviteCode,timMessage,countDown);

                }else if ("2".equals(gameStatusObj.getStatus())) {//游戏中
                    gameResultPanel.setVisibility(View.VISIBLE);
                    againBtn.setVisibility(View.VISIBLE);
                    againBtn.setText("发起一局");

                    gameStatus.setVisibility(View.VISIBLE);
                    gameStatus.setBackgroundResource(R.drawable.bg_littlegame_gaming);
                    gameStatus.setText("游戏中");
                    gameQueryLogic(helper,inviteCode,timMessage,countDown);

                }else if ("3".equals(gameStatusObj.getStatus())) {//游戏结束
                    gameResultPanel.setVisibility(View.VISIBLE);
                    againBtn.setVisibility(View.VISIBLE);
                    againBtn.setText("再来一局");

                    gameStatus.setVisibility(View.VISIBLE);
                    gameStatus.setBackgroundResource(R.drawable.bg_game_expire);
                    gameStatus.setText("已结束");

                    gameResult.setVisibility(View.VISIBLE);

                    // A hasWinner of "2" shows the winner's circular head with the victory icon;
                    // any other value shows the draw icon.
                    if("2".equals(gameStatusObj.getHasWinner())){
                        maskHead.setVisibility(View.VISIBLE);
                        winnerHead.setVisibility(View.VISIBLE);
                        Glide.with(mActivity)
                                .load(ImageManager.getFullPath(gameStatusObj.getHeadpic()))
                                .apply(new RequestOptions().placeholder(R.drawable.head_default).transform(new CircleTransformation())).into(winnerHead);
                        gameResult.setImageResource(R.drawable.icon_game_victory);

                    }else{
                        gameResult.setImageResource(R.drawable.icon_game_fair);
                    }
                }
            }else{
                requestGameStatus(helper,inviteCode,timMessage,countDown);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts polling for one invite code. Any existing timer and task are cancelled, then a new
     * Timer runs its task at once and every 5000 ms. The task runs on the timer thread and posts
     * to mHandler, because requestGameStatus touches views. Rebinding the same row therefore
     * replaces timers rather than stacking them.
     */
    public void gameQueryLogic(final BaseViewHolder helper, final String inviteCode, final TIMMessage msgInfo, final TextView countDown){
        //定时请求后台查询状态
        Timer timer = timers.get(inviteCode);
        TimerTask tt = timerTasks.get(inviteCode);

        if (timer != null) {
            tt.cancel();
            timer.cancel();
        }
        timer = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestGameStatus(helper, inviteCode, msgInfo,countDown);
                    }
                });
            }
        };
        timers.put(inviteCode, timer);
        timerTasks.put(inviteCode, tt);
        timer.schedule(tt, 0L, 5000L);
    }

    /**
     * Counts down from the given seconds in 1 s ticks, writing the whole seconds left such as
     * "12s". At zero it shows "0s" and queries the status again, which can start a new countdown.
     */
    private CountDownTimer createCountDown(int second,final BaseViewHolder helper, final String inviteCode, final TIMMessage msgInfo, final TextView countDown){
        CountDownTimer timer = new CountDownTimer(second * 1000 , 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished/1000L;
                countDown.setText(second + "s");
            }

            @Override
            public void onFinish() {
                countDown.setText("0s");
                requestGameStatus(helper, inviteCode, msgInfo,countDown);
            }
        };

        timer.start();
        return timer;
    }

    /**
     * Saturation 0 renders the image in greyscale; false removes any filter left over from a
     * previous bind.
     */
    private void setImageColor(ImageView imageView,boolean isGray){
        if (isGray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter colorFiler = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(colorFiler);
        } else {
            imageView.setColorFilter(null);
        }
    }

    /**
     * Queries the room status for one invite code. Setting the cache entry to "1" blocks
     * overlapping queries from the timer, the countdown end and binding. A success carrying a room
     * status, or a failure, sets "2", which lets the next call through; a response without a room
     * status leaves "1".
     */
    public void requestGameStatus(final BaseViewHolder helper, final String inviteCode, final TIMMessage msgInfo, final TextView countDown) {
        //发送请求查询游戏状态
        if ("1".equals(gameStatusCache.get(inviteCode))) return;
        gameStatusCache.put(inviteCode, "1");
        Map<String, String> map = new HashMap<>();
        map.put("roomid", inviteCode);
        NettyClient.getInstance().sendMessage(new Request("s-queryroomstatus", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Logger.i(response);
                Type dataType = new TypeToken<GsonModel.MiniGameStatusModel<MiniGameStatus>>() {
                }.getType();
                GsonModel.MiniGameStatusModel<MiniGameStatus> model = new Gson().fromJson(response, dataType);

                if(model != null && model.roomStatus != null){
                    gameStatusCache.put(inviteCode, "2");//缓存住状态，避免重复请求

                    // The new status is stored on the message. A rebind is requested only when no
                    // status was stored before, so later polls update the countdown without
                    // redrawing the row.
                    String oldStatus = msgInfo.getCustomStr();
                    msgInfo.setCustomStr(new Gson().toJson(model.roomStatus));
                    if(TextUtils.isEmpty(oldStatus)){
                        notifyItemChanged(helper.getLayoutPosition());
                    }

                    // The running countdown is cancelled and a new one starts from the smaller of
                    // the server's lefttime and the shown seconds. If the view shows "30s" and the
                    // server says 25, the text becomes "25s" and 25 s are counted. If the server
                    // says 40, the count restarts from 30. The shown text must be an integer
                    // followed by one character.
                    if("1".equals(model.roomStatus.getStatus())){
                        CountDownTimer countDownTimer = leftTimes.get(inviteCode);
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                        }

                        String shownText = countDown.getText().toString();
                        if(Integer.parseInt("" + model.roomStatus.getLefttime()) < Integer.parseInt(shownText.substring(0, shownText.length() - 1))) {
                            countDown.setText("" + model.roomStatus.getLefttime() + "s");//如果接口获取到的秒数比界面上显示的小，那么用此秒数
                        }

                        String secondText = countDown.getText().toString();//开始定时
                        int second = Integer.parseInt(secondText.substring(0,secondText.length() - 1));
                        CountDownTimer timer = createCountDown(second, helper,inviteCode,msgInfo,countDown);
                        leftTimes.put(inviteCode,timer);

                    }else if("2".equals(model.roomStatus.getStatus())){
                        // In status "2" the countdown is cancelled and dropped while polling
                        // continues.
                        if(leftTimes.get(inviteCode) != null){
                            CountDownTimer timer = leftTimes.get(inviteCode);
                            timer.cancel();//开始倒计时后取消
                            leftTimes.remove(inviteCode);
                        }
                    }else {
                        // Any other status ends tracking for this code: task, timer and countdown
                        // are cancelled and removed, the cache entry is cleared, and the row is
                        // rebound so the final status is drawn.
                        TimerTask tt = timerTasks.get(inviteCode);
                        if (tt != null) {
                            tt.cancel();
                            timerTasks.remove(inviteCode);
                        }
                        Timer timer = timers.get(inviteCode);
                        if (timer != null) {
                            timer.cancel();
                            timers.remove(inviteCode);
                        }
                        CountDownTimer countDownTimer = leftTimes.get(inviteCode);
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                            leftTimes.remove(inviteCode);
                        }

                        gameStatusCache.remove(inviteCode);
                        notifyItemChanged(helper.getLayoutPosition());
                    }


                }


            }

            @Override
            public void onFail(int err) {
                // A failed request still sets "2", so the next timer tick can query again.
                gameStatusCache.put(inviteCode, "2");
            }
        }));
    }

    /**
     * Hides each direct child but not the group itself; views nested deeper keep their own
     * visibility.
     */
    private void setChildInVisible(ViewGroup viewGroup){
        if(viewGroup == null){
            return;
        }

        for(int i = 0; i < viewGroup.getChildCount(); i++){
            View view = viewGroup.getChildAt(i);
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Card game invite rows hide the manager label and user count and clear the room type before
     * parsing. These views share layouts with the friend and club PK rows, which set them.
     */
    protected void refreshQiPaiGame(BaseViewHolder helper, Message item) {
        refreshCommonView(helper, item);
        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        ImageView iconPic = helper.getView(item.isSelf() ? R.id.right_game_logo : R.id.left_game_logo);
        TextView title = helper.getView(item.isSelf() ? R.id.right_title : R.id.left_title);
        TextView rule = helper.getView(item.isSelf() ? R.id.right_rule : R.id.left_rule);
        TextView roomManager = helper.getView(item.isSelf() ? R.id.right_room_manager : R.id.left_room_manager);
        roomManager.setVisibility(View.GONE);
        TextView roomType = helper.getView(item.isSelf() ? R.id.right_room_type : R.id.left_room_type);
        roomType.setText("");
        View joinRoom = helper.getView(item.isSelf() ? R.id.right_join_room : R.id.left_join_room);
        //隐藏用户数
        LinearLayout llUserCnt = helper.getView(item.isSelf() ? R.id.layout_user_cnt : R.id.layout_user_cnt_left);
        llUserCnt.setVisibility(View.GONE);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            String gameName = jsonObject.optString("title");
            title.setText(gameName);

            String content = jsonObject.optString("content");
            rule.setText(content);

            String manager = jsonObject.optString("manager");
            roomManager.setText(manager);

            // This payload uses the lowercase "roomid" key, whereas the friend and club PK
            // payloads use "roomId". A fangZuoBi of 2 requires location permission and an enabled
            // location service before joining.
            final String gameType = jsonObject.optString("gameType");
            final String roomid = jsonObject.optString("roomid");
            final String inviteCode = jsonObject.optString("inviteCode");
            final int fangZuoBi = jsonObject.optInt("fangZuoBi");

            joinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().getCurUserInfo();
                    // When a game room is open, the current room is left first. sRoomType "3"
                    // means an arena tracked by sPkId; any other type means a common room tracked
                    // by sRoomId. Otherwise the join check runs, after the location check when one
                    // is required.
                    if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                        if ("3".equals(CocosActivity.sRoomType)) {
                            exitMatch2Common(CocosActivity.sPkId, gameType, inviteCode, roomid);
                        } else {
                            exitCommon2Common(CocosActivity.sRoomId, gameType, inviteCode, roomid);
                        }
                    } else {
                        boolean isOpen = GpsUtil.isOPen(App.getContext());
                        if (2 == fangZuoBi && (!GpsUtil.hasPermission(App.getContext()) || !isOpen)) {
                            GPSUtil.showGpsDialog(mActivity);
                        } else {
                            requestJoinGameCheck(gameType, inviteCode, roomid);
                        }
                    }
                }
            });

            // The icon comes from the presenter's game cache. On a miss the game info is
            // requested, and an empty URL loads so the placeholder shows.
            QiPaiGame qiPaiGame = mPresenter.getQiPaiGame(gameType);
            String iconUrl = "";
            if (qiPaiGame == null) {
                mPresenter.requestGameInfo(gameType);
            } else if (!TextUtils.isEmpty(qiPaiGame.getIconPic())) {
                iconUrl = qiPaiGame.getIconPic();
            }
            Glide.with(mContext).load(ImageManager.getFullPath(iconUrl))
                    .apply(new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .placeholder(R.drawable.img_game_default)).into(iconPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Friend room invites set a fixed friend-room label as the room type and build the rule line
     * from member count, game count, charge label and the second '|' segment of roomDesc.
     */
    protected void refreshFriendPk(BaseViewHolder helper, Message item) {
        refreshCommonView(helper, item);
        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        ImageView iconPic = helper.getView(item.isSelf() ? R.id.right_game_logo : R.id.left_game_logo);
        TextView title = helper.getView(item.isSelf() ? R.id.right_title : R.id.left_title);
        TextView rule = helper.getView(item.isSelf() ? R.id.right_rule : R.id.left_rule);
        TextView roomManager = helper.getView(item.isSelf() ? R.id.right_room_manager : R.id.left_room_manager);
        TextView roomType = helper.getView(item.isSelf() ? R.id.right_room_type : R.id.left_room_type);
        roomType.setText("(好友房)");
        roomManager.setVisibility(View.GONE);
        //用户数量
        TextView tvUserCnt = helper.getView(item.isSelf() ? R.id.tv_user_cnt_right : R.id.tv_user_cnt_left);
        View joinRoom = helper.getView(item.isSelf() ? R.id.right_join_room : R.id.left_join_room);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String gameName = jsonObject.optString("gameName");
            title.setText(gameName);
            final String maxMember = jsonObject.optString("maxMember");
            final String currentMemberNum = jsonObject.optString("currentMemberNum");
            final String totalGameNums = jsonObject.optString("totalGameNums");
            String roomChargeType = jsonObject.optString("roomChargeType");
            String roomDesc = jsonObject.optString("roomDesc");
            String[] array = roomDesc.split("\\|");
            // For example, maxMember "4", totalGameNums "8", roomChargeType "2" and roomDesc "x|y"
            // give the count 4, the count 8, CHARGE_TYPE[1] and "y". A roomDesc without '|' leaves
            // the tail empty. The user count then reads current/max, such as "2/4".
            String content = maxMember + "人 " + totalGameNums + "局 " + getChargeTypeString(roomChargeType) + " " + (array.length > 1 ? array[1] : "");
            rule.setText(content);
            tvUserCnt.setText(currentMemberNum + "/" + maxMember);

            String manager = jsonObject.optString("manager");
            roomManager.setText(manager);

            final String gameType = jsonObject.optString("gameType");
            final String roomid = jsonObject.optString("roomId");
            final String inviteCode = jsonObject.optString("inviteCode");

            // Same leave-then-join choice as card game rows, without the location check.
            joinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                        if ("3".equals(CocosActivity.sRoomType)) {
                            exitMatch2Common(CocosActivity.sPkId, gameType, inviteCode, roomid);
                        } else {
                            exitCommon2Common(CocosActivity.sRoomId, gameType, inviteCode, roomid);
                        }
                    } else {
                        requestJoinGameCheck(gameType, inviteCode, roomid);
                    }
                }
            });

            // The icon comes straight from the payload's "icon" field, not from the presenter
            // cache.
            String iconUrl = jsonObject.optString("icon");

            Glide.with(mContext).load(ImageManager.getFullPath(iconUrl))
                    .apply(new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(10))
                    .placeholder(R.drawable.img_game_default))
                    .into(iconPic);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Club room rows append a non-empty planname in parentheses to the game name; the rule line
     * and member count are built as in friend rows.
     */
    protected void refreshClubPk(BaseViewHolder helper, Message item) {
        refreshCommonView(helper, item);
        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        ImageView iconPic = helper.getView(item.isSelf() ? R.id.right_game_logo : R.id.left_game_logo);
        TextView title = helper.getView(item.isSelf() ? R.id.right_title : R.id.left_title);
        TextView rule = helper.getView(item.isSelf() ? R.id.right_rule : R.id.left_rule);
        TextView roomManager = helper.getView(item.isSelf() ? R.id.right_room_manager : R.id.left_room_manager);
        roomManager.setVisibility(View.GONE);
        //修改room类型
        TextView roomType = helper.getView(item.isSelf() ? R.id.right_room_type : R.id.left_room_type);
        roomType.setText("(战队房)");
        //用户首数量
        TextView tvUserCnt = helper.getView(item.isSelf() ? R.id.tv_user_cnt_right : R.id.tv_user_cnt_left);

        View joinRoom = helper.getView(item.isSelf() ? R.id.right_join_room : R.id.left_join_room);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String gameName = jsonObject.optString("gameName");
            String plainName = jsonObject.optString("planname");
            if (!TextUtils.isEmpty(plainName)) {
                gameName = gameName + "(" + plainName + ")";
            }
            title.setText(gameName);

            final String maxMember = jsonObject.optString("maxMember");
            final String currentMemberNum = jsonObject.optString("currentMemberNum");
            final String totalGameNums = jsonObject.optString("totalGameNums");
            String roomChargeType = jsonObject.optString("roomChargeType");
            String roomDesc = jsonObject.optString("roomDesc");
            String[] array = roomDesc.split("\\|");
            String content = maxMember + "人 " + totalGameNums + "局 " + getChargeTypeString(roomChargeType) + " " + (array.length > 1 ? array[1] : "");
            rule.setText(content);

            tvUserCnt.setText(currentMemberNum + "/" + maxMember);

            String manager = jsonObject.optString("manager");
            roomManager.setText(manager);

            final String gameType = jsonObject.optString("gameType");
            final String roomid = jsonObject.optString("roomId");

            // Club rooms are joined by room id alone; the invite code is always passed as "".
            joinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                        if ("3".equals(CocosActivity.sRoomType)) {
                            exitMatch2Common(CocosActivity.sPkId, gameType, "", roomid);
                        } else {
                            exitCommon2Common(CocosActivity.sRoomId, gameType, "", roomid);
                        }
                    } else {
                        requestJoinGameCheck(gameType, "", roomid);
                    }
                }
            });

            String iconUrl = jsonObject.optString("icon");

            Glide.with(mContext)
                    .load(ImageManager.getFullPath(iconUrl))
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)).placeholder(R.drawable.img_game_default))
                    .into(iconPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arena invite rows take their description from "desc"; the arena join fields are read from
     * the captured JSON only when the join area is tapped.
     */
    protected void refreshLeitaiPk(BaseViewHolder helper, Message item) {
        refreshCommonView(helper, item);
        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        ImageView iconPic = helper.getView(item.isSelf() ? R.id.right_game_logo : R.id.left_game_logo);
        TextView title = helper.getView(item.isSelf() ? R.id.right_title : R.id.left_title);
        TextView rule = helper.getView(item.isSelf() ? R.id.right_rule : R.id.left_rule);
        TextView roomManager = helper.getView(item.isSelf() ? R.id.right_room_manager : R.id.left_room_manager);
        roomManager.setVisibility(View.GONE);
        View joinRoom = helper.getView(item.isSelf() ? R.id.right_join_room : R.id.left_join_room);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonStr);
            final String gameName = jsonObject.optString("gameName");
            title.setText(gameName);

            final String content = jsonObject.optString("desc");
            rule.setText(content);

            final String manager = jsonObject.optString("manager");
            roomManager.setText(manager);

            //雷台房加入

            joinRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gameType = jsonObject.optString("gameType");
                    String roomName = jsonObject.optString("roomName");
                    String invitedPkid = jsonObject.optString("invitedPkid");
                    String ruleInfo = jsonObject.optString("ruleInfo");

                    // Arena joins use the match variants of the exit flows, and
                    // requestJoinChallengeCheck instead of the room join check.
                    if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                        if ("3".equals(CocosActivity.sRoomType)) {
                            exitMatch2Match(CocosActivity.sPkId, gameType, gameName, roomName, invitedPkid, ruleInfo);
                        } else {
                            exitCommon2Match(CocosActivity.sRoomId, gameType, gameName, roomName, invitedPkid, ruleInfo);
                        }
                    } else {
                        requestJoinChallengeCheck(gameType, gameName, roomName, invitedPkid, ruleInfo);
                    }
                }
            });

            String iconUrl = jsonObject.optString("icon");

            Glide.with(mContext).load(ImageManager.getFullPath(iconUrl))
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)).placeholder(R.drawable.img_game_default)).into(iconPic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves from one common room to another. checkRoomLink must approve the target first. An
     * exitroom request then leaves the current room, the game view is closed natively, and 1000 ms
     * later the join check for the new room runs. A failing exit response stops the chain.
     */
    public void exitCommon2Common(final String curRoomId, final String gameType, final String inviteCode, final String newRoomId) {
        checkRoomLink(newRoomId, new CheckRoomLinkListener() {
            @Override
            public void onSuccess() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "exitroom");
                map.put("roomid", curRoomId);
                // The exit is a coregame exitroom request tagged with the host activity's simple
                // class name; the loading dialog is dismissed on both outcomes.
                NettyClient.getInstance().sendMessage(new Request("coregame", map, new ResponseListener() {
                    @Override
                    public void onSuccess(String ret) {
                        LoadingDialog.dismissDialog();
                        if (!BusinessUtil.checkResponse(ret)) {
                            return;
                        }
                        GameBridge.closeCocosByNative(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestJoinGameCheck(gameType, inviteCode, newRoomId);
                                    }
                                }, 1000);
                            }
                        });
                    }

                    @Override
                    public void onFail(int err) {
                        LoadingDialog.dismissDialog();
                    }
                }, ((Activity) mContext).getClass().getSimpleName()));
            }
        });
    }

    /**
     * Same chain when leaving an arena: pk/quitArena with the current pk id replaces exitroom, and
     * the join check waits 1500 ms after the game view closes.
     */
    public void exitMatch2Common(final String curPkId, final String gameType, final String inviteCode, final String newRoomId) {
        checkRoomLink(newRoomId, new CheckRoomLinkListener() {
            @Override
            public void onSuccess() {
                Map<String, String> map = new HashMap<>();
                map.put("pkid", curPkId);
                NettyClient.getInstance().sendMessage(new Request("pk/quitArena", map, new ResponseListener() {
                    @Override
                    public void onSuccess(String ret) {
                        LoadingDialog.dismissDialog();
                        if (!BusinessUtil.checkResponse(ret)) {
                            return;
                        }
                        GameBridge.closeCocosByNative(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestJoinGameCheck(gameType, inviteCode, newRoomId);
                                    }
                                }, 1500);
                            }
                        });
                    }

                    @Override
                    public void onFail(int err) {
                        LoadingDialog.dismissDialog();
                    }
                }, ((Activity) mContext).getClass().getSimpleName()));
            }
        });
    }


    /**
     * Moves from a common room into an arena. The arena link check runs without a current pk id,
     * then come exitroom, closing the game view and an arena join check delayed by 1000 ms.
     */
    public void exitCommon2Match(final String curRoomId, final String gameType, final String gameName, final String roomName, final String invitedPkid, final String ruleInfo) {
        checkPkRoomLink(null, invitedPkid, new JoinArenaInfo("pkjoinroom", "", gameName, gameType, roomName, invitedPkid, ruleInfo, "false"), new CheckRoomLinkListener() {
            @Override
            public void onSuccess() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "exitroom");
                map.put("roomid", curRoomId);
                NettyClient.getInstance().sendMessage(new Request("coregame", map, new ResponseListener() {
                    @Override
                    public void onSuccess(String ret) {
                        LoadingDialog.dismissDialog();
                        if (!BusinessUtil.checkResponse(ret)) {
                            return;
                        }
                        GameBridge.closeCocosByNative(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestJoinChallengeCheck(gameType, gameName, roomName, invitedPkid, ruleInfo);
                                    }
                                }, 1000);
                            }
                        });
                    }

                    @Override
                    public void onFail(int err) {
                        LoadingDialog.dismissDialog();
                    }
                }, ((Activity) mContext).getClass().getSimpleName()));
            }
        });
    }

    /**
     * Moves from one arena to another. The link check includes the current pk id, then come
     * quitArena, closing the game view and an arena join check delayed by 1500 ms.
     */
    public void exitMatch2Match(final String curPkId, final String gameType, final String gameName, final String roomName, final String invitedPkid, final String ruleInfo) {
        checkPkRoomLink(curPkId, invitedPkid, new JoinArenaInfo("pkjoinroom", "", gameName, gameType, roomName, invitedPkid, ruleInfo, "false"), new CheckRoomLinkListener() {
            @Override
            public void onSuccess() {
                Map<String, String> map = new HashMap<>();
                map.put("pkid", curPkId);
                NettyClient.getInstance().sendMessage(new Request("pk/quitArena", map, new ResponseListener() {
                    @Override
                    public void onSuccess(String ret) {
                        LoadingDialog.dismissDialog();
                        if (!BusinessUtil.checkResponse(ret)) {
                            return;
                        }
                        GameBridge.closeCocosByNative(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestJoinChallengeCheck(gameType, gameName, roomName, invitedPkid, ruleInfo);
                                    }
                                }, 1500);
                            }
                        });
                    }

                    @Override
                    public void onFail(int err) {
                        LoadingDialog.dismissDialog();
                    }
                }, ((Activity) mContext).getClass().getSimpleName()));
            }
        });
    }

    /**
     * Pre-join check for a room. gameType is always sent, inviteCode and roomid only when
     * non-empty, and preJoin is true; a non-cancellable loading dialog covers the wait.
     */
    public void requestJoinGameCheck(final String gameType, final String inviteCode, final String roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "joinroom");
        map.put("gameType", gameType);
        if (!TextUtils.isEmpty(inviteCode)) {
            map.put("inviteCode", inviteCode);
        }
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomid", roomId);
        }
        map.put("preJoin", String.valueOf(true));
        LoadingDialog.showDialogUncancel(mContext);
        NettyClient.getInstance().sendMessage(new Request("coregame", map, new ResponseListener() {
            @Override
            public void onSuccess(final String ret) {
                LoadingDialog.dismissDialog();
                // Responses consumed by checkInRoom, or by a forced upgrade prompt, stop here. A
                // payload that isn't a JSON object only skips the upgrade check.
                if (BusinessUtil.checkInRoom(ret)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(ret);
                    String versionInfo = json.optString("versionInfo");
                    if (UpgradeUtil.isNewVersionForceUpdate(mActivity, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JoinGameCheckResponse response = new Gson().fromJson(ret, JoinGameCheckResponse.class);
                if (response != null) {
                    // Code 1 stores the join parameters on the game bridge and opens the
                    // transition activity. Code 23 reports insufficient currency of the returned
                    // type. Other codes toast the URL-decoded error message; a null parse result
                    // shows nothing.
                    if (response.code == 1) {
                        GameBridge.setJoinRoomParams(gameType, inviteCode, roomId);
                        TransitionActivity.startActivity((Activity) mContext);
                    } else if (response.code == 23) {
                        if (response.roomInfo != null && response.roomInfo.infoMap != null) {
                            GameUtils.onLeDouCardNotEnough(mActivity, response.roomInfo.infoMap.currencyType);
                        }
                    } else {
                        try {
                            ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(int err) {
                LoadingDialog.dismissDialog();
            }
        }, ((Activity) mContext).getClass().getSimpleName()));
    }

    /**
     * Pre-join for an arena invitation, with preJoin and acceptInvite both true. Code 1 stores the
     * challenge parameters with the same fixed values used for JoinArenaInfo, then opens the
     * transition activity. Code 303 passes the payment flow a JoinArenaInfo built from those same
     * values. Other codes toast the decoded error.
     */
    public void requestJoinChallengeCheck(final String gameType, final String gameName, final String roomName, final String invitedPkid, final String ruleInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("invitedPkid", String.valueOf(invitedPkid));
        map.put("preJoin", String.valueOf(true));
        map.put("acceptInvite", String.valueOf(true));
        LoadingDialog.showDialogUncancel(mContext);
        NettyClient.getInstance().sendMessage(new Request("pk/joinArenaByInvite", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                if (BusinessUtil.checkInRoom(result)) {
                    return;
                }

                CheckRoomLinkResponse response = new Gson().fromJson(result, CheckRoomLinkResponse.class);
                if (response.code == 1) {
                    GameBridge.setJoinChallengeParams("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                    TransitionActivity.startActivity((Activity) mContext);
                } else if (response.code == 303) { // 比赛币不足
                    JoinArenaInfo joinInfo = new JoinArenaInfo("pkjoinroom", "", gameName, gameType, roomName, invitedPkid, ruleInfo, "false");
                    PayManager.onChallengeCoinsNotEnough(mActivity, response.data.autoExchangeInfoWxApp, joinInfo, null);
                } else {
                    ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg));
                }
            }

            @Override
            public void onFail(int err) {
                LoadingDialog.dismissDialog();
            }
        }, ((Activity) mContext).getClass().getSimpleName()));
    }

    /**
     * Asks whether leaving for roomId is allowed; listener.onSuccess runs only on code 1. When the
     * user owns the current room, a confirmation dialog asks first and the code is handled after
     * OK. Code 23 and other errors are handled the same in both paths. A network failure is only
     * logged, so the exit chain doesn't start.
     */
    private void checkRoomLink(String roomId, CheckRoomLinkListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("roomid", roomId);
        NettyClient.getInstance().sendMessage(new Request("checkroomlink", map, new ResponseListener() {
            @Override
            public void onSuccess(final String result) {
                final CheckRoomLinkResponse response = new Gson().fromJson(result, CheckRoomLinkResponse.class);
                if (response.roomOwner) {
                    new CommonDialog(mActivity)
                            .setTitle("你是否要解散当前房间，去另外的牌局玩呢")
                            .setOnOkClickListener(view -> {
                                if (response.code == 1) {
                                    listener.onSuccess();
                                } else if (response.code == 23) {
                                    if (response.roomInfo != null && response.roomInfo.infoMap != null) {
                                        GameUtils.onLeDouCardNotEnough(mActivity, response.roomInfo.infoMap.currencyType);
                                    }
                                } else {
                                    try {
                                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg, "utf-8"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).show();
                } else {
                    if (response.code == 1) {
                        listener.onSuccess();
                    } else if (response.code == 23) {
                        if (response.roomInfo != null && response.roomInfo.infoMap != null) {
                            GameUtils.onLeDouCardNotEnough(mActivity, response.roomInfo.infoMap.currencyType);
                        }
                    } else {
                        try {
                            ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFail(int err) {
                Log.e("ChatAdapter", "errcode=" + err);
            }
        }));
    }

    /**
     * Arena version of the link check. pkid is sent only when non-empty, so exitCommon2Match
     * passes null, while invitedPkid is always sent. Code 303 opens the coin shortage flow with
     * the given arena info, and a network failure does nothing.
     */
    private void checkPkRoomLink(String pkId, String invitedPkid, JoinArenaInfo joinArenaInfo, CheckRoomLinkListener listener) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pkId)) {
            map.put("pkid", pkId);
        }
        map.put("invitedPkid", invitedPkid);
        NettyClient.getInstance().sendMessage(new Request("pk/checkroomlink", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                final CheckRoomLinkResponse response = new Gson().fromJson(result, CheckRoomLinkResponse.class);
                if (response.roomOwner) {
                    new CommonDialog(mActivity)
                            .setTitle("你是否要解散当前房间，去另外的牌局玩呢")
                            .setOnOkClickListener(view -> {
                                if (response.code == 1) {
                                    listener.onSuccess();
                                } else if (response.code == 303) { // 比赛币不足
                                    PayManager.onChallengeCoinsNotEnough(mActivity, response.data.autoExchangeInfoWxApp, joinArenaInfo, null);
                                } else {
                                    ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg));
                                }
                            }).show();
                } else {
                    if (response.code == 1) {
                        listener.onSuccess();
                    } else if (response.code == 303) { // 比赛币不足
                        PayManager.onChallengeCoinsNotEnough(mActivity, response.data.autoExchangeInfoWxApp, joinArenaInfo, null);
                    } else {
                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(response.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int err) {
            }
        }));
    }

    /**
     * Game record rows show a title, a fee line, the end time, up to four player cells and an
     * optional dissolve marker row.
     */
    public void refreshGameRecord(BaseViewHolder helper, final Message item) {
        refreshCommonView(helper, item);
        TextView title = helper.getView(item.isSelf() ? R.id.right_title : R.id.left_title);
        TextView feeNumber = helper.getView(item.isSelf() ? R.id.right_fee_number : R.id.left_fee_number);
        TextView time = helper.getView(item.isSelf() ? R.id.right_time : R.id.left_time);
        ImageView dissolveIcon = helper.getView(item.isSelf() ? R.id.right_dissolve : R.id.left_dissolve);
        LinearLayout recordLayout = helper.getView(item.isSelf() ? R.id.right_record_layout : R.id.left_record_layout);
        LinearLayout dissolveLayout = helper.getView(item.isSelf() ? R.id.right_dissolve_layout : R.id.left_dissolve_layout);

        TIMMessage timMessage = item.getMessage();
        String jsonStr = getCustomContent(timMessage);
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);

            final String gameName = obj.optString("title");
            final String createVoteBy = obj.optString("createVoteBy");
            String endTime = obj.optString("endTime");
            String nickName = obj.optString("nickName");
            String feeType = obj.optString("feeType");
            int gameNums = obj.optInt("gameNums");
            int totalGameNums = obj.optInt("totalGameNums");
            String planName = obj.optString("planname");

            title.setText(gameName);

            // A finished set shows the count once, an unfinished one played/total. 8 of 8 gives
            // the fee type, "8" and the plan name; 6 of 8 gives "6/8" in the middle.
            if(gameNums == totalGameNums){
                feeNumber.setText(feeType + "    " + gameNums + "局    " + planName);
            }else{
                feeNumber.setText(feeType + "    " + gameNums + "/" + totalGameNums + "局    " + planName);
            }

            time.setText(endTime);

            dissolveLayout.setVisibility(View.GONE);

            JSONArray array = obj.optJSONArray("userList");

            // Cells from index userList.length up to 3 are hidden in both the record and dissolve
            // layouts, so with three players only cell 3 is hidden. userList must be present.
            for (int i = array.length(); i < 4; i++) {
                recordLayout.getChildAt(i).setVisibility(View.GONE);
                dissolveLayout.getChildAt(i).setVisibility(View.GONE);
            }

            // dissolveType "9" shows the dissolve icon. Penalty scores show for every player when
            // either the timeout or the dissolve deduct flag is "2".
            dissolveIcon.setVisibility("9".equals(obj.optString("dissolveType")) ? View.VISIBLE : View.GONE);

            String timeoutDeductScore = obj.optString("timeoutDeductScore");
            String dissolveDeductScore = obj.optString("dissolveDeductScore");

            boolean showDeductScore = "2".equals(timeoutDeductScore) || "2".equals(dissolveDeductScore) ? true : false;

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                PlayerRecord playerRecord = new Gson().fromJson(object.toString(), PlayerRecord.class);
                // The dissolve row appears only when a player's raw user id equals createVoteBy,
                // and only that player's marker is visible; the others are INVISIBLE so the
                // columns stay aligned.
                if (!TextUtils.isEmpty(createVoteBy) && createVoteBy.equals(playerRecord.getRawUserid())) {
                    dissolveLayout.setVisibility(View.VISIBLE);
                    View view = dissolveLayout.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                } else {
                    dissolveLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                }

                View recordItem = recordLayout.getChildAt(i);
                setPlayerRecord(recordItem, playerRecord, showDeductScore);

            }

            // Registers both sides' player cells as child click targets, so the adapter's item
            // child click listener receives taps on them.
            helper.addOnClickListener(R.id.left_record_player_1, R.id.left_record_player_2,R.id.left_record_player_3, R.id.left_record_player_4);
            helper.addOnClickListener(R.id.right_record_player_1, R.id.right_record_player_2,R.id.right_record_player_3, R.id.right_record_player_4);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills one player cell. A bigWinner of "2" shows the badge, and a timeoutFlag of "2" shows
     * the timeout tag.
     */
    public void setPlayerRecord(View parent, PlayerRecord info,boolean showDeductScore) {
        parent.setVisibility(View.VISIBLE);

        ImageView headIcon = (ImageView) parent.findViewById(R.id.head_icon);
        TextView bigWinnerIcon = (TextView) parent.findViewById(R.id.big_winner_icon);
        TextView userName = (TextView) parent.findViewById(R.id.user_name);
        TextView user_timeout = (TextView) parent.findViewById(R.id.user_timeout);
        TextView user_deduct = (TextView) parent.findViewById(R.id.user_deduct);

        TextView userId = (TextView) parent.findViewById(R.id.user_id);
        TextView userScore = (TextView) parent.findViewById(R.id.user_score);

        Glide.with(mActivity)
                .load(ImageManager.getFullPath(info.getHeadPic()))
                .apply(new RequestOptions().placeholder(R.drawable.head_default)
                        .error(R.drawable.head_default)).into(headIcon);
        bigWinnerIcon.setVisibility("2".equals(info.getBigWinner()) ? View.VISIBLE : View.INVISIBLE);
        userName.setText(info.getNickName());

        // Positive penalties get a "+" sign; zero and negatives print as they are, so 3 shows "+3"
        // and -2 shows "-2".
        if(info.getDeductScore() > 0){
            user_deduct.setText("罚分:+" + info.getDeductScore());
        }else{
            user_deduct.setText("罚分:" + info.getDeductScore());
        }

        user_deduct.setVisibility(showDeductScore ? View.VISIBLE : View.GONE);

        user_timeout.setVisibility("2".equals(info.getTimeoutFlag()) ? View.VISIBLE : View.GONE);
        userId.setText("ID:" + info.getUserid());
        // Negative totals are green without an added sign; zero and positive totals are red with
        // "+", so 0 shows "+0".
        if (info.getTotalScore() < 0) {
            userScore.setTextColor(Color.parseColor("#26C864"));
            userScore.setText(info.getTotalScore() + "");
        } else {
            userScore.setTextColor(Color.parseColor("#FF4444"));
            userScore.setText("+" + info.getTotalScore());
        }
    }

    /**
     * Cancels every polling task, timer and countdown, empties all four maps and closes the user
     * dialog. Timer threads run until cancelled, so this must run before the adapter is dropped or
     * polling continues.
     */
    public void clear() {
        //gameStatusCache, timerTasks, timers, leftTimes
        gameStatusCache.clear();

        Set<String> keySets = timerTasks.keySet();
        for(String key : keySets){
            if(timerTasks.get(key)!= null){
                timerTasks.get(key).cancel();
            }
        }
        timerTasks.clear();

        keySets = timers.keySet();
        for(String key : keySets){
            if(timers.get(key)!= null){
                timers.get(key).cancel();
            }
        }
        timers.clear();

        keySets = leftTimes.keySet();
        for(String key : keySets){
            if(leftTimes.get(key)!= null){
                leftTimes.get(key).cancel();
            }
        }
        leftTimes.clear();

        dismissUserInfoDialog();
    }

    /**
     * Maps "1" to "4" onto CHARGE_TYPE[0] to [3]. "0", "5", "" or any non-number throws inside the
     * try and keeps the first label.
     */
    private String getChargeTypeString(String type) {
        String text = CHARGE_TYPE[0];
        try {
            text = CHARGE_TYPE[Integer.parseInt(type) - 1];
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * The single user info dialog currently tracked; showUserInfoDialog replaces it.
     */
    private UserInfoDialog mUserInfoDialog;

    /**
     * Closes any open dialog before creating one for userId, bound to the presenter's conversation
     * and flagged for horizontal style.
     */
    private void showUserInfoDialog(String userId) {
        dismissUserInfoDialog();

        mUserInfoDialog = new UserInfoDialog(mContext, userId, mPresenter.getConversation(), mStyle == Style.Horizontal);
        mUserInfoDialog.show();
    }

    /**
     * Only a dialog still showing is dismissed and forgotten; one closed by the user stays
     * referenced until the next show.
     */
    private void dismissUserInfoDialog() {
        if (mUserInfoDialog != null && mUserInfoDialog.isShowing()) {
            mUserInfoDialog.dismiss();
            mUserInfoDialog = null;
        }
    }

    /**
     * Orientation passed to the constructor: Vertical selects the portrait layouts and Horizontal
     * the "_h" layouts.
     */
    public interface Style {
        int Vertical = 0;
        int Horizontal = 1;
    }

    /**
     * Callback for the link checks; onSuccess runs only when the server returns code 1, possibly
     * after the owner confirms.
     */
    private interface CheckRoomLinkListener {
        void onSuccess();
    }

    /**
     * Restores the last long-pressed text view after its context menu. The movement method is
     * cleared and set back to ArrowKeyMovementMethod, then the focus, click and long-click flags
     * are set again, because changing the movement method also changes those flags.
     */
    public void closeMenu() {
        if (mContextMenuTextView != null) {
            TextView tv = (TextView) mContextMenuTextView;
            tv.setMovementMethod(null);
            tv.setFocusable(true);
            tv.setClickable(true);
            tv.setLongClickable(true);
            tv.setFocusableInTouchMode(true);
            tv.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        }
    }
}
