/*
 * Shows a grid of recharge amounts along with an optional red-packet discount checkbox. `initData`
 * sets up the grid, restores the saved checkbox state, and queries the red-packet balance; the
 * reply decides whether the checkbox is shown. Tapping a grid item asks the `RechargeActivity`
 * presenter to recharge. The discount applies only if the checkbox is both visible and checked.
 */
package com.dravitro.module.home.fragment;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import butterknife.BindView;

import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.fl.R;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.module.home.activity.RechargeActivity;
import com.dravitro.module.home.adapter.RechargeAdapter;
import com.dravitro.module.home.model.RedpackBalanceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class RechargeLeDouFragment extends BaseMvpFragment implements
        AdapterView.OnItemClickListener {

    /**
     * The preferences key under which the checkbox state is saved across sessions.
     */
    public static final String KEY_USE_DISCOUNT = "use_redpack_discount";

    private RechargeAdapter adapter;

    @BindView(R.id.grid_view)
    NoScrollGridView gridView;
    /**
     * Has no binding annotation and package access. It must be non-null before `initData` and
     * `onItemClick` use it.
     */
    CheckBox discountCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_ledou;
    }

    @Override
    public void initView(View view) {
    }

    /**
     * Saves the new checked state so the next `initData` can restore it.
     */
    void onCheckedChange(boolean isChecked) {
        PreferencesUtil.putBoolean(KEY_USE_DISCOUNT, isChecked);
    }

    @Override
    public void initData() {
        adapter = new RechargeAdapter(mActivity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        // Restores the saved choice before the balance query returns, so the box already shows the
        // user's previous setting when it becomes visible.
        discountCheckBox.setChecked(PreferencesUtil.getBoolean(KEY_USE_DISCOUNT));
        queryRedPack();
    }

    private void queryRedPack() {
        HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
        // The request sends an empty parameter map. Visibility of the checkbox is updated in
        // `onSuccess`.
        HttpClient.getInstance().request("/timeMission/hongbaoBalance", paramsHashMap, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                Type type = new TypeToken<RestfulModel<RedpackBalanceModel>>() {
                }.getType();
                // Gson parses the body into a `RestfulModel` wrapping a `RedpackBalanceModel`,
                // using a `TypeToken` so the generic type is kept.
                RestfulModel<RedpackBalanceModel> result = new Gson().fromJson(response, type);
                // The checkbox is shown only when the request succeeds, data is present, and the
                // balance is above zero. A zero balance, missing data or any other code hides it.
                if (result.code == 1 && result.data != null && result.data.balance > 0) {
                    // An HTML label with one `%s` placeholder for the balance, wrapped in a
                    // colored font tag. `Html.fromHtml` turns it into styled text for the
                    // checkbox.
                    String str = "当前红包余额为<font color='#FFBB1C'>%s</font>元，使用红包抵扣";
                    String msg = String.format(str, result.data.balance);
                    discountCheckBox.setText(Html.fromHtml(msg));
                    discountCheckBox.setVisibility(View.VISIBLE);
                } else {
                    discountCheckBox.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, mActivity.getClass().getName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QueryPayMoneyResponse.PayMoneyListBean remindBean = adapter.getData().get(position);
        // A saved `true` preference has no effect while the checkbox is hidden, for example after
        // a zero balance.
        boolean useDiscount = discountCheckBox.getVisibility() == View.VISIBLE && discountCheckBox.isChecked();
        ((RechargeActivity) mActivity).getPresenter().recharge(remindBean.money, remindBean.coins, useDiscount, 0);
    }

    /**
     * Must be called after `initData`, since the adapter is created there. The member count and
     * bonus list are set before the items, so the single `notifyDataSetChanged` redraws with all
     * three in place.
     */
    public void setData(List<QueryPayMoneyResponse.PayMoneyListBean> list, int clubuserNums, List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyList) {
        adapter.setClubUserNums(clubuserNums);
        adapter.setZSMoneyList(zsMoneyList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
