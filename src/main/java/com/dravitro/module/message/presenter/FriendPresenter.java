/*
 * Pages through the friend list with one shared counter, pageNo. The counter is reset to 0 for a
 * fresh load and is advanced only after a reply parses with a non-null friendList, so it always
 * names the next page to fetch. On success the view gets the advanced number; on failure it gets
 * the unchanged one.
 */
package com.dravitro.module.message.presenter;

import com.dravitro.common.model.GsonModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.module.message.iview.IFriendView;
import com.dravitro.module.message.model.FriendModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class FriendPresenter {
    private IFriendView view;
    /**
     * The page index that the next request will ask for.
     */
    private int pageNo = 0;

    public FriendPresenter(IFriendView view) {
        this.view = view;
    }

    /**
     * Passing false restarts from page 0, while true continues. For example, after two successful
     * loads pageNo is 2: a load-more asks for page 2, and a fresh load asks for page 0.
     */
    public void requestFriendList(boolean loadMore) {
        if (!loadMore) {
            pageNo = 0;
        }

        requestFriendList();
    }

    private void requestFriendList() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNo));
        params.put("pushType", "1");
        Request request = new Request("queryfriendlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // A reply rejected by checkResponse is reported the same way as a transport
                // failure.
                boolean checkResult = BusinessUtil.checkResponse(response);
                if (!checkResult) {
                    view.onGetFriendListFail(pageNo);
                    return;
                }
                Type type = new TypeToken<GsonModel.FriendListModel<FriendModel>>() {
                }.getType();

                GsonModel.FriendListModel<FriendModel> data = new Gson().fromJson(response, type);
                // If the check passes but friendList is null, the view gets neither callback and
                // pageNo stays the same.
                if (data != null && data.friendList != null) {
                    // The counter advances before the callback, so the first successful page
                    // reports 1 to the view.
                    pageNo++;
                    view.onGetFriendListSucc(data.friendList, pageNo);
                }
            }

            @Override
            public void onFail(int error) {
                view.onGetFriendListFail(pageNo);
            }
        }, view.getClass().getSimpleName());

        NettyClient.getInstance().sendMessage(request);
    }
}
