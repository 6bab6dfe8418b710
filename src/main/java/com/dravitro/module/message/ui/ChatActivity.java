/*
 * Shows one chat conversation, either one-to-one or group, chosen by intent extras. The activity
 * reads the conversation type and identify from its intent and builds a ChatPresenter over them. A
 * ChatAdapter in a RecyclerView draws the presenter's message list, and the presenter calls back
 * through the IChatView methods to update titles, friend-request controls, history pages and
 * voice-recording state. Pull-to-refresh asks the presenter for the page before the oldest shown
 * message, and a global layout listener spots the soft keyboard so the list stays scrolled to the
 * end. EventBus notifications and StrangerBusiness profile updates refresh this screen only when
 * their payload matches identify, and initData relies on type and identify already being set by
 * initView.
 */
package com.dravitro.module.message.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.common.business.GvoiceBusinsess;
import com.dravitro.fl.common.model.NotifyJoinMiniGame;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.message.adapter.ChatAdapter;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.iview.IChatView;
import com.dravitro.module.message.model.ClubMemberInfo;
import com.dravitro.module.message.model.Message;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.presenter.ChatPresenter;
import com.dravitro.fl.util.ImageSelectUtil;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.module.message.util.RecorderUtil;
import com.dravitro.module.message.widget.ChatInputView;
import com.dravitro.module.message.widget.VoiceSendingView;
import com.dravitro.module.message.widget.refresh.EasyRefreshLayout;
import com.dravitro.module.message.widget.refresh.LoadModel;
import com.dravitro.module.message.widget.refresh.view.MessageRefreshHeaderView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMUserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Registered with StrangerBusiness in initData, so refreshUserProfile runs whenever a user profile
 * is updated there.
 */
public class ChatActivity extends BaseMvpActivity implements IChatView, StrangerBusiness.ProfileListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int WRITE_EXTERNAL_PERMSSION_CODE = 1000;
    /**
     * Preference key that is set to false once the club guide overlay is dismissed by a touch
     * release.
     */
    public static final String CLUB_GUIDE = "club_guide";
    @BindView(R.id.right_menu)
    ImageButton mRightMenu;
    @BindView(R.id.left_menu)
    ImageButton mLeftMenu;
    @BindView(R.id.group_icon)
    ImageView mGroupIcon;
    @BindView(R.id.tv_title)
    TextView mGroupName;
    @BindView(R.id.tv_member_num)
    TextView mMemberNum;
    @BindView(R.id.ll_title)
    LinearLayout mGroupTitleLayout;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.ll_title2)
    LinearLayout mC2cTitleLayout;
    /**
     * Shown by showWaitVerify while a friend request is pending, and hidden again by showAddFriend
     * or a become_friend event.
     */
    @BindView(R.id.top_add_friend_tv)
    TextView mWaitVerifyText;
    @BindView(R.id.add_friend_btn)
    Button mAddFriendBtn;
    @BindView(R.id.top_title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Jump-to-bottom button: shown when a message arrives while the list is scrolled up, hidden
     * when the last item is reached.
     */
    @BindView(R.id.btn_to_bottom)
    ImageView mToBottomIv;
    @BindView(R.id.refresh_layout)
    EasyRefreshLayout mRefreshLayout;
    /**
     * Incoming friend-request panel; while it is visible, showAddFriend keeps the add-friend
     * button hidden so the two never show together.
     */
    @BindView(R.id.request_add_friend)
    RelativeLayout mReqAddFriendLayout;
    @BindView(R.id.request_user_head)
    ImageView mReqFriendHead;
    @BindView(R.id.agree_btn)
    Button mAgreeBtn;
    @BindView(R.id.refuse_btn)
    Button mRefuseBtn;
    @BindView(R.id.chat_input_control)
    ChatInputView mChatInputView;
    @BindView(R.id.voice_send_view)
    VoiceSendingView mVoiceSendingView;
    @BindView(R.id.club_guide_layout)
    FrameLayout mClubGuideLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Looked up by ordinal from the "conversationType" extra, so a missing extra gives
     * values()[1], and an ordinal outside the enum throws ArrayIndexOutOfBoundsException.
     */
    private TIMConversationType type;
    /**
     * Peer user id or group/club id; every event handler compares its payload against this value.
     */
    public  String identify;
    private ChatAdapter adapter;
    private ChatPresenter presenter;
    private MiniGamesDialog mMiniGamesDialog;
    private MessageRefreshHeaderView mHeadView;
    /**
     * A single recorder is reused for every voice message recorded on this screen.
     */
    private RecorderUtil recorder = new RecorderUtil();
    /**
     * True only between startSendVoice and endSendVoice; it makes endSendVoice act once per
     * recording and do nothing when no recording is running.
     */
    private boolean mStartRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        type = TIMConversationType.values()[getIntent().getIntExtra("conversationType", 1)];
        identify = getIntent().getStringExtra("identify");
        boolean isClubGuide = getIntent().getBooleanExtra("isClubGuide", false);
        // The guide overlay appears only when the caller passes isClubGuide as true.
        mClubGuideLayout.setVisibility(isClubGuide ? View.VISIBLE : View.GONE);
        mMiniGamesDialog = new MiniGamesDialog(this);
        // Storage permissions are requested as the screen opens; a grant redraws the list in
        // onRequestPermissionsResult.
        requestAppPermissions();
    }

    @Override
    protected void initData() {
        // The presenter must exist before mChatInputView.init, which receives it together with the
        // refresh layout.
        presenter = new ChatPresenter(this, this,mChatInputView, identify, type);
        mChatInputView.init(this, this,mRefreshLayout,presenter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter is handed the presenter's message list; the view callbacks below never pass
        // new data and only call notify methods after the presenter has changed that list.
        adapter = new ChatAdapter(presenter.getMessageList(), this,presenter,0,true,false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the last item fully visible, the jump button is
                // hidden. With 20 messages, a completely visible index of 19 equals 20 - 1 and
                // hides it; a half-visible last row gives 18 and leaves it shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition == adapter.getData().size() - 1) {
                        mToBottomIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        mClubGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is consumed by returning true, so the views under the overlay get
                // none while it is visible; only the release dismisses it and stores the
                // preference.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    mClubGuideLayout.setVisibility(View.GONE);
                    PreferencesUtil.putBoolean(CLUB_GUIDE,false);
                }
                return true;
            }
        });
        mHeadView = new MessageRefreshHeaderView(this);
        mRefreshLayout.setRefreshHeadView(mHeadView);
        // Only pull-down refresh is used, for older history; there is no load-more at the bottom.
        mRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        mRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // With no older history left, the spinner is stopped at once instead of asking the
                // presenter.
                if(!presenter.hasMoreMessage()){
                    mRefreshLayout.refreshComplete();
                    return;
                }
                // The oldest shown message anchors the history query, and an empty list passes
                // null; the result comes back through getMessageList or getMessageFail.
                presenter.getMessage(adapter.getData().size() > 0 ? adapter.getData().get(0).getMessage() : null);
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onTouchDown() {
                // Touching the list closes the input panels and keyboard, the mini-game dialog and
                // any open message menu.
                mChatInputView.closeBottomAndKeyboard();
                mMiniGamesDialog.dismiss();
                adapter.closeMenu();
            }
        });
        mMiniGamesDialog.setOnGameClickListener(new MiniGamesDialog.OnGameClickListener() {
            @Override
            public void click(MiniGame.GameBean bean) {
                presenter.sendMiniGameMessage(bean);
                mMiniGamesDialog.dismiss();
            }
        });
        StrangerBusiness.getInstance().registerProfileListener(this);
        ImageSelectUtil.getInstance().init(this);
        // Started last, after the adapter, list and listeners exist, because the presenter's
        // callbacks use them.
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing false discards any recording still running when the screen left the foreground;
        // with no recording, mStartRecord makes this a no-op.
        endSendVoice(false);
        presenter.readMessages();
        GvoiceBusinsess.getInstance().resumeGVoice();
        final View contentView = findViewById(android.R.id.content);
        // The listener is built once and reused on later resumes.
        if (mGlobalLayoutListener == null) mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r将存放软键盘的坐标及宽高等信息
                contentView.getWindowVisibleDisplayFrame(r);
                // The first layout pass stores the visible frame height as the reference height
                // that keyboard gaps are measured against.
                if (isFirstInto) {
                    isFirstInto = false;
                    screenHeight = r.height();
                }
                // Gap between the reference height and the bottom of the visible frame.
                int dist = screenHeight - r.bottom;
                // A gap larger than one fifth of the reference that differs from the stored one
                // counts as a new keyboard height. With a reference of 1920 and a bottom of 1100,
                // the gap is 820 and 820 * 5 = 4100 > 1920, so the list scrolls after 100 ms; a
                // gap of 100 gives 500 < 1920 and resets to 0. An equal repeated gap also takes
                // the else branch and resets to 0, so the next pass with that gap scrolls again.
                if (dist *5 > screenHeight && keyboardHeight != dist) {
                    keyboardHeight = dist;
                    Logger.i("屏幕高度="+screenHeight);
                    // Posting with a delay runs the scroll after the resize has been laid out
                    // rather than during this layout callback.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshContentHeight();
                        }
                    }, 100);
                } else {
                    keyboardHeight = 0;
                }
            }
        };
        // Removing before adding keeps repeated onResume calls from registering the same listener
        // more than once.
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    /**
     * Last keyboard height seen by the layout listener, 0 when no keyboard is detected.
     */
    private int keyboardHeight ;
    private int screenHeight ;
    /**
     * Cleared after the first layout pass, so screenHeight is set only once per activity instance.
     */
    private boolean isFirstInto = true;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Club info is fetched again whenever the screen comes back from being stopped.
        presenter.requestClubInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Focus is cleared before hiding the keyboard so the input does not hold the keyboard
        // while the screen is stopped.
        mChatInputView.getEditText().clearFocus();
        KeyboardUtils.hideSoftInput(this);
    }

    public void requestAppPermissions() {
        // Only on API 23 and above, and only when either storage permission is missing; both are
        // then requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_PERMSSION_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_EXTERNAL_PERMSSION_CODE) {
            // Only the first result is checked, which is the write permission as it is first in
            // the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onRefreshChatList();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ImageSelectUtil first, whatever its request code or result code.
        ImageSelectUtil.getInstance().onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //照相选取
                case PictureConfig.CHOOSE_REQUEST:
                    // Each picked item with a non-empty path becomes its own image message; items
                    // without a path are skipped.
                    List<LocalMedia> localMediaArrayList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : localMediaArrayList) {
                        if (!TextUtils.isEmpty(media.getPath())) {
                            presenter.sendImageMessage(media.getPath(),true);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void hideRightBtn() {
        mRightMenu.setVisibility(View.GONE);
    }

    @Override
    public void initMiniGame() {
    }

    @Override
    public void showGroupTitle(int groupIcon, String groupName, int memberNum) {
        mGroupTitleLayout.setVisibility(View.VISIBLE);
        mRightMenu.setVisibility(View.VISIBLE);
        mRightMenu.setImageResource(R.drawable.icon_group_setting);
        mGroupIcon.setImageResource(groupIcon);
        mGroupName.setText(groupName);
        mMemberNum.setText("(" + memberNum + ")");
    }

    @Override
    public void showC2cTitle(String userName) {
        mC2cTitleLayout.setVisibility(View.VISIBLE);
        mTitleLayout.setVisibility(View.VISIBLE);
        mUserName.setText(userName);
        mRightMenu.setVisibility(View.VISIBLE);
        mRightMenu.setImageResource(R.drawable.icon_person_setting);
    }

    @Override
    public void getMessageList(TIMMessage msg, int lastPosition) {
        if (msg != null) {
            mRefreshLayout.refreshComplete();
        }
        if (msg == null) {
            mRefreshLayout.refreshComplete();
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
        mRecyclerView.postDelayed(() -> {
            if(msg != null){
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(lastPosition,200);
            }
            if(!presenter.hasMoreMessage()){
                //沒有更多數據了
                mHeadView.notHaveMore();
            }
        }, 500);
    }

    @Override
    public void getMessageFail() {
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void onRecvMessage(Message message) {
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        // The jump button appears when more than the last two items are out of full view. With 30
        // messages, a last completely visible index of 25 is below 28 and shows the button; 28 or
        // 29 scrolls to the new message instead.
        if (lastVisibleItemPosition < adapter.getData().size() - 2) {
            //可见区域在两个以外 , 显示到底部的按钮
            mToBottomIv.setVisibility(View.VISIBLE);
        } else {
            mToBottomIv.setVisibility(View.GONE);
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // A failed send only redraws the whole list; no message is shown to the user here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess() {
        // The scroll is delayed 100 ms, after the list has been given time to take the sent
        // message in.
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

    @Override
    public void onRefreshChatList() {
        if(adapter == null){
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteLocalMsgFail() {

    }

    @Override
    public void onDeleteLocalMsgSuccess() {

    }

    /**
     * 异步刷新单条消息
     *
     * @param msgId
     */
    @Override
    public void onAsynRefreshMsg(String msgId) {
        // An empty id is ignored; the list is searched from the start and only the first matching
        // message is redrawn.
        if (TextUtils.isEmpty(msgId)) return;
        for (int i = 0; i < adapter.getData().size(); i++) {
            Message message = adapter.getData().get(i);
            if (msgId.equals(message.getMessage().getMsgId())) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void refreshIntimacy(int intimacy) {

    }


    @Override
    public void startSendVoice() {
        // The flag is set before recording starts so that endSendVoice, including the one from the
        // time-limit callback, can stop it.
        mStartRecord = true;
        mVoiceSendingView.setVisibility(View.VISIBLE);
        mVoiceSendingView.showRecording();
        recorder.startRecording();
        recorder.setOnUpdateListener(new RecorderUtil.VolumeUpdateListener() {
            @Override
            public void onUpdate(int volume) {
                mVoiceSendingView.updateVolume(volume);
            }
        });
        recorder.setTimeLimitListener(new RecorderUtil.TimeLimitListener() {
            @Override
            public void callback() {
               // Hitting the recorder's time limit ends the recording and sends it as if the user
               // had released.
               endSendVoice(true);
            }
        });
    }

    @Override
    public void endSendVoice(boolean isSend) {
        if(mStartRecord){
            mStartRecord = false;
            mVoiceSendingView.release();
            mVoiceSendingView.setVisibility(View.GONE);
            // The recorder is stopped before its interval and file path are read for the send.
            recorder.stopRecording();
            if (isSend) {
                // A recording whose interval is under 1 shows a too-short toast and is not sent.
                if (recorder.getTimeInterval() < 1) {
                    Toast.makeText(App.getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.sendVoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
                }
            }
        }
    }

    @Override
    public void updateSendingStatus(boolean isCancel) {
        // Switches the recording overlay between the cancel prompt and the sending prompt.
        if(isCancel){
            mVoiceSendingView.showCancel();
        }else{
            mVoiceSendingView.showSending();
        }
    }

    @Override
    public void refreshContentHeight() {
        mRecyclerView.scrollToPosition(adapter.getItemCount()-1);
    }

    @Override
    public void showMiniGame() {
        mMiniGamesDialog.show();
    }

    @Override
    public void showWaitVerify() {
        mWaitVerifyText.setVisibility(View.VISIBLE);
        mAddFriendBtn.setVisibility(View.GONE);
        mRightMenu.setVisibility(View.GONE);
    }

    @Override
    public void initUserHeadPic(String headPath) {
        // The head image is loaded with Glide from the full path built by ImageManager, showing
        // the default head until it loads.
        Glide.with(this)
                .load(ImageManager.getFullPath(headPath))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.head_default))
                .into(mReqFriendHead);
    }

    @Override
    public void showAddFriend() {
        // Re-enables the button that onViewClicked disabled while a request was in flight.
        mAddFriendBtn.setEnabled(true);
        mWaitVerifyText.setVisibility(View.GONE);
        if(mReqAddFriendLayout.getVisibility() == View.VISIBLE){
            mAddFriendBtn.setVisibility(View.GONE);
        }else{
            mAddFriendBtn.setVisibility(View.VISIBLE);
        }
        mRightMenu.setVisibility(View.GONE);
    }

    @Override
    public void showAgreeAndReject() {
        // Both buttons are re-enabled because they are handed to the presenter on each click.
        mAgreeBtn.setEnabled(true);
        mRefuseBtn.setEnabled(true);
        mRightMenu.setVisibility(View.GONE);
        mReqAddFriendLayout.setVisibility(View.VISIBLE);
        mAddFriendBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideAgreeAndReject() {
        mReqAddFriendLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public void refreshUserProfile(TIMUserProfile userProfile) {
        adapter.notifyDataSetChanged();
        // Every profile update redraws the list; the title is reloaded only in a one-to-one chat
        // whose identify is not "FlSysMsg" and matches the updated profile.
        if(type == TIMConversationType.C2C && !"FlSysMsg".equals(identify) && identify.equals(userProfile.getIdentifier())){
            presenter.getChatTitle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Draft and read state are saved on every pause; only when finishing are the adapter
        // cleared and the presenter stopped and cleared, so a plain pause keeps all loaded
        // messages.
        presenter.saveDraft(mChatInputView.getInputText());
        presenter.readMessages();
        GvoiceBusinsess.getInstance().pauseGVoice();
        if (isFinishing()) {
            adapter.clear();
            presenter.stop();
            presenter.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key hides the keyboard and cancels any mini-game request, then still returns
        // super so normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KeyboardUtils.hideSoftInput(this);
            presenter.requestCancelMiniGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.left_menu, R.id.right_menu, R.id.btn_to_bottom, R.id.add_friend_btn, R.id.agree_btn
            ,R.id.refuse_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_menu:
                KeyboardUtils.hideSoftInput(this);
                presenter.requestCancelMiniGame();
                finish();
                break;
            case R.id.right_menu:
                // Opens the club page when the presenter has club info, otherwise the peer's
                // profile, each through an ARouter path with the id as a query parameter.
                if(presenter.getClubInfo() != null){
                    ARouter.getInstance().build(Uri.parse("/club/clubInfo?clubid="+presenter.getClubInfo().clubid)).navigation();
                }else{
                    ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid="+identify)).navigation();
               }
                break;
            case R.id.btn_to_bottom:
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                mToBottomIv.setVisibility(View.GONE);
                break;
            case R.id.add_friend_btn:
                // Disabled until the presenter answers, so repeated taps cannot send several
                // friend requests.
                mAddFriendBtn.setEnabled(false);
                presenter.requestAddFriend();
                break;
            case R.id.agree_btn:
                // The buttons are passed along so the presenter can change their state while the
                // answer is sent.
                presenter.opFriendRequest(TIMFriendResponseType.AgreeAndAdd,mAgreeBtn,mRefuseBtn);
                break;
            case R.id.refuse_btn:
                presenter.opFriendRequest(TIMFriendResponseType.Reject,mAgreeBtn,mRefuseBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread and dispatches on the event tag; each branch casts the payload to
     * its own type, so a payload of another type throws ClassCastException. The two group tags are
     * handled only when this is a group chat and are otherwise ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        if ("club_member_change".equals(event.tag)) {
            //群成员改变 , 更新群成员数量
            if (type == TIMConversationType.Group) {
                presenter.getChatTitle();
            }
        }else if ("add_friend_apply".equals(event.tag)) {
            String identity = (String) event.event;
            if(TextUtils.isEmpty(identity)) return;
            // The request panel is shown only when the applicant is the peer of this chat.
            if(identify.equals(identity)){
                showAgreeAndReject();
            }
        }else if ("player_join_mini_game".equals(event.tag)) {
            // Opens the game in a web page, passing its address and invitation code as extras.
            NotifyJoinMiniGame joinMiniGame = (NotifyJoinMiniGame) event.event;
            Intent intent = new Intent(this, X5WebActivity.class);
            intent.putExtra("url", joinMiniGame.getGameAddress());
            intent.putExtra("appAction", "joinYaoQing");
            intent.putExtra("yaoQingCode", joinMiniGame.getYaoQingCode());
            startActivity(intent);
        }else if ("del_friend".equals(event.tag)) {
            //c2c私鹽 , 解除了好友关系 , 退出界面
            String identity = (String) event.event;
            // Closes the chat when the removed friend is this chat's peer.
            if(identify.equals(identity)){
                finish();
            }
        } else if ("friend_profile_update".equals(event.tag)) {
            String identity = (String) event.event;
            if(TextUtils.isEmpty(identity)) return;
            if(identify.equals(identity)){
                presenter.getChatTitle();
            }
        }else if ("become_friend".equals(event.tag)) {
            String identity = (String) event.event;
            if(TextUtils.isEmpty(identity)) return;
            if(identify.equals(identity)){
                //变成好友,刷新界面
                hideAgreeAndReject();
                // Becoming friends removes the request panel, the waiting text and the add button,
                // and brings back the profile menu.
                mWaitVerifyText.setVisibility(View.GONE);
                mAddFriendBtn.setVisibility(View.GONE);
                mRightMenu.setVisibility(View.VISIBLE);
            }
        }else if (type == TIMConversationType.Group && "group_add".equals(event.tag)) {
            String identity = (String) event.event;
            if(TextUtils.isEmpty(identity)) return;
            if(identify.equals(identity)){
                //刷新群
                presenter.getChatTitle();
            }
        }else if (type == TIMConversationType.Group && "group_member_update".equals(event.tag)) {
            ClubMemberInfo data = (ClubMemberInfo) event.event;
            // Updates without a club id are ignored; a matching club's member info is handed to
            // the presenter.
            if(data == null || TextUtils.isEmpty(data.getClubId())) return;
            if(identify.equals(data.getClubId())){
                presenter.setMemberInfo(data);
            }
        }
    }
}
