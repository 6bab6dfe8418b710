/*
 * Sends club-room queries over the shared NettyClient and reports results to an IRoomListView. It
 * also shows a low-balance pay dialog at most once per preference key and date string. Each query
 * puts its parameters in a string map and wraps them in a Request with a listener and the view's
 * simple class name, then sends it; the listener runs later and calls back into the view.
 * checkShowDialog reads the flags on a room-list message, asks ClubPreference whether that dialog
 * was already shown for the current short date string, and passes the chosen HTML text to
 * showPayDialog. The dialog's OK button routes either to recharge or to the card page.
 */
package com.dravitro.module.club.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonTitleDialog;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.data.prefrence.ClubPreference;
import com.dravitro.fl.response.ClubRoomListResponse;
import com.dravitro.module.club.iview.IRoomListView;
import com.dravitro.module.club.response.QueryClubRoomUserInfoResp;
import com.dravitro.module.club.response.QueryTransferLeaderResponse;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ClubRoomPresenter {
    private IRoomListView mView;
    /**
     * One Gson instance is reused by both query listeners to parse their responses.
     */
    private Gson mGson = new Gson();

    public ClubRoomPresenter(IRoomListView view) {
        mView = view;
    }

    /**
     * Asks about a pending leader-transfer application for one club. On success the view gets
     * status 1 with the verify info, club id and club name. When the network call fails or
     * BusinessUtil.checkResponse rejects the body, it gets status 0 with three nulls.
     */
    public void queryTransferLeaderApply(String clubid) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubid);
        Request request = new Request("querytransferleaderapply", params, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                if (!BusinessUtil.checkResponse(response)) {
                    mView.onQueryTransferLeaderApply(0, null, null, null);
                    return;
                }
                QueryTransferLeaderResponse resp = mGson.fromJson(response,
                        QueryTransferLeaderResponse.class);
                // Only reached after checkResponse passed; resp.data is read without a null check,
                // so the body must carry a data object here.
                mView.onQueryTransferLeaderApply(1, resp.data.verifyInfo, resp.data.clubid,
                        resp.data.clubname);
            }

            @Override
            public void onFail(int retCode) {
                mView.onQueryTransferLeaderApply(0, null, null, null);
            }
        }, mView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Queries per-user scores in one room. A body rejected by checkResponse is dropped silently,
     * and the view is told only when the parsed code equals 1.
     */
    public void queryclubroomuserinfo(String clubid, String roomid) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubid);
        params.put("roomid", roomid);
        Request request = new Request("queryclubroomuserinfo", params, new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                QueryClubRoomUserInfoResp resp = mGson.fromJson(response,
                        QueryClubRoomUserInfoResp.class);
                if (resp != null && resp.code == 1) {
                    mView.onQueryRoomUserInfo(resp.userScoreList);
                }
            }

            @Override
            public void onFail(int retCode) {
                mView.onQueryTransferLeaderApply(0, null, null, null);
            }
        }, mView.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 检查各种费用是否够，自动开放等状态
     */
    public void checkShowDialog(Activity activity, ClubRoomListResponse.UserLdRcMsgs msgs) {
        // A null message means nothing to show. msgAutoCreRoom takes priority: when it is "2",
        // msgMyself is never looked at in the same call.
        if (msgs == null) return;
        // This string is part of every preference lookup and save below, so each dialog key is
        // shown once and then skipped until DateUtils.getShortString(null) returns a different
        // value.
        String datetime = DateUtils.getShortString(null);
        //1不展示,2展示(自动开房费用不足)
        if ("2".equals(msgs.msgAutoCreRoom)) {
            //乐豆不足
            if ("1".equals(msgs.msgType)) {
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("CAN_AUTO_CREATE_LEDOU", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的乐豆不足，已无法自动开房，请前往充值</font>";
                    showPayDialog(activity, htmlContent, true);
                    // The flag is saved right after show() returns, without waiting for the user,
                    // so closing with the cancel button still counts as shown.
                    ClubPreference.saveShowPayDialog("CAN_AUTO_CREATE_LEDOU", datetime);
                }
            } else {//房卡不足
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("CAN_AUTO_CREATE_FANGKA", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的房卡不足，已无法自动开房，请及时补充</font>";
                    // Any msgType other than "1", null included, lands in this room-card branch,
                    // so false sends the OK button to the card page.
                    showPayDialog(activity, htmlContent, false);
                    ClubPreference.saveShowPayDialog("CAN_AUTO_CREATE_FANGKA", datetime);
                }
            }
        } else if ("2".equals(msgs.msgMyself)) {
            //乐豆不足
            if ("1".equals(msgs.msgType)) {
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("NOT_ENOUGH_LEDOU_2000", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的乐豆已不足</font><font color=\"#FE3636\">2000</font><font color=\"#2D2F31\">,请及时补充</font>";
                    showPayDialog(activity, htmlContent, true);
                    ClubPreference.saveShowPayDialog("NOT_ENOUGH_LEDOU_2000", datetime);
                }
            } else {//房卡不足
                // true已显示pop
                if (!ClubPreference.getShowPayDialog("NOT_ENOUGH_FANGKA_20", datetime)) {
                    String htmlContent =
                            "<font color=\"#2D2F31\">您的房卡不足</font><font color=\"#FE3636\">20</font><font color=\"#2D2F31\">,请及时补充</font>";
                    showPayDialog(activity, htmlContent, false);
                    ClubPreference.saveShowPayDialog("NOT_ENOUGH_FANGKA_20", datetime);
                }
            }
        }
    }

    /**
     * The OK action depends only on isLedou: true opens the recharge route with defaultShowType=0
     * through Uri.parse, and false opens /my/card. The cancel text gets no listener here.
     */
    private void showPayDialog(final Activity activity, String content, final boolean isLedou) {
        final CommonTitleDialog dialog = new CommonTitleDialog(activity);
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
}
