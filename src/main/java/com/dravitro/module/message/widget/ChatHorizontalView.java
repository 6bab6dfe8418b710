package com.dravitro.module.message.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.widget.CustomLoadMoreView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.home.iView.IClubView;
import com.dravitro.module.home.presenter.ClubPresenter;
import com.dravitro.module.home.response.QueryMarqueeResponse;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.adapter.ChatAdapter;
import com.dravitro.module.message.adapter.ChatFriendAdapter;
import com.dravitro.module.message.adapter.ConversationAdapter;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.FriendShipBusiness;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.iview.IFriendView;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.FriendModel;
import com.dravitro.module.message.model.GameRoomInfo;
import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.model.PkRoomInfo;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.module.message.presenter.FriendPresenter;
import com.dravitro.module.message.ui.MiniGamesDialog;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.message.util.RecorderUtil;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;
import com.dravitro.module.message.widget.refresh.LoadModel;
import com.dravitro.module.message.widget.refresh.view.MessageRefreshHeaderView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Landscape chat panel shown over the game view, with tabs for home, friends, the current room and
 * clubs. Only one ChatPresenter and ChatAdapter are live at a time; every tab switch stops and
 * clears the old pair before building a new one. The constructors cast the context to Activity, so
 * it must be one.
 */
public class ChatHorizontalView extends FrameLayout implements IChatView, StrangerBusiness.ProfileListener,
    IClubView, IFriendView {

  private LinearLayoutManager layoutManager;

  private ConversationAdapter conversationAdapter;

  private static final String[] QUICK_SHORT_MESSAGE = new String[]{"来呀，互相伤害啊", "不要走，决战到天亮"};

  private RecorderUtil recorder = new RecorderUtil();
  private TIMConversationType type = TIMConversationType.Group;

  private boolean isFirstInto = true;


  public String identify;//会话id
  private ChatPresenter presenter;

  private MessageRefreshHeaderView mHeadView;

  private int keyboardHeight;

  private List<Message> mSimpleMessageList = new ArrayList<>();
  private MiniGamesDialog mMiniGamesDialog;

  private ClubPresenter mClubPresenter;

  private List<ClubInfo> mClubList;

  private static final int TAB_TYPE_HOME = 1;
  private static final int TAB_TYPE_FRIEND = 2;
  private static final int TAB_TYPE_ROOM = 3;
  private static final int TAB_TYPE_CLUB = 4;
  /**
   * Starts on the room tab, because initChatLayout opens the room conversation. updateInviteButton
   * and the close handler read this value to decide what to show.
   */
  private int mCurTabType = TAB_TYPE_ROOM;//1：首页 2：好友列表 3：房间列表 4.战队列表
  private String mCurSelectTabClubId;

  private String mPkId;
  private String mRoomId;
  private String mRoomType;
  private boolean isCanRecord = true;
  private GLSurfaceView mGameView;
  private FriendPresenter mFriendPresenter;
  private ChatFriendAdapter mFriendAdapter;
  private long mInviteBtnClickTime;

  private Activity mContext;
  private View rootView;

  /**
   * Minimum gap between two sent invites, in milliseconds (10 seconds), compared against
   * System.currentTimeMillis().
   */
  private static final int TIME_INTERVAL_INVITE = 10000;
  private String mClubId;

  /**
   * PK-room variant: mRoomType is fixed to "3", so the chat id and the invite query are built from
   * pkId, and mRoomId stays null.
   */
  public ChatHorizontalView(Context context, GLSurfaceView view, String pkId) {
    super(context);
    mContext = (Activity) context;
    mGameView = view;
    mPkId = pkId;
    mRoomType = "3";
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_h, this);
    ButterKnife.bind(this, rootView);
    init();
  }

  /**
   * Room variant: roomType decides which invite message is sent ("4" friend PK, "2" club PK).
   * roomClubId is compared with the selected club tab to decide whether inviting is allowed.
   */
  public ChatHorizontalView(Context context, GLSurfaceView view, String roomId, String roomType,
      String roomClubId) {
    super(context);
    mContext = (Activity) context;
    mGameView = view;
    mRoomId = roomId;
    mRoomType = roomType;
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_h, this);
    mClubId = roomClubId;

    ButterKnife.bind(this, rootView);
    init();
  }

  @BindView(R.id.top_layout)
  LinearLayout mTopLayout;
  @BindView(R.id.friend_chat_top_layout)
  RelativeLayout mC2CTitleLayout;
  @BindView(R.id.bg)
  ImageView mBgView;
  @BindView(R.id.leftBg)
  ImageView mLeftBgView;


  @BindView(R.id.tv_title)
  TextView mTypeTextView;

  @BindView(R.id.btn_left)
  ImageButton mLeftBtn;

  @BindView(R.id.tv_usernName)
  TextView mUserNameTextView;
  @BindView(R.id.btn_right)
  ImageButton mRightBtn;

  @BindView(R.id.marquee_container)
  ViewGroup mMarqueeContainer;
  @BindView(R.id.layout_marquee)
  LinearLayout mMarqueeLayout;
  @BindView(R.id.marqueeView)
  MarqueeView mMarqueeView;

  @BindView(R.id.layout_club_top)
  RelativeLayout mClubTopLayout;
  @BindView(R.id.tabLayout)
  XTabLayout mClubTabLayout;

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;

  @BindView(R.id.btn_to_bottom)
  ImageView mToBottomIv;

  @BindView(R.id.base_chat_view)
  LinearLayout mBaseChatView;
  @BindView(R.id.chatInputView)
  ChatInputHorizontalView mChatInputView;
  @BindView(R.id.voice_sending)
  VoiceSendingView mVoiceSendingView;
  @BindView(R.id.refreshLayout)
  EasyRefreshLayout mRefreshLayout;
  @BindView(R.id.bottom_chat_input_view)
  LinearLayout mBottomChatInputView;
  @BindView(R.id.lv_simple_data)
  ListView mSimpleDataListView;
  CommonAdapter mSimpleChatDataAdapter;
  @BindView(R.id.lv_quick_short_data)
  ListView mQuickShortListView;
  CommonAdapter mQuickShortDataAdapter;
  @BindView(R.id.btn_close)
  Button mCloseBtn;
  @BindView(R.id.layout_friend)
  LinearLayout mFriendListLayout;
  @BindView(R.id.chatLayout)
  LinearLayout mChatLayout;

  @BindView(R.id.tab_home)
  Button mHomeButton;
  @BindView(R.id.tab_friend)
  Button mFriendButton;
  @BindView(R.id.tab_room)
  Button mRoomButton;
  @BindView(R.id.tab_club)
  Button mClubButton;

  @BindView(R.id.dot_home)
  DragBadgeView mHomeDotView;
  @BindView(R.id.dot_friend)
  DragBadgeView mFriendDotView;
  @BindView(R.id.dot_room)
  ImageView mRoomDotView;
  @BindView(R.id.dot_club)
  DragBadgeView mClubDotView;

  @BindView(R.id.right_menu)
  ViewGroup mRightLayout;
  @BindView(R.id.chat_right_divider)
  View mRightDividerView;

  @BindView(R.id.drag_red_dot)
  DragBadgeView mRedDotImageView;
  @BindView(R.id.friend_list_empty_item)
  LinearLayout mEmptyFriendLayout;

  @BindView(R.id.tv_friend_pk_cnt)
  TextView mFriendCntTextView;

  @BindView(R.id.friend_refresh)
  SmartRefreshLayout mFriendListRefreshLayout;
  @BindView(R.id.rv_friend_list)
  RecyclerView mFriendListRecyclerView;
  @BindView(R.id.more_layout)
  LinearLayout mMoreLayout;
  @BindView(R.id.layout_input)
  RelativeLayout mInputLayout;


  private int screenHeight;//屏幕高度
  private boolean isQuickShortShown;
  private boolean mStartRecord;

  /**
   * Order matters. initFriendList must run before onUpdateUnReadNum, which walks mFriendAdapter's
   * data. initChatLayout must run before any switchTo* call, which stops the existing presenter.
   * EventBus registration comes before the first unread update so later events also reach
   * onUpdateUnReadNum.
   */
  protected void init() {
    fitScreen();
    initClubTabLayout();
    initFriendList();
    initChatLayout();
    reInflateMarqueeView();
    initSimpleChatData();
    initQuickShortData();
    EventBus.getDefault().register(this);
    StrangerBusiness.getInstance().registerProfileListener(this);
    ImageSelectUtil.getInstance().init(mContext);
    querySystemNotice();
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
    updateInviteButton();
    setInviteBtnClickListener();
  }

  /**
   * Fixes the chat panel to 5/7 of the screen width, e.g. 1920 * 5 / 7 = 1371 px with integer
   * division. On notched screens it shifts right by the status bar height so content clears the
   * cutout. The layout params object is edited in place.
   */
  private void fitScreen() {
    //固定聊天的宽度
    RelativeLayout.LayoutParams into = (RelativeLayout.LayoutParams) mBaseChatView.getLayoutParams();
    into.width = ScreenUtil.getScreenWidth(App.getContext()) * 5 / 7;
    if (ScreenUtil.hasNotchInScreen(mContext)) {
      into.leftMargin = ScreenUtil.getStatusBarHeight(mContext);
    }
  }

  /**
   * Opens the room group chat "Voice@" + id. For room type "3" the id is pkId, otherwise roomId.
   * onUpdateUnReadNum relies on this same "Voice@" prefix to count room unread messages.
   */
  private void initChatLayout() {
    ConversationBusiness.getInstance().refresh();

    mMiniGamesDialog = new MiniGamesDialog(mContext);
    if("3".equals(mRoomType)){
      identify = "Voice@" + mPkId;
    }else {
      identify = "Voice@" + mRoomId;
    }
    presenter = new ChatPresenter(mContext, this, mChatInputView, identify, type);
    presenter.setGetLocalMsg(false);//取本地消息
    mChatInputView.init(mContext, this, mRefreshLayout, presenter, false, mMoreLayout);
    //构造默认的布局管理器
    layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    adapter = new ChatAdapter(presenter.getMessageList(), mContext, presenter, 1, false);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            // Hides the jump-to-bottom button only once scrolling stops with the newest message
            // fully visible.
            if (((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition() == adapter.getData().size()
                - 1) {
              mToBottomIv.setVisibility(GONE);
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

      }
    });

    mHeadView = new MessageRefreshHeaderView(mContext);
    mRefreshLayout.setRefreshHeadView(mHeadView);
    mRefreshLayout.setLoadMoreModel(LoadModel.NONE);

    mRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

      @Override
      public void onLoadMore() {

      }

      @Override
      public void onRefreshing() {
        // With no older history, the pull gesture is ended at once so the header does not spin
        // forever.
        if (!presenter.hasMoreMessage()) {
          mRefreshLayout.refreshComplete();
          return;
        }

        // Loads older history before the current oldest message. When the list is empty it passes
        // null, which is the same value getMessageList treats as a fresh load.
        presenter.getMessage(adapter.getData().size() > 0 ? adapter.getData().get(0).getMessage() : null);
      }

      // Any touch on the message list collapses the keyboard, the bottom panel, the mini-game
      // dialog and any open message menu.
      @Override
      public void onTouchDown() {
        mChatInputView.closeBottomAndKeyboard();
        mMiniGamesDialog.dismiss();
        adapter.closeMenu();
      }
    });
    mMiniGamesDialog.setOnGameClickListener(new MiniGamesDialog.OnGameClickListener() {
      @Override
      public void click(MiniGame.GameBean game) {
        presenter.sendMiniGameMessage(game);
        mMiniGamesDialog.dismiss();
      }
    });
    presenter.start();
    presenter.readMessages();
  }

  private void initQuickShortData() {
    mQuickShortDataAdapter = new CommonAdapter<String>(mContext, R.layout.item_quick_chat) {
      @Override
      public void convert(ViewHolder holder, String s, int position) {
        holder.setText(R.id.tv_content, s);
      }
    };
    ArrayList<String> quickShortMessageList = new ArrayList<>(Arrays.asList(QUICK_SHORT_MESSAGE));
    mQuickShortDataAdapter.setData(quickShortMessageList);
    mQuickShortListView.setAdapter(mQuickShortDataAdapter);
    mQuickShortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped canned phrase through the current presenter, so it goes to whichever
        // conversation is active.
        presenter.sendTextMessage((String) parent.getItemAtPosition(position));
      }
    });
  }

  /**
   * Compact overlay list shown while the full chat is collapsed. It holds plain text messages
   * (item type 1) and room enter/leave tips (item type 7). It ignores touches so taps pass through
   * to the layout below.
   */
  private void initSimpleChatData() {
    mSimpleChatDataAdapter = new CommonAdapter<Message>(mContext, R.layout.item_simple_chat) {
      @Override
      public void convert(ViewHolder holder, Message message, int position) {
        // Name fallback order: temporary name card, then group name card, then profile name, then
        // the logged-in user's own nickname.
        String nickName = presenter.getTempNameCard(message.getMessage().getSender());
        if (TextUtils.isEmpty(nickName)) {
          TIMGroupMemberInfo profile = presenter.getMemberInfo(message.getMessage().getSender());
          if (profile != null) {
            nickName = profile.getNameCard();
          }
        }
        ProfileSummary profileSummary = MessageBusiness.getUserProfile(message.getMessage().getSender());
        if (profileSummary != null && TextUtils.isEmpty(nickName)) {
          nickName = profileSummary.getName();
        }
        if (TextUtils.isEmpty(nickName)) {
          nickName = LoginManager.getInstance().getCurUserInfo().nickName;
        }

        // Tip messages carry JSON. The text before the enter or leave suffix is used as the name,
        // cut to 6 characters, and the suffix is shown as the content. Content with neither suffix
        // leaves the row's views as they were. A parse failure is only logged.
        if (message.getItemType() == 7) {
          String content = getCustomContent(message.getMessage());
          try {
            JSONObject jsonObject = new JSONObject(content);
            String contentText = (String) jsonObject.opt("content");
            if (!TextUtils.isEmpty(contentText)) {
              if (contentText.endsWith("进入房间")) {
                String name = contentText
                    .substring(0, contentText.lastIndexOf("进入房间"));
                if (name.length() > 6) {
                  name = name.substring(0, 6);
                }
                holder.setText(R.id.tv_nickname, name);
                holder.setText(R.id.tv_content, "进入房间");
              } else if (contentText.endsWith("退出房间")) {
                String name = contentText
                    .substring(0, contentText.lastIndexOf("退出房间"));
                if (name.length() > 6) {
                  name = name.substring(0, 6);
                }
                holder.setText(R.id.tv_nickname, name);
                holder.setText(R.id.tv_content, "退出房间");
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // Names over 6 characters are cut to their first 6, e.g. a 9-character name shows 6
          // characters then ": ".
          if (nickName.length() > 6) {
            nickName = nickName.substring(0, 6) + ": ";
          }else{
            nickName = nickName + ": ";
          }
          holder.setText(R.id.tv_nickname, nickName);
          holder.setText(R.id.tv_content, message.getText());
        }
      }
    };
    mSimpleChatDataAdapter.setData(mSimpleMessageList);
    mSimpleDataListView.setAdapter(mSimpleChatDataAdapter);
    mSimpleDataListView.setClickable(false);
    mSimpleDataListView.setEnabled(false);
  }

  private void initClubTabLayout() {
    mClubPresenter = new ClubPresenter(this);
    mClubTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
          return;
        }
        view.setBackgroundResource(R.drawable.bg_chat_club_select);
        TextView selectTabTextView = (TextView) view.findViewById(R.id.tab_title);
        selectTabTextView.setTextSize(14);
        selectTabTextView.setTextColor(ResourceUtil.getColor(R.color.color_FFFFFF));
        selectTabTextView.getPaint().setFakeBoldText(true);

        // mClubList is indexed by tab position, so tabs must be added in the same order as the
        // list set in showClubList.
        ClubInfo currentClubInfo = mClubList.get(tab.getPosition());
        switchToClub(currentClubInfo.clubid);
        // Stored before updateInviteButton, which compares it with the room's club id.
        mCurSelectTabClubId = currentClubInfo.clubid;
        updateInviteButton();
        showClubNotice(currentClubInfo);
      }

      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
          return;
        }
        view.setBackgroundResource(0);
        TextView unSelectTabTitle = (TextView) view.findViewById(R.id.tab_title);
        unSelectTabTitle.setTextSize(12);
        unSelectTabTitle.setTextColor(ResourceUtil.getColor(R.color.color_828584));
        unSelectTabTitle.getPaint().setFakeBoldText(false);
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {

      }
    });
  }

  private void setInviteBtnClickListener() {
    mChatInputView.setInviteBtnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        // A zero timestamp means no invite has been sent since the last tab switch, so the first
        // click is always allowed. The timestamp is updated only when a query is actually sent, so
        // a rejected click does not extend the wait.
        if (mInviteBtnClickTime != 0 && (currentClickTime - mInviteBtnClickTime <= TIME_INTERVAL_INVITE)) {
          ToastUtils.showShortToast(App.getContext(), "操作过于频繁，请稍后再试");
        } else {
          if (mRoomType.equals("3")) {
            queryPkInfo();
          } else {
            queryRoomInfo();
          }
          mInviteBtnClickTime = currentClickTime;
        }
      }
    });
  }

  private void initFriendList() {
    mFriendPresenter = new FriendPresenter(this);
    mFriendListRefreshLayout.setOnRefreshListener(refreshLayout -> mFriendPresenter.requestFriendList(false));
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    mFriendListRecyclerView.setLayoutManager(manager);
    mFriendAdapter = new ChatFriendAdapter(R.layout.item_friend_chat_horizontal,
        new ArrayList<>(), getContext());
    mFriendAdapter.setEnableLoadMore(false);
    mFriendAdapter.bindToRecyclerView(mFriendListRecyclerView);
    mFriendAdapter.setLoadMoreView(new CustomLoadMoreView());
    // Clears the tapped friend's badge count and opens that chat only if it is not already
    // selected. It then marks exactly one row as selected, matching by user id.
    mFriendAdapter.setOnItemClickListener((adapter, view, position) -> {
      FriendModel item = (FriendModel) adapter.getData().get(position);
      item.newMsg = 0;
      if (!item.select) {
        switchToFriendChat(item.getToUser());
      }
      for (FriendModel friendModel : mFriendAdapter.getData()) {
        if (friendModel.getToUser().equals(item.getToUser())) {
          friendModel.select = true;
        } else {
          friendModel.select = false;
        }
      }
      mFriendAdapter.notifyDataSetChanged();
    });
    mFriendAdapter.setOnLoadMoreListener(() -> mFriendPresenter.requestFriendList(true),
        mFriendListRecyclerView);
  }

  /**
   * Hidden by default, then shown by room type. Type "3": every tab except the room tab. Type "4":
   * the friend tab only. Type "2": the club tab, and only when the selected club is the room's own
   * club.
   */
  private void updateInviteButton() {
    mChatInputView.setInviteBtnVisible(View.GONE);
    if (mRoomType.equals("3") && mCurTabType != TAB_TYPE_ROOM) {
      mChatInputView.setInviteBtnVisible(View.VISIBLE);
    }
    if (mRoomType.equals("4") && mCurTabType == TAB_TYPE_FRIEND) {
      mChatInputView.setInviteBtnVisible(View.VISIBLE);
    }
    if (mRoomType.equals("2") && mCurTabType == TAB_TYPE_CLUB) {
      if (!TextUtils.isEmpty(mClubId) && !TextUtils.isEmpty(mCurSelectTabClubId)) {
        if (mClubId.equals(mCurSelectTabClubId)) {
          mChatInputView.setInviteBtnVisible(View.VISIBLE);
        }
      }
    }
  }

  @OnClick(value = {R.id.btn_close, R.id.bg, R.id.layout_input, R.id.right_menu,
      R.id.btn_home, R.id.btn_friend, R.id.btn_room, R.id.btn_club, R.id.btn_quick_input,
      R.id.iv_clear_message, R.id.btn_to_bottom, R.id.left_menu})
  public void onViewClick(View v) {
    switch (v.getId()) {
      // The first tap only hides an open soft keyboard. A later tap collapses the chat back to the
      // compact overlay and resets the view to the room tab.
      case R.id.bg:
      case R.id.btn_close:
        if (KeyboardUtils.isSoftInputVisible(mContext)) {
          KeyboardUtils.hideSoftInput(mContext);
        } else {
          mSimpleChatDataAdapter.removeAll();
          mSimpleChatDataAdapter.notifyDataSetChanged();
          mBgView.setVisibility(GONE);
          mBaseChatView.setVisibility(GONE);
          mLeftBgView.setVisibility(GONE);
          mBottomChatInputView.setVisibility(VISIBLE);
          onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
          showRightLayout();
          onRoomBtnClick();
          mSimpleDataListView.setVisibility(VISIBLE);
          mChatInputView.setVisibility(VISIBLE);
          setChatInputViewEnable(true);
        }
        break;
      case R.id.btn_club:
        // Tab switches reset the invite throttle, so an invite can be sent right away in the new
        // context.
        mInviteBtnClickTime = 0;
        setChatInputViewEnable(true);
        mHomeButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
        mClubButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab);
        mRoomButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
        mFriendButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);

        // The club conversation itself opens later, once queryClubList returns and showClubList
        // selects the first club.
        mMarqueeLayout.setVisibility(VISIBLE);
        mClubTopLayout.setVisibility(VISIBLE);
        mFriendListLayout.setVisibility(GONE);
        mChatLayout.setVisibility(VISIBLE);
        mClubPresenter.queryClubList();
        mCurTabType = TAB_TYPE_CLUB;
        updateInviteButton();
        showRightLayout();
        mChatInputView.setVisibility(VISIBLE);
        break;
      case R.id.btn_friend:
        mInviteBtnClickTime = 0;
        mMarqueeContainer.setVisibility(GONE);
        onFriendBtnClick();
        break;
      case R.id.btn_home:
        mInviteBtnClickTime = 0;
        setChatInputViewEnable(true);
        mHomeButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab);
        mFriendButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
        mRoomButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
        mClubButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
        mMarqueeLayout.setVisibility(VISIBLE);
        mClubTopLayout.setVisibility(GONE);
        switchToHome();
        mCurTabType = TAB_TYPE_HOME;
        updateInviteButton();
        showRightLayout();
        mChatInputView.setVisibility(VISIBLE);
        break;
      case R.id.btn_quick_input:
        if (!isQuickShortShown) {
          mQuickShortListView.setVisibility(VISIBLE);
          isQuickShortShown = true;
        } else {
          mQuickShortListView.setVisibility(GONE);
          isQuickShortShown = false;
        }
        break;
      case R.id.btn_room:
        mInviteBtnClickTime = 0;
        setChatInputViewEnable(true);

        showRightLayout();
        onRoomBtnClick();
        mChatInputView.setVisibility(VISIBLE);
        break;
      case R.id.btn_to_bottom:
        // Jumps to the last item. With an empty adapter the position is -1.
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        mToBottomIv.setVisibility(GONE);
        break;
      case R.id.iv_clear_message:
      case R.id.right_menu:
        CommonDialog clearMessageDialog = new CommonDialog(mContext);
        clearMessageDialog.setTitle("是否清除本战队的聊天记录")
            .setOKText("确认")
            .setCancelText("取消")
            .setOnOkClickListener((v1) -> {
              presenter.deleteLocalMessage();
            })
            .show();
        break;
      // Expands the full chat panel and hides the compact overlays. If friend messages are unread,
      // it opens the friend tab directly.
      case R.id.layout_input: {
        PreferencesUtil.getBoolean("gameCapture", false);
        mBgView.setVisibility(VISIBLE);
        mBaseChatView.setVisibility(View.VISIBLE);
        //异形屏适配
        if (ScreenUtil.hasNotchInScreen(mContext)) {
          mLeftBgView.setVisibility(VISIBLE);
        }
        mBottomChatInputView.setVisibility(GONE);

        mSimpleDataListView.setVisibility(GONE);
        mQuickShortListView.setVisibility(GONE);
        isQuickShortShown = false;

        if (mRedDotImageView.getVisibility() == View.VISIBLE) {
          onFriendBtnClick();
        }
        break;
      }
      case R.id.left_menu:
        showFriendChatList();
        break;
    }
  }

  /**
   * Shows the friend list. The friend chat opens when the list arrives in onGetFriendListSucc,
   * which switches to the first friend.
   */
  private void onFriendBtnClick() {
    mHomeButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
    mFriendButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab);
    mRoomButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
    mClubButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
    mMarqueeLayout.setVisibility(GONE);
    mClubTopLayout.setVisibility(GONE);
    showFriendChatList();
    mCurTabType = TAB_TYPE_FRIEND;
    updateInviteButton();
  }

  private void onRoomBtnClick() {

    mMarqueeLayout.setVisibility(VISIBLE);
    mClubTopLayout.setVisibility(GONE);
    switchToRoom();
    mCurTabType = TAB_TYPE_ROOM;
    updateInviteButton();
  }

  /**
   * Replaces the marquee container's content with a freshly inflated layout and rebinds
   * mMarqueeLayout and mMarqueeView to it. Each notice therefore starts on a new view with no list
   * or listener left from before.
   */
  private void reInflateMarqueeView() {
    if (mMarqueeContainer.getChildCount() > 0) {
      mMarqueeContainer.removeAllViews();
    }
    View view = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_marquee_h, mMarqueeContainer, true);
    mMarqueeLayout = (LinearLayout) view.findViewById(R.id.layout_marquee);
    mMarqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
    mMarqueeView.setFlipOnce(true);
  }

  @Override
  public void refreshUserProfile(TIMUserProfile profile) {
    adapter.notifyDataSetChanged();
    //刷新聊天标题
    if (type == TIMConversationType.C2C 
        && !"FlSysMsg".equals(identify) && identify.equals(profile.getIdentifier())) {
      presenter.getChatTitle();
    }
  }

  @Override
  public void showC2cTitle(String title) {
    mUserNameTextView.setText("与" + title + "聊天");
  }

  /**
   * A null message marks the first load: redraw and jump to the newest message. A non-null message
   * marks a page of older history: after 500 ms the list is redrawn and scrolled so the item at
   * position sits 200 px from the top.
   */
  @Override
  public void getMessageList(final TIMMessage message, final int position) {
    if (message != null) {
      mRefreshLayout.refreshComplete();
    }
    if (message == null) {
      mRefreshLayout.refreshComplete();
      adapter.notifyDataSetChanged();
      //消息滚动到底部
      mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }
    mRecyclerView.postDelayed(() -> {
      if (message != null) {
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position, 200);
      }
      if (!presenter.hasMoreMessage()) {
        mHeadView.notHaveMore();
      }
    }, 500);
    // Rebuilds the compact overlay from the whole message list, using the same filter as
    // onRecvMessage. Tips are kept only when their tipType is "roomInOut".
    if (presenter.getMessageList() != null) {
      mSimpleMessageList.clear();
      mSimpleChatDataAdapter.notifyDataSetChanged();
      if (presenter.getMessageList().size() > 0) {
        for (Message message1 : presenter.getMessageList()) {
          if (message1.getItemType() == 1) {
            mSimpleMessageList.add(message1);
          }
          if (message1.getItemType() == 7) {
            String content = getCustomContent(message1.getMessage());
            if (!TextUtils.isEmpty(content)) {
              try {
                JSONObject jsonObject = new JSONObject(content);
                String tipType = (String) jsonObject.opt("tipType");
                if ("roomInOut".equals(tipType)) {
                  mSimpleMessageList.add(message1);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
        mSimpleChatDataAdapter.notifyDataSetChanged();
        mSimpleDataListView.smoothScrollToPosition(mSimpleChatDataAdapter.getCount() - 1);
      }
    }

  }

  /**
   * Reads the first element as a custom element, so it must be called only for messages whose
   * first element is a TIMCustomElem; the cast throws otherwise. Returns "" when there is no
   * element or the bytes cannot be decoded.
   */
  public String getCustomContent(TIMMessage message) {
    TIMCustomElem custom = (TIMCustomElem) message.getElement(0);
    String customContent = "";
    if (custom == null) {
      return customContent;
    }
    try {
      customContent = new String(custom.getData(), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return customContent;
  }

  @Override
  public void getMessageFail() {
    mRefreshLayout.refreshComplete();
  }

  /**
   * If the view is more than one message away from the bottom, new messages are not forced into
   * view; the jump button appears instead. Example: 10 items with the last fully visible at 7
   * shows the button; at 8 it scrolls.
   */
  @Override
  public void onRecvMessage(Message message) {
    adapter.notifyDataSetChanged();
    //如果当前正显示用户发出的消息，收到新消息后自动滚动到底部
    if (((LinearLayoutManager) mRecyclerView.getLayoutManager())
        .findLastCompletelyVisibleItemPosition() < (adapter.getData().size() - 2)) {
      mToBottomIv.setVisibility(VISIBLE);
    } else {
      mToBottomIv.setVisibility(GONE);
      mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);

    }
    if (message != null) {
      if (message.getItemType() == 1) {
        mSimpleMessageList.add(message);
      }
      if (message.getItemType() == 7) {
        String content = getCustomContent(message.getMessage());
        if (!TextUtils.isEmpty(content)) {
          try {
            JSONObject jsonObject = new JSONObject(content);
            String tipType = (String) jsonObject.opt("tipType");
            if ("roomInOut".equals(tipType)) {
              mSimpleMessageList.add(message);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // A tip with empty content returns early. The compact overlay is not refreshed and the
          // tab unread counts are not updated for this message.
          return;
        }
      }
      mSimpleChatDataAdapter.notifyDataSetChanged();
      mSimpleDataListView.smoothScrollToPosition(mSimpleChatDataAdapter.getCount() - 1);
    }
    //刷新底部Tab未读数量
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  @Override
  public void showGroupTitle(int memberCnt, String groupName, int foldType) {

  }


  @Override
  public void showAgreeAndReject() {
  }

  @Override
  public void hideAgreeAndReject() {
  }

  @Override
  public void showWaitVerify() {
  }

  @Override
  public void showAddFriend() {
  }

  @Override
  public void hideRightBtn() {
  }

  @Override
  public void refreshIntimacy(int intimacy) {

  }

  @Override
  public void onSendMessageFail(int code, String desc, TIMMessage message) {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSendMessageSuccess() {

    mChatInputView.postDelayed(new Runnable() {
      @Override
      public void run() {
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
      }
    }, 100);
  }

  @Override
  public void showDraft(TIMMessageDraft draft) {
    mChatInputView.setInputText(MessageBusiness.getDraftText(draft));
  }

  private ChatAdapter adapter;

  @Override
  public void onRefreshChatList() {
    if (adapter == null) {
      return;
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onRefreshClubUnReadNum(int clubUnReadNum) {
  }

  @Override
  public void onDeleteLocalMsgSuccess() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDeleteLocalMsgFail() {
  }

  @Override
  public void clearAllMessage() {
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

  /**
   * Listeners are attached after recording starts. The time-limit callback ends recording and
   * sends what was captured.
   */
  @Override
  public void startSendVoice() {
    mStartRecord = true;
    mVoiceSendingView.setVisibility(View.VISIBLE);
    mVoiceSendingView.showRecording();
    recorder.startRecording();
    //更新音量大小回调
    recorder.setOnUpdateListener(new RecorderUtil.VolumeUpdateListener() {
      @Override
      public void onUpdate(int volume) {
        mVoiceSendingView.updateVolume(volume);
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
    // The mStartRecord guard makes repeated calls harmless, e.g. the time-limit callback followed
    // by the finger lifting, or a move event after a denied permission.
    if (!mStartRecord) {
      return;
    }
    mStartRecord = false;
    mVoiceSendingView.release();
    mVoiceSendingView.setVisibility(View.GONE);
    recorder.stopRecording();
    if (!send) {
      return;
    }
    // Recordings with an interval below 1 are discarded with a toast instead of being sent.
    if (recorder.getTimeInterval() < 1) {
      Toast.makeText(App.getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
    } else {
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
  public void showMiniGame() {
    mMiniGamesDialog.show();
  }

  @Override
  public void initMiniGame() {

  }

  @Override
  public void initUserHeadPic(String url) {

  }

  @Override
  public void onEmptyList() {

  }

  /**
   * Drops clubs whose application is still pending. This edits the passed list in place. If none
   * remain, the existing tabs and chat are left unchanged.
   */
  @Override
  public void showClubList(List<ClubInfo> clubList) {
    if (clubList == null || clubList.size() <= 0) {
      return;
    }
    Iterator<ClubInfo> iterator = clubList.iterator();
    while (iterator.hasNext()) {
      ClubInfo clubInfo = iterator.next();
      if (clubInfo.isApplying) {
        iterator.remove();
      }
    }
    if (clubList.size() <= 0) {
      return;
    }
    mClubList = clubList;
    mClubTabLayout.removeAllTabs();
    for (ClubInfo clubInfo : clubList) {
      mClubTabLayout.addTab(mClubTabLayout.newTab().setText(clubInfo.clubName).setTag(clubInfo.clubid));
    }
    mClubTabLayout.setTabMode(0);
    // Custom tab views are styled by hand so the first tab looks selected. The sizes and colours
    // match the ones the tab listener applies (14 selected, 12 not).
    for (int i = 0; i < clubList.size(); i++) {
      XTabLayout.Tab tab = mClubTabLayout.getTabAt(i);
      tab.setCustomView(R.layout.view_rank_tab_item_club_h);
      View customView = tab.getCustomView();
      TextView tabTextView = (TextView) customView.findViewById(R.id.tab_title);
      tabTextView.setText(clubList.get(i).clubName);
      tabTextView.setTextSize(i == 0 ? 14 : 12);
      tabTextView.setTextColor(ResourceUtil.getColor(i == 0 ? R.color.color_FFFFFF : R.color.color_828584));
      if (i == 0) {
        customView.setBackgroundResource(R.drawable.bg_chat_club_select);
        tabTextView.getPaint().setFakeBoldText(true);
      } else {
        customView.setBackgroundResource(0);
        tabTextView.getPaint().setFakeBoldText(false);
      }
    }
    // Opens the first club directly rather than through the tab listener.
    ClubInfo currentClubInfo = clubList.get(0);
    switchToClub(currentClubInfo.clubid);
    mCurSelectTabClubId = currentClubInfo.clubid;
    updateInviteButton();
    showClubNotice(currentClubInfo);
  }

  /**
   * Stops and clears the old presenter before replacing it. The input view and a new adapter are
   * rebound to the new presenter so sends and display follow the new club. Club chats are the only
   * ones opened with local messages enabled.
   */
  private void switchToClub(String clubIdentify) {
    //退出前一个聊天，并释放资源
    mC2CTitleLayout.setVisibility(GONE);
    presenter.stop();
    presenter.clear();
    adapter.notifyDataSetChanged();
    //修改新的聊天
    identify = clubIdentify;
    presenter = new ChatPresenter(mContext, this, mChatInputView, identify, TIMConversationType.Group);
    presenter.setGetLocalMsg(true);//取本地消息
    
    mChatInputView.init(mContext, this, mRefreshLayout, presenter, true, mMoreLayout);
    
    //创建新的聊天界面
    adapter = new ChatAdapter(presenter.getMessageList(), mContext, presenter, 1);
    mRecyclerView.setAdapter(adapter);
    //开始获取消息
    presenter.start();
    presenter.readMessages();
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  /**
   * Opens the home group chat. It starts with start2 instead of start and reloads the system
   * marquee.
   */
  private void switchToHome() {
    //退出前一个聊天，并释放资源
    mMoreLayout.setVisibility(GONE);
    mC2CTitleLayout.setVisibility(GONE);
    mFriendListLayout.setVisibility(GONE);
    mChatLayout.setVisibility(VISIBLE);
    presenter.stop();
    presenter.clear();
    adapter.notifyDataSetChanged();
    identify = Constant.getHomeIdentify();
    //修改新的聊天
    presenter = new ChatPresenter(mContext, this, mChatInputView, Constant.getHomeIdentify(), TIMConversationType.Group);
    presenter.setGetLocalMsg(false);//取本地消息
    
    mChatInputView.init(mContext, this, mRefreshLayout, presenter, false, mMoreLayout);
    
    //创建新的聊天界面
    adapter = new ChatAdapter(presenter.getMessageList(), mContext, presenter, 1);
    mRecyclerView.setAdapter(adapter);
    //开始获取消息
    presenter.start2();
    presenter.readMessages();
    querySystemNotice();
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  /**
   * Shows the friend list and stops the current chat without opening a new one. A friend chat
   * starts only after the list loads or a row is tapped.
   */
  private void showFriendChatList() {
    mFriendListLayout.setVisibility(VISIBLE);
    mChatLayout.setVisibility(VISIBLE);
    //退出前一个聊天，并释放资源
    presenter.stop();
    presenter.clear();
    adapter.notifyDataSetChanged();
    mFriendPresenter.requestFriendList(false);
  }

  /**
   * Opens a one-to-one chat with the given user and shows the C2C title bar. It uses the same
   * stop, clear and rebind order as the other switches.
   */
  private void switchToFriendChat(String friendIdentify) {
    //退出前一个聊天，并释放资源
    mMoreLayout.setVisibility(GONE);
    mC2CTitleLayout.setVisibility(VISIBLE);
    mFriendListLayout.setVisibility(VISIBLE);
    mChatLayout.setVisibility(VISIBLE);
    presenter.stop();
    presenter.clear();
    adapter.notifyDataSetChanged();
    //修改新的聊天
    identify = friendIdentify;
    presenter = new ChatPresenter(mContext, this, mChatInputView, identify, TIMConversationType.C2C);
    presenter.setGetLocalMsg(false);//取本地消息
    mChatInputView.init(mContext, this, mRefreshLayout, presenter, false, mMoreLayout);
    
    //创建新的聊天界面
    adapter = new ChatAdapter(presenter.getMessageList(), mContext, presenter, 1);
    mRecyclerView.setAdapter(adapter);
    //开始获取消息
    presenter.start();
    presenter.readMessages();
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  /**
   * Reopens the room chat using the same "Voice@" id rule as initChatLayout and reloads the system
   * marquee.
   */
  private void switchToRoom() {
    mMoreLayout.setVisibility(GONE);
    mHomeButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
    mClubButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);
    mRoomButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab);
    mFriendButton.setBackgroundResource(R.drawable.bg_chat_horizontal_tab_unselect);

    mC2CTitleLayout.setVisibility(GONE);
    mFriendListLayout.setVisibility(GONE);
    mChatLayout.setVisibility(VISIBLE);
    //退出前一个聊天，并释放资源
    presenter.stop();
    presenter.clear();
    adapter.notifyDataSetChanged();
    if(mRoomType.equals("3")){
      identify = "Voice@" + mPkId;
    }else {
      identify = "Voice@" + mRoomId;
    }

    //修改新的聊天
    presenter = new ChatPresenter(mContext, this, mChatInputView, identify, TIMConversationType.Group);
    presenter.setGetLocalMsg(false);//取本地消息

    mChatInputView.init(mContext, this, mRefreshLayout, presenter, false, mMoreLayout);

    //创建新的聊天界面
    adapter = new ChatAdapter(presenter.getMessageList(), mContext, presenter, 1, false);
    mRecyclerView.setAdapter(adapter);
    //开始获取消息
    presenter.start();
    presenter.readMessages();
    querySystemNotice();
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  /**
   * An empty list leaves the marquee container's visibility as it was. After one pass through the
   * list the container hides after 1 second.
   */
  private void showNoticeMarquee(List<String> noticeList) {
    reInflateMarqueeView();
    if (noticeList.size() > 0) {
      mMarqueeContainer.setVisibility(VISIBLE);
      mMarqueeView.startWithList(noticeList);
      mMarqueeView.setMarqueeListListener(() -> {
        mMarqueeView.postDelayed(() -> mMarqueeContainer.setVisibility(GONE), 1000);
      });
    }
  }

  private void querySystemNotice() {
    Map<String, String> headers = new HashMap<>();
    HttpClient.getInstance().request("/marquee/query", headers, new HttpClient.Callback() {
      @Override
      public void onSuccess(String result) {
        if (!BusinessUtil.checkResponse(result)) {
          return;
        }
        QueryMarqueeResponse response = new Gson().fromJson(result, QueryMarqueeResponse.class);
        if (response == null || response.data == null || response.data.marqueeList == null) {
          return;
        }
        List<String> noticeList = new ArrayList<>();
        // Only entries with martype 1 are shown in the marquee.
        for (QueryMarqueeResponse.MarqueeInfo marqueeInfo : response.data.marqueeList) {
          if (marqueeInfo.martype == 1) {
            noticeList.add(marqueeInfo.content);
          }
        }
        showNoticeMarquee(noticeList);
      }

      @Override
      public void onFailure(Exception e) {

      }
    }, mContext.getClass().getSimpleName());
  }

  /**
   * Shows the club notice once and hides it 500 ms after the pass ends. A club with no notice
   * hides the container.
   */
  private void showClubNotice(ClubInfo currentClubInfo) {
    reInflateMarqueeView();
    if (!StringUtil.isEmpty(currentClubInfo.notice)) {
      mMarqueeContainer.setVisibility(VISIBLE);
      List<String> noticeList = new ArrayList<>();
      noticeList.add(currentClubInfo.notice);
      mMarqueeView.startWithList(noticeList);
      mMarqueeView.setMarqueeListListener(() -> {
        mMarqueeView.postDelayed(() -> mMarqueeContainer.setVisibility(GONE), 500);
      });
    } else {
      mMarqueeContainer.setVisibility(GONE);
    }
  }


  /**
   * Recomputes every tab badge from the full conversation list. It runs on the main thread for
   * EventBus events and is also called directly after each chat switch or new message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateUnReadNum(NotifyEvent event) {
    if ("message_unread_num".equals(event.tag)) {
      List<Conversation> conversationList = ConversationBusiness.getInstance().getConversationList();
      long friendUnReadNum = 0;
      List<String> clubIdentifyList = new ArrayList<>();
      long roomUnReadNum = 0;
      for (final Conversation conversation : conversationList) {
        // Friend unread counts only C2C conversations that are not the system account and whose
        // peer is a friend. Each row's badge is also set from its conversation.
        if (conversation.getType() == TIMConversationType.C2C
            && !"FlSysMsg".equals(conversation.getIdentify())
            && FriendShipBusiness.getInstance().isFriend(conversation.getIdentify())) {
          friendUnReadNum += conversation.getUnReadNum();
          if (conversation.getUnReadNum() > 0) {
            for (FriendModel friendModel : mFriendAdapter.getData()) {
              if (friendModel.getToUser().equals(conversation.getIdentify())) {
                friendModel.newMsg = (int) conversation.getUnReadNum();
              }
            }
            mFriendAdapter.notifyDataSetChanged();
          }
        }
        // Group conversations are split by id: the home group is not counted, "Voice@" ids add to
        // the room dot, and any other group with unread messages lights the red dot on its club
        // tab.
        if (conversation.getType() == TIMConversationType.Group) {
          if (conversation.getIdentify().equals(Constant.getHomeIdentify())) {
            conversation.getUnReadNum();
          } else if (conversation.getIdentify().startsWith("Voice@")) {
            roomUnReadNum += conversation.getUnReadNum();
          } else {
            if (conversation.getUnReadNum() > 0) {
              clubIdentifyList.add(conversation.getIdentify());
            }
          }
        }
      }

      if (friendUnReadNum > 0) {
        mFriendDotView.setVisibility(View.VISIBLE);
        mFriendDotView.setText(friendUnReadNum + "");
        mRedDotImageView.setVisibility(View.VISIBLE);
        mRedDotImageView.setText(friendUnReadNum + "");
      } else {
        mFriendDotView.setVisibility(View.GONE);
        mRedDotImageView.setVisibility(View.GONE);
      }
      if (roomUnReadNum > 0) {
        mRoomDotView.setVisibility(View.VISIBLE);
      } else {
        mRoomDotView.setVisibility(View.GONE);
      }
      for (int i = 0; i < mClubTabLayout.getTabCount(); i++) {
        XTabLayout.Tab tab = mClubTabLayout.getTabAt(i);
        if (tab.getCustomView() == null) {
          return;
        }
        // Club tabs carry the club id as their tag, set in showClubList, which is matched here
        // against conversation ids.
        if (clubIdentifyList.contains(tab.getTag())) {
          tab.getCustomView().findViewById(R.id.iv_red_dot).setVisibility(VISIBLE);
        } else {
          tab.getCustomView().findViewById(R.id.iv_red_dot).setVisibility(GONE);
        }
      }
    }
  }

  /**
   * With no friends, the right menu and friend list are hidden and the input is blocked with a
   * prompt.
   */
  private void onFriendEmpty() {
    mRightLayout.setVisibility(GONE);
    mFriendListLayout.setVisibility(GONE);
    mRightDividerView.setVisibility(GONE);
    mEmptyFriendLayout.setVisibility(View.VISIBLE);
    setChatInputViewEnable(false);
  }

  private void onFriendNotEmpty() {
    showRightLayout();
    mFriendListLayout.setVisibility(VISIBLE);
    setChatInputViewEnable(true);
  }

  /**
   * When disabled, a touch listener consumes every touch on the input and shows a toast. Passing
   * null restores normal handling.
   */
  private void setChatInputViewEnable(boolean isEnable) {
    if (isEnable) {
      mChatInputView.setOnTouchListener(null);
    } else {
      mChatInputView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          ToastUtils.showShortToast(mContext, "你还未添加好友，去加个好友聊一聊吧");
          return true;
        }
      });
    }
    mChatInputView.setEnableStatus(isEnable);
  }

  private void showRightLayout() {
    mRightLayout.setVisibility(View.VISIBLE);
    mRightDividerView.setVisibility(View.VISIBLE);
    mEmptyFriendLayout.setVisibility(GONE);
  }

  @Override
  public void onGetFriendListSucc(List<FriendModel> list, int page) {
    // Page 1 replaces the list and decides between the empty and non-empty layouts. Later pages
    // append, or mark loading as finished when empty.
    if (page == 1) {
      mFriendListRefreshLayout.finishRefresh();
      mFriendAdapter.setNewData(list);
      mFriendAdapter.disableLoadMoreIfNotFullPage(mFriendListRecyclerView);
      if (list != null && list.size() > 0) {
        onFriendNotEmpty();
      } else {
        onFriendEmpty();
      }
    } else {
      if (list != null && list.size() > 0) {
        mFriendAdapter.loadMoreComplete();
        mFriendAdapter.addData(list);
      } else {
        mFriendAdapter.loadMoreEnd();
      }
    }
    if (list != null && list.size() > 0) {
      // Counts status 1 or 2 as online, over this page's list only, and shows "online/total".
      int onlineCnt = 0;
      for (FriendModel friendModel : list) {
        if (friendModel.getStatus() == 1 || friendModel.getStatus() == 2) {
          onlineCnt++;
        }
      }
      mFriendCntTextView.setText(onlineCnt + "/" + list.size());
    }
    // Marks the first friend of the received list as selected and opens that chat.
    if (list != null && list.size() > 0) {
      list.get(0).select = true;
      switchToFriendChat(list.get(0).getToUser());
    }
    onUpdateUnReadNum(new NotifyEvent("message_unread_num"));
  }

  @Override
  public void onGetFriendListFail(int page) {
    if (page == 0) {
      mFriendListRefreshLayout.finishRefresh();
    } else {
      mFriendAdapter.loadMoreFail();
    }
  }

  /**
   * Push-to-talk handling. Without the record permission, the down event requests it (request code
   * 1) and clears isCanRecord, so the following move events cancel instead of recording.
   */
  public boolean onTouch(View view, MotionEvent motionEvent) {
    int action = motionEvent.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        isCanRecord = true;
        if (ContextCompat
            .checkSelfPermission(App.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO},
              1);
          isCanRecord = false;
          return false;
        } else {
          startSendVoice();
        }
        break;
      case MotionEvent.ACTION_UP:
        // Lifting the finger left of, right of, or above the view cancels. Anywhere else,
        // including below the view, sends.
        if (motionEvent.getX() < 0
            || motionEvent.getX() > view.getWidth()
            || motionEvent.getY() < 0) {
          endSendVoice(false);
        } else {
          endSendVoice(true);
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (!isCanRecord) {
          endSendVoice(false);
          return false;
        }
        // Uses the same bounds as release, switching the indicator between cancel and sending
        // while the finger moves.
        if (motionEvent.getX() < 0
            || motionEvent.getX() > view.getWidth()
            || motionEvent.getY() < 0) {
          updateSendingStatus(true);
        } else {
          updateSendingStatus(false);
        }
        Logger.i("height=" + view.getHeight() + "width =" + view.getWidth() + " left =" + view.getLeft() + " bottom=" + view
            .getBottom() + " x = " + motionEvent.getX() + " y =" + motionEvent.getY());
        break;
    }

    return true;
  }

  /**
   * clubid is added only while the club header is visible. At that point identify holds the
   * selected club's id set by switchToClub. Only room types "4" and "2" send an invite from the
   * reply.
   */
  private void queryRoomInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("roomid", mRoomId);
    if (mClubTopLayout != null && mClubTopLayout.getVisibility() == VISIBLE) {
      params.put("clubid", identify);
    }
    NettyClient.getInstance().sendMessage(new Request("queryroominfo", params,
        new ResponseListener() {
          @Override
          public void onSuccess(String result) {
            if (!BusinessUtil.checkResponse(result)) {
              return;
            }
            Gson gson = new Gson();
            GameRoomInfo gameRoomInfo = gson.fromJson(result, GameRoomInfo.class);
            if (mRoomType.equals("4")) {
              presenter.sendFriendPkMessage(mRoomId, gameRoomInfo);
            } else if (mRoomType.equals("2")) {
              presenter.sendClubPkMessage(mRoomId, gameRoomInfo);
            }
          }

          @Override
          public void onFail(int code) {
          }
        }, mContext.getClass().getSimpleName()));
  }

  /**
   * Same as queryRoomInfo but keyed by pkId. The reply is always sent as a PK message.
   */
  private void queryPkInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("pkid", mPkId);
    if (mClubTopLayout != null && mClubTopLayout.getVisibility() == VISIBLE) {
      params.put("clubid", identify);
    }
    NettyClient.getInstance().sendMessage(new Request("pk/queryroominfo", params,
        new ResponseListener() {
          @Override
          public void onSuccess(String result) {
            if (!BusinessUtil.checkResponse(result)) {
              return;
            }
            Gson gson = new Gson();
            PkRoomInfo pkRoomInfo = gson.fromJson(result, PkRoomInfo.class);
            presenter.sendPkMessage(pkRoomInfo);
          }

          @Override
          public void onFail(int code) {
          }
        }, mContext.getClass().getSimpleName()));
  }

  /**
   * Teardown for the whole panel: empties the adapter, stops the presenter, leaves the event bus
   * and refreshes the conversation list.
   */
  public void clear() {
    adapter.clear();
    presenter.stop();
    presenter.clear();
    EventBus.getDefault().unregister(this);
    ConversationBusiness.getInstance().refresh();
  }

  public void sendImageMessage(String path, boolean isOriginImg) {
    presenter.sendImageMessage(path, isOriginImg);
  }
}
