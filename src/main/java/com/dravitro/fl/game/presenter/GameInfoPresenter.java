/*
 * Fetches the data for the game info screen and pushes it to an IGameInfoView. The balance comes
 * over the Netty client, the create-room rule text over OkHttp, and the club list either from
 * ClubManager's cache or from the server. Each request runs asynchronously and reaches the view
 * only on success. queryBalance also records a discount flag in douDisount, which the screen reads
 * later through isDouDisount. After a server fetch, loadClubList fills the ClubManager cache, so
 * later calls skip the network while the cache holds any entry.
 */
package com.dravitro.fl.game.presenter;

import com.dravitro.fl.game.iview.IGameInfoView;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.ClubListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfoPresenter {

    private static final String RULE_DOWNLOAD_URL = "http://static.game.example/native/games/%s/rule.xml";
    IGameInfoView view;

    /**
     * Set from the normalVipDay flag of the last non-M1 balance entry in queryBalance. It stays
     * false until a balance reply with code 1 arrives.
     */
    private boolean douDisount = false;

    public GameInfoPresenter(IGameInfoView view) {
        this.view = view;
    }

    public boolean isDouDisount() {
        return douDisount;
    }

    public void setDouDisount(boolean douDisount) {
        this.douDisount = douDisount;
    }

    /**
     * Sends querybalance with no parameters, tagged with the view's class simple name. Nothing
     * reaches the view unless the reply's code is 1.
     */
    public void queryBalance() {
        Request request = new Request("querybalance", new HashMap<String, String>(), new ResponseListener() {

            @Override
            public void onSuccess(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    if (code == 1) {
                        int dou;
                        int ledou;
                        JSONObject balanceMap = json.optJSONObject("balanceMap");
                        Iterator<String> iterator = balanceMap.keys();
                        boolean hasOther = false;
                        // Entry M1 fills ledou. Every other key fills dou and marks hasOther, so
                        // with several other keys the last one iterated wins. Example: {M1: value
                        // 50, X: value 20, normalVipDay true} gives showBalance(50, true, 20) and
                        // sets douDisount to true.
                        ledou = dou = 0;

                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            JSONObject moneyInfo = balanceMap.optJSONObject(key);
                            String moneyName = moneyInfo.optString("moneyName");
                            int value = moneyInfo.optInt("value");
                            if ("M1".equals(key)) {
                                ledou = value;
                            } else {
                                dou = value;
                                hasOther = true;
                                douDisount = moneyInfo.optBoolean("normalVipDay", false);
                            }
                        }
                        view.showBalance(ledou, hasOther, dou);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errcode) {
                LogUtils.i("zjz", "errcode" + "=" + errcode);
            }
        }, view.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }

    /*获取游戏创建规则*/
    public void downloadCreateRule(String gameType) {
        // Formats the game type into the rule URL from NetworkConfig.
        String path = String.format(NetworkConfig.getRuleDownloadUrl(), gameType);
        OkHttpClient okHttpClient = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(path)
                .tag(view.getClass().getSimpleName())
                .build();

        Call call = okHttpClient.newCall(request);
        // Failures and non-2xx replies leave the view untouched, so the screen's createRule stays
        // empty until a later download succeeds.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is closed here because this path never reads it.
                    response.close();
                    return;
                }
                // string() reads the whole body and closes it.
                String result = response.body().string();
                view.initCreateRoomRule(result);
            }
        });
    }

    public void loadClubList() {
        List<ClubInfo> list = ClubManager.getInstance().getClubList();
        // A cached list with entries is shown directly. Only a null or empty cache triggers
        // querymyclublist.
        if (list == null || list.size() == 0) {
            NettyClient.getInstance().sendMessage(new Request("querymyclublist", new HashMap<>(), new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ClubListResponse clubListResponse = new Gson().fromJson(response, ClubListResponse.class);
                    if (clubListResponse.code == 1) {
                        List<ClubInfo> clublist = new ArrayList<>();
                        clublist.clear();

                        // Each group is tagged with its postType as it joins the list:
                        // createClublist gets "1", fuZhuXiClubList gets "2" and joinClublist gets
                        // "20", in that order.
                        for (ClubInfo clubInfo : clubListResponse.createClublist) {
                            clubInfo.postType = "1";
                            clublist.add(clubInfo);
                        }
                        for (ClubInfo clubInfo : clubListResponse.fuZhuXiClubList) {
                            clubInfo.postType = "2";
                            clublist.add(clubInfo);
                        }
                        for (ClubInfo clubInfo : clubListResponse.joinClublist) {
                            clubInfo.postType = "20";
                            clublist.add(clubInfo);
                        }
                        // Show or hide is decided before pending applications are appended, so a
                        // reply holding only applications hides the club strip.
                        if (clublist.size() > 0) {
                            view.showClubList(clublist);
                        } else {
                            view.hideClubList();
                        }
                        // 再插入申请列表
                        for (ClubInfo clubInfo : clubListResponse.applyClublist) {
                            // Applying entries are flagged so that the screen's item click can
                            // ignore them.
                            clubInfo.isApplying = true;
                            clublist.add(clubInfo);
                        }
                        // The cache keeps all four groups. Example: 2 created clubs, no others and
                        // 1 application show 2 items now and store 3, so the next loadClubList
                        // shows all 3 from the cache without a request.
                        ClubManager.getInstance().setClubList(clublist);
                    }
                }

                @Override
                public void onFail(int errcode) {

                }
            }));
        } else {
            view.showClubList(list);
        }

    }
}
