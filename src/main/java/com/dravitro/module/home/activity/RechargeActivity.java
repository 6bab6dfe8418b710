/*
 * Recharge screen with two pager tabs inside a scroll view: ledou at position 0 and coin at
 * position 1, plus a balance row, a help icon and a contact text block. initData creates
 * BalancePresenter and RechargePresenter and starts the recharge data query. The presenters answer
 * through the view callbacks here: initLeDouData and initCoinsData pass the lists to the two
 * fragments, onUpdateBalance fills the balance texts, and onResume asks for the balance again each
 * time. When the user switches tabs, the scroll offset is saved and put back after the pager lays
 * out the new page.
 */
package com.dravitro.module.home.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.XScrollView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.data.event.WXEvent;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.dialog.NoEnoughDouDialog;
import com.dravitro.module.home.fragment.RechargeCoinFragment;
import com.dravitro.module.home.fragment.RechargeLeDouFragment;
import com.dravitro.module.home.iView.IRechargeView;
import com.dravitro.module.home.presenter.RechargePresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/pay/recharge")
public class RechargeActivity extends BaseMvpActivity implements IRechargeView, IBalanceView {
    /**
     * The same key is read by the ARouter injector and by initView, and written by startActivity.
     */
    private static final String INTENT_KEY_DEFAULT_SHOWTYPE = "defaultShowType";
    /**
     * PAGE_LEDOU and PAGE_COIN are the tab and pager positions used in initView.
     */
    public static final int PAGE_LEDOU = 0;
    public static final int PAGE_COIN = 1;
    XTabLayout xTabLayout;
    TitleBarView titleBarView;
    ShapeTextView mDouText;
    ShapeTextView mAreaDouText;
    ShapeTextView mCoinsText;
    TextView descTextView;
    NoScrollViewPager viewPager;
    XScrollView mScrollView;
    TextView mWechatTextView;
    TextView mCopyTextView;
    ViewGroup descLayout;

    /**
     * Set by ARouter injection when the screen is opened through its route. initView then reads
     * the intent extra again, using 0 as the default.
     */
    @Autowired(name = "defaultShowType")
    int defaultPage = PAGE_LEDOU;
    private String helpUrl;
    private RechargePresenter presenter;
    private BalancePresenter balancePresenter;
    private RechargeLeDouFragment leDouFragment;
    private RechargeCoinFragment coinFragment;
    /**
     * scrollY and restoreScroll are written by the tab listener and read by the layout listener.
     * Together they carry the scroll offset across a page switch.
     */
    private int scrollY;
    private boolean restoreScroll;

    private boolean douDisount = false;

    /**
     * Created on the first help click and shown again on later clicks; its web view keeps the page
     * it loaded when it was created.
     */
    private Dialog helpDialog;

    /**
     * Opens the screen directly with the tab to select, PAGE_LEDOU or PAGE_COIN.
     */
    public static void startActivity(Context context, int defaultPage) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(INTENT_KEY_DEFAULT_SHOWTYPE, defaultPage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarView.setLeftListener(v -> onBackPressed());
        titleBarView.setTitle("充值");
        titleBarView.setRightImageResource(R.drawable.btn_recharge_help);
        // The help icon stays hidden until initLeDouData receives a non-empty helpUrl; the
        // listener below also returns early while helpUrl is empty.
        titleBarView.setRightImageVisible(View.INVISIBLE);
        titleBarView.setRightListener(v -> {
            if (TextUtils.isEmpty(helpUrl)) {
                return;
            }
            helpUrl = helpUrl + "?devicetype=android";
            if (helpDialog == null) {
                helpDialog = new WebViewDialog(this, helpUrl);
            }
            helpDialog.show();
        });

        leDouFragment = new RechargeLeDouFragment();
        coinFragment = new RechargeCoinFragment();
        // Both fragments are created up front; instantiateItem swaps in the ones the fragment
        // manager restored, so the setData calls below reach the fragments on screen. Position 0
        // is ledou and any other position is coin.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? leDouFragment : coinFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    leDouFragment = (RechargeLeDouFragment) fragment;
                } else {
                    coinFragment = (RechargeCoinFragment) fragment;
                }
                return fragment;
            }
        });
        // Restore the scroll position saved on tab switch after the page relayouts
        mScrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!restoreScroll) {
                return;
            }
            if (scrollY != mScrollView.getScrollY()) {
                mScrollView.scrollTo(0, scrollY);
            }
            restoreScroll = scrollY != mScrollView.getScrollY();
        });
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Read before the pager swaps pages, while the offset still belongs to the old
                // page.
                scrollY = mScrollView.getScrollY();
                restoreScroll = true;
                View customView = tab.getCustomView();
                if (customView == null)
                    return;
                TextView tvTitle = customView.findViewById(R.id.tab_title);
                // The selected tab title is size 24 and unselected titles are size 18, the same
                // sizes the setup loop below uses.
                tvTitle.setTextSize(24);

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null)
                    return;
                TextView tvTitle = customView.findViewById(R.id.tab_title);
                tvTitle.setTextSize(18);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        viewPager.setScroll(true);
        viewPager.setChildHeight(true);
        // Creates one tab for each adapter page, so getTabAt returns a tab for positions 0 and 1
        // in the loop below.
        xTabLayout.setupWithViewPager(viewPager);
        String[] titles = {"乐豆", "金币"};
        // Expects 0 or 1, because it indexes the two tabs.
        defaultPage = getIntent().getIntExtra(INTENT_KEY_DEFAULT_SHOWTYPE, 0);
        for (int i = 0; i < titles.length; i++) {
            XTabLayout.Tab tab = xTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_custom_tab_item);
            TextView tvTitle = tab.getCustomView().findViewById(R.id.tab_title);
            tvTitle.setText(titles[i]);
            // Tab 0 starts large. If defaultPage is 1, selectTab below fires the listener, which
            // enlarges tab 1 and shrinks tab 0.
            tvTitle.setTextSize(i == 0 ? 24 : 18);
        }
        xTabLayout.selectTab(xTabLayout.getTabAt(defaultPage));

    }

    @Override
    protected void initData() {
        balancePresenter = new BalancePresenter(this, this);
        presenter = new RechargePresenter(this, this);
        // Both presenters are built here, so their callbacks and getPresenter can only be used
        // after initData.
        presenter.recordRechargeClickTime();
        presenter.queryRechargeData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the balance row is refreshed after other
        // screens change it.
        balancePresenter.requestBalance();
    }

    @Override
    public void onUpdateBalance(int i, int i1, int i2, int i3, boolean b, int i4) {
        mDouText.setText(String.valueOf(i));
        if (i1 >= 0) {
            mAreaDouText.setVisibility(View.VISIBLE);
            mAreaDouText.setText(String.valueOf(i1));
        } else {
            mAreaDouText.setVisibility(View.GONE);
        }
        mCoinsText.setText(String.valueOf(i2));
    }

    @Override
    public void onRecharge(String data) {

    }

    @Override
    public void onRechargeFailed() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void initLeDouData(List<QueryPayMoneyResponse.PayMoneyListBean> dataList, int douDiscount, List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyInfoList, String wxAccount) {
        // The wxAccount value is used as the help page address; a non-empty value makes the help
        // icon visible.
        helpUrl = wxAccount;
        titleBarView.setRightImageVisible(TextUtils.isEmpty(helpUrl) ? View.INVISIBLE : View.VISIBLE);
        // Goes to whichever fragment instantiateItem last attached at position 0.
        leDouFragment.setData(dataList, douDiscount, zsMoneyInfoList);
    }

    @Override
    public void initCoinsData(List<QueryPayMoneyResponse.CoinsConfig> coinsConfigs) {
        coinFragment.setData(coinsConfigs);
    }

    @Override
    public void onExchangeSucc(int gold, int leDou, int diaMound) {
        // Opens the "/task/signAward" route with the gold amount and the exchange title image. The
        // balance texts are then updated from the values returned by the exchange.
        ARouter.getInstance().build("/task/signAward")
                .withBoolean("showAnim", true)
                .withInt("gold", gold)
                .withInt("titleRes", R.drawable.title_duihuan_succ)
                .navigation();
        mDouText.setText(BusinessUtil.formatNumOverWan(leDou));
        mCoinsText.setText(BusinessUtil.formatNumOverWan(diaMound));
    }

    @Override
    public void onNotEnoughLeDou(int needDou, int payType, int id, int alread, int leDouType) {
        // Confirming the dialog starts a recharge with the same leDouType and alread, the stored
        // "use_redpack_discount" preference, and 0 as the last argument.
        NoEnoughDouDialog dialog = new NoEnoughDouDialog(this, needDou, id, alread, leDouType);
        dialog.setOKListener(v -> presenter.recharge(leDouType, alread, PreferencesUtil.getBoolean("use_redpack_discount"), 0));
        dialog.show();
    }

    @Override
    public void showWechatInfo(String info, final String wechatAccount) {
        // An empty info changes nothing. Otherwise the text is split on newlines: "A\nB\nC" puts A
        // in the description, B in the contact text, and drops C.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        String[] array = info.split("\n");
        descTextView.setText(array[0]);
        if (array.length > 1 && array[1] != null) {
            mWechatTextView.setText(array[1]);
        }
        // The copy button appears only when an account is given; without one, both the button and
        // the whole description layout are hidden.
        if (!TextUtils.isEmpty(wechatAccount)) {
            mCopyTextView.setOnClickListener(v -> {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // If there is no clipboard service, the click does nothing and shows no toast.
                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.setText(wechatAccount);
                Toast.makeText(RechargeActivity.this, "已成功复制号", Toast.LENGTH_SHORT).show();
            });
            mCopyTextView.setVisibility(View.VISIBLE);
        } else {
            mCopyTextView.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null before initData has created the presenter.
     */
    public RechargePresenter getPresenter() {
        return presenter;
    }

    @Subscribe
    public void onEventWXPay(WXEvent event) {
    }

    /**
     * Inner dialog that shows the help page in an X5WebView. The content view has to be set before
     * ButterKnife.bind, because the binding looks up web_view and btn_ok in the dialog window.
     * back dismisses the dialog when btn_ok is clicked.
     */
    class WebViewDialog extends BaseDialog {
        X5WebView webView;

        void back() {
            dismiss();
        }

        public WebViewDialog(Context context, String helpUrl) {
            super(context);
            setContentView(R.layout.dialog_recharge);
            ButterKnife.bind(this);
            // The URL is loaded once, when the dialog is built.
            webView.loadUrl(helpUrl);
        }
    }
}
