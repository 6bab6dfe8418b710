/*
 * Runs a keyword user search and a small recommended-user query, sending each request through the
 * NettyClient singleton. Each reply is parsed with Gson into a ResultListModel and handed to the
 * IAddFriendView from onSuccess. The only state is the view, and each call builds its own params
 * and listener, so the two methods can be called in any order. The onFail bodies are empty, so the
 * view only hears back from a successful reply.
 */
package com.dravitro.module.message.presenter;

import android.text.TextUtils;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.message.iview.IAddFriendView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AddFriendPresenter {
    private IAddFriendView view;

    public AddFriendPresenter(IAddFriendView view) {
        this.view = view;
    }

    public void searchUser(String key) {
        // A null or empty key returns at once, with no request and no view callback.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The single-argument URLEncoder.encode uses the platform default charset, so a key such
        // as "a b" is sent as "a+b".
        params.put("keyword", URLEncoder.encode(key));
        Request request = new Request("queryuser", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type responseType = new TypeToken<GsonModel.ResultListModel<UserInfo>>() {
                }.getType();
                GsonModel.ResultListModel<UserInfo> listModel = new Gson().fromJson(response, responseType);
                // Only code 1 counts as an answer. Any other code, or a null parse result,
                // produces no view callback at all.
                if (listModel != null && listModel.code == 1) {
                    if (listModel != null && listModel.result != null && listModel.result.size() > 0) {
                        // Only the first match reaches the view. If three users come back, the
                        // view gets result[0].
                        view.onSearchUser(listModel.result.get(0));
                    } else {
                        // A code 1 reply with a missing or empty list is reported as an empty
                        // search.
                        view.onSearchUserEmpty();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }

    public void loadRecommendFriend() {
        Map<String, String> params = new HashMap<>();
        // This asks for four users from page 0, with a sex value of "0". Every value is a String
        // because the params map is String to String.
        params.put("pageSize", "4");
        params.put("page", "0");
        params.put("sex", "0");

        Request request = new Request("queryrecommenduser", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                Type responseType = new TypeToken<GsonModel.ResultListModel<FindItem.ResultEntity>>() {
                }.getType();
                GsonModel.ResultListModel<FindItem.ResultEntity> listModel = new Gson().fromJson(response, responseType);
                // A missing or empty list triggers no callback, so the view keeps whatever it
                // already shows.
                if (listModel != null && listModel.result != null && listModel.result.size() > 0) {
                    view.showRecommendFriend(listModel.result);
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        }, view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);

    }
}
