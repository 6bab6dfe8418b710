/*
 * Searches users and clubs in one request and sends each parsed reply to exactly one of four view
 * callbacks, chosen by which lists are non-empty. The search key is passed back with the results
 * so the view can match them to the query. An empty key sends nothing, and a null parse result or
 * a failure produces no callback.
 */
package com.dravitro.module.message.presenter;

import android.text.TextUtils;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.message.iview.ISearchFriendView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SearchFriendPresenter {

    private ISearchFriendView view;

    public SearchFriendPresenter(ISearchFriendView view) {
        this.view = view;
    }

    /**
     * key is final because the listener passes it back to the view.
     */
    public void searchFriendAndClub(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The keyword is URL-encoded with the platform default charset, and isPart is always sent
        // as "true".
        params.put("keyword", URLEncoder.encode(key));
        params.put("isPart", "true");
        Request request = new Request("queryclubanduser", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                GsonModel.QueryFriendModel model = new Gson().fromJson(response, GsonModel.QueryFriendModel.class);

                if (model != null) {
                    // Null lists count as zero so the branches below only compare counts. For
                    // example, two users and a null clubList give counts of 2 and 0, which leads
                    // to showOnlyFriendList.
                    int userCount = model.userList == null ? 0 : model.userList.size();
                    int clubCount = model.clubList == null ? 0 : model.clubList.size();
                    if (userCount > 0 && clubCount > 0) {
                        view.showFriendAndClubList(model.userList, model.clubList, key);
                    } else if (userCount > 0 && clubCount == 0) {
                        view.showOnlyFriendList(model.userList, key);
                    } else if (userCount == 0 && clubCount > 0) {
                        view.showOnlyClubList(model.clubList, key);
                    } else {
                        // This branch is reached only when both counts are zero.
                        view.onEmptySearchResult();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, view.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }
}
