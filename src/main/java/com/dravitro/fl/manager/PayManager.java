/*
 * Handles a player who lacks coins to enter a match, either by exchanging an existing bean balance
 * into coins or by starting an in-app payment through the IWXAPI SDK that recharges and
 * auto-exchanges, and then re-enters the intended arena or room. onChallengeCoinsNotEnough stores
 * the activity and target arena in static fields, and every later asynchronous step reads them
 * from there: the exchange or pay requests, queryOrderStatus, joinRoom and the join requests.
 * wxPay stores the server order id that queryOrderStatus later reads and clears. All network
 * traffic goes through NettyClient requests with asynchronous listeners. Outcomes reach the game
 * script through GameBridge callbacks, toasts and an EventBus notice.
 */
package com.dravitro.fl.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.dialog.CommonHorizontalDialog;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.response.CheckRoomLinkResponse;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.response.QueryOrderStatusResponse;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.dialog.NotEnoughCoinsDialog;
import com.dravitro.module.home.model.ExchangeModel;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理类
 */
public class PayManager {
    /**
     * Guards against overlapping status queries; it is set before the request and cleared on every
     * exit path: success, failure, exception or empty order id.
     */
    private static boolean isQueryOrder;
    /**
     * Order id from the pay response. wxPay sets it only when chargeinfo is non-empty, and
     * queryOrderStatus clears it after any answer.
     */
    private static String sPayOrderId;
    /**
     * Activity captured at the start of the flow. It is the dialog context, supplies the fourth
     * Request argument via toString(), and is the start point for TransitionActivity; cancel and a
     * successful invite join reset it to null.
     */
    private static Activity sActivity;
    /**
     * Target arena to enter after coins arrive; when null, joinRoom only reports recharge success
     * to the game.
     */
    private static JoinArenaInfo sJoinArenaInfo;
    /**
     * Bound to the main looper so the delayed rejoin after closing the game screen runs on the UI
     * thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the pending order id, or null when no payment is outstanding or the last query has
     * finished.
     */
    public static String getPayOrderId() {
        return sPayOrderId;
    }

    /**
     * Any exception while building the dialogs is logged and swallowed, so onPayListener then
     * receives no call at all.
     */
    public static void onChallengeCoinsNotEnough(final Activity activity, final AutoExchangeInfo exchangeInfo, final JoinArenaInfo joinArenaInfo, final OnPayListener onPayListener) {
        try {
            // Stored before any dialog appears because the confirm paths finish asynchronously,
            // and joinRoom and the join requests read these fields long after this method returns.
            sActivity = activity;
            sJoinArenaInfo = joinArenaInfo;
            if(exchangeInfo.ldEnough){
                new NotEnoughCoinsDialog(activity, exchangeInfo.exchangeCoins, exchangeInfo.exchangeLd, new NotEnoughCoinsDialog.NotEnoughCoinsListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm leaves sActivity and sJoinArenaInfo set so that a successful
                        // exchange can go on to joinRoom.
                        exchangeCoins(exchangeInfo.exchangeCoins, exchangeInfo.exchangeLd);
                    }

                    @Override
                    public void onCancel() {
                        // Clearing the shared state on cancel keeps a later, unrelated recharge
                        // success from rejoining this arena.
                        sActivity = null;
                        sJoinArenaInfo = null;
                        if (onPayListener != null) {
                            onPayListener.onCancel();
                        }
                    }
                }).show();
            } else {
                // The two %s placeholders are filled later with payMoneyInfo.money and
                // payMoneyInfo.coins, while the exchanged coin count is concatenated in directly.
                String contentText;
                // Counts of 10000 or more are shown in units of ten thousand using integer
                // division: 25000 becomes 2 and 15000 becomes 1. A count of 9999 is shown as 9999.
                if (exchangeInfo.exchangeCoins >= 10000) {
                    contentText = "乐豆不足，是否用<font color='#FF4444'>%s</font>元充值<font color='#FF4444'>%s</font>乐豆？充值成功后将自动为你兑换<font color='#FF4444'>" + exchangeInfo.exchangeCoins / 10000 + "</font>万金币";
                } else {
                    contentText = "乐豆不足，是否用<font color='#FF4444'>%s</font>元充值<font color='#FF4444'>%s</font>乐豆？充值成功后将自动为你兑换<font color='#FF4444'>" + exchangeInfo.exchangeCoins + "</font>金币";
                }
                // The horizontal dialog is used while in a room; both variants wire the same OK
                // and cancel behaviour.
                if (CocosActivity.isInRoom) {
                    // OK calls wxPay with hongbao off and passes exchangeCoins, so the server is
                    // asked to convert the recharge into coins.
                    new CommonHorizontalDialog(activity)
                            .setOKText("确定")
                            .setHtmlTitle(Html.fromHtml(String.format(contentText, exchangeInfo.payMoneyInfo.money, exchangeInfo.payMoneyInfo.coins)))
                            .setOnOkClickListener(v -> wxPay(activity, exchangeInfo.payMoneyInfo.money, exchangeInfo.payMoneyInfo.coins, false, exchangeInfo.exchangeCoins))
                            .setOnCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sActivity = null;
                                    sJoinArenaInfo = null;
                                    if (onPayListener != null) {
                                        onPayListener.onCancel();
                                    }
                                }
                            })
                            .show();
                } else {
                    // Same prompt and handlers as the in-room branch, shown with the standard
                    // CommonDialog.
                    new CommonDialog(activity).setOKText("确定")
                            .setHtmlTitle(Html.fromHtml(String.format(contentText, exchangeInfo.payMoneyInfo.money, exchangeInfo.payMoneyInfo.coins)))
                            .setOnOkClickListener(v -> wxPay(activity, exchangeInfo.payMoneyInfo.money, exchangeInfo.payMoneyInfo.coins, false, exchangeInfo.exchangeCoins))
                            .setOnCancelClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sActivity = null;
                                    sJoinArenaInfo = null;
                                    if (onPayListener != null) {
                                        onPayListener.onCancel();
                                    }
                                }
                            })
                            .show();
                }
            }
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * Sends an "exchangecoins" request. A null body, an error or missing data reports code=1.
     * needCharge reports code=2 and shows the decoded server message. Any other reply shows a
     * toast, posts recharge_success and continues to joinRoom.
     */
    private static void exchangeCoins(int coins, int ld) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("chargeType", "wxapp");
            params.put("coins", "" + coins);
            Request request = new Request("exchangecoins", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // A TypeToken keeps the generic RestfulModel<ExchangeModel> type so Gson can
                    // fill data with the right class.
                    Type type = new TypeToken<RestfulModel<ExchangeModel>>() {
                    }.getType();
                    RestfulModel<ExchangeModel> obj = new Gson().fromJson(response, type);
                    if (obj == null || obj.isError() || obj.data == null) { //兑换失败
                        GameBridge.onRechargeFailCallBackLua("金币兑换失败 code=1");
                        return;
                    }
                    if (obj.data.needCharge) { //需要充值
                        GameBridge.onRechargeFailCallBackLua("金币兑换失败 code=2");
                        // The single-argument URLDecoder.decode uses the platform default charset
                        // to unescape the server's message.
                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(obj.errorMsg));
                    } else {
                        ToastUtils.showShortToast(App.getContext(), "兑换成功");
                        // Subscribers receive the recharge_success notice before the rejoin
                        // requests start.
                        EventBus.getDefault().post(new NotifyEvent<>("recharge_success"));
                        joinRoom();
                    }
                }

                @Override
                public void onFail(int code) {
                    GameBridge.onRechargeFailCallBackLua("金币兑换失败 code=3");
                }
            });
            NettyClient.getInstance().sendMessage(request);
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * 微信支付
     *
     * @param money 充值人民币数量，单位：元。
     * @param coins 充值金币数量。
     */
    private static void wxPay(final Activity activity, int money, int coins, boolean supportHongBao, int exchangeCoins) {
        try {
            // All values are sent as strings; hongbao is "1" or "0" and chargeType is fixed to
            // "wxapp".
            Map<String, String> params = new HashMap<>();
            params.put("money", String.valueOf(money));
            params.put("coins", String.valueOf(coins));
            params.put("hongbao", supportHongBao ? "1" : "0");
            params.put("chargeType", "wxapp");
            // leDouToCoins is added only for a positive count. Callers here pass
            // exchangeInfo.exchangeCoins, so a count of 0 sends a plain recharge.
            if (exchangeCoins > 0) { //如果需要兑换金币
                params.put("leDouToCoins", String.valueOf(exchangeCoins));
            }
            // Each failure is reported to the game with its own label. Empty chargeinfo gives
            // code=1, a code other than 1 gives code=2, unparsable JSON gives code=3, a transport
            // failure gives code=4, and an exception while building or sending gives code=5.
            Request request = new Request("pay", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 1) {
                            String chargeInfo = jsonObject.optString("chargeinfo");
                            // dravitroOrderId falls back to null when it is absent. queryOrderStatus
                            // treats a null or empty id as "nothing to query".
                            String orderId = jsonObject.optString("dravitroOrderId", null);
                            if (TextUtils.isEmpty(chargeInfo)) {
                                GameBridge.onRechargeFailCallBackLua("微信支付失败 code=1");
                            } else {
                                // The id is saved before the payment UI opens so that
                                // queryOrderStatus can look it up afterwards.
                                sPayOrderId = orderId;
                                pay(activity, chargeInfo);
                            }
                        } else {
                            GameBridge.onRechargeFailCallBackLua("微信支付失败 code=2");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        GameBridge.onRechargeFailCallBackLua("微信支付失败 code=3");
                    }
                }

                @Override
                public void onFail(int code) {
                    GameBridge.onRechargeFailCallBackLua("微信支付失败 code=4");
                }
            });
            NettyClient.getInstance().sendMessage(request);
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
            GameBridge.onRechargeFailCallBackLua("微信支付失败 code=5");
        }
    }

    /**
     * 微信支付
     */
    private static void pay(Activity activity, String chargeinfo) {
        // A fresh API object is created and registered with the app id on every payment before the
        // request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, Constant.getWxAppId());
        msgApi.registerApp(Constant.getWxAppId());
        try {
            // 解码给过来的数据。
            JSONObject json = new JSONObject(CommonUtil.utfDecode(chargeinfo));
            // chargeinfo must decode to JSON containing partnerid, prepayid, noncestr, timestamp,
            // package and sign. A missing key throws JSONException, the request is then never sent
            // and only a stack trace is printed, with no GameBridge callback.
            PayReq req = new PayReq();
            req.appId = Constant.getWxAppId();
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // sendReq only hands the request over; the payment result is not returned to this
            // method.
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单支付状态
     */
    public static void queryOrderStatus() {
        // A second call while a query is in flight returns at once without sending anything.
        if(isQueryOrder){
            return;
        }
        try {
            isQueryOrder = true;
            // With no stored order id, the flag is reset and no request is made.
            if (!TextUtils.isEmpty(sPayOrderId)) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", sPayOrderId);
                Request request = new Request("queryorderstatus", params, new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Per the inline notes, status N means not paid, Y means paid but not yet
                        // credited, and S means credited. Only S posts recharge_success and
                        // continues to joinRoom; N and Y only show a toast.
                        QueryOrderStatusResponse queryOrderResponse = new Gson().fromJson(response, QueryOrderStatusResponse.class);
                        if (queryOrderResponse.code == 1) {
                            if (queryOrderResponse.status.equals("N")) { //还没支付成功
                                ToastUtils.showShortToast(App.getContext(), "未支付成功,请重新支付");
                            } else if (queryOrderResponse.status.equals("Y")) { //已经支付成功，但未到账
                                ToastUtils.showShortToast(App.getContext(), "支付成功,但未到账,请稍后");
                            } else if (queryOrderResponse.status.equals("S")) { //已支付成功到账
                                ToastUtils.showShortToast(App.getContext(), "支付已到账");
                                EventBus.getDefault().post(new NotifyEvent<>("recharge_success"));
                                joinRoom();
                            }
                        } else {
                            GameBridge.onRechargeFailCallBackLua("充值失败 code=1");
                            ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(queryOrderResponse.errorMsg));
                        }
                        // The id is cleared after any answer, including Y. A later call therefore
                        // finds no id and sends nothing, even if the credit has not yet arrived.
                        sPayOrderId = null;
                        isQueryOrder = false;
                    }

                    @Override
                    public void onFail(int code) {
                        sPayOrderId = null;
                        isQueryOrder = false;
                        GameBridge.onRechargeFailCallBackLua("充值失败 code=2");
                    }
                });
                NettyClient.getInstance().sendMessage(request);
            } else {
                isQueryOrder = false;
            }
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
            sPayOrderId = null;
            isQueryOrder = false;
            GameBridge.onRechargeFailCallBackLua("充值失败 code=3");
        }
    }

    /**
     * Dispatches on sJoinArenaInfo.action to a tournament join, a challenge creation or an invite
     * join. An unrecognised action does nothing, and a null target only reports recharge success
     * to the game.
     */
    private static void joinRoom() {
        try {
            if (sJoinArenaInfo != null) {
                if ("tournamentcreateroom".equals(sJoinArenaInfo.action)) {
                    requestJoinTournament();
                } else if ("pkcreateroom".equals(sJoinArenaInfo.action)) {
                    requestJoinChallenge();
                } else if ("pkjoinroom".equals(sJoinArenaInfo.action)) {
                    // For an invite while already inside a room with a game activity on the stack,
                    // the current room is left first. Otherwise the invite join is sent directly.
                    if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                        // Room type "3" leaves through the pk quit path using the current pk id;
                        // every other type leaves through coregame exitroom using the current room
                        // id.
                        if ("3".equals(CocosActivity.sRoomType)) {
                            exitMatch2Match(CocosActivity.sPkId, sJoinArenaInfo.gameType, sJoinArenaInfo.gameName, sJoinArenaInfo.roomName, sJoinArenaInfo.pkId, sJoinArenaInfo.ruleInfo);
                        } else {
                            exitCommon2Match(CocosActivity.sRoomId, sJoinArenaInfo.gameType, sJoinArenaInfo.gameName, sJoinArenaInfo.roomName, sJoinArenaInfo.pkId, sJoinArenaInfo.ruleInfo);
                        }
                    } else {
                        requestJoinChallengeCheck();
                    }
                }
            } else {
                GameBridge.onRechargeSuccessCallBackLua();
            }
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * Checks the room link, then quits the current pk arena. After that it shows loading on the
     * top non-game activity, closes the game screen and starts the invite join once the close
     * callback has run.
     */
    private static void exitMatch2Match(final String curPkId, String gameType, String gameName, String roomName, String pkId, String ruleInfo) {
        try {
            checkPkRoomLink(curPkId, pkId, new CheckRoomLinkListener() {
                @Override
                public void onSuccess() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pkid", curPkId);
                    Request request = new Request("pk/quitArena", params, new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            // When checkResponse rejects the reply the flow stops here, before any
                            // loading dialog is shown.
                            if (!BusinessUtil.checkResponse(response)) {
                                return;
                            }
                            Activity activity = ActivityStack.getInstance().getTopNotGameActivity();
                            if(activity != null) {
                                LoadingDialog.showDialog(activity);
                            }
                            GameBridge.closeCocosByNative(new Runnable() {
                                @Override
                                public void run() {
                                    // The invite join starts 1500 ms after the close callback,
                                    // posted through sHandler onto the main thread, and dismisses
                                    // the loading dialog first.
                                    sHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialog.dismissDialog();
                                            requestJoinChallengeCheck();
                                        }
                                    }, 1500);
                                }
                            });
                        }

                        @Override
                        public void onFail(int code) {
                            // A failed quit only hides the loading dialog; there is no retry and
                            // no rejoin.
                            LoadingDialog.dismissDialog();
                        }
                    }, sActivity.toString());
                    NettyClient.getInstance().sendMessage(request);
                }
            });
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * Same sequence as exitMatch2Match, but the current room is left with a coregame "exitroom"
     * request keyed by room id.
     */
    private static void exitCommon2Match(final String curRoomId, String gameType, String gameName, String roomName, String pkId, String ruleInfo) {
        try {
            // Passing null omits pkid from the link check, so only invitedPkid is sent.
            checkPkRoomLink(null, pkId, new CheckRoomLinkListener() {
                @Override
                public void onSuccess() {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "exitroom");
                    params.put("roomid", curRoomId);
                    Request request = new Request("coregame", params, new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            if (!BusinessUtil.checkResponse(response)) {
                                return;
                            }
                            Activity activity = ActivityStack.getInstance().getTopNotGameActivity();
                            if(activity != null) {
                                LoadingDialog.showDialog(activity);
                            }
                            GameBridge.closeCocosByNative(new Runnable() {
                                @Override
                                public void run() {
                                    sHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialog.dismissDialog();
                                            requestJoinChallengeCheck();
                                        }
                                    }, 1500);
                                }
                            });
                        }

                        @Override
                        public void onFail(int code) {
                            LoadingDialog.dismissDialog();
                        }
                    }, sActivity.toString());
                    NettyClient.getInstance().sendMessage(request);
                }
            });
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * If the server marks the player as room owner, a confirmation dialog is shown and the
     * listener runs only after OK when code is 1. A non-owner proceeds at once when code is 1.
     * Otherwise the decoded error is shown as a toast. On transport failure nothing happens and
     * the listener is never called.
     */
    private static void checkPkRoomLink(final String pkId, String invitedPkid, final CheckRoomLinkListener listener) {
        try {
            Map<String, String> params = new HashMap<>();
            // pkid is sent only when non-empty; invitedPkid is always sent.
            if (!TextUtils.isEmpty(pkId)) {
                params.put("pkid", pkId);
            }
            params.put("invitedPkid", invitedPkid);
            Request request = new Request("pk/checkroomlink", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    CheckRoomLinkResponse checkRoomLinkResponse = new Gson().fromJson(response, CheckRoomLinkResponse.class);
                    if (checkRoomLinkResponse.roomOwner) {
                        new CommonDialog(sActivity).setTitle("你是否要解散当前房间，去另外的牌局玩呢")
                                .setOnOkClickListener(v -> {
                                    // The code is checked inside the OK handler, so an owner sees
                                    // the dialog even when the server rejects the link and gets
                                    // the error only after pressing OK.
                                    if (checkRoomLinkResponse.code == 1) {
                                        listener.onSuccess();
                                    } else {
                                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(checkRoomLinkResponse.errorMsg));
                                    }
                                })
                                .show();
                    } else {
                        if (checkRoomLinkResponse.code == 1) {
                            listener.onSuccess();
                        } else {
                            ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(checkRoomLinkResponse.errorMsg));
                        }
                    }
                }

                @Override
                public void onFail(int code) {
                }
            });
            NettyClient.getInstance().sendMessage(request);
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * 互转检查
     */
    private static void requestJoinChallengeCheck() {
        try {
            // Without a target arena there is nothing to join, so the method returns before any
            // dialog or request.
            if (sJoinArenaInfo == null) {
                return;
            }
            String action = sJoinArenaInfo.action;
            String gameType = sJoinArenaInfo.gameType;
            String roomName = sJoinArenaInfo.roomName;
            String gameName = sJoinArenaInfo.gameName;
            String invitedPkid = sJoinArenaInfo.pkId;
            String ruleInfo = sJoinArenaInfo.ruleInfo;
            Map<String, String> params = new HashMap<>();
            // String.valueOf turns a null pkId into the text "null" rather than dropping the
            // parameter.
            params.put("invitedPkid", String.valueOf(invitedPkid));
            params.put("preJoin", String.valueOf(true));
            params.put("acceptInvite", String.valueOf(true));
            Activity activity = ActivityStack.getInstance().getTopNotGameActivity();
            if(activity != null) {
                LoadingDialog.showDialog(activity);
            }
            Request request = new Request("pk/joinArenaByInvite", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.dismissDialog();
                    // If checkInRoom reports that the player is already in a room, processing
                    // stops after the loading dialog has been dismissed.
                    if (BusinessUtil.checkInRoom(response)) {
                        return;
                    }
                    JoinArenaResponse joinArenaResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                    if (joinArenaResponse.code == 1) {
                        String gameCategory = joinArenaResponse.data.gameCategory;
                        // Category "2" opens the web game route with a URL from NetworkConfig and
                        // a JSON parameter string. Any other category stores the join parameters
                        // in GameBridge and starts TransitionActivity. Both paths pass quickStart
                        // "false".
                        if (gameCategory != null && "2".equals(gameCategory)) {
                            String gameUrl = NetworkConfig.getSmallGameUrl(gameType);
                            String paramsJson = GameBridge.getJoinChallengeParamsJson("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                            ARouter.getInstance().build("/game/webGame").withString("url", gameUrl).withString("startParams", paramsJson).withString("gameType", gameType).navigation();
                        } else {
                            GameBridge.setJoinChallengeParams("pkjoinroom", "", gameType, gameName, roomName, invitedPkid, ruleInfo, "false");
                            TransitionActivity.startActivity(sActivity);
                        }
                        // Only sActivity is cleared after a successful navigation; sJoinArenaInfo
                        // stays set.
                        sActivity = null;
                    } else {
                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(joinArenaResponse.errorMsg));
                    }
                }

                @Override
                public void onFail(int code) {
                    LoadingDialog.dismissDialog();
                }
            }, sActivity.toString());
            NettyClient.getInstance().sendMessage(request);
        } catch (Exception e) {
            Log.e("PayManager", e.getMessage());
        }
    }

    /**
     * 挑战赛创建
     */
    public static void requestJoinChallenge() {
        // Requires sActivity and sJoinArenaInfo to have been stored by onChallengeCoinsNotEnough,
        // since they are read here without a check.
        LoadingDialog.showDialog(sActivity);
        Map<String, String> param = new HashMap<>();
        param.put("gameType", sJoinArenaInfo.gameType);
        param.put("arenaid", sJoinArenaInfo.arenaId);
        param.put("preJoin", String.valueOf(true));
        Request request = new Request("pk/joinArena", param, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // The reply is ignored once the activity is gone or finishing, so no navigation
                // starts from a closing screen.
                if (sActivity == null || sActivity.isFinishing()) {
                    return;
                }
                JoinArenaResponse errorResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                if (errorResponse == null) {
                    return;
                }
                // A missing or undecodable errorMsg leaves the empty string, so the failure toast
                // then shows no text.
                String errorMsg = "";
                try {
                    errorMsg = URLDecoder.decode(errorResponse.errorMsg, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorResponse.code == 1) {
                    String gameCategory = errorResponse.data.gameCategory;
                    // The web game path passes "true" as the quick-start argument, while the
                    // native path passes sJoinArenaInfo.quickStart unchanged.
                    if (!StringUtil.isEmpty(gameCategory) && "2".equals(gameCategory)) {
                        String gameUrl = NetworkConfig.getSmallGameUrl(sJoinArenaInfo.gameType);
                        String paramsJson = GameBridge.getJoinChallengeParamsJson("pkcreateroom", sJoinArenaInfo.arenaId, sJoinArenaInfo.gameType, sJoinArenaInfo.gameName, sJoinArenaInfo.roomName, "", sJoinArenaInfo.ruleInfo, String.valueOf(true));
                        ARouter.getInstance().build("/game/webGame").withString("url", gameUrl).withString("startParams", paramsJson).withString("gameType", sJoinArenaInfo.gameType).withString("gameName", sJoinArenaInfo.gameName).navigation();
                    } else {
                        GameBridge.setJoinChallengeParams("pkcreateroom", sJoinArenaInfo.arenaId, sJoinArenaInfo.gameType, sJoinArenaInfo.gameName, sJoinArenaInfo.roomName, "", sJoinArenaInfo.ruleInfo, sJoinArenaInfo.quickStart);
                        TransitionActivity.startActivity(sActivity);
                    }
                } else {
                    Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, sActivity.toString());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 锦标赛创建
     */
    private static void requestJoinTournament() {
        // Sends the same gameType, arenaid and preJoin fields as requestJoinChallenge, but to the
        // tournament endpoint and without showing a loading dialog first.
        Map<String, String> param = new HashMap<>();
        param.put("gameType", sJoinArenaInfo.gameType);
        param.put("arenaid", sJoinArenaInfo.arenaId);
        param.put("preJoin", String.valueOf(true));
        Request request = new Request("tournament/joinTournament", param, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // If checkInRoom reports that the player is already in a room, the tournament join
                // stops there.
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                JoinArenaResponse errorResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                if (errorResponse == null) {
                    return;
                }
                String errorMsg = "";
                try {
                    errorMsg = URLDecoder.decode(errorResponse.errorMsg, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (errorResponse.code == 1) {
                    // Tournament success always takes the native path with quick start "false";
                    // unlike the challenge flow, it has no web game branch.
                    GameBridge.setJoinChallengeParams("tournamentcreateroom", sJoinArenaInfo.arenaId, sJoinArenaInfo.gameType, sJoinArenaInfo.gameName, sJoinArenaInfo.roomName, "", sJoinArenaInfo.ruleInfo, String.valueOf(false));
                    TransitionActivity.startActivity(sActivity);
                } else {
                    Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, sActivity.toString());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Only cancellation is reported through this listener; success and failure go through
     * GameBridge and EventBus instead.
     */
    public interface OnPayListener {
        void onCancel();
    }

    /**
     * Called only when the link check passes, and for a room owner only after confirming the
     * dialog.
     */
    private interface CheckRoomLinkListener {
        void onSuccess();
    }


}
