/*
 * A dialog that shows another user's profile card and drives the friend-request button for that
 * user. onCreate sends two server requests through the shared NettyClient, one filling the avatar,
 * nickname, ID and sex, the other filling up to three recent-game rows. When the user is not yet a
 * friend, it also asks the instant messaging SDK's friendship manager whether a request is pending
 * in either direction, and those answers set the button's text, background and clickability. On
 * tap the incoming check is run again, and its callback chooses between sending a new request
 * through the server and accepting the other side's request through the SDK. Both outcomes send a
 * custom tip message into a one-to-one conversation with the user.
 */
package com.dravitro.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Profile;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.LoginBusiness;
import com.dravitro.module.message.event.MessageEvent;
import com.dravitro.module.message.model.RecentGame;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMPageDirectionType;
import com.tencent.TIMValueCallBack;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDialog extends Dialog{
    RoundedImageView mGameLogoImageView1;
    RoundedImageView mGameLogoImageView2;
    RoundedImageView mGameLogoImageView3;
    ImageView mHeadPicImageView;
    ImageView mSexImageView;
    TextView mNickNameTextView;
    TextView mUserIdTextView;
    TextView mGameNameTextView1;
    TextView mGameNameTextView2;
    TextView mGameNameTextView3;
    RelativeLayout mGameLayout1;
    RelativeLayout mGameLayout2;
    RelativeLayout mGameLayout3;
    RelativeLayout mBaseLayout;
    Button mAddFriendBtn;
    /**
     * Together with pendSeq and recommendSeq, this forms the paging cursor for the
     * incoming-request query (futureType 1). Each successful page stores the meta's next start
     * point here.
     */
    private long decideSeq;
    /**
     * Set to true once an unexpired incoming request from mUserId is found and never reset in this
     * class. The button's click handler reads it to choose accepting over sending a new request.
     */
    private boolean mShowAgreeAndRefuse;
    private long pendSeq;
    private long recommendSeq;
    /**
     * The out-prefixed trio is the same cursor for the outgoing query (futureType 2). Keeping it
     * separate stops the two queries started together in onCreate from overwriting each other's
     * position.
     */
    private long outDecideSeq;
    private long outPendSeq;
    private long outRecommendSeq;
    /**
     * 72 hours in seconds, 72*60*60 = 259200. It is compared against the current time in seconds,
     * and a request whose add time is older than this counts as expired and is ignored.
     */
    private long expireTime = 72*60*60;

    /**
     * Runs once a pendency query has finished: on a match, on no match, or on an error of the
     * incoming query.
     */
    private interface QueryPendencyInListener{
        void callback();
    }

    private String mUserId;
    private TIMConversation mConversation;

    private boolean mIsFromGame;

    /**
     * Only stores the arguments; all view work and network requests wait for onCreate. The
     * conversation is used for sending tips and is swapped for a one-to-one conversation if it has
     * another type.
     */
    public UserInfoDialog(Context context, String userId, TIMConversation conversation, boolean isFromGame) {
        super(context, R.style.dialogStyle);
        mUserId = userId;
        mConversation = conversation;
        mIsFromGame=isFromGame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        if(mIsFromGame){
            mBaseLayout.setBackgroundResource(R.drawable.bg_user_info_game);
        }
        this.requestProfileData(mUserId);
        this.requestRecentGame(mUserId);

        // A friend never sees the button, and no pendency query is made. Otherwise both queries
        // run at once and write to the same button, so when each of them sets it, the later
        // reply's state is the one that stays.
        if(!FriendShipBusiness.getInstance().isFriend(mUserId)){
            // 查询对方是否已向自己发出好友请求
            this.isPendencyInByIdentify(null);
            // 查询自己是否已向对方发出好友请求
            this.isPendencyOutByIdentify();
        }else{
            mAddFriendBtn.setVisibility(View.GONE);
        }

        // A tap makes the button unclickable first and then runs the incoming query again from its
        // first page instead of trusting the earlier answer. The callback fires after that query
        // ends, including when it fails.
        mAddFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后不可重复点击
                mAddFriendBtn.setClickable(false);

                // 对方已发出加好友请求的话，只需同意该请求
                isPendencyInByIdentify(new QueryPendencyInListener() {
                    @Override
                    public void callback() {
                        // 不存在加好友请求，则直接手动发起加好友请求
                        if(!mShowAgreeAndRefuse){
                            requestAddFriend();
                        }else{//如果待审批则同意
                            agreeAddFriend();
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Sends a queryprofile request keyed by toUser. The reply JSON is parsed into a ClubListModel,
     * and only its profile part is used: it is copied into a UserInfo whose fields then fill the
     * header. A failure, or a reply without a profile, leaves the header unchanged.
     */
    public void requestProfileData(String userId) {
        Map<String, String> map_ = new HashMap<>();
        map_.put("toUser", userId);
        Request request = new Request("queryprofile", map_, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                Type type = new TypeToken<GsonModel.ClubListModel<Profile, ClubInfo>>(){}.getType();
                GsonModel.ClubListModel<Profile,ClubInfo> object = new Gson().fromJson(result, type);
                if(object!=null && object.profile != null){
                    UserInfo userInfo = new UserInfo();
                    userInfo.setProfile(object.profile);
                    Glide.with(getContext()).load(ImageManager.getFullPath(userInfo.headPic))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                           .placeholder(R.drawable.head_default_circle))
                           .into(mHeadPicImageView);
                    mNickNameTextView.setText(StringUtil.subString(userInfo.nickName));
                    mNickNameTextView.setVisibility(View.VISIBLE);
                    mUserIdTextView.setText("ID:"+userInfo.userid);
                    mSexImageView.setVisibility(View.VISIBLE);
                    // A sex value of "2" picks the girl icon. Any other value, null included,
                    // shows the boy icon.
                    mSexImageView.setImageResource("2".equals(userInfo.sex)?R.drawable.icon_girl:R.drawable.icon_boy);
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Each index fills its own fixed row of layout, logo and name. A list of five is cut to its
     * first three with subList, and a list of two fills rows 1 and 2 and leaves row 3 untouched.
     * onFail changes nothing.
     */
    public void requestRecentGame(String userId) {
        Map<String, String> map_ = new HashMap<>();
        map_.put("toUser", userId);
        Request request = new Request("queryrecentgame", map_, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<GsonModel.ResultListModel<RecentGame>>(){}.getType();
                GsonModel.ResultListModel<RecentGame> object = new Gson().fromJson(result, type);
                if(object != null && object.result != null && object.result.size()>0){
                    List<RecentGame> recentGameList = null;
                    if (object.result.size() > 3) {
                        recentGameList = object.result.subList(0, 3);
                    }else{
                        recentGameList = object.result;
                    }

                    for(int i=0;i<recentGameList.size();i++){
                        RecentGame recentGame = recentGameList.get(i);
                        if( i == 0){
                            mGameLayout1.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(ImageManager.getFullPath(recentGame.getMainLogo()))
                                    .into(mGameLogoImageView1);
                            mGameNameTextView1.setText(recentGame.getGameName());
                        }
                        if(i == 1){
                            mGameLayout2.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(ImageManager.getFullPath(recentGame.getMainLogo()))
                                    .into(mGameLogoImageView2);
                            mGameNameTextView2.setText(recentGame.getGameName());
                        }
                        if(i == 2){
                            mGameLayout3.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(ImageManager.getFullPath(recentGame.getMainLogo()))
                                    .into(mGameLogoImageView3);
                            mGameNameTextView3.setText(recentGame.getGameName());
                        }
                    }
                }else{
                    // A null, missing or empty result shows row 1 with a placeholder image and
                    // text instead, so an empty history still shows one row.
                    mGameLayout1.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(R.drawable.notice_empty)
                            .into(mGameLogoImageView1);
                    mGameNameTextView1.setText("萌新求带");
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Asks the server to send the friend request. When BusinessUtil.checkResponse rejects the
     * reply, the button becomes clickable again so the user can retry. On acceptance it switches
     * to the grey pending state and sends a tip with tipType 1 to the user.
     */
    public void requestAddFriend(){
        Map<String, String> map_ = new HashMap<>();
        map_.put("toUser", mUserId);
        Request request = new Request("friendadd", map_, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if(!BusinessUtil.checkResponse(result)){
                    mAddFriendBtn.setClickable(true);
                    return;
                }
                mAddFriendBtn.setVisibility(View.VISIBLE);
                mAddFriendBtn.setBackgroundResource(R.drawable.btn_club_gray);
                mAddFriendBtn.setText("待验证");
                //设置不可点击
                mAddFriendBtn.setClickable(false);
                JsonObject contentObject = new JsonObject();
                contentObject.addProperty("cusType", "cusTip");
                contentObject.addProperty("tipType","1");
                sendCustomMessage(contentObject.toString());
            }

            // A transport failure restores the yellow add state and makes the button tappable
            // again.
            @Override
            public void onFail(int errorCode) {
                mAddFriendBtn.setVisibility(View.VISIBLE);
                mAddFriendBtn.setBackgroundResource(R.drawable.btn_club_yellow);
                mAddFriendBtn.setText("加好友");
                //设置可点击
                mAddFriendBtn.setClickable(true);
            }
        });
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 发送自定义消息
     * @param message
     */
    public void sendCustomMessage(String message){
        final TIMMessage customMsg = new TIMMessage();
        //创建消息元素
        TIMCustomElem elem = new TIMCustomElem();
        // String.getBytes() encodes with the platform default charset, and the bytes become the
        // single custom element of the message.
        elem.setData(message.getBytes());
        //将自定义元素添加到消息
        customMsg.addElement(elem);
        sendMessage(customMsg);
    }

    /**
     * 发送消息
     */
    public void sendMessage(final TIMMessage message){
        //发送消息
        if(mConversation.getType() != TIMConversationType.C2C){
            // A conversation of any other type is replaced by the one-to-one conversation with
            // mUserId, so the tip goes to that user directly. The field keeps the replacement for
            // later sends.
            mConversation = new TIMConversation(mUserId);
            mConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, mUserId);
        }

        // Errors pass their code to LoginBusiness.checkTIMStatus. On success, a second
        // notification carrying null goes to MessageEvent.
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LoginBusiness.checkTIMStatus(code);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // This notification fires right after the send call, without waiting for the SDK's reply.
        MessageEvent.getInstance().onNewMessage(message);
    }

    /**
     * 是否存在对方发给我的待处理好友请求
     */
    public void isPendencyInByIdentify(final QueryPendencyInListener queryPendencyInListener) {
        // The paging cursors go back to zero so the query starts from the first page. The outgoing
        // query keeps its own three cursor fields.
        recommendSeq = 0;
        decideSeq = 0;
        pendSeq = 0;

        // futureType 1 selects the incoming query. The callback, which may be null, runs once the
        // result is known.
        getFriendshipPendencyMessage(1, queryPendencyInListener);
    }

    /**
     * 是否存在我发给对方的待处理好友请求
     */
    public void isPendencyOutByIdentify() {
        outRecommendSeq = 0;
        outDecideSeq = 0;
        outPendSeq = 0;
        // No callback is passed, so the outcome shows only on the button.
        getFriendshipPendencyMessage(2, null);
    }

    /**
     * 获取某类待决请求
     * @param futureType
     */
    public void getFriendshipPendencyMessage(final int futureType, final QueryPendencyInListener queryPendencyInListener){
        //构建获取列表参数
        TIMFriendFutureMeta pencdencyMetaBean = new TIMFriendFutureMeta();//选项

        //设置请求数
        pencdencyMetaBean.setReqNum(30);

        //设置拉取起始点，分页拉取
        pencdencyMetaBean.setPendencySeq(futureType == 2 ? outPendSeq : pendSeq);
        // Each call resumes from the cursor the previous page left, which is zero for all three
        // after a reset, meaning the first page. Pages hold up to 30 items, the same number the
        // check below uses to decide whether to fetch more.
        pencdencyMetaBean.setDecideSeq(futureType == 2 ? outDecideSeq : decideSeq);
        pencdencyMetaBean.setRecommendSeq(futureType == 2 ? outRecommendSeq : recommendSeq);
        pencdencyMetaBean.setDirectionType(TIMPageDirectionType.TIM_PAGE_DIRECTION_DOWN_TYPE);

        //设置获取类型
        long type = 0;
        // type starts at 0, so the OR leaves exactly futureType, 1 or 2.
        type = type | futureType;

        TIMFriendshipManager.getInstance().getFutureFriends(11,type,null, pencdencyMetaBean, new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
            @Override
            public void onError(int code, String msg) {
                // Only the incoming query reacts to an error. It shows the button, keeping its
                // text and clickability, and still fires the callback, so a tap goes on to send a
                // new request. An outgoing error changes nothing.
                if(futureType == 1){
                    mAddFriendBtn.setVisibility(View.VISIBLE);
                    if (queryPendencyInListener != null) {
                        queryPendencyInListener.callback();
                    }
                }

            }

            @Override
            public void onSuccess(TIMGetFriendFutureListSucc timGetFriendFutureListSucc) {
                //获得本次请求相关的meta数据，记录下次分页拉取的起点
                TIMFriendFutureMeta meta = timGetFriendFutureListSucc.getMeta();
                // The returned meta is stored before the scan, so a follow-up call continues from
                // the next page.
                if(futureType == 2){
                    outPendSeq = meta.getPendencySeq();
                    outDecideSeq = meta.getDecideSeq();
                    outRecommendSeq = meta.getRecommendSeq();
                }else{
                    pendSeq = meta.getPendencySeq();
                    decideSeq = meta.getDecideSeq();
                    recommendSeq = meta.getRecommendSeq();
                }

                List<TIMFriendFutureItem> items = timGetFriendFutureListSucc.getItems();
                boolean isPendency = false;
                for(TIMFriendFutureItem item : items){
                    // Only an entry for mUserId counts, and the first unexpired one ends the scan.
                    // For example, a request added 100000 s ago is within 259200 s and counts,
                    // while one added 300000 s ago is skipped and the scan goes on.
                    if(item.getIdentifier().equals(mUserId)){
                        long now = System.currentTimeMillis()/1000;
                        if((now - item.getAddTime())<=expireTime) {
                            isPendency = true;
                            // An incoming request shows the yellow add button and sets
                            // mShowAgreeAndRefuse, so the next tap accepts it. An outgoing request
                            // shows the grey pending label and blocks taps.
                            if(futureType == 1) {
                                mShowAgreeAndRefuse = true;
                                //加好友
                                mAddFriendBtn.setVisibility(View.VISIBLE);
                                mAddFriendBtn.setBackgroundResource(R.drawable.btn_club_yellow);
                                mAddFriendBtn.setText("加好友");
                                //设置可点击
                                mAddFriendBtn.setClickable(true);
                            }else{
                                //待验证
                                mAddFriendBtn.setVisibility(View.VISIBLE);
                                mAddFriendBtn.setBackgroundResource(R.drawable.btn_club_gray);
                                mAddFriendBtn.setText("待验证");
                                //设置不可点击
                                mAddFriendBtn.setClickable(false);
                            }
                            break;
                        }
                    }
                }
                if(!isPendency){
                    // Another page is fetched, by recursion with the stored cursor, only when this
                    // page was full (30 or more items) and the meta's current pendency timestamp
                    // is within 72 hours. For example, 30 items with a timestamp 1000 s old fetch
                    // again, while 12 items end the query as not found.
                    if (items.size() >= 30 && System.currentTimeMillis()/ 1000 - meta.getCurrentPendencyTimestamp() <= expireTime) {//代表没拉取完，继续拉取
                        getFriendshipPendencyMessage(futureType, queryPendencyInListener);
                    } else {
                        // No outgoing match means no request has been sent, so the add button is
                        // enabled. No incoming match leaves the button as it is and only fires the
                        // callback.
                        if(futureType == 2){
                            mAddFriendBtn.setVisibility(View.VISIBLE);
                            mAddFriendBtn.setBackgroundResource(R.drawable.btn_club_yellow);
                            mAddFriendBtn.setText("加好友");
                            //设置可点击
                            mAddFriendBtn.setClickable(true);
                        }
                        if (queryPendencyInListener != null) {
                            queryPendencyInListener.callback();
                        }
                    }
                }else{
                    // A match also ends with the callback. The callback sees mShowAgreeAndRefuse
                    // set when the match was an incoming request.
                    if (queryPendencyInListener != null) {
                        queryPendencyInListener.callback();
                    }
                }
            }
        });
    }

    /**
     * 同意添加好友
     */
    public void agreeAddFriend(){
        //处理好友请求
        final TIMFriendAddResponse response = new TIMFriendAddResponse();
        // Accepts mUserId's pending request with AgreeAndAdd through the SDK. On success the
        // button disappears, a tip with tipType 2 is sent and a toast confirms. The error callback
        // does nothing.
        response.setIdentifier(mUserId);
        response.setType(TIMFriendResponseType.AgreeAndAdd);
        TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onSuccess(TIMFriendResult result) {
                mAddFriendBtn.setVisibility(View.GONE);

                JsonObject contentObject = new JsonObject();
                contentObject.addProperty("cusType", "cusTip");
                contentObject.addProperty("tipType", "2");
                sendCustomMessage(contentObject.toString());

                ToastUtils.showShortToast(getContext(),"你已和对方成为好友");
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
