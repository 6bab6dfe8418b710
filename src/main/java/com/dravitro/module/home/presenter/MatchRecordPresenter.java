/*
 * Loads the tournament record list page by page over NettyClient and pushes results to an
 * IMatchRecordView. requestMatchRecord starts again from page 0 and shows the first page, while
 * loadMoreRecord advances the shared pageNo counter and appends the next page; both hit the same
 * endpoint and compute hasMoreData the same way. An empty, unsuccessful or undecodable reply in
 * either path calls onEmptyRecord, so the view has to tell a blank first load from an exhausted
 * load-more itself.
 */
package com.dravitro.module.home.presenter;

import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.iView.IMatchRecordView;
import com.dravitro.module.home.model.MatchRecordResp;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MatchRecordPresenter {
    private IMatchRecordView view;

    public MatchRecordPresenter(IMatchRecordView view) {
        this.view = view;
    }

    /**
     * Last page asked for: requestMatchRecord sets it to 0, loadMoreRecord raises it, and a failed
     * load-more may lower it again.
     */
    private int pageNo = 0;
    public void requestMatchRecord() {
        Map<String, String> params = new HashMap<>();
        // The first load always asks for page 0 and resets pageNo to it.
        pageNo = 0;
        params.put("pageNo", "0");
        NettyClient.getInstance().sendMessage(new Request("tournament/querytournamentrecordlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                MatchRecordResp dataModel = new Gson().fromJson(response, MatchRecordResp.class);
                if (dataModel != null && dataModel.code == 1 && dataModel.data != null && dataModel.data.tournamentRecordList != null && dataModel.data.tournamentRecordList.size() > 0) {
                    // A full page means more may follow: with pageSize 20, 20 records gives true
                    // and 13 gives false, so a final page of exactly pageSize costs one more
                    // request that comes back empty.
                    boolean hasMoreData = dataModel.data.tournamentRecordList.size() >= dataModel.data.pageSize;
                    view.showRecordList(dataModel.data.tournamentRecordList, hasMoreData);
                } else {
                    view.onEmptyRecord();
                }
            }

            @Override
            public void onFail(int code) {
            }
        }, view.getClass().getSimpleName()));
    }

    public void loadMoreRecord() {
        // Incremented before sending; an empty page still moves the counter on, a failed one rolls it back.
        pageNo++;
        // Remembers the page this call asked for so onFail can see whether pageNo has moved since.
        final int requestedPage = pageNo;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        NettyClient.getInstance().sendMessage(new Request("tournament/querytournamentrecordlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                MatchRecordResp dataModel = new Gson().fromJson(response, MatchRecordResp.class);
                if (dataModel != null && dataModel.code == 1 && dataModel.data != null && dataModel.data.tournamentRecordList != null && dataModel.data.tournamentRecordList.size() > 0) {
                    boolean hasMoreData = dataModel.data.tournamentRecordList.size() >= dataModel.data.pageSize;
                    view.loadMoreList(dataModel.data.tournamentRecordList, hasMoreData);
                } else {
                    view.onEmptyRecord();
                }
            }

            @Override
            public void onFail(int code) {
                // Rolls back only if no later call moved the counter: asking for page 2 and
                // failing drops pageNo to 1, but if requestMatchRecord reset it to 0 meanwhile, 2
                // differs from 0 and it stays 0.
                if (pageNo == requestedPage) {
                    pageNo--;
                }
            }
        }, view.getClass().getSimpleName()));
    }
}
