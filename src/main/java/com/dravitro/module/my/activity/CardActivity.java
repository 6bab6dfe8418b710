/*
 * Shows a grid of room-card recharge packages, with a header holding the user's current card count
 * and a footer. onCreate binds the views, wires the grid and its adapter, then creates two
 * presenters. RechargePresenter loads the package list into initLeDouData and sends a recharge
 * when a cell is tapped. BalancePresenter is asked for the balance on every onResume and answers
 * through onUpdateBalance. The adapter must exist before initData runs, since presenter callbacks
 * write into it, and interface callbacks this screen has no use for are left empty.
 */
package com.dravitro.module.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.widget.GridViewWithHeaderAndFooter;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.BaseActivity;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.iView.IRechargeView;
import com.dravitro.module.home.presenter.RechargePresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/my/card")
public class CardActivity extends BaseActivity implements IRechargeView, IBalanceView {
    TitleBarView mTitleBar;
    GridViewWithHeaderAndFooter mGridView;
    /**
     * Starts empty so the grid has data to bind before the first query answers; initLeDouData
     * later hands the adapter the server list instead.
     */
    List mItemInfoList=new ArrayList<>();
    private CommonAdapter mAdapter;
    private RechargePresenter mPresenter;
    private BalancePresenter mBalancePresenter;
    TextView mCardNumTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        ButterKnife.bind(this);
        mTitleBar.setTitle("房卡充值");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is inflated here rather than bound, so its card-count label is looked up
        // directly and kept in mCardNumTextView for onUpdateBalance.
        View headternView=getLayoutInflater().inflate(R.layout.layout_header_card,null);
        mCardNumTextView = headternView.findViewById(R.id.tv_card_num);

        View footerView=getLayoutInflater().inflate(R.layout.layout_footer_card,null);
        mGridView.addHeaderView(headternView);
        mGridView.addFooterView(footerView);

        // Each cell shows the package's coins and money as plain numbers and loads its image from
        // the full path built by ImageManager, with a fixed placeholder shown while the image
        // loads.
        mAdapter=new CommonAdapter<QueryPayMoneyResponse.PayMoneyListBean>(this,R.layout.item_vip_card) {
            @Override
            public void convert(ViewHolder holder, QueryPayMoneyResponse.PayMoneyListBean data, int position) {
                holder.setText(R.id.tv_card_num,String.valueOf(data.coins));
                holder.setText(R.id.tv_money,String.valueOf(data.money));
                Glide.with(mContext).load(ImageManager.getFullPath(data.img))
                        .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.icon_vip_card_1))
                        .into((ImageView) holder.getView(R.id.iv_card));
            }
        };
        mAdapter.setData(mItemInfoList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped package's money and coins go to the presenter; a failed recharge
                // comes back through onRechargeFailed.
                QueryPayMoneyResponse.PayMoneyListBean data = (QueryPayMoneyResponse.PayMoneyListBean) mAdapter.getItem(position);
               mPresenter.rechargeCard(data.money, data.coins);
            }
        });

        // Runs last so the adapter and listeners are in place before either presenter can call
        // back.
        initData();
    }

    private void initData() {
        mPresenter = new RechargePresenter(this, this);
        mBalancePresenter =new BalancePresenter(this,this);
        mPresenter.queryRechargeData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so mBalancePresenter is set by now; asking again on
        // each resume refreshes the header count whenever the screen comes back to the front.
        mBalancePresenter.requestBalance();
    }

    @Override
    public void onRechargeFailed() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecharge(String sign) {

    }

    @Override
    public void initCoinsData(List<QueryPayMoneyResponse.CoinsConfig> coinsConfigs) {

    }

    @Override
    public void initLeDouData(List<QueryPayMoneyResponse.PayMoneyListBean> data, int cardCoins, List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyInfoList, String isZs) {
        // Only the package list is used; the card count, bonus list and flag passed in are ignored
        // here.
        mAdapter.setData(data);
        mAdapter.refreash();


    }

    @Override
    public void showWechatInfo(String nickName, String qrcodeUrl) {

    }
    @Override
    public void onUpdateBalance(int coins, int leDou, int loopCard, int score, boolean loopReward, int card) {
         // A negative count leaves the header text as it was; e.g. card 5 shows "5房卡", while card
         // -1 changes nothing.
         if(card>=0){
             mCardNumTextView.setText(card+"房卡");
         }
    }
    @Override
    public void onExchangeSucc(int coins, int leDou, int card) {

    }

    @Override
    public void onNotEnoughLeDou(int coins, int leDou, int needMoney, int needLe, int loopCard) {

    }
}
