/*
 * Shows the user's exchange records. The constructor inflates and binds the layout, sets up the
 * list with an inline adapter, and immediately requests "/shop/userOrderRecord" with no
 * parameters. On success the callback parses the JSON into RestfulModel<GoodsRecordListModel> and
 * either fills the list or switches to the empty state, and a request failure also shows the empty
 * state. The list and the description are always shown or hidden together, and the empty view
 * takes the opposite state. show stretches the window to full width each time it is called.
 */
package com.dravitro.module.my.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.my.model.GoodsRecordListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

//兑换记录
public class GoodsRecordDialog extends BaseDialog {
    RecyclerView recyclerView;

    ViewGroup emptyView;

    TextView descView;
    /**
     * Created in the constructor after ButterKnife.bind, so recyclerView is already set when the
     * adapter is attached.
     */
    private final BaseQuickAdapter<GoodsRecordListModel.GoodsRecordModel, BaseViewHolder> adapter;


    public GoodsRecordDialog(Context context) {
        super(context, R.style.dialogStyle);

        setContentView(R.layout.dialog_goods_record);
        ButterKnife.bind(this);
        // The layout manager is set before the adapter so the list can lay out as soon as data
        // arrives.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new BaseQuickAdapter<GoodsRecordListModel.GoodsRecordModel, BaseViewHolder>(R.layout.item_goods_record) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsRecordListModel.GoodsRecordModel item) {
                // Assumes orderTime has the form "yyyy-MM-dd HH:mm:ss": the part before the space
                // becomes the date, and the first five characters after it become "HH:mm".
                String[] dateAndTime = item.orderTime.split(" ");
                helper.setText(R.id.tv_date, dateAndTime[0]);
                helper.setText(R.id.tv_time, dateAndTime[1].substring(0, 5));
                helper.setText(R.id.tv_name, item.goodsName);
                helper.setText(R.id.tv_phone_num, item.phoneNum);
                //S:成功 I:充值中  F：失败
                switch (item.orderStatus) {
                    case "S":
                        helper.setText(R.id.tv_status_goods, "充值成功");
                        helper.setTextColor(R.id.tv_status_goods, Color.parseColor("#4692FB"));
                        break;
                    case "I":
                        helper.setText(R.id.tv_status_goods, "充值中");
                        helper.setTextColor(R.id.tv_status_goods, Color.parseColor("#30CB00"));
                        break;
                    case "F":
                        helper.setText(R.id.tv_status_goods, "兑换失败");
                        helper.setTextColor(R.id.tv_status_goods, Color.parseColor("#FF4444"));
                        break;
                    default:
                        break;
                }
            }
        };
        recyclerView.setAdapter(adapter);


        // The request starts while the dialog is being constructed, so results may arrive before
        // or after show is called.
        queryRecord();
    }

    void onClick() {

        dismiss();
    }

    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    public void queryRecord() {
        Map<String, Object> params = new HashMap<>();

        HttpClient.getInstance().request("/shop/userOrderRecord", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(result);
                // When checkResponse rejects the result, no view visibility is changed.
                if (!BusinessUtil.checkResponse(result)) {
                    return;
                }
                Type jsonType = new TypeToken<RestfulModel<GoodsRecordListModel>>() {
                }.getType();
                RestfulModel<GoodsRecordListModel> response = new Gson().fromJson(result, jsonType);
                // Null data, a null list, or an empty list all fall through to the empty state.
                if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    adapter.setNewData(response.data.list);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.INVISIBLE);
                    descView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onFailure(Exception e) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.INVISIBLE);
            }
        }, this.getClass().getSimpleName());

    }
}
