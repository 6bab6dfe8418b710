/*
 * Shows a club's tea house screen: a horizontally scrolling grid of game tables, a header, a
 * marquee with the club's latest chat message or notice, and entry points to room settings, chat,
 * floors and a currency promo. Startup fetches the ClubInfo first; the rest of the screen is set
 * up in that callback, and the room list then comes back through the ITeaHouseView callbacks. Room
 * state lives in the TeaHouseBusiness singleton and is read by the click handlers and the list
 * callback. Chat updates arrive through EventBus NotifyEvents and profile refreshes. A message
 * whose sender has no known name is parked in tempStrangerMsgMap until StrangerBusiness delivers
 * that profile.
 */
package com.dravitro.module.club.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.manager.BusinessManager;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubRoomInfo;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.club.adapter.THDatingTableAdapter;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.dialog.ChangeOwnerDialog;
import com.dravitro.module.club.dialog.CurrScoreDialog;
import com.dravitro.module.club.dialog.LingLeDouDialog;
import com.dravitro.module.club.dialog.RoomRuleDialog;
import com.dravitro.module.club.dialog.THFloorDialog;
import com.dravitro.module.club.iview.IRoomListView;
import com.dravitro.module.club.iview.ITeaHouseView;
import com.dravitro.module.club.model.ClubModel;
import com.dravitro.module.club.model.ClubSeatDetail;
import com.dravitro.module.club.model.TableInfo;
import com.dravitro.module.club.presenter.ClubRoomPresenter;
import com.dravitro.module.club.presenter.TeaHousePresenter;
import com.dravitro.module.club.response.QueryClubRoomUserInfoResp;
import com.dravitro.module.club.response.RoomStartingNumResp;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.module.club.widget.THHeaderView;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.Constant;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.business.MessageBusiness;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.model.Conversation;
import com.dravitro.module.message.model.ProfileSummary;
import com.dravitro.module.message.util.GPSUtil;
import com.dravitro.module.message.util.SummaryUtil;
import com.dravitro.module.message.widget.DragBadgeView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other screens open this activity through this ARouter path; startActivity below opens it
 * directly with the same "clubid" extra.
 */
@Route(path = "/club/teahouse")
public class TeaHouseActivity extends BaseMvpActivity implements ITeaHouseView, IRoomListView, StrangerBusiness.ProfileListener {
    /**
     * Filled by the generated injector and read again in initData from the same extra; a null
     * value makes initData close the screen.
     */
    @Autowired(name = "clubid")
    String mClubId;

    RecyclerView mRecyclerView;

    ImageView lightView;

    /**
     * The current rotation animator for lightView; it is cancelled before a new one replaces it
     * and again on destroy, so at most one keeps spinning.
     */
    private ObjectAnimator mLightAnimator;

    private static final String INTENT_KEY_CLUBID = "clubid";
    public static final String ROOM_LIST_SHOW_TYPE = "ROOM_LIST_SHOW_TYPE";
    public static final String ROOM_LIST_SHOW_TYPE_TEAHOUSE = "2";
    public static final String ROOM_LIST_SHOW_TYPE_LIST = "1";
    public static final String ROOM_LIST_SHOW_TYPE_SERVER = "ROOM_LIST_SHOW_TYPE_SERVER";

    private TeaHousePresenter mPresenter;

    ExceptionLayout mExceptionLayout;
    TextView mRoomNumView;

    ImageView mSwitchFloorView;

    THHeaderView mHeaderContainer;
    RelativeLayout mMarqueeLayout;
    View emptyMarqueeView;
    MarqueeView mMarqueeView;
    private List<CharSequence> marqueeList;

    int marqueeTypeColor;

    ImageView mLedouImageView;

    private BaseQuickAdapter roomAdapter;

    RelativeLayout lingLedouLayout;

    View mLanganView;

    Button mSettingRoomBtn;

    /**
     * Set just before a room user-info query so onQueryRoomUserInfo knows which room's owner id to
     * pass to the score dialog.
     */
    private ClubSeatDetail longClickedRoomInfo;

    DragBadgeView mUnreadNumView;


    /**
     * Launches the screen for one club; initData finishes at once if clubId is null.
     */
    public static void startActivity(Activity context, String clubId) {
        Intent intent = new Intent(context, TeaHouseActivity.class);
        intent.putExtra(INTENT_KEY_CLUBID, clubId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tea_house;
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent and offsets the view_need_offset view.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps mLanganView's bottom edge just under the header: with the offset view's top at 60
        // and a header 200 high, the bottom is set to 260.
        findViewById(R.id.view_need_offset).addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int y = top + mHeaderContainer.getHeight();
            runOnUiThread(() -> mLanganView.setBottom(y));
        });
        // Needed for onConversationRefresh to receive unread-count and new-message events.
        EventBus.getDefault().register(this);
        // In a horizontal GridLayoutManager the span count is the number of rows, so tables fill
        // that many rows and scroll sideways.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, TeaHouseBusiness.getInstance().getDatingRowNum(this), GridLayoutManager.HORIZONTAL, false));
        mExceptionLayout.setTextColor(R.color.white);
        mExceptionLayout.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        // The id is read again from the intent; without it no presenter can be built, so the
        // screen closes with a toast.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUBID);
        if (mClubId == null) {
            ToastUtils.showShortToast(App.getContext(), "参数clubId为空");
            finish();
            return;
        }
        mPresenter = new TeaHousePresenter(this, this, mClubId);

        // Lets refreshUserProfile show messages that were parked because their sender's name was
        // unknown.
        StrangerBusiness.getInstance().registerProfileListener(this);

        // Most of the screen waits for ClubInfo; on failure nothing is set up and the grid stays
        // without an adapter.
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo result) {
                // The adapter has to exist before the tea house request, because
                // onQueryFloorInfoSuccess calls setNewData on it.
                initAdapter(result);
                mPresenter.requestTeaHouseInfo(-2);
                mHeaderContainer.init(mPresenter, result);
                // Stored before initSettingRoomBtn, which reads mClubInfo to pick the button
                // label.
                mClubInfo = result;
                initSettingRoomBtn();
                mPresenter.queryWechat();

                Conversation conversation = ConversationBusiness.getInstance().getConversation(result.clubid);
                // With no last chat message, the marquee shows the club notice; if there is no
                // notice either, the empty placeholder stays visible.
                if (conversation == null || conversation.getMessage() == null) {
                    if (!TextUtils.isEmpty(result.notice)) {
                        List<CharSequence> list = new ArrayList<>();
                        list.add(Html.fromHtml("<font color='#FFE84E'>[公告]：</font>" + result.notice));
                        mMarqueeView.startWithList(list, false);
                        emptyMarqueeView.setVisibility(View.GONE);
                    } else {
                        emptyMarqueeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    TIMMessage message = conversation.getMessage();
                    String name = "";
                    // Senders "admin" and "@TIM#SYSTEM" skip the name lookup, so their name stays
                    // empty and their message is parked below under that sender id.
                    if (!"admin".equals(message.getSender()) && !"@TIM#SYSTEM".equals(message.getSender())) {
                        ProfileSummary profileSummary = MessageBusiness.getUserProfile(message.getSender());
                        if (profileSummary != null) {
                            name = profileSummary.getName();
                        } else {
                            name = "";
                        }
                        // The sender profile's nickname is used only when the cached summary gave
                        // exactly "", either because none was cached or because its name was
                        // empty.
                        if ("".equals(name) && message.getSenderProfile() != null) {
                            name = message.getSenderProfile().getNickName();
                        }
                    }
                    // A message with no resolvable name waits in tempStrangerMsgMap until
                    // refreshUserProfile brings a profile for that sender.
                    if (TextUtils.isEmpty(name)) {
                        tempStrangerMsgMap.put(message.getSender(), conversation.getMessage());
                    } else {
                        handleMsg(message, name);
                        emptyMarqueeView.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

        // onResume calls this presenter, so it is created in initData rather than in the ClubInfo
        // callback.
        mClubRoomPresenter = new ClubRoomPresenter(this);

    }

    /**
     * Builds the table grid adapter; isManager is captured once from the ClubInfo, and it drives
     * both the adapter and the click rules below.
     */
    private void initAdapter(ClubInfo clubInfo) {
        boolean isManager = ClubUtils.isManager(clubInfo);
        roomAdapter = new THDatingTableAdapter(isManager);
        roomAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            ClubSeatDetail clubSeatDetail = (ClubSeatDetail) adapter.getItem(position);
            if (clubSeatDetail == null) {
                return;
            }
            // A table button joins a room that has not started; for a started room it returns the
            // current user to their session, or lets a manager view the scores.
            if (view.getId() == R.id.table_type) {//点击按钮进入
                // Clicks are ignored until the tea house table info has been loaded into
                // TeaHouseBusiness.
                if (TeaHouseBusiness.getInstance().getThTableInfo() == null) {
                    return;
                }
                // An empty start time marks a room that has not started, so a TableInfo is built
                // from the seat and the GPS check in joinRoom runs.
                if (TextUtils.isEmpty(clubSeatDetail.getStarttime())) {
                    TableInfo tableInfo = new TableInfo();
                    tableInfo.setRoomid(clubSeatDetail.getRoomid());
                    tableInfo.setRuleInfo(clubSeatDetail.getRuleInfo());
                    tableInfo.setGameType(clubSeatDetail.getGameType());
                    joinRoom(tableInfo);
                } else {
                    //已经开局,房间内有自己
                    for (String userid : clubSeatDetail.useridList) {
                        // If the current user is already seated in this started room, they go back
                        // to their session instead of joining again.
                        if (userid.equals(LoginManager.getInstance().getCurUserInfo().userid)) {
                            BusinessManager.sessionRoomId();
                            return;
                        }
                    }
                    if (!isManager) {
                        return;
                    }
                    // Managers see the seated players' scores: the room is remembered, a query is
                    // sent and a loading dialog shows until onQueryRoomUserInfo closes it.
                    longClickedRoomInfo = clubSeatDetail;
                    mClubRoomPresenter.queryclubroomuserinfo(this.mClubInfo.clubid, clubSeatDetail.getRoomid());
                    LoadingDialog.showDialog(this);
                }

            } else if (view.getId() == R.id.layout_desc) {
                // The description area opens the rules dialog; joining from it repeats the join
                // path above, and dissolving first asks the server how far the room has
                // progressed.
                ClubRoomInfo roomInfo = new ClubRoomInfo();
                roomInfo.maxMemberNum = clubSeatDetail.getMaxMember();
                roomInfo.roomDesc = clubSeatDetail.getRoomDesc();
                new RoomRuleDialog(TeaHouseActivity.this, roomInfo, isManager).setOnJoinListener(view13 -> {
                    if (TeaHouseBusiness.getInstance().getThTableInfo() == null) {
                        return;
                    }
                    TableInfo tableInfo = new TableInfo();
                    tableInfo.setRuleInfo(clubSeatDetail.getRuleInfo());
                    tableInfo.setRoomid(clubSeatDetail.getRoomid());
                    tableInfo.setGameType(clubSeatDetail.getGameType());
                    joinRoom(tableInfo);
                }).setOnDissolveListener(view12 -> {
                    // The result comes back through showDissolveConfirmView with this same seat
                    // detail.
                    mPresenter.queryRoomStartingNum(clubSeatDetail);
                }).show();
            }
        });
        mRecyclerView.setAdapter(roomAdapter);
    }

    /**
     * Replaces the marquee with one line: the sender name, shortened by StringUtil.subString,
     * followed by the message summary.
     */
    private void handleMsg(TIMMessage message, String name) {
        emptyMarqueeView.setVisibility(View.GONE);
        List<CharSequence> list = new ArrayList<>();
        list.add(Html.fromHtml("<font color='#FFE84E'>[" + StringUtil.subString(name) + "]：</font>"
                + SummaryUtil.getSummary(message, "")));
        mMarqueeView.startWithList(list, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled tea house queries run only while the screen is in the foreground; onPause
        // pauses them.
        mPresenter.startScheduleQuery();
        // Checked on every resume so a pending leader transfer request shows as soon as the user
        // returns.
        mClubRoomPresenter.queryTransferLeaderApply(mClubId);
        showUnReadMsgNum();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pauseScheduleQuery();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the leader transfer dialog and stops the light animation so neither outlives the
        // activity.
        dismissChangeOwnerDialog();
        cancelLightAnimator();
    }

    private void cancelLightAnimator() {
        if (mLightAnimator != null) {
            mLightAnimator.cancel();
            mLightAnimator = null;
        }
    }

    void onViewClick(View view) {
        switch (view.getId()) {
            // Managers open the auto-room list; members whose club has yxCreateRoom "2" open
            // personal room creation; other members open a friend chat with the club owner.
            case R.id.btn_setting:
                if (ClubUtils.isManager(mClubInfo)) {
                    ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomList?clubid=" + mClubId)).navigation();
                } else if ("2".equals(mClubInfo.yxCreateRoom)) {
                    ARouter.getInstance().build(Uri.parse("/club/clubPersonalRoomChoose?clubid=" + mClubId)).navigation();
                } else {
                    ARouter.getInstance().build("/message/chatdialog")
                            .withString("defaultTab", "friend")
                            .withString("defaultIdentify", ClubUtils.getOwnerUserId(mClubInfo))
                            .navigation();
                }
                break;
            case R.id.iv_switch_floor:
                new THFloorDialog(this, mPresenter).show();
                break;
            case R.id.layout_marquee:
            case R.id.marqueeView://聊天

                // Both marquee views stop taking clicks for 1000 ms, so a quick double tap opens
                // the chat only once.
                mMarqueeLayout.setClickable(false);
                mMarqueeView.setClickable(false);
                mMarqueeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMarqueeLayout.setClickable(true);
                        mMarqueeView.setClickable(true);
                    }
                }, 1000);
                showChatDialog();
                break;
        }
    }

    private void showChatDialog() {
        // Both storage permissions are requested together; onNext gets true only if both are
        // granted, and only then is the club chat opened.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (success) {
                            ARouter.getInstance().build("/message/chatdialog")
                                    .withString("defaultTab", "club")
                                    .withString("defaultIdentify", mClubId)
                                    .withString("clubName", mClubInfo != null ? mClubInfo.clubName : null)
                                    .navigation();
                        } else {
                            Toast.makeText(App.getContext(), "请在设置中开启应用的存储权限", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void onQueryFloorInfoSuccess() {
        // Assumes table info is loaded; a null seat list is shown as an empty grid.
        List<ClubSeatDetail> datas = TeaHouseBusiness.getInstance().getThTableInfo().clubSeatList;
        if (datas == null) {
            datas = new ArrayList<>();
        }
        int floor = TeaHouseBusiness.getInstance().getFloor();
        roomAdapter.setNewData(datas);
        // When the floor is not -1, only the exception view and settings button are hidden. When
        // it is -1, the room counter is shown and the empty-state rules below apply.
        if (floor != -1) {
            mExceptionLayout.setVisibility(View.GONE);
            mSettingRoomBtn.setVisibility(View.GONE);
        } else {
            mRoomNumView.setVisibility(View.VISIBLE);
            ClubModel.QueryTHTableModel model = TeaHouseBusiness.getInstance().getThTableInfo();
            // With 3 rooms in play out of 10, the counter reads "房间数：3/10"; Locale.CHINA fixes the
            // digit format.
            mRoomNumView.setText(String.format(Locale.CHINA, "房间数：%d/%d", model.gamingRoomCount, model.allRoomCount));
            if (datas.size() > 0) {
                mExceptionLayout.setVisibility(View.GONE);
                mSwitchFloorView.setVisibility(View.VISIBLE);
                mSettingRoomBtn.setVisibility(View.GONE);
            } else {
                // With no tables and autoCreate "2", the floor switch stays and no empty state is
                // shown; otherwise the empty state and setup button appear.
                if ("2".equals(mClubInfo.autoCreate)) {//自动开桌，没有桌子
                    mSwitchFloorView.setVisibility(View.VISIBLE);
                    mSettingRoomBtn.setVisibility(View.GONE);
                    mExceptionLayout.setVisibility(View.GONE);
                } else {
                    mSwitchFloorView.setVisibility(View.GONE);
                    mSettingRoomBtn.setVisibility(View.VISIBLE);
                    mExceptionLayout.setVisibility(View.VISIBLE);
                    // The empty-state text depends on the viewer, and follows the same three-way
                    // split as the settings button and initSettingRoomBtn.
                    if (ClubUtils.isManager(mClubInfo)) {
                        mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_manager);
                    } else {
                        if ("2".equals(mClubInfo.yxCreateRoom)) {
                            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_member_yx);
                        } else {
                            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_member);
                        }
                    }
                    mExceptionLayout.setImageView(R.drawable.notice_empty);
                }
            }
        }
    }

    /**
     * Labels the setup button for the same three cases onViewClick handles: managers, members
     * allowed to create rooms, and other members.
     */
    private void initSettingRoomBtn() {
        if (ClubUtils.isManager(mClubInfo)) {
            mSettingRoomBtn.setText("去设置");
        } else {
            if ("2".equals(mClubInfo.yxCreateRoom)) {
                mSettingRoomBtn.setText("创建房间");
            } else {
                mSettingRoomBtn.setText("联系队长");
            }
        }

    }

    @Override
    public void onQueryFloorInfoFail() {

    }

    @Override
    public void onUpdateCurrentFloorInfo() {

    }

    @Override
    public void onUpdateStairsInfo() {

    }

    @Override
    public void onStairsChange() {

    }

    @Override
    public void onJoinTableSuccess() {

    }

    @Override
    public void onJoinTableFail() {

    }

    /**
     * Reads the room rule JSON before joining: with {"fangZuoBi":2}, location permission and
     * enabled GPS are required or the GPS dialog is shown instead. A missing key gives 0 and skips
     * the check, and invalid JSON only logs, so no join happens.
     */
    private void joinRoom(TableInfo tableInfo) {
        if (tableInfo == null) {
            return;
        }
        try {
            JSONObject ruleObject = new JSONObject(tableInfo.getRuleInfo());
            int fangZuoBi = ruleObject.optInt("fangZuoBi");
            boolean isOpen = GpsUtil.isOPen(App.getContext());
            if (2 == fangZuoBi) {
                if (!GpsUtil.hasPermission(TeaHouseActivity.this) || !isOpen) { //没有权限 无法直接定位
                    GPSUtil.showGpsDialog(TeaHouseActivity.this);
                    return;
                }
            }
            mPresenter.joinGame(tableInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by the back key: it clears the presenter and the shared TeaHouseBusiness state before
     * finishing, so the next visit starts empty.
     */
    @Override
    public void clearData() {
        mPresenter.clear();
        TeaHouseBusiness.getInstance().clear();
        finish();
    }

    @Override
    public void showWeChat(String wechatName, String wechatNo) {

        // With either WeChat field empty, the promo layout is hidden and its animation stopped.
        if (TextUtils.isEmpty(wechatName) || TextUtils.isEmpty(wechatNo)) {
            lingLedouLayout.setVisibility(View.GONE);
            lightView.clearAnimation();
            cancelLightAnimator();
        } else {
            lingLedouLayout.setVisibility(View.VISIBLE);
            //加载动画
            cancelLightAnimator();
            // Rotates the light to 360 degrees in 3000 ms with a linear interpolator, which is 120
            // degrees a second, and restarts forever until cancelled.
            ObjectAnimator circle = ObjectAnimator.ofFloat(lightView, "rotation", 360);
            circle.setDuration(3000);
            circle.setInterpolator(new LinearInterpolator());
            circle.setRepeatCount(ValueAnimator.INFINITE);
            circle.setRepeatMode(ValueAnimator.RESTART);
            circle.start();
            mLightAnimator = circle;

            // Each show replaces the click listener; the dialog gets the latest WeChat details,
            // and cancelling it hides the promo once the "ignoreLingLeDou" preference is true.
            lingLedouLayout.setOnClickListener(view -> {
                LingLeDouDialog dialog = new LingLeDouDialog(this, wechatName, wechatNo, mClubInfo.currencyType);
                dialog.setOnCancelListener(dialog1 -> {
                    if (PreferencesUtil.getBoolean("ignoreLingLeDou")) {
                        lingLedouLayout.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            });
        }
    }


    @Override
    public void onMoneyNotEnough() {
        // Clubs with currencyType "2" lead to the card page; all others, including a null
        // ClubInfo, lead to the recharge page.
        if (mClubInfo != null && "2".equals(mClubInfo.currencyType)) {
            new CommonDialog(this).setTitle("您的房卡不足，请前往充值")
                    .setOKText("去充值")
                    .setOnOkClickListener(view -> {
                        ARouter.getInstance().build("/my/card").navigation();
                    }).show();
        } else {
            new CommonDialog(this).setTitle("您的乐豆不足，请前往充值")
                    .setOKText("去充值")
                    .setOnOkClickListener(view -> {
                        ARouter.getInstance().build("/pay/recharge").navigation();
                    }).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so clearData runs instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showDissolveConfirmView(RoomStartingNumResp.DataBean.StartingRoomInfoBean startingRoomInfo, ClubSeatDetail seatDetail) {
        // Shows progress as played/total games, for example 3/8, in red before asking to dissolve.
        new CommonDialog(this).setHtmlTitle(Html.fromHtml("你确定要解散此房间吗？当前房间已经开局,进度为<font color='#FE3636'>" + startingRoomInfo.gameNums + "/" + startingRoomInfo.totalGameNums + "</font>"))
                .setOKText("解散")
                .setOnOkClickListener(view -> {
                    mPresenter.dissolveRoom(seatDetail.getGameType(), seatDetail.getRoomid());
                }).show();
    }

    private ClubInfo mClubInfo;
    private ClubRoomPresenter mClubRoomPresenter;

    @Override
    public void onQueryTransferLeaderApply(int mode, String userid, String username, String imgUrl) {
        // A dialog shows only for mode 1 with a user id; any open one is closed first so only one
        // is on screen.
        if (mode == 1 && !StringUtil.isEmpty(userid)) {
            dismissChangeOwnerDialog();
            mChangeOwnerDialog = new ChangeOwnerDialog(this, userid, username, imgUrl);
            mChangeOwnerDialog.show();
        }
    }


    @Override
    public void onQueryRoomUserInfo(List<QueryClubRoomUserInfoResp.UserScoreListBean> userInfoList) {
        // Ends the loading dialog opened by the manager table click; longClickedRoomInfo was set
        // at that same time.
        LoadingDialog.dismissDialog();
        new CurrScoreDialog(this, userInfoList, longClickedRoomInfo.getUserid()).setBackgroundRes(R.drawable.th_bg_curr_score).show();
    }

    private ChangeOwnerDialog mChangeOwnerDialog;

    /**
     * The reference is cleared only when the dialog was still showing.
     */
    private void dismissChangeOwnerDialog() {
        if (mChangeOwnerDialog != null && mChangeOwnerDialog.isShowing()) {
            mChangeOwnerDialog.dismiss();
            mChangeOwnerDialog = null;
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        switch (event.tag) {
            case "message_unread_num":
                showUnReadMsgNum();
                break;
            // A message updates the marquee only if it passes the local delete flag and belongs to
            // this club's conversation.
            case "new_message":
                emptyMarqueeView.setVisibility(View.GONE);
                if (!(event.event instanceof TIMMessage)) {
                    Toast.makeText(this, event.event.getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
                    return;
                }
                TIMMessage message = (TIMMessage) event.event;
                if (isMessageDelete(message)) {
                    return;
                }
                Conversation conversation = new Conversation(message.getConversation());
                String identify = conversation.getIdentify();
                // The conversation identify must equal this club's id, so chats from other
                // conversations never reach this marquee.
                if (!mClubId.equals(identify)) {//不是当前聊天室
                    return;
                }
                String name = "";
                // Here the sender profile's nickname is tried first and the cached summary second,
                // the reverse of the startup lookup.
                if (!"admin".equals(message.getSender()) && !"@TIM#SYSTEM".equals(message.getSender())) {
                    if (message.getSenderProfile() != null) {
                        name = message.getSenderProfile().getNickName();
                    }
                    if (TextUtils.isEmpty(name)) {
                        ProfileSummary profileSummary = MessageBusiness.getUserProfile(message.getSender());
                        if (profileSummary != null)
                            name = profileSummary.getName();
                    }
                }

                if (TextUtils.isEmpty(name)) {
                    tempStrangerMsgMap.put(message.getSender(), message);
                } else {
                    handleMsg(message, name);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Group messages, other than those in the home conversation, count as deleted when their
     * timestamp is at or before the stored flag for that group.
     */
    private boolean isMessageDelete(TIMMessage message) {
        if (TIMConversationType.Group == message.getConversation().getType()) {
            if (Constant.getHomeIdentify().equals(message.getConversation().getPeer())) {
                return false;
            }
            // With a stored flag of 1000, a message stamped 1000 is hidden and one stamped 1001 is
            // shown; with no flag stored the default is 0.
            long lastFlag = PreferencesUtil.getLong("CLUB_LOCAL_MSG_DELETE_FLAG_" + message.getConversation().getPeer(), 0);
            if (message.timestamp() <= lastFlag) return true;

        }
        return false;
    }

    private void showUnReadMsgNum() {
        // Only the one-to-one unread count is shown on the badge; 0 or less hides it.
        long unReadNum = ConversationBusiness.getInstance().getC2CUnReadNum();
        if (unReadNum > 0) {
            mUnreadNumView.setVisibility(View.VISIBLE);
            mUnreadNumView.setText(String.valueOf(unReadNum));
        } else {
            mUnreadNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Keyed by sender id, so a newer unnamed message from the same sender replaces the older one.
     */
    private Map<String, TIMMessage> tempStrangerMsgMap = new HashMap<>();

    @Override
    public void refreshUserProfile(TIMUserProfile timUserProfile) {
        // Posted to the UI thread because it updates the marquee; the entry is removed after it is
        // shown, so each parked message is shown once.
        runOnUiThread(() -> {
            TIMMessage message = tempStrangerMsgMap.get(timUserProfile.getIdentifier());
            if (message != null) {
                handleMsg(message, timUserProfile.getNickName());
                tempStrangerMsgMap.remove(timUserProfile.getIdentifier());
            }
        });

    }
}
