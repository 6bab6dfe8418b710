/*
 * Displays a non-cancelable list of red-packet receipts, one row per ReceiveBean. Each row shows
 * the player's name as returned by StringUtil.subString and the amount in yuan. The close button
 * is the only way out.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.home.model.QueryRedpacketRecordModel;

import java.util.List;

public class ReceiveListDialog extends BaseDialog {

    @BindView(R.id.rv_receive)
    RecyclerView recyclerView;

    private List<QueryRedpacketRecordModel.ReceiveBean> data;

    public ReceiveListDialog(Context context, List<QueryRedpacketRecordModel.ReceiveBean> data) {
        super(context);
        setCancelable(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_receive_list_limit_task);
        ButterKnife.bind(this);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wmlp);
        // The list goes straight to initView; the data field is not assigned here.
        initView(data);
    }

    public void initView(List<QueryRedpacketRecordModel.ReceiveBean> data) {
        // A layout manager is required before RecyclerView can lay out any rows; this one stacks
        // them vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter adapter = new BaseQuickAdapter<QueryRedpacketRecordModel.ReceiveBean, BaseViewHolder>(R.layout.item_receive_limit_task, data) {
            @Override
            protected void convert(BaseViewHolder helper, QueryRedpacketRecordModel.ReceiveBean item) {
                // Example: an amount of 8 gives a row ending in "获得8元" after the shortened name.
                helper.setText(R.id.text_view,"玩家"+ StringUtil.subString(item.name)+ "获得"+item.amount+"元");
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        // Closes the dialog whichever view is passed in.
        dismiss();
    }

}
