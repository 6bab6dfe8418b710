/*
 * Loads the list of game types through the Netty client and deletes a game's cache path, reporting
 * each result to an ICacheCleanView. Both operations show a loading dialog first and close it
 * before calling the view, so every callback path must dismiss it. The Activity is kept for two
 * uses: it shows the dialog, and after the background deletion it returns control to the UI
 * thread.
 */
package com.dravitro.module.my.presenter;

import android.app.Activity;

import com.dravitro.fl.response.ClubQueryGameTypeResponse;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.CacheCleanUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.my.iview.ICacheCleanView;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CachePresenter {


    private Activity mContext;
    private ICacheCleanView iView;

    public CachePresenter(Activity context, ICacheCleanView iView) {
        mContext = context;
        this.iView = iView;
    }

    /**
     * Requests all game types with gameGroup and from both set to "1". The request is tagged with
     * the Activity's simple class name.
     */
    public void requestGameList(){
        LoadingDialog.showDialog(mContext);
        Map<String,String> map = new HashMap<>();
        map.put("gameGroup","1");
        map.put("from","1");
        Request request= new Request("queryallgametypes", map,  new ResponseListener() {
            @Override
            public void onSuccess(String dataJsonObject) {
                LoadingDialog.dismissDialog();
                Gson gson = new Gson();
                ClubQueryGameTypeResponse queryGameTypeResponse = gson.fromJson(dataJsonObject, ClubQueryGameTypeResponse.class);
                // In development builds an entry with gameType "hall" is inserted at index 0, so
                // the view lists it first.
                if (NetworkConfig.DEV) {
                    GameTypeInfo hallGameTypeInfo = new GameTypeInfo();
                    hallGameTypeInfo.gameName = "公共资源";
                    hallGameTypeInfo.gameType = "hall";
                    queryGameTypeResponse.gameTypeList.add(0, hallGameTypeInfo);
                }
                iView.getGameListSucc(queryGameTypeResponse.gameTypeList);
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
                iView.getGameListFail();
            }
        },mContext.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    public void clearGameCache(GameTypeInfo info, String path){

        LoadingDialog.showDialog(mContext,"正在清除"+info.gameName+"缓存");
        // Deletion runs on a new thread so the UI thread is not blocked. The view is told of
        // success once deletePath returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheCleanUtil.deletePath(path);

                // The dialog and the view must be touched on the UI thread, so the result is
                // posted back with runOnUiThread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissDialog();
                        iView.clearGameSucc();
                    }
                });
            }
        }).start();
    }
}
