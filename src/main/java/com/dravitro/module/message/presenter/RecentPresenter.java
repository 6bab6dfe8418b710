/*
 * Fetches recent users with no request parameters and passes the parsed list straight to the
 * IRecentView. Unlike the sibling presenters, it checks neither a result code nor list size. The
 * view must therefore accept a null list as well as an empty one.
 */
package com.dravitro.module.message.presenter;

import com.dravitro.common.model.GsonModel;
import com.dravitro.module.message.iview.IRecentView;
import com.dravitro.module.message.model.RecentUser;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RecentPresenter {

    private IRecentView view;

    public RecentPresenter(IRecentView view) {
        this.view = view;
    }

    public void requestRecentUsers() {
        // An empty HashMap sends the request with no parameters.
        Request request = new Request("queryrecentgameuser", new HashMap<String, String>(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<GsonModel.ResultListModel<RecentUser>>() {
                }.getType();
                GsonModel.ResultListModel<RecentUser> resultListModel = new Gson().fromJson(response, type);

                // A null parse result gives the view null. A model whose result field is missing
                // also gives null, and an empty list is passed through as it is.
                view.showRecentList(resultListModel == null ? null : resultListModel.result);
            }

            @Override
            public void onFail(int error) {
            }
        }, view.getClass().getSimpleName());
        NettyClient.getInstance().sendMessage(request);
    }
}
