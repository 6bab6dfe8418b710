/*
 * Shows one club's rooms in a ListView and lets the user join them, together with shortcut
 * entries, a contact entry and a chat marquee. initData resolves the club id and loads ClubInfo
 * through ClubManager; only when that succeeds are the club-dependent views built and the room
 * list and contact queries sent. onViewClick and the room refresh in onResume both wait for
 * mClubInfo. The room list, pre-join and contact requests go through NettyClient under the
 * activity's tag, while the transfer-leader and room-score queries go through ClubRoomPresenter
 * and return via the IRoomListView callbacks. EventBus events update the unread badge and replace
 * the marquee with new messages from this club's conversation.
 */
package com.dravitro.fl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.manager.BusinessManager;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.ClubRoomListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.ClubRoomInfo;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ExceptionLayout;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.activity.TeaHouseActivity;
import com.dravitro.module.club.dialog.ChangeOwnerDialog;
import com.dravitro.module.club.dialog.CurrScoreDialog;
import com.dravitro.module.club.dialog.LingLeDouDialog;
import com.dravitro.module.club.iview.IRoomListView;
import com.dravitro.module.club.presenter.ClubRoomPresenter;
import com.dravitro.module.club.response.QueryClubRoomUserInfoResp;
import com.dravitro.module.club.response.QueryClubcsinfoResp;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.util.GPSUtil;
import com.dravitro.module.message.util.SummaryUtil;
import com.dravitro.module.message.widget.DragBadgeView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.TIMMessage;

import java.net.URLDecoder;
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
 * 俱乐部房间列表（列表样式，另一种样式为茶馆 TeaHouseActivity）。
 * 上方为战绩、排行、成员、管理、房卡入口和聊天跑马灯，下方为房间列表，点击房间加入。
 */
@Route(path = "/club/clubRoomList")
public class ClubRoomListActivity extends BaseMvpActivity implements IRoomListView {

    /**
     * Extra key shared by startActivity(Activity, String), the autowired route field and initData.
     */
    private static final String INTENT_KEY_CLUBID = "clubid";

    TitleBarView mTitleBar;
    FrameLayout mRecordLayout;
    FrameLayout mRankLayout;
    FrameLayout mMemberLayout;
    FrameLayout mManageLayout;
    TextView mManageTextView;
    TextView mRoomNumTextView;
    ClickImageView mTeaHouseBtn;
    ListView mRoomListView;
    Button mSettingRoomBtn;
    ExceptionLayout mExceptionLayout;
    DragBadgeView mUnreadNumView;
    SmartRefreshLayout refreshLayout;
    RelativeLayout lingLedouLayout;
    ImageView mLedouImageView;
    ImageView lightView;
    FrameLayout mCardLayout;
    RelativeLayout mMarqueeLayout;
    MarqueeView mMarqueeView;
    View emptyMarqueeView;

    /**
     * Annotated for ARouter injection under the same key, but initData reassigns it from the
     * Intent extra anyway.
     */
    @Autowired(name = INTENT_KEY_CLUBID)
    String mClubId;
    /**
     * Null until ClubManager.queryClubInfo succeeds and assigned nowhere else, so code that can
     * run earlier must check it for null.
     */
    private ClubInfo mClubInfo;
    private CommonAdapter<ClubRoomInfo> mRoomAdapter;
    private ClubRoomPresenter mClubRoomPresenter;
    /**
     * Kept so that a newer transfer request replaces the dialog instead of stacking a second one,
     * and so that onDestroy can dismiss it.
     */
    private ChangeOwnerDialog mChangeOwnerDialog;
    /** 查看积分的房间，onQueryRoomUserInfo 时使用 */
    private ClubRoomInfo mScoreRoomInfo;
    /**
     * The infinite rotation started in showWeChat; it has to be cancelled in onDestroy because it
     * never ends on its own.
     */
    private ObjectAnimator mLightAnimator;

    /**
     * 打开当前俱乐部（ClubManager.getClubInfo）的房间列表
     */
    public static void startActivity(Activity activity) {
        // No club id extra is set, so initData falls back to the club currently held by
        // ClubManager.
        activity.startActivity(new Intent(activity, ClubRoomListActivity.class));
    }

    public static void startActivity(Activity activity, String clubId) {
        Intent intent = new Intent(activity, ClubRoomListActivity.class);
        intent.putExtra(INTENT_KEY_CLUBID, clubId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_room_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar.setLeftListener(v -> finish());
        mRoomAdapter = new CommonAdapter<ClubRoomInfo>(this, R.layout.item_club_room) {
            @Override
            public void convert(ViewHolder helper, ClubRoomInfo item, int position) {
                // A plan name is appended in parentheses when present, e.g. a plan named A shows
                // as the game name followed by (A).
                String planName = StringUtil.isEmpty(item.planName) ? "" : "(" + item.planName + ")";
                helper.setText(R.id.tv_game_name, item.gameName + planName);
                helper.setText(R.id.tv_room_desc, item.roomDesc);
                // A null userid list counts as 0 players; e.g. 3 ids with maxMemberNum 4 shows
                // 3/4.
                int memberNum = item.useridList == null ? 0 : item.useridList.size();
                helper.setText(R.id.tv_member_num, memberNum + "/" + item.maxMemberNum);
                helper.setText(R.id.tv_room_status, item.isGameStart() ? "游戏中" : "等待中");
            }
        };
        mRoomListView.setAdapter(mRoomAdapter);
        mRoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates to onClickRoom, which ignores a null item.
                onClickRoom(mRoomAdapter.getItem(position));
            }
        });
        // Pull-to-refresh and the empty-state retry both reload the list; the request callbacks
        // end the refresh animation.
        refreshLayout.setOnRefreshListener(layout -> queryRoomList());
        mExceptionLayout.setRefreshListener(v -> queryRoomList());
        // Registers for NotifyEvent delivery to onConversationRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // 路由和 startActivity(Activity, String) 带 clubid，否则为当前俱乐部
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUBID);
        if (mClubId == null && ClubManager.getInstance().getClubInfo() != null) {
            mClubId = ClubManager.getInstance().getClubInfo().clubid;
        }
        // Without any club id nothing can be queried, so the page closes before the presenter is
        // created; onResume then returns early because mClubRoomPresenter stays null.
        if (mClubId == null) {
            ToastUtils.showShortToast(App.getContext(), "参数clubId为空");
            finish();
            return;
        }
        mClubRoomPresenter = new ClubRoomPresenter(this);
        // All club-dependent setup waits for this reply, which is also stored in ClubManager as
        // the current club.
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback<ClubInfo>() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                mClubInfo = clubInfo;
                ClubManager.getInstance().setClubInfo(clubInfo);
                // The order matters: initClubView and showRoomList read mClubInfo, which is
                // assigned just above.
                initClubView();
                queryRoomList();
                queryWechat();
            }

            @Override
            public void onFail(int code, String error) {
                // A failure leaves mClubInfo null, so the page stays without club views and
                // ignores entry clicks.
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showShortToast(App.getContext(), error);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stays null when initData closed the page for a missing club id, so nothing is queried in
        // that case.
        if (mClubRoomPresenter == null) {
            return;
        }
        // 从其它页面回来时刷新房间、转让申请和未读数
        if (mClubInfo != null) {
            // Skipped until club info arrives because showRoomList needs mClubInfo for its
            // empty-state text; the first load is started from the queryClubInfo callback instead.
            queryRoomList();
        }
        mClubRoomPresenter.queryTransferLeaderApply(mClubId);
        showUnReadMsgNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChangeOwnerDialog != null && mChangeOwnerDialog.isShowing()) {
            mChangeOwnerDialog.dismiss();
        }
        if (mLightAnimator != null) {
            mLightAnimator.cancel();
        }
    }

    private void initClubView() {
        mTitleBar.setTitle(mClubInfo.clubName);
        mManageTextView.setText(ClubUtils.isManager(mClubInfo) ? "管理" : "信息");
        // 房卡俱乐部才有房卡入口
        mCardLayout.setVisibility("2".equals(mClubInfo.currencyType) ? View.VISIBLE : View.GONE);
        // The button text follows the same three cases as the btn_setting click in onViewClick:
        // managers go to automatic room settings, members of clubs with yxCreateRoom "2" create
        // their own room, and everyone else contacts the owner.
        if (ClubUtils.isManager(mClubInfo)) {
            mSettingRoomBtn.setText("去设置");
        } else if ("2".equals(mClubInfo.yxCreateRoom)) {
            mSettingRoomBtn.setText("创建房间");
        } else {
            mSettingRoomBtn.setText("联系队长");
        }
        // 跑马灯默认显示公告，收到本俱乐部的新消息后显示消息
        if (!TextUtils.isEmpty(mClubInfo.notice)) {
            List<CharSequence> list = new ArrayList<>();
            // Html.fromHtml colours only the prefix; the notice text is inserted as it is, so any
            // markup it contains is interpreted too.
            list.add(Html.fromHtml("<font color='#FFE84E'>[公告]：</font>" + mClubInfo.notice));
            mMarqueeView.startWithList(list, false);
            emptyMarqueeView.setVisibility(View.GONE);
        } else {
            emptyMarqueeView.setVisibility(View.VISIBLE);
        }
    }

    private void queryRoomList() {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        NettyClient.getInstance().sendMessage(new Request("queryclubroomlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // Ends the pull-to-refresh on every reply before any check, so the spinner also
                // stops for a rejected or late response.
                refreshLayout.finishRefresh();
                // isFinishing stops updates to a closing page; BusinessUtil.checkResponse filters
                // the reply before it is parsed.
                if (isFinishing() || !BusinessUtil.checkResponse(response)) {
                    return;
                }
                ClubRoomListResponse resp = mGson.fromJson(response, ClubRoomListResponse.class);
                if (resp == null || resp.code != 1) {
                    return;
                }
                // A missing list is shown as empty, which brings up the empty state and the
                // setting button.
                showRoomList(resp.clubRoomList == null ? new ArrayList<ClubRoomInfo>() : resp.clubRoomList);
                // Hands the userLdRcMsgs from the same reply to the presenter, which decides
                // whether to show a dialog.
                mClubRoomPresenter.checkShowDialog(ClubRoomListActivity.this, resp.userLdRcMsgs);
            }

            @Override
            public void onFail(int code) {
                refreshLayout.finishRefresh();
            }
        }, getTagName()));
    }

    private void showRoomList(List<ClubRoomInfo> rooms) {
        mRoomAdapter.setData(rooms);
        mRoomAdapter.refreash();
        // Locale.CHINA fixes how the count is formatted regardless of the device locale; e.g. 3
        // rooms shows 房间数：3.
        mRoomNumTextView.setText(String.format(Locale.CHINA, "房间数：%d", rooms.size()));
        // With any rooms, the empty view and the setting button are both hidden; the button
        // appears only when the list is empty.
        if (rooms.size() > 0) {
            mExceptionLayout.setVisibility(View.GONE);
            mSettingRoomBtn.setVisibility(View.GONE);
            return;
        }
        mExceptionLayout.setVisibility(View.VISIBLE);
        mSettingRoomBtn.setVisibility(View.VISIBLE);
        // The empty hint follows the same three roles as the setting button text in initClubView.
        if (ClubUtils.isManager(mClubInfo)) {
            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_manager);
        } else if ("2".equals(mClubInfo.yxCreateRoom)) {
            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_member_yx);
        } else {
            mExceptionLayout.setExceptionState(ExceptionLayout.ExceptionState.Error_Empty, R.string.no_room_tips_member);
        }
    }

    /**
     * 未开局的房间直接加入；已开局的，自己在房间里则回到牌局，管理员可查看积分
     */
    private void onClickRoom(ClubRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // Three cases: a room that has not started is joined; a started room that contains the
        // current user hands off to BusinessManager.sessionRoomId; a started room without the user
        // opens the scores for managers only and does nothing for others.
        if (!roomInfo.isGameStart()) {
            joinRoom(roomInfo);
            return;
        }
        if (roomInfo.useridList != null
                && roomInfo.useridList.contains(LoginManager.getInstance().getCurUserInfo().userid)) {
            BusinessManager.sessionRoomId();
            return;
        }
        if (ClubUtils.isManager(mClubInfo)) {
            // Remembered for onQueryRoomUserInfo, which needs this room's userid when the
            // presenter's reply arrives.
            mScoreRoomInfo = roomInfo;
            // This loading dialog is closed in onQueryRoomUserInfo.
            LoadingDialog.showDialog(this);
            mClubRoomPresenter.queryclubroomuserinfo(mClubId, roomInfo.roomid);
        }
    }

    /**
     * 防作弊（fangZuoBi 为 2）的房间要求开启定位，之后先预加入检查，通过后进入牌局
     */
    private void joinRoom(ClubRoomInfo roomInfo) {
        try {
            // ruleInfo must be JSON; a parse error ends the join after printing the stack trace.
            JSONObject ruleObject = new JSONObject(roomInfo.ruleInfo);
            // optInt returns 0 for a missing key, so rooms without fangZuoBi skip the location
            // check; with 2, both a granted permission and an enabled provider are required.
            if (ruleObject.optInt("fangZuoBi") == 2
                    && (!GpsUtil.hasPermission(this) || !GpsUtil.isOPen(App.getContext()))) {
                GPSUtil.showGpsDialog(this);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "joinroom");
        params.put("gameType", roomInfo.gameType);
        params.put("roomid", roomInfo.roomid);
        // Sent with preJoin true; on success, only the GameBridge join parameters are stored and
        // TransitionActivity is opened.
        params.put("preJoin", String.valueOf(true));
        // A non-cancellable loading dialog, dismissed first thing in both callbacks.
        LoadingDialog.showDialogUncancel(this);
        NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // Checks run in this order: checkInRoom, then a forced upgrade taken from
                // versionInfo, then the result code; either of the first two ends the handling
                // when it returns true.
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                try {
                    String versionInfo = new JSONObject(response).optString("versionInfo");
                    if (UpgradeUtil.isNewVersionForceUpdate(ClubRoomListActivity.this, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    // A versionInfo parse error does not stop the handling of the result code
                    // below.
                    e.printStackTrace();
                }
                BaseResponse resp = mGson.fromJson(response, BaseResponse.class);
                if (resp.code == 1) {
                    GameBridge.setJoinRoomParams(roomInfo.gameType, "", roomInfo.roomid);
                    TransitionActivity.startActivity(ClubRoomListActivity.this);
                } else if (resp.code == 23) {
                    onMoneyNotEnough();
                } else {
                    Toast.makeText(ClubRoomListActivity.this, URLDecoder.decode(resp.errorMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName()));
    }

    /**
     * 房卡俱乐部去买房卡，其余去充值乐豆
     */
    private void onMoneyNotEnough() {
        // currencyType "2" selects the card wording and the card shop route, as it does for the
        // card entry in initClubView.
        final boolean isCard = "2".equals(mClubInfo.currencyType);
        new CommonDialog(this).setTitle(isCard ? "您的房卡不足，请前往充值" : "您的乐豆不足，请前往充值")
                .setOKText("去充值")
                .setOnOkClickListener(view -> ARouter.getInstance().build(isCard ? "/my/card" : "/pay/recharge").navigation())
                .show();
    }

    /**
     * 俱乐部客服微信，有时显示“领乐豆”入口
     */
    private void queryWechat() {
        // Once the ignoreLingLeDou preference is set, the contact entry is not queried; the
        // dialog's cancel handler in showWeChat hides it on the current page.
        if (PreferencesUtil.getBoolean("ignoreLingLeDou")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        NettyClient.getInstance().sendMessage(new Request("queryclubcsinfo", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // No checkResponse or code check here: any reply Gson can parse goes to
                // showWeChat, which hides the entry unless both fields are non-empty.
                QueryClubcsinfoResp resp = mGson.fromJson(response, QueryClubcsinfoResp.class);
                if (resp != null) {
                    showWeChat(resp.contactTips, resp.contactNo);
                }
            }

            @Override
            public void onFail(int code) {
            }
        }, getTagName()));
    }

    private void showWeChat(String wechatName, String wechatNo) {
        // Both the contact tips and the number must be present, otherwise the entry stays hidden.
        if (TextUtils.isEmpty(wechatName) || TextUtils.isEmpty(wechatNo)) {
            lingLedouLayout.setVisibility(View.GONE);
            return;
        }
        lingLedouLayout.setVisibility(View.VISIBLE);
        // One full turn every 3000 ms, repeating forever at linear speed so the spin looks
        // continuous.
        ObjectAnimator circle = ObjectAnimator.ofFloat(lightView, "rotation", 360);
        circle.setDuration(3000);
        circle.setInterpolator(new LinearInterpolator());
        circle.setRepeatCount(ValueAnimator.INFINITE);
        circle.start();
        mLightAnimator = circle;
        lingLedouLayout.setOnClickListener(view -> {
            LingLeDouDialog dialog = new LingLeDouDialog(this, wechatName, wechatNo, mClubInfo.currencyType);
            // Hides the entry after a cancel only if the ignoreLingLeDou preference has been set
            // by then.
            dialog.setOnCancelListener(dialog1 -> {
                if (PreferencesUtil.getBoolean("ignoreLingLeDou")) {
                    lingLedouLayout.setVisibility(View.GONE);
                }
            });
            dialog.show();
        });
    }

    void onViewClick(View view) {
        // 俱乐部信息未返回前不响应
        if (mClubInfo == null) {
            return;
        }
        // Record, rank, member and card accept both a button id and a layout id for the same
        // target; club-scoped routes carry mClubId as the clubid query parameter.
        switch (view.getId()) {
            case R.id.btn_record:
            case R.id.layout_record:
                ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=true&clubid=" + mClubId)).navigation();
                break;
            case R.id.btn_rank:
            case R.id.layout_rank:
                ARouter.getInstance().build(Uri.parse("/club/clubRank?clubid=" + mClubId)).navigation();
                break;
            case R.id.btn_member:
            case R.id.layout_member:
                ARouter.getInstance().build(Uri.parse("/club/clubMember?clubid=" + mClubId)).navigation();
                break;
            case R.id.btn_manage:
                ARouter.getInstance().build(Uri.parse("/club/clubInfo?clubid=" + mClubId)).navigation();
                break;
            case R.id.btn_card:
            case R.id.layout_card:
                ARouter.getInstance().build("/my/card").navigation();
                break;
            case R.id.btn_teaHouse:
                // 切换到茶馆样式，并记住选择
                PreferencesUtil.putString(TeaHouseActivity.ROOM_LIST_SHOW_TYPE, TeaHouseActivity.ROOM_LIST_SHOW_TYPE_TEAHOUSE);
                TeaHouseActivity.startActivity(this, mClubId);
                // No transition animation, and this page finishes, so the two styles swap in
                // place.
                overridePendingTransition(0, 0);
                finish();
                break;
            case R.id.btn_setting:
                // The same three roles as the button text set in initClubView.
                if (ClubUtils.isManager(mClubInfo)) {
                    ARouter.getInstance().build(Uri.parse("/club/clubAutoRoomList?clubid=" + mClubId)).navigation();
                } else if ("2".equals(mClubInfo.yxCreateRoom)) {
                    ARouter.getInstance().build(Uri.parse("/club/clubPersonalRoomChoose?clubid=" + mClubId)).navigation();
                } else {
                    // Non-managers in clubs without room creation open a friend chat with the club
                    // owner.
                    ARouter.getInstance().build("/message/chatdialog")
                            .withString("defaultTab", "friend")
                            .withString("defaultIdentify", ClubUtils.getOwnerUserId(mClubInfo))
                            .navigation();
                }
                break;
            // Tapping the marquee opens the club chat once the storage permissions are checked.
            case R.id.layout_marquee:
            case R.id.marqueeView:
                showChatDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 俱乐部聊天需要存储权限
     */
    private void showChatDialog() {
        // RxPermissions emits one combined result, which is true only if both storage permissions
        // are granted.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // The clubName extra is null if club info has not loaded.
                        ARouter.getInstance().build("/message/chatdialog")
                                .withString("defaultTab", "club")
                                .withString("defaultIdentify", mClubId)
                                .withString("clubName", mClubInfo != null ? mClubInfo.clubName : null)
                                .navigation();
                    } else {
                        Toast.makeText(App.getContext(), "请在设置中开启应用的存储权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showUnReadMsgNum() {
        // Shows the C2C unread total from ConversationBusiness; at 0 the badge is hidden, but its
        // text is still updated.
        long unReadNum = ConversationBusiness.getInstance().getC2CUnReadNum();
        mUnreadNumView.setVisibility(unReadNum > 0 ? View.VISIBLE : View.GONE);
        mUnreadNumView.setText(String.valueOf(unReadNum));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationRefresh(NotifyEvent event) {
        // MESSAGE_UNREAD_NUMS only refreshes the badge; NEW_MESSAGE with a TIMMessage payload may
        // replace the marquee content.
        if (NotifyEvent.MESSAGE_UNREAD_NUMS.equals(event.tag)) {
            showUnReadMsgNum();
        } else if (NotifyEvent.NEW_MESSAGE.equals(event.tag) && event.event instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) event.event;
            // 只显示本俱乐部群里的消息
            if (!mClubId.equals(message.getConversation().getPeer())) {
                return;
            }
            // Uses the sender's nickname when a profile is attached, otherwise the raw sender id,
            // and passes it through StringUtil.subString before display.
            String name = message.getSenderProfile() != null ? message.getSenderProfile().getNickName() : message.getSender();
            List<CharSequence> list = new ArrayList<>();
            list.add(Html.fromHtml("<font color='#FFE84E'>[" + StringUtil.subString(name) + "]：</font>"
                    + SummaryUtil.getSummary(message, "")));
            // Replaces the notice with this single message, and the next message replaces it in
            // turn.
            mMarqueeView.startWithList(list, false);
            emptyMarqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryTransferLeaderApply(int status, String applyId, String applyName, String applyUrl) {
        // A non-empty applyId means there is a pending request; a newer reply replaces any dialog
        // still showing.
        if (status == STATUS_QUERY_SUCCESS && !StringUtil.isEmpty(applyId)) {
            if (mChangeOwnerDialog != null && mChangeOwnerDialog.isShowing()) {
                mChangeOwnerDialog.dismiss();
            }
            mChangeOwnerDialog = new ChangeOwnerDialog(this, applyId, applyName, applyUrl);
            mChangeOwnerDialog.show();
        }
    }

    @Override
    public void onQueryRoomUserInfo(List<QueryClubRoomUserInfoResp.UserScoreListBean> userInfos) {
        LoadingDialog.dismissDialog();
        // mScoreRoomInfo is set in onClickRoom before the query is sent, and its userid is passed
        // to the score dialog.
        new CurrScoreDialog(this, userInfos, mScoreRoomInfo.userid).setBackgroundRes(R.drawable.th_bg_curr_score).show();
    }
}
