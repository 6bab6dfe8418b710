/*
 * Fetches the ranked-game list and two kinds of leaderboard, and turns each leaderboard into
 * RankInfo rows for the view. mGameType and mDateType record the latest leaderboard request. Each
 * callback compares its own arguments with them and drops its reply if a newer request has
 * replaced it, so replies that arrive out of order cannot overwrite the screen. Both leaderboard
 * requests call onRequestBefore first. A null parse result is dropped silently, while server
 * errors and network failures go to onGetDataError.
 */
package com.dravitro.module.game.presenter;

import android.app.Activity;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.module.game.iview.IRankListView;
import com.dravitro.module.game.model.RankBean;
import com.dravitro.module.game.model.RankInfo;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜presenter
 */

public class RankListPresenter {

    private Activity mActivity;
    private IRankListView view;
    /**
     * Game and date type of the latest leaderboard request. Both request methods set them, and
     * their callbacks read them.
     */
    private String mGameType;
    private String mDateType;

    public RankListPresenter(Activity activity, IRankListView view) {
        mActivity = activity;
        this.view = view;
    }

    /**
     * 请求排位赛游戏列表
     */
    public void requestRankGameList() {
        HashMap<String, String> args = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("pk/queryRankingGameList", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<RestfulModel<ResultModel.RankGameModel>>() {
                }.getType();
                RestfulModel<ResultModel.RankGameModel> model = new Gson().fromJson(response, type);
                // A null parse result is ignored and an error flag or missing data is reported. An
                // empty game list ends without notifying the view.
                if (model == null) {
                    return;
                }
                if (model.isError() || model.data == null) {
                    view.onGetDataError(model.code, model.errorMsg);
                    return;
                }
                if (model.data.pkGameList == null || model.data.pkGameList.size() <= 0) {
                    return;
                }
                view.onRankGameList(model.data.pkGameList);
            }

            @Override
            public void onFail(int code) {
                view.onGetDataError(code, "网络连接错误");
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 排位赛——昨日排行榜
     */
    public void requestDayRankList(final String gameType) {
        // Runs before the shared fields are overwritten and before the request is sent.
        view.onRequestBefore();
        this.mGameType = gameType;
        // For example, calling requestOtherDayRankList("a", "today") after this sets mDateType to
        // "today". The check in this callback then fails, and the yesterday reply is dropped.
        this.mDateType = "days";
        Map<String, String> args = new HashMap<>();
        args.put("gameType", gameType);
        NettyClient.getInstance().sendMessage(new Request("pk/queryPkDayRankingList", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                //此处判断是否和上次请求的一样（出现乱序）
                if (!gameType.equals(mGameType) || !"days".equals(mDateType)) {
                    return;
                }
                Type type = new TypeToken<RestfulModel<ResultModel.RankDayModel>>() {
                }.getType();
                RestfulModel<ResultModel.RankDayModel> model = new Gson().fromJson(response, type);
                if (model == null) {
                    return;
                }
                if (model.isError() || model.data == null) {
                    view.onGetDataError(model.code, model.errorMsg);
                    return;
                }
                handleDayRankList(model.data.yesterdayRankList, model.data.historyRankList);
            }

            @Override
            public void onFail(int code) {
                // Failures from a replaced request are dropped too, so no error is shown for a
                // stale request.
                if (!gameType.equals(mGameType) || !"days".equals(mDateType)) {
                    return;
                }
                view.onGetDataError(code, "网络连接错误");
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * Builds these rows: a title, one six-grid row holding the whole yesterday list (even a null
     * one), a second title, then one grid row per history entry. When history is null or empty, a
     * single EMPTY_HISTORY row is added instead. For example, two history entries give five rows.
     */
    private void handleDayRankList(List<RankBean> todayRankList, List<RankBean> historyRankList) {
        List<RankInfo> list = new ArrayList<>();
        list.add(new RankInfo(RankInfo.LIST_TEXT, "昨日榜单"));
        list.add(new RankInfo(RankInfo.DAY_LIST_SIX_GRID, todayRankList));
        list.add(new RankInfo(RankInfo.LIST_TEXT, "往期擂主"));
        if (historyRankList == null || historyRankList.size() <= 0) {
            list.add(new RankInfo(RankInfo.EMPTY_HISTORY));
        } else {
            for (int i = 0; i < historyRankList.size(); i++) {
                list.add(new RankInfo(RankInfo.DAY_LIST_GRID, historyRankList.get(i)));
            }
        }
        view.onUpdateDayRankList(list);
    }

    /**
     * 排位赛——其他排行榜
     */
    public void requestOtherDayRankList(final String gameType, final String dateType) {
        view.onRequestBefore();
        Map<String, String> args = new HashMap<>();
        args.put("gameType", gameType);
        mGameType = gameType;
        // Only "total" sends type 2. Every other dateType, including "today", sends type 1 and is
        // stored unchanged, so the callback check can match it exactly.
        if ("total".equals(dateType)) {
            args.put("type", "2");
            mDateType = "total";
        } else {
            args.put("type", "1");
            mDateType = dateType;
        }
        NettyClient.getInstance().sendMessage(new Request("pk/queryPkRankingList", args, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                //此处判断是否和上次请求的一样（出现乱序）
                if (!gameType.equals(mGameType) || !dateType.equals(mDateType)) {
                    return;
                }
                Type type = new TypeToken<RestfulModel<ResultModel.RankTodayModel>>() {
                }.getType();
                RestfulModel<ResultModel.RankTodayModel> model = new Gson().fromJson(response, type);
                if (model == null) {
                    return;
                }
                if (model.isError() || model.data == null) {
                    view.onGetDataError(model.code, model.errorMsg);
                    return;
                }
                // Only for "today" is a missing own rank replaced with an empty RankBean, so a
                // self row is still added. For other date types a null own adds no self row.
                if ("today".equals(mDateType) && model.data.own == null) {
                    //自己排名为空时使用空对象
                    model.data.own = new RankBean();
                }
                handleOtherDayRankList(model.data.list, model.data.own);
            }

            @Override
            public void onFail(int code) {
                if (!gameType.equals(mGameType) || !dateType.equals(mDateType)) {
                    return;
                }
                view.onGetDataError(code, "网络连接错误");
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * The first three entries share one TOP_THREE row, and each later entry gets its own ITEM_LINE
     * row. With five entries, indexes 0 and 1 are collected, index 2 completes the TOP_THREE row,
     * and indexes 3 and 4 add two ITEM_LINE rows, giving three rows. Three or fewer entries give a
     * single TOP_THREE row holding all of them.
     */
    private void handleOtherDayRankList(List<RankBean> rankBeanList, RankBean selfRank) {
        List<RankInfo> rankInfoList = new ArrayList<>();
        List<RankBean> firstThreeList = new ArrayList<>();
        // A null or empty list adds no ranking rows.
        if (rankBeanList != null && rankBeanList.size() > 0) {
            if (rankBeanList.size() <= 3) {
                for (int i = 0; i < rankBeanList.size(); i++) {
                    firstThreeList.add(rankBeanList.get(i));
                }
                rankInfoList.add(new RankInfo(RankInfo.TOP_THREE, firstThreeList));
            } else {
                for (int i = 0; i < rankBeanList.size(); i++) {
                    if (i < 2) {
                        firstThreeList.add(rankBeanList.get(i));
                        continue;
                    } else if (i == 2) {
                        firstThreeList.add(rankBeanList.get(i));
                        rankInfoList.add(new RankInfo(RankInfo.TOP_THREE, firstThreeList));
                        continue;
                    }
                    rankInfoList.add(new RankInfo(RankInfo.ITEM_LINE, rankBeanList.get(i)));
                }
            }
        }
        if (selfRank != null) { //自己排名的信息
            // The self row holds no data and is always the last row. The self rank itself is
            // passed separately to onUpdateOtherRankList.
            rankInfoList.add(new RankInfo(RankInfo.ITEM_SELF));
        }
        view.onUpdateOtherRankList(rankInfoList, selfRank);
    }
}
