/*
 * Points-store screen: it lists goods from IntegralPresenter and shows the user's point total from
 * BalancePresenter, and each presenter reports back through the IIntegralView or IBalanceView
 * callbacks. The goods list is requested once at data setup and again on pull-to-refresh. The
 * balance is requested on every resume and on refresh. Tapping a child view in a goods row opens
 * the exchange route for known goods types. The title bar's right button and the help icon each
 * open a dialog that is created on first use and reused afterwards.
 */
package com.dravitro.module.my.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.my.adapter.GoodsAdapter;
import com.dravitro.module.my.dialog.GoodsRecordDialog;
import com.dravitro.module.my.dialog.IntegralHelpDialog;
import com.dravitro.module.my.iview.IIntegralView;
import com.dravitro.module.my.model.GoodsListModel;
import com.dravitro.module.my.presenter.IntegralPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;

@Route(path = "/shop/store")
public class IntegralShopActivity extends BaseMvpActivity implements IIntegralView,
        IBalanceView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Package-private rather than private so the binding class in this package can assign these
     * four views; they stay null until binding runs.
     */
    TitleBarView titleBar;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView integralTextView;


    private IntegralPresenter presenter;
    private IntegralHelpDialog helpDialog;
    private GoodsAdapter goodsAdapter;
    private GoodsRecordDialog goodsRecordDialog;
    private BalancePresenter balancePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initData() {
        // Goods are fetched as soon as the presenter exists, and the result arrives in
        // showGoodsList.
        presenter = new IntegralPresenter(this);
        presenter.requestGoodsList();

        // onResume and the refresh listener both dereference balancePresenter, so this assignment
        // must have run before either of them.
        balancePresenter = new BalancePresenter(this, this);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setTitle("樱花商城");
        titleBar.setLeftListener(v -> onBackPressed());
        titleBar.setRightText("兑换记录");
        titleBar.setRightListener(v -> {
            // The dialog is created on the first tap and kept, so later taps reopen the same
            // instance.
            if (goodsRecordDialog == null) {
                goodsRecordDialog = new GoodsRecordDialog(this);
            }
            goodsRecordDialog.show();
        });
        // A refresh reloads both goods and balance, but only showGoodsList ends the refresh
        // animation, so the spinner stops when the goods arrive whether or not the balance has.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.requestGoodsList();
            balancePresenter.requestBalance();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsAdapter();
        goodsAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(goodsAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the shop's own drawable.
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_integral_shop));
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is read again each time the screen comes back, so the point total reflects
        // changes made on other screens.
        balancePresenter.requestBalance();
    }

    /**
     * Bound to the help icon; any other id falls through and does nothing.
     */
    void onViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_help) {
            if (helpDialog == null) {
                helpDialog = new IntegralHelpDialog(this);
            }
            helpDialog.show();
        }
    }

    /**
     * Only totalIntegral is displayed, and the bet, win and change values are ignored.
     * Locale.CHINA with %d writes plain decimal digits, so 1500 becomes "1500".
     */
    @Override
    public void onUpdateBalance(int betMoney, int allBetMoney, int winMoney, int totalIntegral, boolean isModify, int changeIntegral) {
        //修改积分
        integralTextView.setText(String.format(Locale.CHINA, "%d", totalIntegral));
    }


    @Override
    public void showGoodsList(List<GoodsListModel.GoodsModel> goodsList) {
        // setNewData replaces the whole list instead of appending, so a refresh never duplicates
        // rows.
        goodsAdapter.setNewData(goodsList);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsListModel.GoodsModel goodsModel = (GoodsListModel.GoodsModel) adapter.getItem(position);
        // goodsType is compared as a string and only "1" is handled, passing the row's name,
        // picture, explanation, price and id as route extras. Any other value, such as "2", only
        // shows a toast.
        switch (goodsModel.goodsType) {
            case "1":
                ARouter.getInstance()
                        .build("/shop/goodsExchange")
                        .withString("goodsName", goodsModel.goodsName)
                        .withString("goodspic", goodsModel.goodspic)
                        .withString("explain", goodsModel.explain)
                        .withInt("price", goodsModel.price)
                        .withString("goodsid", goodsModel.goodsid)
                        .navigation();
                break;

            default:
                Toast.makeText(this,"未知商品类型，请更新客户端",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
