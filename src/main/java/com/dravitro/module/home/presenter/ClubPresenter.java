/*
 * Loads the user's club list and the count of pending join applications over the socket client and
 * passes them to IClubView. The club reply is flattened into one list, which is also stored in
 * ClubManager together with the reward-dialog flag and reward coins from the same reply. Socket
 * failures are ignored in both requests, so the view hears nothing when a request fails.
 */
package com.dravitro.module.home.presenter;

import android.util.Log;

import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.response.ClubApplyListResponse;
import com.dravitro.fl.response.ClubListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.module.home.iView.IClubView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：联盟
 */
public class ClubPresenter {

    private IClubView view;
    private Gson gson;

    public ClubPresenter(IClubView clubView) {
        this.view = clubView;
        gson = new Gson();
    }

    public void queryClubList() {
        HashMap<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("querymyclublist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.e("robin", "querymyclublist onSuccess");
                ClubListResponse clubListResponse = gson.fromJson(response, ClubListResponse.class);
                if (clubListResponse.code == 1) {
                    // The reward dialog flag is true only when firstJoinClub equals "2"; the coins
                    // value is stored as received.
                    ClubManager.getInstance().setShowRewardDialog("2".equals(clubListResponse.firstJoinClub));
                    ClubManager.getInstance().setRewardCoins(clubListResponse.coins);
                    // The merged list keeps the server groups in a fixed order: applications
                    // first, marked isApplying, then created, fuZhuXi and joined clubs, tagged
                    // with postType "1", "2" and "20". Each group is iterated directly, so all
                    // four lists in the reply must be non-null.
                    List<ClubInfo> list = new ArrayList<>();
                    for (ClubInfo info : clubListResponse.applyClublist) {
                        info.isApplying = true;
                        list.add(info);
                    }

                    for (ClubInfo info : clubListResponse.createClublist) {
                        info.postType = "1";
                        list.add(info);
                    }

                    for (ClubInfo info : clubListResponse.fuZhuXiClubList) {
                        info.postType = "2";
                        list.add(info);
                    }

                    for (ClubInfo info : clubListResponse.joinClublist) {
                        info.postType = "20";
                        list.add(info);
                    }
                    // The list is stored even when empty, before the view is told whether there is
                    // anything to show.
                    ClubManager.getInstance().setClubList(list);
                    if (list.size() == 0) {
                        view.onEmptyList();
                    } else {
                        view.showClubList(list);
                    }
                } else {
                    view.onEmptyList();
                }
            }

            @Override
            public void onFail(int errCode) {

            }
        }, view.getClass().getSimpleName()));
    }

    public void requestClubUnReadNum() {
        Map<String, String> params = new HashMap<>();
        // onlyNum is sent as "2". The view is updated only when the reply parses and its code is
        // 1.
        params.put("onlyNum", "2");
        NettyClient.getInstance().sendMessage(new Request("queryapplyjoinclub", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ClubApplyListResponse applyListResponse = new Gson().fromJson(response, ClubApplyListResponse.class);
                if (applyListResponse != null && applyListResponse.code == 1) {
                    view.onRefreshClubUnReadNum(applyListResponse.applyNum);
                }
            }

            @Override
            public void onFail(int errCode) {
            }
        }, view.getClass().getSimpleName()));

    }
}
