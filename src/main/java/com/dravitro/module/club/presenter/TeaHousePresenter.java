/*
 * Drives a club tea-house screen: it loads table data per floor, refreshes it every five seconds,
 * seats the user and pre-checks the game join, dissolves rooms, and reports each result to an
 * ITeaHouseView. Every server call puts its parameters in a string map, wraps them in a Request
 * with a listener that runs later, and sends it through the shared NettyClient. The current floor
 * and table data live in the TeaHouseBusiness singleton, and a response for a floor that no longer
 * matches its floor is dropped. Polling runs through a static Handler and mRunnable, which
 * re-posts itself before each refresh, so it continues until pauseScheduleQuery or clear removes
 * it.
 */
package com.dravitro.module.club.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonTitleDialog;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.data.prefrence.ClubPreference;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.iview.ITeaHouseView;
import com.dravitro.module.club.model.ClubModel;
import com.dravitro.module.club.model.ClubSeatDetail;
import com.dravitro.module.club.model.TableInfo;
import com.dravitro.module.club.response.QueryClubcsinfoResp;
import com.dravitro.module.club.response.RoomStartingNumResp;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaHousePresenter {
    /**
     * Serves as the context for dialogs and toasts and for the finishing check in
     * requestTeaHouseInfo; its simple class name is the last Request argument in most calls.
     */
    private Activity mActivity;
    private ITeaHouseView iView;

    /**
     * Sent as clubid by the club-level requests; requestJoinGameCheck and dissolveRoom do not send
     * it.
     */
    private String mClubId;

    /**
     * This handler is static, so every instance shares it. It binds to the looper of the thread
     * that loads the class, and clear() removes only this instance's pending runnable.
     */
    private static Handler mHandler = new Handler();
    //  时间间隔
    private final int TIME_INTERVAL = 5 * 1000;

    /**
     * Shared parser for queryRoomStartingNum and dissolveRoom; the other listeners create a fresh
     * Gson each time.
     */
    private Gson mGson;

    public TeaHousePresenter(Activity activity, ITeaHouseView view, String clubId) {
        mGson = new Gson();
        mActivity = activity;
        iView = view;
        mClubId = clubId;
    }

    public String getClubId() {
        return mClubId;
    }

    /**
     * Resets the floor cache, lets the view redraw its loading state, then refreshes at once with
     * the floor read from the stored table info. Polling is then restarted, and because
     * startScheduleQuery posts mRunnable immediately, a second request for
     * TeaHouseBusiness.getFloor() follows at once.
     */
    public void switchFloor() {
        //当切换楼层的时候，重置楼层缓存
        TeaHouseBusiness.getInstance().clearFloorInfo();
        //切换楼层之后需要按钮的加载状态都在请求完成之后绘制
        iView.onStairsChange();
        //切换楼层后马上刷新数据
        int floor = Integer.parseInt(
                TeaHouseBusiness.getInstance().getThTableInfo().floor);
        requestTeaHouseInfo(floor);
        startScheduleQuery();
    }

    /**
     * With an empty or null room id the seat is claimed through joinclubseat, whose response
     * supplies gameType and roomid for the check; with a room id the check runs directly.
     */
    public void joinGame(TableInfo data) {
        //判断是否是自动游戏，否：直接入座，是：走旧逻辑：检查-》入座
        if (TextUtils.isEmpty(data.getRoomid())) {
            requestJoinTeaHouse(data.getFloor(), data.getNumber());
        } else {
            requestJoinGameCheck(data.getGameType(), data.getRoomid());
        }
    }

    //根据楼层请求桌位数据
    public void requestTeaHouseInfo(int floor) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        // The listener applies the same -2 to -1 mapping when it compares the response against the
        // current floor.
        if (floor == -2) {
            //-2表示未选择楼层，国际惯例-1表示全部楼层
            params.put("floor", "-1");
        } else {
            params.put("floor", String.valueOf(floor));
        }
        params.put("ignoreSeatno", String.valueOf(true));
        Request request = new Request("queryclubseat", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A response that arrives after the activity has started finishing is dropped
                // before any view callback.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                Type type = new TypeToken<ClubModel.QueryTHTableModel>() {
                }.getType();
                ClubModel.QueryTHTableModel resp = new Gson().fromJson(response, type);
                if (resp != null) {
                    int tempFloor = floor == -2 ? -1 : floor;
                    // Guards against stale responses. Example: a request for floor 3 is pending,
                    // the user moves to floor 5, and getFloor() returns 5, so the floor-3 data is
                    // discarded. A -2 request only passes when the stored floor is -1.
                    if (tempFloor != TeaHouseBusiness.getInstance().getFloor()) {
                        return;
                    }
                    // For a specific floor, data is stored only when table info already exists in
                    // TeaHouseBusiness.
                    if (tempFloor != -1 && TeaHouseBusiness.getInstance().getThTableInfo() == null) {
                        return;
                    }
                    //在请求成功之后保存TableInfo
                    if (floor == -2) {
                        //启用定时查询
                        startScheduleQuery();
                        // A -2 request starts polling and stores its data under floor -1. A
                        // specific floor is stored under its own number and leaves polling as it
                        // was.
                        TeaHouseBusiness.getInstance().setThTableInfo(resp, -1);
                    } else {
                        TeaHouseBusiness.getInstance().setThTableInfo(resp, floor);
                    }
                    // The three view callbacks run only after the data is stored, and any balance
                    // message is checked for a pay dialog last.
                    iView.onQueryFloorInfoSuccess();

                    iView.onUpdateCurrentFloorInfo();
                    iView.onUpdateStairsInfo();

                    if (resp.userLdRcMsgs != null) {
                        checkShowDialog(resp.userLdRcMsgs);
                    }
                }
            }

            @Override
            public void onFail(int retCode) {
                // A failure is reported to the view with no retry here; if polling is running, its
                // next tick makes the next attempt.
                iView.onQueryFloorInfoFail();
            }
        }, mActivity.getClass().getSimpleName());
        NettyClient.getInstance()
                .sendMessage(request);
    }

    public void requestJoinTeaHouse(int floor, int number) {
        Map<String, String> map = new HashMap<>();
        map.put("clubid", mClubId);
        map.put("floor", String.valueOf(floor));
        map.put("number", String.valueOf(number));
        // The loading dialog cannot be cancelled by the user, so both listener paths dismiss it
        // first.
        LoadingDialog.showDialogUncancel(mActivity);
        Request request = new Request("joinclubseat", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                Type type = new TypeToken<ClubModel.JoinTHTableModel>() {
                }.getType();
                ClubModel.JoinTHTableModel resp = new Gson().fromJson(response, type);
                if (resp != null) {
                    // A successful seat leads straight into the pre-join check with the gameType
                    // and roomid from the seat response, and that check shows its own loading
                    // dialog.
                    requestJoinGameCheck(resp.gameType, resp.roomid);
                }
            }

            @Override
            public void onFail(int retCode) {
                LoadingDialog.dismissDialog();
                iView.onJoinTableFail();
            }
        }, mActivity.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    public void requestJoinGameCheck(String gameType, String roomid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "joinroom");
        params.put("gameType", gameType);
        params.put("roomid", roomid);
        params.put("preJoin", String.valueOf(true));

        LoadingDialog.showDialogUncancel(mActivity);
        Request request = new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // Each of these checks can end the flow, in order: BusinessUtil.checkInRoom, a
                // forced upgrade decided from versionInfo, then the response code. A JSON parse
                // error is only printed, and the code falls through to the Gson parse.
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String versionInfo = jsonObject.optString("versionInfo");
                    if (UpgradeUtil.isNewVersionForceUpdate(mActivity, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BaseResponse resp = new Gson().fromJson(response, BaseResponse.class);
                // Code 1 stores the room in GameBridge with an empty second argument and starts
                // TransitionActivity. Code 23 asks the view to handle insufficient money, and any
                // other code shows the URL-decoded errorMsg.
                if (resp.code == 1) {
                    GameBridge.setJoinRoomParams(gameType, "", roomid);
                    TransitionActivity.startActivity(mActivity);
                } else if (resp.code == 23) {
                    iView.onMoneyNotEnough();
                } else {
                    Toast.makeText(mActivity, URLDecoder.decode(resp.errorMsg), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFail(int retCode) {
                LoadingDialog.dismissDialog();
            }
        }, mActivity.getClass().getSimpleName());
        NettyClient.getInstance()
                .sendMessage(request);
    }

    public void queryClubUserPlayState() {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        // The user id is read from LoginManager's current user info, so a user must be logged in
        // before this call.
        params.put("userid", LoginManager.getInstance().getCurUserInfo().userid);
        Request request = new Request("queryclubuserplaystate", params, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                BaseResponse resp = new Gson().fromJson(response,
                        BaseResponse.class);
                if (resp != null) {
                    // Code 1 opens the personal room chooser with clubid appended to the route
                    // query. Any other code shows the URL-decoded errorMsg, and a network failure
                    // is ignored.
                    if (resp.code == 1) {
                        ARouter.getInstance().build(Uri.parse(
                                "/club/clubPersonalRoomChoose?clubid=" + mClubId)).navigation();

                    } else {
                        ToastUtils.showShortToast(mActivity,
                                URLDecoder.decode(resp.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int retCode) {

            }
        }, mActivity.getClass().getSimpleName());
        NettyClient.getInstance()
                .sendMessage(request);
    }

    public void pauseScheduleQuery() {
        mHandler.removeCallbacks(mRunnable);
    }

    public void startScheduleQuery() {
        // Removing before posting keeps this instance to one pending runnable, so repeated calls
        // restart the cycle instead of stacking more five-second loops.
        pauseScheduleQuery();
        mHandler.post(mRunnable);
    }

    public void clear() {
        // Only this instance's runnable is removed from the shared handler.
        mHandler.removeCallbacks(mRunnable);
    }

    public void closeActivity() {
        iView.clearData();
    }

    public void queryWechat() {
        boolean ignoreLeDou = PreferencesUtil.getBoolean("ignoreLingLeDou");
        // When the ignoreLingLeDou preference is true, the contact query is skipped entirely.
        if (ignoreLeDou) return;
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        Request request = new Request("queryclubcsinfo", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                QueryClubcsinfoResp resp = new Gson().fromJson(response,
                        QueryClubcsinfoResp.class);
                // The body is parsed without BusinessUtil.checkResponse, and contactTips and
                // contactNo go to the view as parsed.
                iView.showWeChat(resp.contactTips, resp.contactNo);
            }

            @Override
            public void onFail(int retCode) {

            }
        }, mActivity.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 检查各种费用是否够，自动开放等状态
     */
    public void checkShowDialog(final ClubModel.QueryTHTableModel.UserLdRcMsgs userLdRcMsgs) {
        // Uses the same flags and ClubPreference keys as ClubRoomPresenter.checkShowDialog, so a
        // dialog already shown from either presenter for the current date string is skipped in
        // both.
        if (userLdRcMsgs == null) return;
        String datetime = DateUtils.getShortString(null);
        //1不展示,2展示(自动开房费用不足)
        if ("2".equals(userLdRcMsgs.msgAutoCreRoom)) {
            //乐豆不足
            if ("1".equals(userLdRcMsgs.msgType)) {
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("CAN_AUTO_CREATE_LEDOU", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的乐豆不足，已无法自动开房，请前往充值</font>";
                    showPayDialog(htmlContent, true);
                    // The flag is saved right after the dialog is shown, whichever button the user
                    // later presses; any msgType other than "1" goes to the room-card branch.
                    ClubPreference.saveShowPayDialog("CAN_AUTO_CREATE_LEDOU", datetime);
                }
            } else {//房卡不足
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("CAN_AUTO_CREATE_FANGKA", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的房卡不足，已无法自动开房，请及时补充</font>";
                    showPayDialog(htmlContent, false);
                    ClubPreference.saveShowPayDialog("CAN_AUTO_CREATE_FANGKA", datetime);
                }
            }
        } else if ("2".equals(userLdRcMsgs.msgMyself)) {
            //乐豆不足
            if ("1".equals(userLdRcMsgs.msgType)) {
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("NOT_ENOUGH_LEDOU_2000", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的乐豆已不足</font><font color=\"#FE3636\">2000</font><font color=\"#2D2F31\">,请及时补充</font>";
                    showPayDialog(htmlContent, true);
                    ClubPreference.saveShowPayDialog("NOT_ENOUGH_LEDOU_2000", datetime);
                }
            } else {//房卡不足
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("NOT_ENOUGH_FANGKA_20", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的房卡不足</font><font color=\"#FE3636\">20</font><font color=\"#2D2F31\">,请及时补充</font>";
                    showPayDialog(htmlContent, false);
                    ClubPreference.saveShowPayDialog("NOT_ENOUGH_FANGKA_20", datetime);
                }
            }
        }
    }

    /**
     * mActivity is the dialog context; OK routes to recharge when isLedou is true, otherwise to
     * /my/card.
     */
    private void showPayDialog(String content, final boolean isLedou) {
        final CommonTitleDialog dialog = new CommonTitleDialog(mActivity);
        dialog.setTitle("提示").setHtmlContent(Html.fromHtml(content))
                .setCancelText("稍后").setOKText("去充值")
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLedou) {
                            ARouter.getInstance()
                                    .build(Uri.parse("/pay/recharge?defaultShowType=0"))
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/my/card")
                                    .navigation();
                        }
                    }
                })
                .show();
    }

    /**
     * Status "1" dissolves the room without asking. Any other status hands the starting info and
     * the seat data to the view's confirm dialog. A code other than 1, or missing data, shows the
     * URL-decoded errorMsg.
     */
    public void queryRoomStartingNum(final ClubSeatDetail data) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("roomid", data.getRoomid());
        Request request = new Request("queryroomstartingnum", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                RoomStartingNumResp resp = mGson.fromJson(response, RoomStartingNumResp.class);
                if (resp.code == 1 && resp.data != null && resp.data.startingRoomInfo != null) {
                    RoomStartingNumResp.DataBean.StartingRoomInfoBean dataBean =
                            resp.data.startingRoomInfo;
                    //启动状态1正在启动中,0:已启动,-1:未开房;
                    if ("1".equals(dataBean.status)) {
                        dissolveRoom(data.getGameType(), data.getRoomid());
                    } else {
                        iView.showDissolveConfirmView(dataBean, data);
                    }
                } else {
                    ToastUtils.showShortToast(mActivity, URLDecoder.decode(resp.errorMsg));
                }
            }

            @Override
            public void onFail(int retCode) {

            }
        });

        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * On code 1 the floor from TeaHouseBusiness.getFloor() is requested again so the table list
     * reflects the change, and a success toast is shown with the application context.
     * LoadingDialog.dismissDialog runs on both listener paths.
     */
    public void dissolveRoom(String gameType, String roomid) {
        Map<String, String> params = new HashMap<>();
        params.put("gameType", gameType);
        params.put("roomid", roomid);
        Request request = new Request("dissolveroom", params, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                BaseResponse resp = mGson.fromJson(response, BaseResponse.class);
                if (resp != null) {
                    if (resp.code == 1) {
                        requestTeaHouseInfo(
                                TeaHouseBusiness.getInstance().getFloor());
                        Toast.makeText(App.getContext(), "解散成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(App.getContext(),
                                URLDecoder.decode(resp.errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int retCode) {
                LoadingDialog.dismissDialog();
            }
        }, iView.getClass().getSimpleName());

        NettyClient.getInstance()
                .sendMessage(request);
    }

    /**
     * Each run first re-posts itself TIME_INTERVAL later (5 * 1000 = 5000 ms) and then makes the
     * request. The cycle therefore continues even when a request fails, and stops only when
     * removeCallbacks runs.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //  5s后重新执行
            mHandler.postDelayed(mRunnable, TIME_INTERVAL);
            // The floor is read on every tick, so polling follows floor switches without a
            // restart.
            requestTeaHouseInfo(
                    TeaHouseBusiness.getInstance().getFloor());
        }
    };
}
