/*
 * Drives one chat screen for a single IM conversation (C2C or group) and links the Tencent IM SDK,
 * the app's Netty and HTTP backends, and an IChatView/BaseChatInputView pair. The constructor
 * resolves the conversation and sets up the title and menus, plus, for C2C chats only, the GVoice
 * engine with a 66 ms poll. start or start2 then registers the presenter as an Observer of
 * MessageEvent and RefreshEvent and loads the first page, and stop must be called to unregister.
 * Live and sent messages reach the list through update and refreshMessage, history pages through
 * refreshMessageList, and both filter with isValid. Outgoing features travel as JSON custom
 * elements keyed by cusType, which isValid and listenerRefuseMsg read back.
 */
package com.dravitro.module.message.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.common.business.GvoiceBusinsess;
import com.dravitro.fl.common.business.GvoiceNotify;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.TimMessageResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Profile;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.GroupBusiness;
import com.dravitro.module.message.business.LoginBusiness;
import com.dravitro.module.message.business.MiniGameBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.module.message.event.RefreshEvent;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.model.ClubMemberInfo;
import com.dravitro.module.message.model.GameRoomInfo;
import com.dravitro.module.message.model.GroupProfile;
import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.model.PkRoomInfo;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.model.QiPaiGame;
import com.dravitro.module.message.model.Question;
import com.dravitro.module.message.model.RecentGame;
import com.dravitro.module.message.widget.BaseChatInputView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements Observer {
    private static final String TAG = "ChatPresenter";

    private Activity mContext;
    private IChatView view;
    private BaseChatInputView opView;
    private TIMConversation conversation;
    private List<Message> messageList;
    private String identify;
    private TIMConversationType type;
    /**
     * Read through hasMoreMessage. It becomes false once a short or null page arrives, and only
     * the RefreshEvent branch of update sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Shared guard for getMessage and getMessageFromServer, so only one load runs at a time. Both
     * success and error callbacks clear it.
     */
    private boolean isGetingMessage = false;
    /**
     * Chooses between conversation.getLocalMessage and conversation.getMessage inside getMessage.
     * It is false by default and set through setGetLocalMsg.
     */
    private boolean isGetLocalMsg;
    /**
     * Page size for history loads. refreshMessageList also compares against it to decide that
     * history is exhausted.
     */
    private final int LAST_MESSAGE_NUM = 30;
    private List<TIMGroupMemberInfo> groupMemberList = new ArrayList<>();
    /**
     * Name cards pushed in by setMemberInfo, keyed by user id and read back by getTempNameCard.
     */
    private Map<String, String> nameCardTemp = new HashMap<>();
    /**
     * Per-user and per-game caches filled asynchronously. Each request method stores a placeholder
     * first, then replaces or removes it when the reply arrives.
     */
    private Map<String, List<RecentGame>> userRecentGames = new HashMap<>();
    private Map<String, Profile> userProfiles = new HashMap<>();
    private Map<String, QiPaiGame> qiPaiGames = new HashMap<>();
    private ClubInfo clubInfo;
    // 第一次拉取和主动拉取 拉取未决列表
    private long recommendSeq;
    /**
     * These three sequence values form the paging cursor for getFriendshipPendencyMessage. Both
     * pendency flags read and write the same fields, and the isPendency methods reset them to zero
     * before the first page.
     */
    private long decideSeq;
    private long pendSeq;
    /**
     * Window in seconds. It is compared with System.currentTimeMillis() / 1000 minus a pendency's
     * add time or the current pendency timestamp.
     */
    private long expireTime = 259200;

    private GvoiceBusinsess mGvoiceBusinsess;
    private GCloudVoiceEngine mGvoiceEngine;
    private GvoiceNotify mGvoiceNotify;
    /**
     * The Timer thread runs gvoicePollTask, which only posts to handler so that GVoice Poll runs
     * on the handler's thread; clear cancels both.
     */
    private TimerTask gvoicePollTask;
    private Timer gvoiceTimer;
    /**
     * Cached by getLianMaiRoomName on first use.
     */
    private String lianMaiRoomName;

    /**
     * Steps run in a fixed order. initGvoice comes first and returns at once for non-C2C chats.
     * The FlSysMsg peer then returns early, so it gets no title lookup, menu, member list, club
     * info or mini-game setup.
     */
    public ChatPresenter(Activity mContext,IChatView view, BaseChatInputView opView, String identify, TIMConversationType type) {
        messageList = new ArrayList<>();
        this.mContext = mContext;
        this.view = view;
        this.opView = opView;
        this.type = type;
        this.identify = identify;
        // Conversation handle used by every send, load, draft and read call below.
        conversation = TIMManager.getInstance().getConversation(type, identify);

        initGvoice();

        // identify must be non-null here. For this peer the input view and the right button are
        // hidden.
        if (identify.equals("FlSysMsg")){
            view.showC2cTitle("系统消息");
            opView.setVisibility(View.GONE);
            view.hideRightBtn();
            return;
        }else {
            opView.setVisibility(View.VISIBLE);
            getChatTitle();
            showMenu();
        }

        if (type == TIMConversationType.Group){
            getGroupMemberList();
            // Club info is requested only for group ids without an '@'. Other ids keep the menu
            // set by showMenu.
            if (identify.indexOf("@") == -1){
                requestClubInfo();
            }
        }

        // The mini-game list is cached in the MiniGameBusiness singleton, so only a screen that
        // finds it empty fetches it; otherwise the view is initialised straight away.
        if (MiniGameBusiness.getInstance().getGames().size() <= 0){
            requestMiniGames();
        }else {
            view.initMiniGame();
        }
    }

    /**
     * Registers for events before loading, so a message arriving during the first load still
     * reaches update; pair each call with stop. A null anchor makes getMessage load the first
     * page.
     */
    public void start(){
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getMessage(null);

        if (conversation.hasDraft()){
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * Same as start, but the first page comes from the HTTP hall-message endpoint through
     * getMessageFromServer instead of the IM conversation.
     */
    public void start2(){
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        getMessageFromServer();

        if (conversation.hasDraft()){
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * Group titles use a drawable named prefix plus avatar value, with '1' when the avatar is
     * empty, and the orange prefix for Admin or Owner roles. Example: a plain member with avatar
     * '3' gets club_logo_blue_3. getIdentifier yields 0 when no such drawable exists.
     */
    public void getChatTitle(){
        if (type == TIMConversationType.Group){
            ProfileSummary summary = GroupBusiness.getInstance().getGroupProfile(identify);
            if (summary == null){
                return;
            }
            String icon = summary.getAvatarUrl();
            if (TextUtils.isEmpty(icon)){
                icon = "1";
            }
            // The cast assumes GroupBusiness hands back a GroupProfile for group ids.
            TIMGroupMemberRoleType roleType = ((GroupProfile) summary).getRole();
            String prefix = "club_logo_blue_";
            if (roleType == TIMGroupMemberRoleType.Admin || roleType == TIMGroupMemberRoleType.Owner){
                prefix = "club_logo_orange_";
            }
            int id = mContext.getResources().getIdentifier(prefix + icon, "drawable", mContext.getPackageName());
            int memberNum = (int) ((GroupProfile) summary).getGroupMemberNum();

            view.showGroupTitle(id, summary.getName(), memberNum);
        }else {
            // C2C looks in friends first, then in strangers. With neither profile, the title stays
            // unset and no pendency check runs.
            ProfileSummary summary = FriendShipBusiness.getInstance().getProfile(identify);
            if (summary == null){
                summary = StrangerBusiness.getInstance().getStrangerProfile(identify);
            }

            if (summary == null){
                return;
            }

            view.showC2cTitle(summary.getName());
            view.initUserHeadPic(summary.getAvatarUrl());

            // For non-friends both pendency directions are queried. Their callbacks decide whether
            // the view shows accept/reject, waiting-for-verification or add-friend.
            if (!FriendShipBusiness.getInstance().isFriend(identify)){
                isPendencyInByIdentify();
                isPendencyOutByIdentify();
            }
        }
    }

    public void showMenu(){
        if (type == TIMConversationType.Group){
            opView.showGroupMenu(false);
        }else {
            opView.showC2CMenu();
        }
    }

    public void stop(){
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation(){
        return conversation;
    }

    /**
     * Each success replaces groupMemberList. An empty or null reply leaves it cleared and skips
     * the view refresh.
     */
    public void getGroupMemberList(){
        TIMGroupManager.getInstance().getGroupMembers(identify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {
                // The list is left untouched on error; only the status check and a log run.
                LoginBusiness.checkTIMStatus(i);
                Logger.e("获取群成员列表失败");
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                groupMemberList.clear();
                if (timGroupMemberInfos == null || timGroupMemberInfos.size() <= 0){
                    return;
                }
                groupMemberList.addAll(timGroupMemberInfos);
                view.onRefreshChatList();
            }
        });
    }

    /**
     * Linear scan of the cached member list by user id; the parameter shadows the identify field.
     * Returns null until getGroupMemberList has succeeded, or when the id is not among the
     * members.
     */
    public TIMGroupMemberInfo getMemberInfo(String identify){
        if (groupMemberList != null && groupMemberList.size() > 0){
            for (TIMGroupMemberInfo memberInfo: groupMemberList) {
                if (identify.equals(memberInfo.getUser())){
                    return memberInfo;
                }
            }
        }

        return null;
    }

    /**
     * Returns "" for an empty id and null when no name card has been stored for that id.
     */
    public String getTempNameCard(String identify){
        if (TextUtils.isEmpty(identify)){
            return "";
        }
        return nameCardTemp.get(identify);
    }

    public void setMemberInfo(ClubMemberInfo memberInfo){
        if (memberInfo == null){
            return;
        }
        // A later call for the same user overwrites the earlier card, and the whole chat list is
        // redrawn.
        nameCardTemp.put(memberInfo.getUserId(), memberInfo.getNameCard());
        view.onRefreshChatList();
    }

    /**
     * Optimistic send: the message goes to MessageEvent right away, so update appends it to the
     * list before the server replies, and the view hears of success at once. On real success a
     * null event makes update refresh the view and mark messages read. On failure,
     * onSendMessageFail receives the same message object.
     */
    public void sendMessage(final TIMMessage message){
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {//发送消息失败
                LoginBusiness.checkTIMStatus(i);
                view.onSendMessageFail(i, s, message);
            }
            @Override
            public void onSuccess(TIMMessage timMessage) {//发送消息成功
                MessageEvent.getInstance().onNewMessage(null);
            }
        });

        MessageEvent.getInstance().onNewMessage(message);
        view.onSendMessageSuccess();
    }

    public void sendTextMessage(String msg){
        TIMMessage message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(msg);
        message.addElement(textElem);

        sendMessage(message);
    }

    public void sendImageMessage(String file, boolean isOriginal){
        TIMMessage message = new TIMMessage();
        TIMImageElem imageElem = new TIMImageElem();

        imageElem.setPath(file);
        // isOriginal true sends level 0, otherwise level 1.
        imageElem.setLevel(isOriginal?0:1);
        message.addElement(imageElem);
        sendMessage(message);
    }

    public void sendCustomMessage(String data){
        TIMMessage message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        // getBytes uses the platform default charset, UTF-8 on Android, which matches the UTF-8
        // decoding in isValid and listenerRefuseMsg.
        customElem.setData(data.getBytes());
        message.addElement(customElem);
        sendMessage(message);
    }

    public void sendVoiceMessage(long duration, String path){
        // Durations above 60 are not sent; a toast is shown instead.
        if (duration > 60){
            Toast.makeText(mContext, "请打开语音权限",Toast.LENGTH_SHORT).show();
            return;
        }

        TIMMessage message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setPath(path);
        soundElem.setDuration(duration);
        message.addElement(soundElem);

        sendMessage(message);
    }

    /**
     * The view argument is the tapped control. It stays disabled until the server answers or
     * fails, which blocks repeated taps meanwhile. The question is serialised by Gson and stored
     * as a string property, not as a nested JSON object.
     */
    public void sendQuestionMessage(final View view){
        Map<String,String> params = new HashMap<>();
        view.setEnabled(false);
        NettyClient.getInstance().sendMessage(new Request("createquestion", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                view.setEnabled(true);
                Type type = new TypeToken<GsonModel.QuestionModel<Question>>() {}.getType();
                GsonModel.QuestionModel<Question> model = new Gson().fromJson(result, type);
                // checkResponse already handles a null model and toasts server errors, so the
                // check below only guards a missing question.
                if (!checkResponse(model)){
                    return;
                }
                if (model == null || model.question == null){
                    return;
                }
                JsonObject customObj = new JsonObject();
                customObj.addProperty("cusType", "question");
                customObj.addProperty("question", new Gson().toJson(model.question));
                sendCustomMessage(customObj.toString());
            }

            @Override
            public void onFail(int code) {
                view.setEnabled(true);
            }
        }, mContext.getClass().getSimpleName()));
    }

    public void sendUserCardMessage(){
        JsonObject customObj = new JsonObject();
        customObj.addProperty("cusType", "userCard");
        customObj.addProperty("userId", UserInfoPrefrence.getUserID(App.getContext()));
        sendCustomMessage(customObj.toString());
    }

    /**
     * Asks the coregame service for an invite code, then sends a littleGame custom message. Unlike
     * the question card, gameInfo is embedded as a nested JSON object built from the bean's Gson
     * form. A failed request or an empty code sends nothing.
     */
    public void sendMiniGameMessage(final MiniGame.GameBean gameBean){
        Map<String, String> params = new HashMap<>();
        params.put("action", "s-createyaoqing");
        params.put("gameType", gameBean.getGameType());
        NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.MiniGameCodeModel<String>>() {}.getType();
                GsonModel.MiniGameCodeModel<String> model = new Gson().fromJson(result, type);
                if (!checkResponse(model)){
                    return;
                }
                if (model == null || TextUtils.isEmpty(model.yaoQingCode)){
                    return;
                }

                JSONObject customObj = new JSONObject();
                try {
                    customObj.put("cusType", "littleGame");
                    customObj.put("yaoQingCode", model.yaoQingCode);
                    customObj.put("gameInfo", new JSONObject(new Gson().toJson(gameBean)));
                    sendCustomMessage(customObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, mContext.getClass().getSimpleName()));

    }

    /**
     * roomId comes from the identify argument, which shadows the field. Besides cusType, this card
     * differs from clubpk only by carrying inviteCode instead of planname.
     */
    public void sendFriendPkMessage(String identify, GameRoomInfo roomInfo){
        JsonObject customObj = new JsonObject();
        customObj.addProperty("cusType", "friendpk");
        customObj.addProperty("roomId", identify);
        customObj.addProperty("gameType", roomInfo.data.roomInfo.gameType);
        customObj.addProperty("currentMemberNum", roomInfo.data.roomInfo.currentMemberNum);
        customObj.addProperty("gameName", roomInfo.data.roomInfo.gameName);
        customObj.addProperty("maxMember", roomInfo.data.roomInfo.maxMember);
        customObj.addProperty("inviteCode", roomInfo.data.roomInfo.inviteCode);
        customObj.addProperty("icon", roomInfo.data.roomInfo.icon);
        customObj.addProperty("roomChargeType", roomInfo.data.roomInfo.roomChargeType);
        customObj.addProperty("totalGameNums", roomInfo.data.roomInfo.totalGameNums);
        customObj.addProperty("roomDesc", roomInfo.data.roomInfo.roomDesc);
        sendCustomMessage(customObj.toString());
    }

    public void sendClubPkMessage(String identify, GameRoomInfo roomInfo){
        JsonObject customObj = new JsonObject();
        customObj.addProperty("cusType", "clubpk");
        customObj.addProperty("roomId", identify);
        customObj.addProperty("gameType", roomInfo.data.roomInfo.gameType);
        customObj.addProperty("currentMemberNum", roomInfo.data.roomInfo.currentMemberNum);
        customObj.addProperty("gameName", roomInfo.data.roomInfo.gameName);
        customObj.addProperty("maxMember", roomInfo.data.roomInfo.maxMember);
        customObj.addProperty("icon", roomInfo.data.roomInfo.icon);
        customObj.addProperty("planname", roomInfo.data.roomInfo.planname);
        customObj.addProperty("roomChargeType", roomInfo.data.roomInfo.roomChargeType);
        customObj.addProperty("totalGameNums", roomInfo.data.roomInfo.totalGameNums);
        customObj.addProperty("roomDesc", roomInfo.data.roomInfo.roomDesc);
        sendCustomMessage(customObj.toString());
    }

    /**
     * The leitaipk card carries the invited pk id, rule text and room name instead of member
     * counts.
     */
    public void sendPkMessage(PkRoomInfo pkRoomInfo){
        JsonObject customObj = new JsonObject();
        customObj.addProperty("cusType", "leitaipk");
        customObj.addProperty("invitedPkid", pkRoomInfo.data.roomInfo.invitedPkid);
        customObj.addProperty("gameType", pkRoomInfo.data.roomInfo.gameType);
        customObj.addProperty("gameName", pkRoomInfo.data.roomInfo.gameName);
        customObj.addProperty("icon", pkRoomInfo.data.roomInfo.icon);
        customObj.addProperty("ruleInfo", pkRoomInfo.data.roomInfo.ruleInfo);
        customObj.addProperty("roomName", pkRoomInfo.data.roomInfo.roomName);
        customObj.addProperty("desc", pkRoomInfo.data.roomInfo.desc);
        sendCustomMessage(customObj.toString());
    }

    /**
     * Tells the peer through a cusTip message and updates the local input view. Joining or
     * quitting the voice room is left to openLianMai and closeLianMai.
     */
    public void sendLianMaiMessage(boolean isOpen){
        JsonObject customObj = new JsonObject();
        customObj.addProperty("cusType", "cusTip");
        customObj.addProperty("tipType", isOpen?"lianMaiOpen":"lianMaiClose");
        sendCustomMessage(customObj.toString());
        opView.onLianMaiStatus(isOpen);
    }

    /**
     * Both peers must derive the same room name, so the two ids are joined in lexicographic order.
     * Example: own id "a1" and peer "b2" give "a1b2" on both devices. The name is computed once
     * and cached.
     */
    public String getLianMaiRoomName(){
        if(TextUtils.isEmpty(lianMaiRoomName)){
            String myId = UserInfoPrefrence.getUserID(App.getContext());
            if (myId.compareTo(identify) <= 0){
                lianMaiRoomName = myId + identify;
            }else {
                lianMaiRoomName = identify + myId;
            }
        }

        return lianMaiRoomName;
    }

    public void openLianMai(){
        GvoiceBusinsess.getInstance().joinTeamRoom(getLianMaiRoomName());
    }

    public void closeLianMai(){
        GvoiceBusinsess.getInstance().quitRoom(getLianMaiRoomName());
    }

    /**
     * Unlike sendMessage, this is not published to MessageEvent or added to the list; only
     * failures reach the view.
     */
    public void sendOnlineMessage(final TIMMessage message){
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {//发送消息失败
                view.onSendMessageFail(i, s, message);
            }
            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    /**
     * A MessageEvent payload is handled when it is null (the refresh after a successful send) or
     * when both its peer and its type match this conversation. Other conversations are ignored.
     * RefreshEvent clears the view and the list, re-enables paging and reloads the first page.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof MessageEvent){
            TIMMessage message = (TIMMessage) o;
            if (message == null||
                    (message.getConversation().getPeer().equals(conversation.getPeer()) &&
                            message.getConversation().getType() == conversation.getType())){
                refreshMessage(message);
                readMessages();
            }
        }else if (observable instanceof RefreshEvent){
            view.clearAllMessage();
            messageList.clear();
            isHasMore = true;
            getMessage(null);
        }
    }

    /**
     * message is the paging anchor: null loads the first LAST_MESSAGE_NUM messages, and a non-null
     * message is handed to the SDK as the starting point of the next page. Calls made while a load
     * is running return at once.
     */
    public void getMessage(final TIMMessage message){

        if (isGetingMessage){
            return;
        }

        isGetingMessage = true;
        if (isGetLocalMsg){
            conversation.getLocalMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    isGetingMessage = false;
                    Log.e(TAG, "get message error" + s);
                    LoginBusiness.checkTIMStatus(i);
                    view.getMessageFail();
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {//获取消息成功
                    isGetingMessage = false;
                    refreshMessageList(msgs, message);
                }
            });
        }else {
            conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    isGetingMessage = false;
                    Log.e(TAG, "get message error" + s);
                    LoginBusiness.checkTIMStatus(i);
                    view.getMessageFail();
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {//获取消息成功
                    isGetingMessage = false;
                    refreshMessageList(msgs, message);
                }
            });
        }
    }

    /**
     * 根据字段名赋值字段值
     *
     * @param fieldName
     * @param object
     * @param fieldValue
     */
    private void setFieldValueByFieldName(String fieldName, Object object,
                                          Object fieldValue) {
        // getDeclaredField looks only at the object's own class, not its superclasses. Any
        // failure, such as a missing field or a type mismatch, is logged and swallowed.
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, fieldValue);
        } catch (Exception e) {
            Log.e("dravitro", e.getMessage());
        }
    }

    /**
     * Loads hall messages over HTTP for the group id from Constant.getHomeIdentify and rebuilds
     * them as local TIMMessage objects. The sender is kept in customStr, sound messages are
     * flagged with customInt 1, and the usual isGetingMessage guard applies.
     */
    public void getMessageFromServer(){
        if (isGetingMessage) {
            return;
        }

        isGetingMessage = true;
        Map<String,Object> params =new HashMap<>();
        params.put("groupId",Constant.getHomeIdentify());

        HttpClient.getInstance().request("/im/queryHallMsg", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                isGetingMessage = false;

                if (!BusinessUtil.checkResponse(response)){
                    return;
                }

                TimMessageResponse timResponse = new Gson().fromJson(response, TimMessageResponse.class);

                if (timResponse.data != null && timResponse.data.userMsgs != null){
                    List<TIMMessage> list = new ArrayList<>();
                    TIMElem elem = null;
                    for (TimMessageResponse.Msg record : timResponse.data.userMsgs){
                        // Only the first body element of each record is used. Types other than
                        // text, sound or custom hit the default branch, whose continue skips the
                        // list.add below.
                        String msgType = record.MsgBody.get(0).MsgType;
                        TIMMessage msg = new TIMMessage();

                        // MsgTimeStamp must be a numeric string, or parseLong throws.
                        msg.setTimestamp(Long.parseLong(record.MsgTimeStamp));
                        msg.setCustomStr(record.From_Account);
                        TimMessageResponse.MsgContent content = record.MsgBody.get(0).MsgContent;
                        switch (msgType){
                            case "TIMTextElem":
                                elem = new TIMTextElem();
                                ((TIMTextElem)elem).setText(content.Text);
                                msg.addElement(elem);
                                break;
                            case "TIMSoundElem":
                                elem = new TIMSoundElem();
                                ((TIMSoundElem)elem).setDuration(content.Second);
                                ((TIMSoundElem)elem).setPath(content.UUID);
                                // Reflection failures are printed, and the element is still added
                                // with only its path and duration set.
                                try {
                                    // setUuid is not public, so it is invoked through reflection
                                    Class clazz = ((TIMSoundElem)elem).getClass();
                                    Method declaredMethod = clazz.getDeclaredMethod("setUuid", String.class);
                                    declaredMethod.setAccessible(true);
                                    declaredMethod.invoke(elem,content.UUID);
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }

                                msg.addElement(elem);
                                msg.setCustomInt(1);
                                break;
                            case "TIMCustomElem":
                                elem = new TIMCustomElem();
                                ((TIMCustomElem)elem).setData(content.Data.getBytes());
                                msg.addElement(elem);
                                break;
                            default:
                                continue;
                        }
                        // Inserting at 0 reverses userMsgs, and refreshMessageList reverses again
                        // as it prepends, so the server's order survives. Example: [A, B, C]
                        // becomes [C, B, A] here, and messageList then starts A, B, C before any
                        // entries already present.
                        list.add(0,msg);
                    }
                    refreshMessageList(list, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                isGetingMessage = false;
            }
        }, mContext.toString());
    }

    /**
     * Stores the timestamp of the last entry of messageList under a per-conversation preference
     * key and clears the list. isMessageDelete then hides every message at or before that time
     * from history pages. Nothing happens when the list is empty.
     */
    public void deleteLocalMessage(){


        if (messageList.size() > 0){
            String flagKey = "CLUB_LOCAL_MSG_DELETE_FLAG_" + identify;
            PreferencesUtil.putLong(flagKey, messageList.get(messageList.size() - 1).getMessage().timestamp());
            messageList.clear();
            view.onDeleteLocalMsgSuccess();
        }
    }

    /**
     * Marks the whole conversation read. update calls it after each handled MessageEvent.
     */
    public void readMessages(){
        conversation.setReadMessage();
    }

    /**
     * An empty draft clears the stored draft. Otherwise the text is wrapped in a TIMMessage only
     * to copy its elements into a TIMMessageDraft.
     */
    public void saveDraft(String draft){
        if (TextUtils.isEmpty(draft)){
            conversation.setDraft(null);
        }else {
            TIMMessage message = new TIMMessage();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(draft);
            message.addElement(textElem);

            if (message.getElementCount() > 0) {
                TIMMessageDraft draftMessage = new TIMMessageDraft();
                for (int i = 0; i < message.getElementCount(); i++) {
                    draftMessage.addElem(message.getElement(i));
                }
                conversation.setDraft(draftMessage);
            }
        }
    }

    /**
     * Walks messageList in order and gives a message a time header when it is at least 120 seconds
     * after the last header shown, not after the previous message. Example, with lastDate starting
     * at 0: timestamps 1000, 1100 and 1130 give headers on 1000 and 1130 (130 s after 1000), none
     * on 1100.
     */
    public void refreshMessageTime(){
        long lastDate = 0;
        for (int i = 0; i < messageList.size(); i++){
            Message msg = messageList.get(i);
            long msgDate = msg.getMessage().timestamp();

            if (msgDate - lastDate >= 60 * 2) {
                msg.setHasTime(true);
                lastDate = msgDate;
            } else {
                msg.setHasTime(false);
            }
        }
    }

    public boolean hasMoreMessage(){
        return isHasMore;
    }

    /**
     * Decides which messages enter messageList, looking only at the first element. Voice-room
     * markers are rejected first. Text, image and sound pass. Custom elements pass when cusType is
     * one of the listed card types, or when it is cusTip with any tipType except joinClub.
     * Undecodable JSON and any other element type fail.
     */
    public boolean isValid(TIMMessage message){
        if(message.getElement(0).getType() == null){
            return false;
        }

        if (isActiveRoomMsg(message)){
            return false;
        }

        TIMElemType type = message.getElement(0).getType();
        if(type == TIMElemType.Text || type == TIMElemType.Image || type == TIMElemType.Sound){
            return true;
        }else if(type == TIMElemType.Custom){
            TIMCustomElem customElem = (TIMCustomElem)message.getElement(0);
            if(customElem != null){
                try {
                    String jsonString = new String(customElem.getData(),"UTF-8");
                    JSONObject json = new JSONObject(jsonString);
                    String cusType = json.optString("cusType");
                    if ("question".equals(cusType) ||
                            "userCard".equals(cusType) ||
                            "littleGame".equals(cusType) ||
                            "mainGame".equals(cusType) ||
                            "gameRecord".equals(cusType) ||
                            "friendpk".equals(cusType) ||
                            "clubpk".equals(cusType) ||
                            "leitaipk".equals(cusType)){
                        return true;
                    }
                    if ("cusTip".equals(cusType)){
                        String tipType = json.optString("tipType");
                        if ("joinClub".equals(tipType)){
                            return false;
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Reads the timestamp stored by deleteLocalMessage for this conversation. The default of 0
     * applies when nothing has been deleted. Only refreshMessageList applies this filter;
     * refreshMessage does not.
     */
    public boolean isMessageDelete(TIMMessage message){
        String flagKey = "CLUB_LOCAL_MSG_DELETE_FLAG_" + identify;
        long referTime = PreferencesUtil.getLong(flagKey, 0);
        return message.timestamp() <= referTime;
    }

    /**
     * A text message counts as a voice-room marker when its conversation peer starts with Voice@
     * and its text equals the fixed marker string. Such messages are neither listed nor passed to
     * onRecvMessage.
     */
    public boolean isActiveRoomMsg(TIMMessage message){
        if(message.getElement(0).getType() == null){
            return false;
        }

        TIMElemType type = message.getElement(0).getType();
        if(type == TIMElemType.Text){
            Message msg = new Message(message);
            if (msg.getMessage().getConversation().getPeer().startsWith("Voice@") &&
                    "#DFJAOIEKLSJFEI#".equals(msg.getText())){
                return true;
            }
        }
        return false;
    }

    /**
     * Only C2C messages not sent by this user are inspected. A cusTip with tipType "3" is what
     * opFriendRequest sends on Reject, so receiving one switches this view back to the add-friend
     * button.
     */
    public void listenerRefuseMsg(TIMMessage message, TIMConversationType type){
        if (message == null){
            return;
        }

        if (type != TIMConversationType.Group && !message.isSelf()){
            TIMElemType elemType = message.getElement(0).getType();
            if(elemType != null && elemType == TIMElemType.Custom){
                TIMCustomElem customElem = (TIMCustomElem)message.getElement(0);
                if(customElem != null){
                    try {
                        String jsonString = new String(customElem.getData(),"UTF-8");
                        JSONObject json = new JSONObject(jsonString);
                        String cusType = json.optString("cusType");
                        if ("cusTip".equals(cusType)){
                            String tipType = json.optString("tipType");
                            if ("3".equals(tipType)){
                                view.showAddFriend();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Prepends each valid, non-deleted message of the page, so the last element of ml ends at
     * index 0; unread counts only the messages actually added. Time headers are then recomputed
     * over the whole list, and the view gets the anchor message and that count. A null or empty
     * page only updates isHasMore and leaves the view untouched.
     */
    public void refreshMessageList(List<TIMMessage> ml, TIMMessage message){
        // A page shorter than LAST_MESSAGE_NUM (30) means history is exhausted. Only a refresh
        // event sets isHasMore back to true.
        if (ml == null || ml.size() < LAST_MESSAGE_NUM){
                isHasMore = false;
        }
        //记录新加入的消息数量
        int unread = 0;
        if (ml != null && ml.size() > 0){
            for (int i = 0; i < ml.size(); i++){
                TIMMessage timMessage = ml.get(i);
                Message msg = new Message(timMessage);
                if (isValid(timMessage) && !isMessageDelete(timMessage)){
                    messageList.add(0, msg);
                    unread++;
                }
            }

            refreshMessageTime();
            view.getMessageList(message, unread);
        }
    }

    /**
     * Handles one live message. Its time header comes from comparing it with the current last
     * entry, and the first message in an empty list always gets one. It is appended only when
     * isValid passes, yet the view still receives the wrapped message when it was not appended,
     * and receives null when message is null. Only voice-room markers are held back, and
     * listenerRefuseMsg runs last.
     */
    public void refreshMessage(final TIMMessage message){
        boolean isActiveRoomMsg = false;
        Message msg = null;
        if (message != null){
            msg = new Message(message);
            if (messageList.size() <= 0){
                msg.setHasTime(true);
            }else {
                Message lastMsg = messageList.get(messageList.size() - 1);
                if (message.timestamp() - lastMsg.getMessage().timestamp() >= 60 * 2){
                    msg.setHasTime(true);
                }else {
                    msg.setHasTime(false);
                }

            }
            if (isValid(message)){
                messageList.add(msg);
            }
        }
        isActiveRoomMsg = message != null && isActiveRoomMsg(message);

        if (!isActiveRoomMsg){
            view.onRecvMessage(msg);
        }

        listenerRefuseMsg(message, type);
    }

    public List<Message> getMessageList() {
        return messageList;
    }

    /**
     * On success clubInfo is set and the group menu is shown again, passing whether autoCreate
     * equals "2". Failures leave clubInfo null and keep the menu from showMenu.
     */
    public void requestClubInfo(){
        try {
            ClubManager.getInstance().queryClubInfo(identify, new ClubManager.Callback() {
                @Override
                public void onSuccess(ClubInfo args) {
                    clubInfo = args;

                    if (clubInfo != null){
                        opView.showGroupMenu("2".equals(clubInfo.autoCreate));
                    }
                }

                @Override
                public void onFail(int code, String errorMessage) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ClubInfo getClubInfo() {
        return clubInfo;
    }

    /**
     * Stores the list in MiniGameBusiness, so later presenters skip this request. An empty or
     * unparsable reply never calls initMiniGame.
     */
    public void requestMiniGames() {
        Map<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("querysmallgamelist", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.MiniGameListModel<List<MiniGame>>>() {}.getType();
                GsonModel.MiniGameListModel<List<MiniGame>> model = new Gson().fromJson(result, type);
                if (model == null || model.smallGameList == null || model.smallGameList.size() <= 0){
                    return;
                }

                MiniGameBusiness.getInstance().setGames(model.smallGameList);
                view.initMiniGame();
            }

            @Override
            public void onFail(int code) {

            }
        }, mContext.getClass().getSimpleName()));
    }

    /**
     * An empty Profile is stored before the request, so getProfile returns non-null while the
     * request is pending. A failed or empty reply removes it, so the profile can be requested
     * again. A result is stored under the userid the server returns.
     */
    public void requestProfile(final String userId) {
        userProfiles.put(userId, new Profile());
        Map<String, String> params = new HashMap<>();
        params.put("toUser", userId);
        NettyClient.getInstance().sendMessage(new Request("queryprofile", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.ProfileModel<Profile>>() {}.getType();
                GsonModel.ProfileModel<Profile> model = new Gson().fromJson(result, type);
                if (model == null || model.profile == null) {
                    userProfiles.remove(userId);
                    return;
                }

                userProfiles.put(model.profile.userid, model.profile);
                view.onRefreshChatList();
            }

            @Override
            public void onFail(int code) {
                userProfiles.remove(userId);
            }
        }, mContext.getClass().getSimpleName()));
    }

    public Profile getProfile(String userId) {
        return userProfiles.get(userId);
    }

    public List<RecentGame> getRecentGame(String userId) {
        return userRecentGames.get(userId);
    }

    /**
     * Same placeholder pattern as requestProfile, except that failures keep the empty list and
     * only the message msgId is refreshed in the view.
     */
    public void requestRecentGames(final String userId, final String msgId) {
        userRecentGames.put(userId, new ArrayList<RecentGame>());

        Map<String, String> params = new HashMap<>();
        params.put("toUser", userId);
        NettyClient.getInstance().sendMessage(new Request("queryrecentgame", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.ResultListModel<RecentGame>>() {}.getType();
                GsonModel.ResultListModel<RecentGame> model = new Gson().fromJson(result, type);
                if (!checkResponse(model)){
                    return;
                }
                if (model == null || model.result == null) {
                    userRecentGames.put(userId, new ArrayList<RecentGame>());
                } else {
                    userRecentGames.put(userId, model.result);
                }

                view.onAsynRefreshMsg(msgId);
            }

            @Override
            public void onFail(int code) {

            }
        }, mContext.getClass().getSimpleName()));
    }

    /**
     * On success shows the waiting state and sends a cusTip with tipType "1". A network failure
     * restores the add-friend button, while a rejected response only toasts through checkResponse.
     */
    public void requestAddFriend(){
        Map<String, String> params = new HashMap<>();
        params.put("toUser", identify);
        NettyClient.getInstance().sendMessage(new Request("friendadd", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                GsonModel.BaseModel model = new Gson().fromJson(result, GsonModel.BaseModel.class);
                if (!checkResponse(model)){
                    return;
                }

                view.showWaitVerify();
                JsonObject customObj = new JsonObject();
                customObj.addProperty("cusType", "cusTip");
                customObj.addProperty("tipType", "1");
                sendCustomMessage(customObj.toString());
            }

            @Override
            public void onFail(int code) {
                view.showAddFriend();
            }
        }, mContext.getClass().getSimpleName()));
    }

    /**
     * Resets the shared cursor and scans with flag 1. A recent match shows accept and reject.
     */
    public void isPendencyInByIdentify(){
        recommendSeq = 0;
        decideSeq = 0;
        pendSeq = 0;
        getFriendshipPendencyMessage(1);
    }

    /**
     * Same scan with flag 2. A recent match shows waiting-for-verification, and a miss after the
     * last page shows add-friend.
     */
    public void isPendencyOutByIdentify(){
        recommendSeq = 0;
        decideSeq = 0;
        pendSeq = 0;
        getFriendshipPendencyMessage(2);
    }

    /**
     * Pages through friend pendencies 30 at a time from the stored cursor and saves the next
     * cursor from each reply. A recent entry for identify updates the view and stops paging.
     * Without one, the next page is fetched only while pages are full and the current pendency
     * timestamp is within expireTime.
     */
    public void getFriendshipPendencyMessage(final int futureFlag) {
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(30);
        meta.setPendencySeq(pendSeq);
        meta.setDecideSeq(decideSeq);
        meta.setRecommendSeq(recommendSeq);
        meta.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);
        TIMFriendshipManager.getInstance().getFutureFriends(11L, futureFlag, null, meta, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int errCode, String errInfo) {
                // Errors show add-friend only for flag 1.
                if (futureFlag == 1) {
                    view.showAddFriend();
                }
            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc result) {
                // 更新新的列表引导元
                TIMFriendFutureMeta newMeta = result.getMeta();
                pendSeq = newMeta.getPendencySeq();
                decideSeq = newMeta.getDecideSeq();
                recommendSeq = newMeta.getRecommendSeq();
                List<TIMFriendFutureItem> list = result.getItems();

                // do-while(false) makes continue jump to the loop condition, which is false, so it
                // works as an early exit once a match is found.
                do {
                    boolean enableLoad = false;
                    for (TIMFriendFutureItem option : list) {
                        // The seconds elapsed since the request was added must not exceed
                        // expireTime.
                        if (option.getIdentifier().equals(identify) &&
                                System.currentTimeMillis() / 1000 - option.getAddTime() <= expireTime) {
                            if (futureFlag == 1) {
                                view.showAgreeAndReject();
                            } else {
                                view.showWaitVerify();
                            }
                            enableLoad = true;
                            break;
                        }
                    }

                    if (enableLoad) continue;

                    // Example: a page of 12 items with no match ends the scan; flag 2 then shows
                    // add-friend, while flag 1 leaves the view as it is.
                    if (list.size() < 30 || System.currentTimeMillis() / 1000 - newMeta.getCurrentPendencyTimestamp() > expireTime) {
                        if (futureFlag == 2) {
                            view.showAddFriend();
                        }
                    } else {
                        // The recursive call reads the cursor fields stored at the top of this
                        // callback.
                        getFriendshipPendencyMessage(futureFlag);
                    }
                } while (false);
            }
        });
    }

    /**
     * Both buttons are disabled during the call and re-enabled only on error. On success they are
     * hidden, and the peer is sent tipType "3" for Reject and "2" for any other response.
     */
    public void opFriendRequest(final TIMFriendResponseType requestType, final View agreeView, final View refuseView) {
        agreeView.setEnabled(false);
        refuseView.setEnabled(false);

        TIMFriendAddResponse option = new TIMFriendAddResponse();
        option.setIdentifier(identify);
        option.setType(requestType);
        // 回应好友未决申请
        TIMFriendshipManager.getInstance().addFriendResponse(option, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int errCode, String errInfo) {
                agreeView.setEnabled(true);
                refuseView.setEnabled(true);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.hideAgreeAndReject();

                JsonObject customObj = new JsonObject();
                customObj.addProperty("cusType", "cusTip");
                customObj.addProperty("tipType", requestType == TIMFriendResponseType.Reject ? "3" : "2");
                sendCustomMessage(customObj.toString());
            }
        });
    }

    /**
     * Both callbacks are empty, so the result is never checked.
     */
    public void requestCancelMiniGame() {
        Map<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("cancelyaoqingcode", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int code) {
            }
        }));
    }

    /**
     * code 1 is the only success. A null model returns false without a toast; any other model
     * shows its errorMsg, URL-decoded as UTF-8, in a toast.
     */
    public boolean checkResponse(GsonModel.BaseModel baseModel){
        if (baseModel != null && baseModel.code == 1){
            return true;
        }

        if (baseModel == null){
            return false;
        }

        try {

            Toast.makeText(mContext, URLDecoder.decode(baseModel.errorMsg, "utf-8"),Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public QiPaiGame getQiPaiGame(String gameType) {
        return qiPaiGames.get(gameType);
    }

    /**
     * Same placeholder-then-replace pattern as requestProfile, keyed by game type.
     */
    public void requestGameInfo(final String gameType) {
        qiPaiGames.put(gameType, new QiPaiGame());
        Map<String, String> params = new HashMap<>();
        params.put("gameType", gameType);
        NettyClient.getInstance().sendMessage(new Request("querygameconfig", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.GameModel<QiPaiGame>>() {}.getType();
                GsonModel.GameModel<QiPaiGame> model = new Gson().fromJson(result, type);
                if (model == null || model.game == null){
                    qiPaiGames.remove(gameType);
                    return;
                }
                qiPaiGames.put(gameType, model.game);
                view.onRefreshChatList();
            }

            @Override
            public void onFail(int code) {
                qiPaiGames.remove(gameType);
            }
        }, mContext.getClass().getSimpleName()));
    }

    /**
     * GVoice is set up only for C2C chats. The engine is initialised once unless clear resets the
     * flag. This presenter then installs its own notify object, sets mode 0 and starts polling.
     */
    public void initGvoice(){
        if (type != TIMConversationType.C2C){
            return;
        }

        mGvoiceBusinsess = GvoiceBusinsess.getInstance();

        if (!mGvoiceBusinsess.isEngineInit()){

            mGvoiceBusinsess.initGvoice(mContext.getApplicationContext(),mContext);
        }
        mGvoiceEngine = mGvoiceBusinsess.getVoiceEngine();
        mGvoiceNotify = new GvoiceNotify(this);
        mGvoiceEngine.SetNotify(mGvoiceNotify);
        mGvoiceEngine.SetMode(0);

        poll();
    }

    /**
     * Reports the join state tracked by this presenter's GvoiceNotify. Group chats have none and
     * get false.
     */
    public boolean isOpenLianMai(){
        if (mGvoiceNotify != null){
            return mGvoiceNotify.isJoinSuccess();
        }

        return false;
    }

    /**
     * A field initializer runs before the constructor body, so handler already exists when the
     * constructor reaches poll. Handler() binds to the constructing thread's looper, so Poll runs
     * there and not on the Timer thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    mGvoiceEngine.Poll();//GVoice轮询调用
                    break;
            }
        }
    };

    /**
     * Timer(true) runs on a daemon thread and, after an initial 66 ms, posts message 1 to handler
     * every 66 ms.
     */
    private void poll(){
        gvoicePollTask = new TimerTask() {
            @Override
            public void run() {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        gvoiceTimer = new Timer(true);
        gvoiceTimer.schedule(gvoicePollTask, 66, 66);
    }

    /**
     * For C2C chats with an engine, leaves the voice room; it then stops the poll timer and drops
     * queued poll messages. It resets the engine-init flag so the next C2C presenter initialises
     * GVoice again. Messages, profiles, recent games, members and name cards are cleared, but
     * observers stay registered until stop is called.
     */
    public void clear(){
        if (mGvoiceEngine != null && type == TIMConversationType.C2C){
            closeLianMai();
        }

        if (gvoicePollTask != null){
            gvoicePollTask.cancel();

        }
        if (gvoiceTimer != null){
            gvoiceTimer.cancel();
        }

        handler.removeCallbacksAndMessages(null);
        GvoiceBusinsess.getInstance().setbEngineInit(false);
        messageList.clear();
        userProfiles.clear();
        userRecentGames.clear();
        groupMemberList.clear();
        nameCardTemp.clear();
    }

    public String getIdentify() {
        return identify;
    }

    /**
     * Must be set before start for the first page to come from the local store.
     */
    public void setGetLocalMsg(boolean getLocalMsg) {
        isGetLocalMsg = getLocalMsg;
    }
}
