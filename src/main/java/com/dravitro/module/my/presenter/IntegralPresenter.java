/*
 * Fetches the goods list over HTTP and passes it to an IIntegralView. This only happens after the
 * response passes a business check and parses into a RestfulModel wrapper.
 */
package com.dravitro.module.my.presenter;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.my.iview.IIntegralView;
import com.dravitro.module.my.model.GoodsListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class IntegralPresenter {
    private IIntegralView view ;
    public IntegralPresenter(IIntegralView view){
        this.view = view ;
    }

    public void requestGoodsList(){
        Map<String,String> map = new HashMap<>();
        HttpClient.getInstance().request("/shop/goodsList", map, new HttpClient.Callback() {
            @Override
            public void onSuccess(String res) {
                LogUtils.i(res);
                // If BusinessUtil.checkResponse rejects a response, handling stops here and the
                // view gets no call.
                if(!BusinessUtil.checkResponse(res)){
                    return;
                }
                // A TypeToken keeps the generic argument GoodsListModel, which a plain class
                // literal would lose to erasure. This lets Gson fill data with the right type.
                Type type = new TypeToken<RestfulModel<GoodsListModel>>(){}.getType();
                RestfulModel<GoodsListModel> goodsListModel = new Gson().fromJson(res, type);
                // A reply without data makes no view call.
                if(goodsListModel.data!=null){
                    view.showGoodsList(goodsListModel.data.list);
                }

            }

            @Override
            public void onFailure(Exception e) {

            }
        },view.getClass().getSimpleName());
    }
}
