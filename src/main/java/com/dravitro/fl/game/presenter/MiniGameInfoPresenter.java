/*
 * Requests the player's mini-game info for one game type over the Netty client. When the reply's
 * code is 1, the Gson-parsed MiniGameInfo goes to the view.
 */
package com.dravitro.fl.game.presenter;

import com.dravitro.fl.game.iview.IMiniGameInfoView;
import com.dravitro.fl.game.model.MiniGameInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MiniGameInfoPresenter {

    private IMiniGameInfoView view;

    public MiniGameInfoPresenter(IMiniGameInfoView view) {
        this.view = view;
    }

    public void querySmallInfo(String gameType) {

        Map<String, String> params = new HashMap<>();
        // gameType is the only request parameter.
        params.put("gameType", gameType);

        NettyClient.getInstance().sendMessage(new Request("s-querymysmallinfo", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {

                LogUtils.i(response);
                // Gson fills MiniGameInfo by matching JSON keys to field names. Other codes and
                // onFail leave the view untouched.
                MiniGameInfo miniGameInfo = new Gson().fromJson(response, MiniGameInfo.class);
                if (miniGameInfo.code == 1) {
                    view.showSmallGameInfo(miniGameInfo);
                }
            }

            @Override
            public void onFail(int errcode) {

            }
        }, view.getClass().getSimpleName()));
    }
}
