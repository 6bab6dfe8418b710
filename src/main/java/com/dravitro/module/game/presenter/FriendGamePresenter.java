/*
 * Loads the friend-game list and turns an invite code into a joinable game through two chained
 * requests. First querygametype resolves the code to a game type, then requestJoinGameCheck sends
 * a coregame joinroom pre-join check. The join parameters are stored in GameBridge, and the view
 * is given the game type, only when that check returns code 1. AN_HAO_NOT_EXIST shows a fixed
 * toast, and code 23 goes to onLedouNotEnough; any other error toasts the server's URL-decoded
 * message. Network failures only dismiss the loading dialog.
 */
package com.dravitro.module.game.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.UpgradeUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.game.iview.IFriendGameView;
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

public class FriendGamePresenter {
    /**
     * 暗号错误
     */
    public static final int AN_HAO_NOT_EXIST = 0x0064;
    private Activity mActivity;
    private IFriendGameView view;

    public FriendGamePresenter(Activity activity, IFriendGameView view) {
        mActivity = activity;
        this.view = view;
    }

    /**
     * 请求游戏列表
     */
    public void requestGameList() {
        // City and area codes are added only when a current city is stored; otherwise the request
        // goes out without them.
        Map<String, String> args = new HashMap<>();
        args.put("type", "2");

        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            args.put("cityCode", cityInfo.cityCode);
            args.put("adCode", cityInfo.areaCode);
        }
        NettyClient.getInstance().sendMessage(new Request("querymoregamelist", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RestfulModel<ResultModel.MoreGameListModel>>() {
                }.getType();
                RestfulModel<ResultModel.MoreGameListModel> restfulModel = new Gson().fromJson(response, type);
                // The view is updated only when parsing succeeds, no error is flagged and gameList
                // is present. In every other case, and on failure, nothing happens.
                if (restfulModel != null && !restfulModel.isError() && restfulModel.data != null
                        && restfulModel.data.gameList != null) {
                    view.onUpdateGames(restfulModel.data.gameList);
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 输入暗号明确游戏类型
     */
    public void requestGameType(final String inviteCode) {
        Map<String, String> args = new HashMap<>();
        args.put("inviteCode", inviteCode);
        // This dialog is dismissed in both callbacks. The chained check then shows its own dialog.
        LoadingDialog.showDialog(mActivity);
        NettyClient.getInstance().sendMessage(new Request("querygametype", args, new ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                LoadingDialog.dismissDialog();
                Type type = new TypeToken<GsonModel.GameTypeModel>() {
                }.getType();
                GsonModel.GameTypeModel gameTypeModel = new Gson().fromJson(response, type);

                // Code 1 with an empty gameType ends quietly, with no toast and no check.
                if (gameTypeModel != null && gameTypeModel.code == 1) {
                    if (!TextUtils.isEmpty(gameTypeModel.gameType)) {
                        //请求预加入校验
                        requestJoinGameCheck(gameTypeModel.gameType, inviteCode);
                    }
                } else {
                    // A null parse result ends without any message.
                    if (gameTypeModel == null) {
                        return;
                    }
                    String errorMsg = "";
                    try {
                        errorMsg = URLDecoder.decode(gameTypeModel.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (gameTypeModel.code == AN_HAO_NOT_EXIST) {
                        Toast.makeText(App.getContext(), "您输入的暗号不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 输入暗号后的检查条件是否允许进入
     */
    public void requestJoinGameCheck(final String gameType, final String inviteCode) {
        Map<String, String> args = new HashMap<>();
        args.put("action", "joinroom");
        args.put("gameType", gameType);
        args.put("inviteCode", inviteCode);
        args.put("preJoin", String.valueOf(true));
        LoadingDialog.showDialogUncancel(mActivity);
        NettyClient.getInstance().sendMessage(new Request("coregame", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // When checkInRoom returns true, handling stops here and the view is not notified.
                if (BusinessUtil.checkInRoom(response)) { //是否在房间
                    return;
                }
                try {
                    // versionInfo is read from the raw JSON before the Gson parse. If a forced
                    // update applies, the join is abandoned. A JSON parse error is only logged,
                    // and processing continues.
                    JSONObject responseObj = new JSONObject(response);
                    String versionInfo = responseObj.optString("versionInfo");
                    if (UpgradeUtil.isNewVersionForceUpdate(mActivity, versionInfo)) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GsonModel.BaseModel baseModel = new Gson().fromJson(response, GsonModel.BaseModel.class);
                if (baseModel != null && baseModel.code == 1) {
                    // The join parameters are stored with an empty third argument before
                    // onGetGameType runs.
                    GameBridge.setJoinRoomParams(gameType, inviteCode, "");
                    view.onGetGameType(gameType);
                } else {
                    if (baseModel == null) {
                        return;
                    }
                    String errorMsg = "";
                    try {
                        errorMsg = URLDecoder.decode(baseModel.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (baseModel.code == AN_HAO_NOT_EXIST) {
                        Toast.makeText(App.getContext(), "您输入的暗号不正确", Toast.LENGTH_SHORT).show();
                    } else if (baseModel.code == 23) { //乐豆不足
                        view.onLedouNotEnough();
                    } else {
                        Toast.makeText(App.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, mActivity.getClass().getSimpleName()));
    }
}
