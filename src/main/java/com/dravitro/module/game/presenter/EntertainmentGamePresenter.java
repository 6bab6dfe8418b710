/*
 * Queries the arenas for one game type and sends a pre-join request for a chosen arena through the
 * shared NettyClient, then reports the results to the view. Each success callback returns early
 * when the activity is null or finishing, so replies that reach a closed screen are dropped.
 * Request tags are built from the activity's simple class name, and the arena query also appends
 * the game type. The pre-join request shows a loading dialog, and both of its callbacks dismiss
 * it.
 */
package com.dravitro.module.game.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.game.model.QueryArenaModel;
import com.dravitro.module.home.iView.IEntertainmentGameView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询竞技场、预加入
 */

public class EntertainmentGamePresenter {
    /**
     * Pre-join reply code that goes to onCoinsNotEnough instead of a toast.
     */
    public static final int COINS_NOT_ENOUGH = 303;
    private Activity mActivity;
    private IEntertainmentGameView view;

    public EntertainmentGamePresenter(Activity activity, IEntertainmentGameView view) {
        mActivity = activity;
        this.view = view;
    }

    /**
     * Only coinArenaList is passed to the view. Nothing happens when data is null or the request
     * fails.
     */
    public void requestChallengeType(String gameType) {
        Map<String, String> args = new HashMap<>();
        args.put("gameType", gameType);
        NettyClient.getInstance().sendMessage(new Request("pk/queryArenaByGameType", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // When checkResponse returns false, parsing stops and the view gets no update.
                if (!BusinessUtil.checkResponse(response)) {
                    return;
                }
                Type type = new TypeToken<GsonModel.DataModel<QueryArenaModel>>() {
                }.getType();
                GsonModel.DataModel<QueryArenaModel> resultModel = new Gson().fromJson(response, type);
                if (resultModel.data != null) {
                    view.onUpdateCoinType(resultModel.data.coinArenaList);
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, mActivity.getClass().getSimpleName() + gameType));
    }

    /**
     * 预加入
     *
     * @param challengeType 竞技场
     */
    public void requestJoinChallenge(final ChallengeType challengeType, final boolean isQuickStart) {
        // The dialog is dismissed in both callbacks, before the finishing check, so it closes even
        // when the screen is going away.
        LoadingDialog.showDialog(mActivity);
        Map<String, String> args = new HashMap<>();
        args.put("gameType", challengeType.getGameType());
        args.put("arenaid", String.valueOf(challengeType.getId()));
        args.put("preJoin", String.valueOf(true));
        NettyClient.getInstance().sendMessage(new Request("pk/joinArena", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                JoinArenaResponse joinArenaResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                if (joinArenaResponse != null) {
                    // errorMsg stays empty when the server message is null or cannot be
                    // URL-decoded, because the exception is caught and only logged.
                    String errorMsg = "";
                    try {
                        errorMsg = URLDecoder.decode(joinArenaResponse.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // On code 1 the view gets the arena, an empty string, the quick-start flag and
                    // the game category read from data. On code 303 it gets the exchange info. Any
                    // other code shows the decoded message as a short toast, which may be empty.
                    if (joinArenaResponse.code == 1) {
                        view.onPreJoinChallengeSuccess(challengeType, "", isQuickStart, joinArenaResponse.data.gameCategory);
                    } else if (joinArenaResponse.code == COINS_NOT_ENOUGH) {
                        view.onCoinsNotEnough(joinArenaResponse.data.autoExchangeInfoWxApp);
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
