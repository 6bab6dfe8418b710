/*
 * Shows a grid of recharge packages, the user's balances and an optional help page, and starts a
 * WeChat payment when a package is tapped. onCreate binds views and sends the querypaymoney
 * request; its reply fills helpUrl and the RechargeAdapter, whose list is sorted by coins and
 * whose grid is sized to its rows. onStart sends querybalance each time the screen becomes
 * visible. Tapping a cell sends a pay request for that cell's money and coins, and pay turns a
 * usable chargeinfo reply into a PayReq. All requests go through the NettyClient singleton and
 * report back through ResponseListener callbacks.
 */
package com.dravitro.fl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.common.widget.X5WebView;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.QueryPayMoneyResponse;
import com.dravitro.fl.util.CommonUtil;
import com.dravitro.fl.util.Constant;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Used both as the Intent extra key written by startActivity and as the preference key holding
     * the last recorded visit time.
     */
    public static final String RECHARGE_DISCOUNT = "recharge_discount";
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_help)
    ImageButton btnHelp;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_ledou_num)
    TextView tvLedouNum;
    @BindView(R.id.ll_ledou)
    LinearLayout llLedou;
    @BindView(R.id.tv_dou_num)
    TextView tvDouNum;
    @BindView(R.id.tv_dou)
    TextView tvDou;
    @BindView(R.id.ll_dou)
    LinearLayout llDou;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.grid_view)
    GridView gridView;
    /**
     * Help page address from the querypaymoney reply; it stays null until that reply arrives, so
     * the help button does nothing before then.
     */
    private String helpUrl;

    private int clubUserNums;
    private List<QueryPayMoneyResponse.PayMoneyListBean> payMoneyList; //充值列表
    private RechargeAdapter rechargeAdapter;
    @BindView(R.id.dou_image)
    ImageView mDouImage;
    /**
     * Set from the balance entry's normalVipDay flag, and picks which image mDouImage shows.
     */
    private boolean douDisount = false;

    /**
     * Created on the first help tap and reused afterwards, so the page it loaded then is what
     * later taps show.
     */
    private Dialog helpDialog;

    public static void startActivity(Context context, boolean showDouDiscount) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(RECHARGE_DISCOUNT, showDouDiscount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must follow setContentView so the bound views exist; the @BindView fields are null
        // before this.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this, 0);
        rechargeAdapter = new RechargeAdapter(this);
        gridView.setAdapter(rechargeAdapter);
        gridView.setOnItemClickListener(this);
        recordRechargeClickTime();
        queryRechargeData();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_help)
    void showWebView() {
        // Guards taps made before the querypaymoney reply arrives or when the server sends no
        // address.
        if (TextUtils.isEmpty(helpUrl)) {
            return;
        }
        helpUrl += "?devicetype=android"; //给web传递参数
        if (helpDialog == null) {
            helpDialog = new WebViewDialog(this, helpUrl);
        }
        helpDialog.show();
    }

    private void recordRechargeClickTime() {
        // Writes the current time when nothing is stored yet or when the stored time is not today;
        // a time from today is left as it is, so the value records the first visit of each day.
        String recharge = PreferencesUtil.getString(RECHARGE_DISCOUNT, "");
        if (TextUtils.isEmpty(recharge)) {
            PreferencesUtil.putString(RECHARGE_DISCOUNT, DateUtils.getNowString());
        } else {
            try {
                boolean today = DateUtils.IsToday(recharge);
                if (!today) {
                    PreferencesUtil.putString(RECHARGE_DISCOUNT, DateUtils.getNowString());
                }
            } catch (ParseException e) {
                // If IsToday throws, the stored value is kept unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the wxapp price list; the reply carries the packages, the help address,
     * the club user count and the zsMoneyList used by the adapter.
     */
    private void queryRechargeData() {
        Map<String, String> map = new HashMap<>();
        map.put("chargeType", "wxapp");
        NettyClient.getInstance().sendMessage(new Request("querypaymoney", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // mGson is an inherited field; any code other than 1 leaves the screen unchanged.
                QueryPayMoneyResponse response = mGson.fromJson(result, QueryPayMoneyResponse.class);
                if (response.code == 1) {
                    helpUrl = response.androidUrl;
                    // INVISIBLE keeps the button's space in the layout while stopping it from
                    // taking taps.
                    btnHelp.setVisibility(TextUtils.isEmpty(helpUrl) ? View.INVISIBLE : View.VISIBLE);
                    payMoneyList = response.payMoneyList;
                    if (payMoneyList != null) {
                        //排序
                        Collections.sort(payMoneyList, new Comparator<QueryPayMoneyResponse.PayMoneyListBean>() {
                            @Override
                            public int compare(QueryPayMoneyResponse.PayMoneyListBean o1, QueryPayMoneyResponse.PayMoneyListBean o2) {
                                // Sorts ascending by coins: packages of 100 and 500 coins compare
                                // as 100 - 500 = -400, so 100 comes first; onItemClick relies on
                                // the adapter holding this same sorted list.
                                return o1.coins - o2.coins;
                            }
                        });
                        // The club count and zsMoneyList must be set before setData and the
                        // refresh, because convert reads them for every cell.
                        rechargeAdapter.setClubUserNums(response.clubUserNums);
                        rechargeAdapter.setZSMoneyList(response.zsMoneyList);
                        rechargeAdapter.setData(payMoneyList);
                        rechargeAdapter.notifyDataSetChanged();
                        // The height is computed from the adapter's new item count, so setData
                        // must come first; a null payMoneyList skips this whole block and leaves
                        // the grid empty.
                        setGridViewHeight(gridView);
                        rechargeAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFail(int error) {
                //请求失败
            }
        }));
    }

    /**
     * 改变GridView容器的高度
     *
     * @param listView
     */
    private void setGridViewHeight(GridView listView) {

        // 获取GridView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {

            return;

        }

        // Rounds up to whole rows of three: 7 packages give (7 + 2) / 3 = 3 rows, and 6 give 2.
        int count = (listAdapter.getCount() + 2) / 3; //每行3个，计算行数

        int totalHeight = 0;

        // Only the first cell is inflated and measured, and its height stands for every row.
        View listItem = listAdapter.getView(0, null, listView);

        // A measure spec of 0 is UNSPECIFIED in both directions, so the cell reports its natural
        // height.
        listItem.measure(0, 0);  //计算子项View 的宽，高

        totalHeight =  listItem.getMeasuredHeight() * count;  //计算出子项的高度和

        //重新设置GridView的高度

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // For example, a 200 px cell and 3 rows give a fixed height of 600 px.
        params.height = totalHeight ;

        listView.setLayoutParams(params);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the balances refresh each time the activity becomes visible
        // again.
        queryBalance();
    }

    private void queryBalance() {
        HashMap<String, String> map = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("querybalance", map, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultObj = null;
                try {
                    resultObj = new JSONObject(result);
                    int code = resultObj.optInt("code");
                    // Only code 1 is handled; balanceMap maps a currency key to an object with its
                    // moneyName and value.
                    if (code == 1) {
                        JSONObject balanceMap = resultObj.optJSONObject("balanceMap");

                        // Every key other than M1 writes the same dou views, so if several arrive,
                        // the one iterated last is what stays shown.
                        for (Iterator iter = balanceMap.keys(); iter.hasNext(); ) {
                            String key = (String) iter.next();
                            JSONObject jsonObject = balanceMap.optJSONObject(key);
                            String moneyName = jsonObject.optString("moneyName");
                            int value = jsonObject.optInt("value");
                            if ("M1".equals(key)) {
                                tvLedouNum.setText(String.valueOf(value));
                            } else {
                                tvDou.setText(moneyName);
                                // normalVipDay defaults to false when absent, and selects the
                                // discount image instead of the regular one.
                                douDisount = jsonObject.optBoolean("normalVipDay", false);
                                mDouImage.setImageResource(douDisount ? R.drawable.img_ledou_recharge_discout : R.drawable.img_ledou_recharge_big);
                                tvDouNum.setText(String.valueOf(value));
                                llDou.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error) {

            }
        }));
    }

    /**
     * Sends the tapped package's money and coins with chargeType wxapp; the reply's chargeinfo
     * holds the payment fields that pay needs.
     */
    private void recharge(int money, int coins) {
        Map<String, String> param = new HashMap<>();
        param.put("money", String.valueOf(money));
        param.put("coins", String.valueOf(coins));
        param.put("chargeType", "wxapp");
        NettyClient.getInstance().sendMessage(new Request("pay", param, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject resultObj;
                try {
                    resultObj = new JSONObject(result);
                    int code = resultObj.optInt("code");
                    // Code 1 with an empty chargeinfo shows a failure toast; any other code, a
                    // JSON error or onFail shows nothing.
                    if (code == 1) {
                        String chargeInfo = resultObj.optString("chargeinfo");
                        if (TextUtils.isEmpty(chargeInfo)){
                            Toast.makeText(RechargeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        } else {
                            // 充值
                            pay(chargeInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error) {

            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's data, which is payMoneyList after the coins sort, so the
        // tapped cell and the charged package match.
        QueryPayMoneyResponse.PayMoneyListBean payMoneyListBean = rechargeAdapter.getData().get(position);
        recharge(payMoneyListBean.money,payMoneyListBean.coins);
    }

    public void pay(String chargeinfo){
        // Builds a fresh IWXAPI and registers the app id on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.getWxAppId());
        api.registerApp(Constant.getWxAppId());

        try{
            // chargeinfo passes through CommonUtil.utfDecode before parsing; getString throws if
            // any of the six keys is missing, so a partial reply sends no request and is only
            // logged.
            JSONObject chargeinfoJson = new JSONObject(CommonUtil.utfDecode(chargeinfo));
            PayReq req = new PayReq();

            req.appId = Constant.getWxAppId();
            req.partnerId = chargeinfoJson.getString("partnerid");
            req.prepayId = chargeinfoJson.getString("prepayid");
            req.nonceStr = chargeinfoJson.getString("noncestr");
            req.timeStamp = chargeinfoJson.getString("timestamp");
            req.packageValue = chargeinfoJson.getString("package");
            req.sign = chargeinfoJson.getString("sign");

            api.sendReq(req);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Help page dialog: the layout is set before ButterKnife.bind so that web_view and btn_ok can
     * be found, then the URL loads at once, and btn_ok dismisses the dialog.
     */
    class WebViewDialog extends BaseDialog {

        @BindView(R.id.web_view)
        X5WebView webView;

        @OnClick(R.id.btn_ok)
        void back() {
            dismiss();
        }

        public WebViewDialog(Context context, String url) {
            super(context);
            setContentView(R.layout.dialog_recharge);
            ButterKnife.bind(this);
            webView.loadUrl(url);
        }

    }

    @Override
    public boolean isShowStatusBarDarkIcon() {
        return true;
    }

    /**
     * Grid adapter for the packages: convert fills each cell from a PayMoneyListBean and looks up
     * that package's zsMoneyList entry by money, using clubUserNums to choose between the entry's
     * two coin counts.
     */
    class RechargeAdapter extends CommonAdapter<QueryPayMoneyResponse.PayMoneyListBean> {

        private int[] ledouIcons = {R.drawable.img_ledou_recharge_1, R.drawable.img_ledou_recharge_2,
                R.drawable.img_ledou_recharge_3, R.drawable.img_ledou_recharge_4, R.drawable.img_ledou_recharge_5,
                R.drawable.img_ledou_recharge_6
        };

        private List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyList;
        private int clubUserNums = 0;

        public RechargeAdapter(Context context) {
            super(context, R.layout.item_recharge);
        }

        @Override
        public void convert(ViewHolder holder, QueryPayMoneyResponse.PayMoneyListBean bean, int position) {
            holder.setText(R.id.tv_ledou_num, String.valueOf(bean.coins));
            holder.setText(R.id.tv_money, String.valueOf(bean.money));
            // The image path goes through ImageManager.getFullPath and is center-cropped;
            // img_ledou_recharge_1 shows while it loads.
            Glide.with(mContext).load(ImageManager.getFullPath(bean.img)).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_ledou_recharge_1))
                    .into((ImageView) holder.getView(R.id.iv_ledou));

            // A package with no matching entry gets null, which hides the extra text.
            QueryPayMoneyResponse.ZSMoneyInfo moneyInfo = getZSMoneyInfo(bean.money);//获取赠送的乐豆的信息
            setZSCountInfo(holder, moneyInfo);
        }

        /**
         * 显示乐豆的赠送信息
         *
         * @param holder
         * @param moneyInfo
         */
        private void setZSCountInfo(ViewHolder holder, QueryPayMoneyResponse.ZSMoneyInfo moneyInfo) {
            if (moneyInfo != null) {

                int zsCount;//赠送的乐豆数量
                // A user count at or above the entry's threshold picks coin2: with a threshold of
                // 3, a count of 5 gets coin2 and a count of 2 gets coin1.
                if (clubUserNums >= moneyInfo.clubUserNums) { //俱乐部的组团会员,赠送的乐豆数
                    zsCount = moneyInfo.coinsMap.coin2;
                } else {
                    zsCount = moneyInfo.coinsMap.coin1; //获取非俱乐部组团会员的赠送乐豆数量
                }
                // A count of 0 or less hides the text; INVISIBLE keeps these cells the same size
                // as cells that show it.
                holder.getView(R.id.tv_zs_info).setVisibility(zsCount > 0 ? View.VISIBLE : View.INVISIBLE);
                holder.setText(R.id.tv_zs_info, String.format(Locale.CHINA, "赠送%d%s", zsCount, moneyInfo.name));
            } else {
                holder.getView(R.id.tv_zs_info).setVisibility(View.INVISIBLE);

            }
        }

        /**
         * 给乐豆赠送的对象赋值
         *
         * @param zsMoneyList
         */
        public void setZSMoneyList(List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyList) {
            this.zsMoneyList = zsMoneyList;
        }

        /**
         * 通过充值的金额，获取赠送的乐斗的信息
         *
         * @param money 充值的金额
         * @return
         */
        private QueryPayMoneyResponse.ZSMoneyInfo getZSMoneyInfo(int money) {
            // Linear search on money: the first entry with an equal amount wins, and a null or
            // empty list, or no match, returns null.
            if (zsMoneyList == null || zsMoneyList.size() == 0) {
                return null;
            }

            for (int i = 0; i < zsMoneyList.size(); i++) {
                QueryPayMoneyResponse.ZSMoneyInfo zsMoneyInfo = zsMoneyList.get(i);
                if (zsMoneyInfo.money == money) {
                    return zsMoneyInfo;
                }
            }
            return null;
        }

        public void setClubUserNums(int clubUserNums) {
            this.clubUserNums = clubUserNums;
        }
    }
}
