/*
 * Fetches the tournament arena list and sends arena pre-join requests over the shared NettyClient,
 * reporting results to an IMatchView. requestMatchData hands the coin and integral match lists to
 * the view only when the reply decodes with code 1; other codes and transport failures are dropped
 * without a callback. requestJoinTournament sends the chosen arena as a pre-join and branches on
 * the reply code: success notifies the view, COINS_NOT_ENOUGH goes to PayManager, and any other
 * code shows the decoded error text as a toast. Each request is tagged with the view's simple
 * class name.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.iView.IMatchView;
import com.dravitro.module.home.response.QueryMatchListModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MatchPresenter {
    private IMatchView view;
    /**
     * Reply code from tournament/joinTournament that sends the user into the coin top-up flow
     * instead of the error toast.
     */
    public static final int COINS_NOT_ENOUGH = 303;

    public MatchPresenter(IMatchView view) {
        this.view = view;
    }

    public void requestMatchData() {
        Map<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("tournament/queryArena", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                // A TypeToken is needed because the generic DataModel type is erased at runtime;
                // Gson uses it to fill data as a QueryMatchListModel.
                Type type = new TypeToken<GsonModel.DataModel<QueryMatchListModel>>(){}.getType();
                GsonModel.DataModel<QueryMatchListModel> dataModel = new Gson().fromJson(response, type);
                if (dataModel != null) {
                    if (dataModel.code == 1) {
                        // Assumes data and matchArenaMap are present whenever code is 1; both
                        // lists go to the view as decoded.
                        view.showMatchData(dataModel.data.matchArenaMap.coinMatchList,
                            dataModel.data.matchArenaMap.integralMatchList);
                    }
                }
            }

            @Override
            public void onFail(int code) {
            }
        }, view.getClass().getSimpleName()));
    }

    public void requestJoinTournament(final QueryMatchListModel.MatchArenaMapBean.MatchBean item){
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameType",item.gameType);
        params.put("arenaid",String.valueOf(item.id));
        // preJoin is sent as the string "true", so the server is only asked to pre-join; what
        // follows is left to the view through onPreJoinMatchSuccess.
        params.put("preJoin",String.valueOf(true));

        NettyClient.getInstance().sendMessage(new Request("tournament/joinTournament",
            params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The loading dialog is closed first so that it goes away on every success path,
                // including the early return below.
                LoadingDialog.dismissDialog();
                // When BusinessUtil.checkInRoom accepts the reply, nothing else is done with it
                // here.
                if (BusinessUtil.checkInRoom(response)){
                    return;
                }
                JoinArenaResponse joinEt = new Gson().fromJson(response, JoinArenaResponse.class);
                if (joinEt != null){
                    String msg = "";
                    try {
                        // errorMsg arrives URL-encoded; if decoding throws, msg stays empty and
                        // the toast below shows an empty string.
                        msg = URLDecoder.decode(joinEt.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (joinEt.code == 1) {//成功
                        view.onPreJoinMatchSuccess(item);
                    }
                    else if (joinEt.code == COINS_NOT_ENOUGH) {
                        String selectNum = "";
                        // selectNum is empty and the last argument is the string "false"; the info
                        // carries the arena id, game and rule data to PayManager alongside the
                        // exchange info from the reply.
                        JoinArenaInfo info = new JoinArenaInfo("tournamentcreateroom",item.id+"",item.gameName,item.gameType,item.name,selectNum,item.ruleInfo,"false");
                        // The cast requires the view given to the constructor to be an Activity.
                        PayManager.onChallengeCoinsNotEnough((Activity) view,joinEt.data.autoExchangeInfoWxApp,info,null);
                    }


                    else {
                        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int code) {
                // A transport failure only closes the dialog; the view gets no other signal.
                LoadingDialog.dismissDialog();
            }
        },view.getClass().getSimpleName()));
    }
}
