/*
 * Shows a grid of coin exchange options. Tapping one opens a confirmation dialog, and confirming
 * asks the `RechargeActivity` presenter to make the exchange. The adapter is created in
 * `initData`, so `setData` only works after that.
 */
package com.dravitro.module.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.fl.R;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.module.home.activity.RechargeActivity;
import com.dravitro.module.home.adapter.RechargeCoinsAdapter;
import com.dravitro.module.home.dialog.ExchangeAlertDialog;

import java.util.List;

public class RechargeCoinFragment extends BaseMvpFragment implements
        AdapterView.OnItemClickListener {


    private RechargeCoinsAdapter adapter;

    @BindView(R.id.grid_view)
    NoScrollGridView gridView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_ledou;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
        // The adapter is built here rather than in `initView`, so `gridView` must already be bound
        // when `initData` runs.
        adapter = new RechargeCoinsAdapter(mActivity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog receives `ldamount` first and `coins` second. `exchangeCoins` below takes
        // them in the opposite order.
        ExchangeAlertDialog dialog = new ExchangeAlertDialog(mActivity, adapter.getItem(position).ldamount,
                adapter.getItem(position).coins);
        // The lambda looks up `adapter.getItem(position)` again when OK is pressed, not when the
        // dialog opens.
        dialog.setOKListener(v -> {
            ((RechargeActivity) mActivity).getPresenter().exchangeCoins(adapter.getItem(position).coins,
                    adapter.getItem(position).ldamount);
        });
        dialog.show();
    }

    /**
     * Needs `initData` to have run, since `adapter` is null before then. `notifyDataSetChanged` is
     * what makes the grid redraw with the new list.
     */
    public void setData(List<QueryPayMoneyResponse.CoinsConfig> list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
