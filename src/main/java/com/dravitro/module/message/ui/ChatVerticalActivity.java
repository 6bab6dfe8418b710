/*
 * A dialog-like chat panel covers four-fifths of the screen and has three tabs: a home group chat,
 * a friend list that leads into one-to-one chats, and club group chats picked from a tab strip.
 * Opening a chat stops and clears the current ChatPresenter, sets identify, then builds a fresh
 * ChatPresenter and ChatAdapter for that identify and conversation type. Going back to the friend
 * list only stops and clears the presenter. The presenter reports back through the IChatView
 * callbacks to redraw and scroll messages, record voice and toggle the friend-request controls.
 * EventBus NotifyEvents drive the conversation list, the unread badges and friend state, and
 * ClubPresenter fills the club strip through showClubList. The launch extras defaultTab,
 * defaultIdentify and clubName choose the first tab and chat.
 */
package com.dravitro.module.message.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.module.home.iView.IClubView;
import com.dravitro.module.home.presenter.ClubPresenter;
import com.dravitro.module.home.response.QueryMarqueeResponse;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.adapter.ChatAdapter;
import com.dravitro.module.message.adapter.ConversationAdapter;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.dialog.VisitingCardDialog;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.model.PlayerRecord;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.message.util.RecorderUtil;
import com.dravitro.module.message.widget.ChatInputVerticalView;
import com.dravitro.module.message.widget.DragBadgeView;
import com.dravitro.module.message.widget.VoiceSendingView;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;
import com.dravitro.module.message.widget.refresh.LoadModel;
import com.dravitro.module.message.widget.refresh.view.MessageRefreshHeaderView;
import com.dravitro.module.message.widget.slide.ItemSlideLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter opens this screen by the route path. The Autowired fields below hold their launch extras
 * only after inject runs in onCreate.
 */
@Route(path = "/message/chatdialog")
public class ChatVerticalActivity extends BaseActivity implements IChatView,
        StrangerBusiness.ProfileListener, IClubView, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.base_layout)
    RelativeLayout mBaseLayout;
    @BindView(R.id.top_layout)
    LinearLayout mTopLayout;
    @BindView(R.id.tab_layout)
    RelativeLayout mTabLayout;
    @BindView(R.id.invite_friend_layout)
    RelativeLayout mReqAddFriendLayout;
    @BindView(R.id.c2c_title_layout)
    RelativeLayout mC2CTitleLayout;
    @BindView(R.id.chat_list_refresh_layout)
    SmartRefreshLayout mChatListRefreshLayout;
    @BindView(R.id.rv_conversation)
    RecyclerView mChatListRecyclerView;
    @BindView(R.id.chat_list_layout)
    LinearLayout mChatListLayout;
    @BindView(R.id.chat_layout)
    LinearLayout mChatLayout;
    @BindView(R.id.rv_message)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_view)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.voice_send_lay)
    VoiceSendingView mVoiceSendingView;
    @BindView(R.id.add_friend_btn)
    Button mAddFriendBtn;
    @BindView(R.id.agree_btn)
    Button mAgreeBtn;
    @BindView(R.id.refuse_btn)
    Button mRefuseBtn;
    @BindView(R.id.btn_home)
    Button mHomeButton;
    @BindView(R.id.btn_friend)
    Button mFriendButton;
    @BindView(R.id.btn_club)
    Button mClubButton;
    @BindView(R.id.marquee_container)
    ViewGroup marqueeContainer;
    @BindView(R.id.chat_input_view)
    ChatInputVerticalView mChatInputView;
    @BindView(R.id.bg)
    ImageView mBgImageView;
    @BindView(R.id.tv_username)
    TextView mUserNameTextView;
    @BindView(R.id.tv_club_name)
    TextView mClubNameTextView;
    @BindView(R.id.iv_clear_message)
    ImageView mClearGroupMsgImageView;
    @BindView(R.id.layout_marquee)
    RelativeLayout mMarqueeLayout;
    @BindView(R.id.marqueeView)
    MarqueeView mMarqueeView;
    @BindView(R.id.friend_red_dot_view)
    DragBadgeView mFriendDotView;
    @BindView(R.id.home_red_dot_view)
    DragBadgeView mHomeDotView;
    @BindView(R.id.club_red_dot_view)
    DragBadgeView mClubDotView;
    @BindView(R.id.tv_wait_verify)
    TextView mWaitVerifyText;
    @BindView(R.id.iv_to_bottom)
    ImageView mToBottomIv;
    @BindView(R.id.left_menu)
    ImageButton mLeftBtn;
    @BindView(R.id.club_tab_layout)
    XTabLayout mClubTabLayout;

    private int screenHeight;
    private int keyboardHeight;

    /**
     * Set when recording starts and cleared by the first endSendVoice, so a second end call does
     * nothing. That second call can come from the time-limit listener after a manual end.
     */
    private boolean mStartRecord;

    /**
     * One RecorderUtil is reused for every voice message, and startSendVoice attaches fresh
     * listeners to it each time.
     */
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * presenter and adapter are replaced on every tab or chat switch. Listeners created earlier
     * read these fields when they fire, so they always reach the current pair.
     */
    private ChatPresenter presenter;
    private ConversationAdapter conversationAdapter;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Id of the conversation now shown. It starts as the home identify, and the friend events and
     * the refresh callback compare against it.
     */
    public String identify;
    /**
     * Only the first presenter in initChatLayout is built with this value, and refreshUserProfile
     * compares against it. The switch methods pass their own type and leave this field unchanged.
     */
    private TIMConversationType type = TIMConversationType.Group;
    private MessageRefreshHeaderView mHeadView;
    private boolean isFirstInto = true;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * onCreate reads this: "club" and "friend" select those tabs, and any other value, including
     * null, selects home.
     */
    @Autowired
    String defaultTab;
    /**
     * Chat or club id to open first. It is set to null when the user leaves a friend chat, which
     * stops refreshConversation from reopening that chat.
     */
    @Autowired
    String defaultIdentify;
    /**
     * When this is non-empty, the club tab shows one fixed club with this name instead of the
     * strip, and onResume uses the half-transparent backdrop.
     */
    @Autowired
    String clubName;

    private ClubPresenter mClubPresenter;
    /**
     * Filtered club list from showClubList. The tab-selected listener indexes it by tab position,
     * so its order must match the tabs.
     */
    private List<ClubInfo> mClubList;
    private MiniGamesDialog mMiniGamesDialog;
    /**
     * True while a one-to-one chat is open. btn_friend and the friend events in
     * onConversationRefresh branch on it.
     */
    private boolean mIsInFriendConversion;

    /**
     * Puts the two extras under the names the Autowired fields read. clubName is not passed, so a
     * club launch through here uses the tab strip.
     */
    public static void startActivity(Activity activity, String defaultTab, String identify) {
        Intent intent = new Intent(activity, ChatVerticalActivity.class);
        intent.putExtra("defaultTab", defaultTab);
        intent.putExtra("defaultIdentify", identify);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. ButterKnife must bind before fitScreen touches mBaseLayout, and
        // inject must fill the extras before init and the tab choice read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_v);
        StatusBarUtil.setTranslucent(this,0);
        ButterKnife.bind(this);
        fitScreen();
        ARouter.getInstance().inject(this);
        init();
        // The first tab opens by calling onViewClick directly with the bound button, which runs
        // the same path as a user tap.
        if ("club".equals(defaultTab)) {
            onViewClick(mClubButton);
        } else if ("friend".equals(defaultTab)) {
            onViewClick(mFriendButton);
        } else {
            onViewClick(mHomeButton);
        }
    }

    /**
     * Sets the panel height to four-fifths of the screen, for example 1920 px * 4 / 5 = 1536 px.
     * It edits the existing params object in place before the first layout pass.
     */
    private void fitScreen() {
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int desHeight = screenHeight * 4 / 5;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseLayout.getLayoutParams();
        params.height = desHeight;
    }

    @Override
    protected void onResume() {
        // The backdrop is set again on every resume. The bg-click and back-press paths make it
        // transparent just before leaving.
        super.onResume();
        if (!TextUtils.isEmpty(clubName)) {
            StatusBarUtil.setTranslucent(this, 128);
            mBgImageView.setBackgroundColor(ResourceUtil.getColor(R.color.half_transparent));
        } else {
            mBgImageView.setBackgroundColor(ResourceUtil.getColor(R.color.black_transparent_B3));
            StatusBarUtil.setTranslucent(this,179);
        }
    }

    /**
     * 隐藏顶部的系统状态栏控制栏
     */
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiFlags);
    }

    /**
     * initChatLayout must run before onCreate picks a tab, because every switch method first calls
     * stop and clear on an existing presenter and redraws an existing adapter.
     */
    protected void init() {
        initClubTabLayout();
        initChatList();
        initChatLayout();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops with the last message fully visible, the jump arrow hides.
                // For example, with 20 messages and index 19 completely visible, it hides.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() == adapter.getData().size() - 1) {
                        mToBottomIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Inflated once here so mMarqueeView exists before any notice arrives. Later notices
        // inflate it again.
        reInflateMarqueeView();

        // Registered here and unregistered in onDestroy. Both Subscribe methods run on the main
        // thread.
        EventBus.getDefault().register(this);
        //注册好友资料更新通知
        StrangerBusiness.getInstance().registerProfileListener(this);

        //初始化图片上传功能
        ImageSelectUtil.getInstance().init(this);
        // Computes the badges right away instead of waiting for the first unread event.
        onUpdateUnReadNum(new NotifyEvent<>("message_unread_num"));
    }

    /**
     * Builds the first presenter and adapter for the home group chat. onCreate's tab choice
     * replaces them at once through the switch methods.
     */
    private void initChatLayout() {
        mMiniGamesDialog = new MiniGamesDialog(this);
        mClearGroupMsgImageView.setVisibility(View.GONE);
        identify = Constant.getHomeIdentify();

        presenter = new ChatPresenter(this, this, mChatInputView, identify, type);
        presenter.setGetLocalMsg(false);
        mChatInputView.init(this, this, mRefreshLayout, presenter, false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is built from the presenter's message list, so each new presenter needs a
        // new adapter, as every switch method does.
        adapter = new ChatAdapter(presenter.getMessageList(), this, presenter,0);
        mRecyclerView.setAdapter(adapter);
        //下拉刷新，设置刷新头部
        mHeadView = new MessageRefreshHeaderView(this);
        mRefreshLayout.setRefreshHeadView(mHeadView);
        mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        mRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // The home chat has no pull-to-load history, so the refresh ends at once. Because
                // identify changes on each switch, this check follows the chat now shown.
                if (Constant.getHomeIdentify().equals(identify)) {
                    mRefreshLayout.refreshComplete();
                    return;
                }
                if (presenter.hasMoreMessage()) {
                    // Passes the oldest loaded message as the anchor for older history, or null
                    // when the list is empty. getMessageList or getMessageFail then ends the
                    // refresh.
                    presenter.getMessage(adapter.getData().size() > 0
                            ? adapter.getData().get(0).getMessage() : null);
                } else {
                    mRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onTouchDown() {
                //关掉底部功能栏
                mChatInputView.closeBottomAndKeyboard();
                // Any touch on the message list also closes the mini-game dialog and any open
                // swipe menu in the current adapter.
                ChatVerticalActivity.this.mMiniGamesDialog.dismiss();
                adapter.closeMenu();
            }
        });

        mMiniGamesDialog.setOnGameClickListener(new MiniGamesDialog.OnGameClickListener() {
            @Override
            public void click(MiniGame.GameBean data) {
                // Sends through the presenter field at click time, so the game goes to whichever
                // chat is open then.
                presenter.sendMiniGameMessage(data);
                ChatVerticalActivity.this.mMiniGamesDialog.dismiss();
            }
        });

        // start begins listening here. switchToHome uses start2 instead.
        presenter.start();//开始监听消息
        presenter.readMessages();//标记一下已读
    }

    /**
     * Selected tabs get size 16 and a dark color, unselected ones size 14 and a grey color.
     * Selecting a tab looks up mClubList by position and switches the chat and marquee to that
     * club.
     */
    private void initClubTabLayout() {
        mClubPresenter = new ClubPresenter(this);
        mClubTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // Tabs get their custom view only after showClubList has added them all, so a
                // selection event before then returns here without switching. The posted runnable
                // in showClubList does the first switch.
                if (customView == null) {
                    return;
                }
                TextView textView = customView.findViewById(R.id.tab_title);
                textView.setTextSize(16);
                textView.setTextColor(ResourceUtil.getColor(R.color.color_2D2F31));
                ClubInfo clubInfo = mClubList.get(tab.getPosition());
                switchToClub(clubInfo.clubid);
                showClubNotice(clubInfo);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView textView = customView.findViewById(R.id.tab_title);
                textView.setTextSize(14);
                textView.setTextColor(ResourceUtil.getColor(R.color.color_AFB5BD));
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initChatList() {
        // A pull on the friend list rebuilds it from ConversationBusiness; refreshConversation
        // then finishes the pull.
        mChatListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshConversation();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mChatListRecyclerView.setLayoutManager(layoutManager);
        conversationAdapter = new ConversationAdapter(R.layout.item_conversation, new ArrayList<>(), this);
        conversationAdapter.bindToRecyclerView(mChatListRecyclerView);
        ((SimpleItemAnimator) mChatListRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        conversationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Conversation conversation = (Conversation) adapter.getData().get(position);
                // The row is not removed here. The list changes only on the next
                // refreshConversation.
                if (view.getId() == R.id.delete) {
                    ConversationBusiness.getInstance().delConversation(conversation.getType(), conversation.getIdentify());
                } else if (view.getId() == R.id.content_layout) {
                    // Tapping a row whose swipe menu is open closes the menu instead of opening
                    // the chat. This relies on content_layout sitting directly inside an
                    // ItemSlideLayout.
                    ItemSlideLayout itemSlideLayout = (ItemSlideLayout) view.getParent();
                    if (itemSlideLayout.isOpen()) {
                        itemSlideLayout.resetStatus();
                    } else {
                        switchToFriendChat(conversation.getIdentify());
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the friend list from the shared conversation list and keeps only C2C conversations,
     * so group and home chats never appear here.
     */
    public void refreshConversation() {
        if (conversationAdapter != null) {
            List<Conversation> conversations = new ArrayList<>();
            for (Conversation conversation : ConversationBusiness.getInstance().getConversationList()) {
                if (conversation.getType() == TIMConversationType.C2C) {
                    conversations.add(conversation);
                }
            }
            conversationAdapter.setNewData(conversations);
            // While launched on the friend tab with a default identify, every refresh of the shown
            // list reopens that chat. The left_menu action clears defaultIdentify so that going
            // back to the list stays there.
            if ("friend".equals(defaultTab) && !TextUtils.isEmpty(defaultIdentify)
                    && mChatListLayout.getVisibility() == View.VISIBLE) {
                switchToFriendChat(defaultIdentify);
            }
        }

        // The pull spinner is finished on every call. When no friend conversations are left, the
        // empty layout is set on the list.
        mChatListRefreshLayout.finishRefresh();
        if (conversationAdapter.getData() == null
                || conversationAdapter.getData().size() <= 0) {
            conversationAdapter.setEmptyView(R.layout.layout_empty_conversation_v, mChatListRecyclerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        // conversation_refresh is handled on any tab. The events below are handled only inside a
        // friend chat, and only when their String payload equals the current identify.
        if ("conversation_refresh".equals(event.tag)) {
            refreshConversation();
        }
        if (mIsInFriendConversion) {
            // An incoming friend request from the open chat's user shows the agree and reject
            // buttons.
            if ("add_friend_apply".equals(event.tag)) {
                String msgIdentify = (String) event.event;
                if (TextUtils.isEmpty(msgIdentify) || !identify.equals(msgIdentify)) {
                    return;
                }
                showAgreeAndReject();
            } else if ("del_friend".equals(event.tag)) {
                String msgIdentify = (String) event.event;
                // If the open chat's friend is deleted, the screen returns to the list.
                // defaultIdentify is cleared so refreshConversation does not reopen the same chat.
                if (identify.equals(msgIdentify)) {
                    mIsInFriendConversion = false;
                    if ("friend".equals(defaultTab)) {
                        defaultIdentify = null;
                    }
                    showFriendChatList();
                }
            } else if ("friend_profile_update".equals(event.tag)) {
                String msgIdentify = (String) event.event;
                if (TextUtils.isEmpty(msgIdentify) || !identify.equals(msgIdentify)) {
                    return;
                }
                // Reloads the title after that user's profile changed. The presenter calls back
                // with showC2cTitle.
                presenter.getChatTitle();
            } else if ("become_friend".equals(event.tag)) {
                String msgIdentify = (String) event.event;
                if (TextUtils.isEmpty(msgIdentify) || !identify.equals(msgIdentify)) {
                    return;
                }
                // Once the two users become friends, the request, waiting and add controls are all
                // hidden.
                hideAgreeAndReject();
                mWaitVerifyText.setVisibility(View.GONE);
                mAddFriendBtn.setVisibility(View.GONE);
            } else if ("hide_Agree_Reject".equals(event.tag)) {
                hideAgreeAndReject();
            }
        }
    }

    /**View点击事件
     * @param view
     */
    public void onViewClick(View view) {
        // Dispatches taps by view id. onCreate also calls it with a tab button to open the first
        // tab.
        switch (view.getId()) {
            case R.id.btn_home:
                // Home tab: clears friend-request controls, the clear button and the club strip,
                // then switches to the home group chat.
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                hideAgreeAndReject();
                mTopLayout.setBackgroundResource(R.drawable.bg_chat_head_home);
                mClearGroupMsgImageView.setVisibility(View.GONE);
                mTabLayout.setVisibility(View.GONE);
                switchToHome();
                break;
            case R.id.btn_friend:
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                mTopLayout.setBackgroundResource(R.drawable.bg_chat_head_friend);
                mTabLayout.setVisibility(View.GONE);
                marqueeContainer.setVisibility(View.GONE);
                // Reopens the last friend chat through curFriendChatIdentify if the user never
                // left it, otherwise shows the list.
                if (mIsInFriendConversion) {
                    switchToFriendChat(curFriendChatIdentify);
                } else {
                    hideAgreeAndReject();
                    showFriendChatList();
                }
                break;
            case R.id.btn_club:
                AudioHelper.playEffect("effect_click_entertainment.m4a");
                hideAgreeAndReject();
                mTopLayout.setBackgroundResource(R.drawable.bg_chat_head_club);
                mClearGroupMsgImageView.setVisibility(View.VISIBLE);
                mChatListLayout.setVisibility(View.GONE);
                mC2CTitleLayout.setVisibility(View.GONE);
                mChatLayout.setVisibility(View.VISIBLE);
                mTabLayout.setVisibility(View.VISIBLE);
                // Fixed-club mode needs all three extras. For example, defaultTab "club", a club
                // id and a club name show that single name, switch straight to the club, and fetch
                // its notice through ClubManager. Otherwise queryClubList fills the strip through
                // showClubList.
                if ("club".equals(defaultTab)
                        && !TextUtils.isEmpty(defaultIdentify)
                        && !TextUtils.isEmpty(clubName)) {
                    mClubTabLayout.setVisibility(View.GONE);
                    mClubNameTextView.setText(clubName);
                    mClubNameTextView.setVisibility(View.VISIBLE);
                    switchToClub(defaultIdentify);
                    ClubManager.getInstance().queryClubInfo(defaultIdentify, new ClubManager.Callback() {
                        @Override
                        public void onSuccess(ClubInfo clubInfo) {
                            showClubNotice(clubInfo);
                        }

                        @Override
                        public void onFail(int errCode, String msg) {

                        }
                    });
                } else {
                    mClubTabLayout.setVisibility(View.VISIBLE);
                    mClubPresenter.queryClubList();
                }
                break;
            case R.id.btn_to_bottom:
                // Jumps to the last message and hides the arrow that onRecvMessage shows.
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                mToBottomIv.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_message:
                // After confirmation, the presenter deletes the local messages of the chat now
                // open. onDeleteLocalMsgSuccess then redraws the list.
                CommonDialog dialog = new CommonDialog(this);
                dialog.setTitle("是否清除本战队的聊天记录")
                        .setOKText("确认")
                        .setCancelText("取消")
                        .setOnOkClickListener(dialog1 -> {
                            presenter.deleteLocalMessage();
                        }).show();
                break;
            case R.id.left_menu:
                // Back arrow of a friend chat: leaves the conversation, clears the default friend
                // so the list is not skipped again, and drops the keyboard.
                mIsInFriendConversion = false;
                hideAgreeAndReject();
                if ("friend".equals(defaultTab)) {
                    defaultIdentify = null;
                }
                showFriendChatList();
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                break;
            case R.id.bg:
                // A backdrop tap first just closes the keyboard. A tap with no keyboard clears the
                // backdrop and finishes with the close animation.
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                } else {
                    mBgImageView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
                    StatusBarUtil.setTranslucent(this, 0);
                    finish();
                }
                break;
            case R.id.add_friend_btn:
                // Disabled so repeated taps send one request. showAddFriend enables it again.
                mAddFriendBtn.setEnabled(false);
                presenter.requestAddFriend();
                break;
            case R.id.agree_btn:
                // Both buttons go to the presenter along with the agree or reject response type.
                presenter.opFriendRequest(TIMFriendResponseType.AgreeAndAdd, mAgreeBtn, mRefuseBtn);
                break;
            case R.id.refuse_btn:
                presenter.opFriendRequest(TIMFriendResponseType.Reject, mAgreeBtn, mRefuseBtn);
                break;
            default:
                break;
        }
    }


    @Override
    public void showWaitVerify() {
        mWaitVerifyText.setVisibility(View.VISIBLE);
        mAddFriendBtn.setVisibility(View.GONE);
    }

    @Override
    public void showAddFriend() {
        // The add button stays hidden while the incoming-request layout is visible, so the add
        // button and the agree and reject buttons never show together.
        mAddFriendBtn.setEnabled(true);
        mWaitVerifyText.setVisibility(View.GONE);
        if (mReqAddFriendLayout.getVisibility() == View.VISIBLE) {
            mAddFriendBtn.setVisibility(View.GONE);
        } else {
            mAddFriendBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAgreeAndReject() {
        mAgreeBtn.setEnabled(true);
        mRefuseBtn.setEnabled(true);
        mReqAddFriendLayout.setVisibility(View.VISIBLE);
        mAddFriendBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideAgreeAndReject() {
        mReqAddFriendLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshUserProfile(TIMUserProfile profile) {
        //刷新整个列表
        adapter.notifyDataSetChanged();
        if (type != TIMConversationType.C2C
                || "FlSysMsg".equals(identify)
                || !identify.equals(profile.getIdentifier())) {
            return;
        }
        presenter.getChatTitle();
    }

    @Override
    public void showC2cTitle(String title) {
        mUserNameTextView.setText(title);
    }

    /**
     * 俱乐部名称显示在俱乐部标签上，这里不另显示标题
     */
    @Override
    public void showGroupTitle(int groupIcon, String groupName, int memberNum) {

    }

    @Override
    public void refreshIntimacy(int intimacyLevel) {

    }

    @Override
    public void initMiniGame() {

    }

    @Override
    public void showMiniGame() {
        mMiniGamesDialog.show();
    }

    @Override
    public void getMessageList(TIMMessage message, int size) {
        if (message != null) {
            //完成下拉刷新
            mRefreshLayout.refreshComplete();
        }
        if (message == null) {
            mRefreshLayout.refreshComplete();
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        mRecyclerView.postDelayed(() -> {
            if (message != null) {
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(size, 200);
            }
            if (!presenter.hasMoreMessage()) {
                mHeadView.notHaveMore(); //没有更多历史消息
            }

        }, 500);
    }

    @Override
    public void getMessageFail() {
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void onDeleteLocalMsgSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteLocalMsgFail() {

    }

    @Override
    public void onEmptyList() {

    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void hideRightBtn() {

    }

    /**
     * 收到消息 来自好友或者群组
     **/
    @Override
    public void onRecvMessage(Message message) {
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getData().size() - 2) {
            mToBottomIv.setVisibility(View.VISIBLE);
        } else {
            mToBottomIv.setVisibility(View.GONE);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * 发送聊天消息失败
     * @param code
     * @param desc
     * @param message
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Redraws the whole list so the failed message's row is rebound.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess() {

        // The scroll to the newest message is posted 100 ms later through the input view instead
        // of running at once.
        mChatInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 100);
    }

    @Override
    public void showDraft(TIMMessageDraft TIMMessageDraft) {
        // MessageBusiness turns the stored draft into plain text for the input box.
        String draft = MessageBusiness.getDraftText(TIMMessageDraft);
        mChatInputView.setInputText(draft);
    }

    @Override
    public void onRefreshChatList() {
        // Returns before initChatLayout has created an adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAsynRefreshMsg(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (msgId.equals(adapter.getData().get(i).getMessage().getMsgId())) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void startSendVoice() {
        // The flag is set before recording so endSendVoice accepts the stop. The listeners are
        // attached again each time, and the time limit ends the recording and sends it.
        mStartRecord = true;
        mVoiceSendingView.setVisibility(View.VISIBLE);
        mVoiceSendingView.showRecording();
        recorder.startRecording();
        recorder.setOnUpdateListener(new RecorderUtil.VolumeUpdateListener() {
            @Override
            public void onUpdate(int level) {
                mVoiceSendingView.updateVolume(level);
            }
        });
        recorder.setTimeLimitListener(new RecorderUtil.TimeLimitListener() {
            @Override
            public void callback() {
                endSendVoice(true);
            }
        });
    }

    @Override
    public void endSendVoice(boolean send) {
        // Returns early unless a recording is running. When sending, a duration below 1 from
        // RecorderUtil shows a toast and sends nothing. Otherwise the duration and the file path
        // go to the presenter.
        if (!mStartRecord) {
            return;
        }
        mStartRecord = false;
        mVoiceSendingView.release();
        mVoiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (send) {
            long duration = recorder.getTimeInterval();
            if (duration < 1) {
                Toast.makeText(App.getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.sendVoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
        }
    }

    @Override
    public void updateSendingStatus(boolean cancel) {
        if (cancel) {
            mVoiceSendingView.showCancel();
        } else {
            mVoiceSendingView.showSending();
        }
    }

    @Override
    public void refreshContentHeight() {
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void initUserHeadPic(String url) {

    }

    @Override
    public void onRefreshClubUnReadNum(int clubUnreadNum) {

    }

    @Override
    public void showClubList(List<ClubInfo> clubList) {
        if (clubList != null && clubList.size() > 0) {
            Iterator<ClubInfo> iterator = clubList.iterator();
            while (iterator.hasNext()) {
                ClubInfo next = iterator.next();
                if (next.isApplying) {
                    iterator.remove();
                }
            }
            if (clubList.size() > 0) {
                mClubList = clubList;
                mClubTabLayout.removeAllTabs();
                for (ClubInfo clubInfo : clubList) {
                    mClubTabLayout.addTab(mClubTabLayout.newTab().setText(clubInfo.clubName).setTag(clubInfo.clubid));
                }
                mClubTabLayout.setTabMode(0);
                for (int i = 0; i < clubList.size(); i++) {
                    XTabLayout.Tab tab = mClubTabLayout.getTabAt(i);
                    // The first tab gets the selected look up front, since the tab listener
                    // returns early for tabs that had no custom view.
                    tab.setCustomView(R.layout.view_rank_tab_item_v);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                    textView.setText(clubList.get(i).clubName);
                    textView.setTextSize(i == 0 ? 16 : 14);
                    textView.setTextColor(ResourceUtil.getColor(i == 0 ? R.color.color_2D2F31 : R.color.color_AFB5BD));
                }
                // Posted so it runs after this method returns. It picks the club whose id equals
                // defaultIdentify and selects its tab, or else falls back to the first club, then
                // switches to it and shows its notice.
                mClubTabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ClubInfo clubInfo = clubList.get(0);
                        if (!TextUtils.isEmpty(defaultIdentify)) {
                            for (int i = 0; i < clubList.size(); i++) {
                                if (defaultIdentify.equals(clubList.get(i).clubid)) {
                                    clubInfo = clubList.get(i);
                                    mClubTabLayout.selectTab(mClubTabLayout.getTabAt(i));
                                    break;
                                }
                            }
                        }
                        switchToClub(clubInfo.clubid);
                        showClubNotice(clubInfo);
                    }
                });
            }
        }
    }

    /**
     * Stops and clears the old presenter, redraws the old adapter, then builds a Group presenter
     * whose input init passes true and a new adapter. This adapter's child clicks reach
     * onItemChildClick, which shows player cards. Then it starts, marks read and recounts badges.
     */
    private void switchToClub(String identify) {
        mC2CTitleLayout.setVisibility(View.GONE);
        //销毁时移除相关listener
        presenter.stop();
        presenter.clear();
        adapter.notifyDataSetChanged();
        this.identify = identify;
        //初始化会话相关
        presenter = new ChatPresenter(this, ChatVerticalActivity.this, mChatInputView, this.identify, TIMConversationType.Group);
        presenter.setGetLocalMsg(false);
        mChatInputView.init(ChatVerticalActivity.this, this, mRefreshLayout, presenter, true);
        //列表数据
        adapter = new ChatAdapter(presenter.getMessageList(), ChatVerticalActivity.this, presenter, 0);
        adapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(adapter);

        presenter.start();//开始监听消息
        presenter.readMessages();//标记一下已读
        onUpdateUnReadNum(new NotifyEvent<>("message_unread_num"));
    }

    /**
     * Same replacement sequence for the home group chat, using start2. It also loads the system
     * marquee notices.
     */
    private void switchToHome() {
        mC2CTitleLayout.setVisibility(View.GONE);
        mChatListLayout.setVisibility(View.GONE);
        mChatLayout.setVisibility(View.VISIBLE);
        //销毁时移除相关listener
        presenter.stop();
        presenter.clear();
        adapter.notifyDataSetChanged();
        identify = Constant.getHomeIdentify();
        //初始化会话相关
        presenter = new ChatPresenter(this, this, mChatInputView, identify, TIMConversationType.Group);
        presenter.setGetLocalMsg(false);
        mChatInputView.init(this, this, mRefreshLayout, presenter, false);
        //列表数据
        adapter = new ChatAdapter(presenter.getMessageList(), this, presenter,0);

        mRecyclerView.setAdapter(adapter);

        presenter.start2();//开始监听消息
        presenter.readMessages();//标记一下已读

        querySystemNotice();
        onUpdateUnReadNum(new NotifyEvent<>("message_unread_num"));
    }

    /**
     * Stops and clears the presenter without building a new one, so no chat listens while the list
     * is shown. It then rebuilds the list.
     */
    private void showFriendChatList() {
        mChatListLayout.setVisibility(View.VISIBLE);
        mChatLayout.setVisibility(View.GONE);
        //移除消息监听相关
        presenter.stop();
        presenter.clear();
        adapter.notifyDataSetChanged();
        refreshConversation();
    }

    private String curFriendChatIdentify;
    /**
     * curFriendChatIdentify is kept so btn_friend can reopen this chat later. The flag marks the
     * screen as inside a friend conversation; btn_friend and the friend events rely on it.
     */
    private void switchToFriendChat(String targetIdentity) {
        // The waiting text and add button stay hidden until the new presenter shows one of them
        // through showWaitVerify or showAddFriend.
        mIsInFriendConversion = true;
        mWaitVerifyText.setVisibility(View.GONE);
        mAddFriendBtn.setVisibility(View.GONE);
        mC2CTitleLayout.setVisibility(View.VISIBLE);
        mChatListLayout.setVisibility(View.GONE);
        mChatLayout.setVisibility(View.VISIBLE);
        //销毁时移除相关listener
        presenter.stop();
        presenter.clear();
        adapter.notifyDataSetChanged();
        curFriendChatIdentify = targetIdentity;
        identify = curFriendChatIdentify;
        //初始化会话相关
        presenter = new ChatPresenter(this, this, mChatInputView, identify, TIMConversationType.C2C);
        presenter.setGetLocalMsg(false);
        mChatInputView.init(this, this, mRefreshLayout, presenter, false);
        //列表数据
        adapter = new ChatAdapter(presenter.getMessageList(), this, presenter, 0);
        mRecyclerView.setAdapter(adapter);
        presenter.start();//开始监听消息
        presenter.readMessages();//标记一下已读
        onUpdateUnReadNum(new NotifyEvent<>("message_unread_num"));
    }

    //显示系统公告跑马灯
    private void showNoticeMarquee(List data) {
        // A fresh marquee view is inflated each time. For a non-empty list, the notices play
        // through (flip-once mode) and the container hides 1 s after the list ends. An empty list
        // leaves the container's visibility unchanged.
        reInflateMarqueeView();
        //显示跑马灯
        if (data.size() > 0) {
            marqueeContainer.setVisibility(View.VISIBLE);
            mMarqueeView.startWithList(data);
            mMarqueeView.setMarqueeListListener(() -> {
                mMarqueeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marqueeContainer.setVisibility(View.GONE);
                    }
                }, 1000);
            });
        }
    }

    /**
     * 拉取首页滚动的公告
     */
    private void querySystemNotice() {
        // Keeps only marquee entries whose martype is 1, and only after BusinessUtil accepts the
        // response. A failed request is ignored.
        HttpClient.Callback callback = new HttpClient.Callback() {
            @Override
            public void onSuccess(String json) {
                if (!BusinessUtil.checkResponse(json)) {
                    return;
                }
                QueryMarqueeResponse response = new Gson().fromJson(json, QueryMarqueeResponse.class);
                if (response != null && response.data != null && response.data.marqueeList != null) {
                    List<String> data = new ArrayList<>();
                    for (QueryMarqueeResponse.MarqueeInfo marqueeInfo : response.data.marqueeList) {
                        if (marqueeInfo.martype == 1) {
                            data.add(marqueeInfo.content);
                        }
                    }
                    showNoticeMarquee(data);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        };
        // Empty parameters. The activity's simple class name is passed as the request's last
        // argument.
        HttpClient.getInstance().request("/marquee/query", new HashMap<>(), callback, getClass().getSimpleName());
    }

    //显示战队公告
    private void showClubNotice(ClubInfo clubInfo) {
        // Plays the club's single notice once and hides the container 500 ms after it ends. A club
        // with no notice hides the container at once.
        reInflateMarqueeView();
        if (!StringUtil.isEmpty(clubInfo.notice)) {
            marqueeContainer.setVisibility(View.VISIBLE);
            List<String> data = new ArrayList<>();
            data.add(clubInfo.notice);
            mMarqueeView.startWithList(data);
            mMarqueeView.setMarqueeListListener(() -> {
                mMarqueeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marqueeContainer.setVisibility(View.GONE);
                    }
                }, 500);
            });
        } else {
            marqueeContainer.setVisibility(View.GONE);
        }
    }

    private void reInflateMarqueeView() {
        // Replaces the old marquee with a new inflation and rebinds mMarqueeLayout and
        // mMarqueeView to the new views, so later calls drive the live marquee.
        if (marqueeContainer.getChildCount() > 0) {
            marqueeContainer.removeAllViews();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pmd_chat_v, marqueeContainer, true);
        mMarqueeLayout = view.findViewById(R.id.layout_marquee);
        mMarqueeView = view.findViewById(R.id.marqueeView);
        mMarqueeView.setFlipOnce(true);
    }

    /**
     * 刷新未读数
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnReadNum(NotifyEvent event) {
        // Friend badge: the sum of C2C unread counts, for example 3 + 2 shows "5". Club red dots
        // go on tabs whose tag is a non-home group id with unread messages.
        if (!"message_unread_num".equals(event.tag)) {
            return;
        }
        List<Conversation> conversations = ConversationBusiness.getInstance().getConversationList();
        List<String> unreadClubList = new ArrayList<>();
        int friendUnreadNum = 0;
        int clubUnreadNum = 0;
        for (Conversation conversation : conversations) {
            if (conversation.getType() == TIMConversationType.C2C) {
                friendUnreadNum += conversation.getUnReadNum();
            }
            if (conversation.getType() == TIMConversationType.Group) {
                if (conversation.getIdentify().equals(Constant.getHomeIdentify())) {
                    clubUnreadNum = 0;
                } else {
                    clubUnreadNum += conversation.getUnReadNum();
                }
            }
            if (conversation.getType() == TIMConversationType.Group
                    && !conversation.getIdentify().equals(Constant.getHomeIdentify())
                    && conversation.getUnReadNum() > 0) {
                unreadClubList.add(conversation.getIdentify());
            }
        }
        if (friendUnreadNum > 0) {
            mFriendDotView.setVisibility(View.VISIBLE);
            mFriendDotView.setText(friendUnreadNum + "");
        } else {
            mFriendDotView.setVisibility(View.GONE);
        }

        for (int i = 0; i < mClubTabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = mClubTabLayout.getTabAt(i);
            if (tab.getCustomView() == null) {
                // Stops at the first tab without a custom view, leaving the dots of the later tabs
                // unchanged.
                return;
            }
            if (unreadClubList.contains(tab.getTag())) {
                tab.getCustomView().findViewById(R.id.iv_red_dot).setVisibility(View.VISIBLE);
            } else {
                tab.getCustomView().findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image selector sees every result first. Only a RESULT_OK result of the picker's
        // CHOOSE_REQUEST goes on to sending images.
        ImageSelectUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        if (!(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST)) {
            return;
        }
        List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia localMedia : localMedias) {
            if (TextUtils.isEmpty(localMedia.getPath())) {
                continue;
            }
            // Each picked image with a non-empty path goes to the presenter of the chat now open.
            presenter.sendImageMessage(localMedia.getPath(), true);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The backdrop is cleared after the back press begins finishing the activity.
        mBgImageView.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        StatusBarUtil.setTranslucent(this,0);
    }

    @Override
    public void finish() {
        // Every finish, including back press and backdrop tap, closes with the chat dialog close
        // animation.
        super.finish();
        overridePendingTransition(0, R.anim.anim_chat_dialog_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A plain pause, such as opening the image picker, keeps the chat listening. Only a
        // finishing pause clears the adapter and stops the presenter.
        if (!isFinishing()) {
            return;
        }
        adapter.clear();
        //移除消息监听相关
        presenter.stop();
        presenter.clear();
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only items of view type 10 open a card. Their custom content is JSON with a userList
        // array.
        if (this.adapter.getItemViewType(position) == 10) {
            Message item = this.adapter.getItem(position);
            TIMMessage message = item.getMessage();
            String content = this.adapter.getCustomContent(message);
            if (TextUtils.isEmpty(content)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(content);
                JSONArray userList = object.optJSONArray("userList");
                int index = 0;
                // Left and right variants of the same slot map to the same index. For example,
                // right_record_player_3 gives index 2, the third userList entry. Other ids keep
                // index 0.
                switch (view.getId()) {
                    case R.id.left_record_player_1:
                    case R.id.right_record_player_1:
                        index = 0;
                        break;
                    case R.id.left_record_player_2:
                    case R.id.right_record_player_2:
                        index = 1;
                        break;
                    case R.id.left_record_player_3:
                    case R.id.right_record_player_3:
                        index = 2;
                        break;
                    case R.id.left_record_player_4:
                    case R.id.right_record_player_4:
                        index = 3;
                        break;
                    default:
                        break;
                }
                JSONObject player = userList.optJSONObject(index);
                // The chosen player entry is parsed into a PlayerRecord and shown in a
                // VisitingCardDialog. A JSON parse failure is printed and no card shows.
                PlayerRecord playerRecord = new Gson().fromJson(player.toString(), PlayerRecord.class);
                VisitingCardDialog cardDialog = new VisitingCardDialog(this, playerRecord);
                cardDialog.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
