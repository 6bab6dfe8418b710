/*
 * Pages through recommended users filtered by sex. A fresh load starts at page 0 and stores the
 * sex value, and each load-more reuses that value and the pageSize field while it advances
 * currPageNo. sex stays null until the first fresh load, so a load-more called before then sends
 * whatever sex holds. A page shorter than the page size tells the view there is no more data.
 */
package com.dravitro.module.message.presenter;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.message.iview.IRecommendFriendView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RecommendFriendPresenter {
    private static final String TAG = "RecommendFriendPresenter";


    private IRecommendFriendView view;
    /**
     * The sex value from the latest fresh load, sent again by every load-more.
     */
    private String sex;
    /**
     * 当前页码
     */
    private int currPageNo = 0;
    /**
     * Page size used by the single-argument fresh load and by every load-more.
     */
    private int pageSize = 18;

    public RecommendFriendPresenter(IRecommendFriendView view) {
        this.view = view;
    }

    public void loadRecommendFriend(String sex) {
        loadRecommendFriend(pageSize, sex);
    }


    /**
     * The pageSize parameter shadows the field. A fresh load with 10 checks replies against 10,
     * while later load-mores still ask for 18 and check against 18.
     */
    public void loadRecommendFriend(final int pageSize, String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", "0");
        params.put("sex", sex);
        this.sex = sex;
        // The counter is reset when the request is sent, not when the reply arrives.
        currPageNo = 0;
        Request request = new Request("queryrecommenduser", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                Type type = new TypeToken<GsonModel.ResultListModel<FindItem.ResultEntity>>() {
                }.getType();
                GsonModel.ResultListModel<FindItem.ResultEntity> resultListModel = new Gson().fromJson(response, type);
                if (resultListModel != null && resultListModel.result != null && resultListModel.result.size() > 0) {
                    view.showRecommendFriend(resultListModel.result);
                    // For example, with a pageSize of 18 and 12 results, the view shows them and
                    // then gets onNoMoreData. An empty first page triggers neither callback.
                    if (resultListModel.result.size() < pageSize) {
                        view.onNoMoreData();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);

    }

    public void loadMoreRecommendFriend() {
        // The counter advances before the request and is rolled back if the request fails, so
        // the next call asks for the same page again.
        currPageNo++;
        // The page number for this request is captured so that a failure rolls back only if no
        // later call has moved the counter. For example, request A moves the counter from 1 to 2,
        // and a second call moves it to 3. When A then fails, 3 is not 2, so nothing is rolled
        // back.
        final int requestedPageNo = currPageNo;
        LogUtils.i(TAG, "加载更多 pageNo:" + currPageNo);
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(pageSize));
        params.put("page", String.valueOf(currPageNo));
        params.put("sex", sex);

        Request request = new Request("queryrecommenduser", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<GsonModel.ResultListModel<FindItem.ResultEntity>>() {
                }.getType();
                GsonModel.ResultListModel<FindItem.ResultEntity> resultListModel = new Gson().fromJson(response, type);
                if (resultListModel != null && resultListModel.result != null && resultListModel.result.size() > 0) {
                    view.loadMoreRecommendFriend(resultListModel.result);
                    if (resultListModel.result.size() < pageSize) {
                        view.onNoMoreData();
                    }
                } else {
                    // Here, unlike in a fresh load, a missing or empty list is reported as the end
                    // of the data.
                    view.onNoMoreData();
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (currPageNo == requestedPageNo) {
                    currPageNo--;
                }
            }
        }, view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }
}
