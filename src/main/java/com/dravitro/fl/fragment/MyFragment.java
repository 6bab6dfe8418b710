/*
 * Shows the logged-in user's profile page: avatar, name, ID, signature, city, constellation, sex
 * icon, balances and a set of entries that open other screens. initView fills the header from
 * LoginManager's current user, registers for EventBus events and then sets isPrepared. initData
 * creates a BalancePresenter, whose results come back through onUpdateBalance. It then either
 * switches to the reduced isShenhe layout or asks the server whether the points shop is open.
 * onStart redraws the profile each time the fragment starts, and the two EventBus handlers refresh
 * the invite-code entry after an agent or WeChat binding.
 */
package com.dravitro.fl.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.SimpleWebActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.data.event.WXLoginEvent;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.preference.UserInfoPrefrence;
import com.dravitro.fl.response.BindWeixinResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.ui.ImagePreviewActivity;
import com.dravitro.module.my.model.ShopSwitchModel;
import com.dravitro.nettylib.NettyService;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are used by initView and later methods without null checks, so they must
 * already refer to views of fragment_my by then.
 */
public class MyFragment extends BaseMvpFragment implements IBalanceView {
    ViewGroup currencyLayout;
    Button switchEnvBtn;
    TextView tvSignature;
    TextView tvName;
    TextView tvUserid;
    ShapeTextView mDouText;
    ShapeTextView mCoinsText;
    ImageView mDouDot;
    FrameLayout mAreaDouLayout;
    ShapeTextView mAreaDouText;
    ImageView mAreaDouDot;
    FrameLayout mScoreLayout;
    ShapeTextView mScoreText;
    ImageView ivHead;
    ViewGroup settingLayout;
    RelativeLayout recordLayout;
    TextView locationTextView;
    TextView constellationTextView;
    ImageView ageImageView;
    View shopLayout;
    RelativeLayout agencyLayout;
    RelativeLayout inviteInputLayout;
    RelativeLayout aboutUsLayout;
    Button logoutBtn;
    XTabLayout tabLayout;
    RelativeLayout mTopLayout;
    RelativeLayout mVipCardLayout;


    /**
     * Created in initData; each requestBalance call ends in onUpdateBalance on this fragment.
     */
    private BalancePresenter balancePresenter;
    /**
     * Becomes true only at the end of initView, so setUserVisibleHint ignores visibility changes
     * that arrive before the views are set up.
     */
    private boolean isPrepared;
    /**
     * Set only from the shop switch response, where a shopStatus of "1" means open.
     */
    private boolean isShopOpen;

    @Override
    public void initView(View view) {
        switchEnvBtn.setVisibility(View.GONE);
        // The first tab gets a custom view so its title can use the large size; setTextSize(float)
        // treats 27 as scaled pixels.
        XTabLayout.Tab tab = tabLayout.getTabAt(0);
        tab.setCustomView(R.layout.view_custom_tab_item);
        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
        title.setText("我的");
        title.setTextSize(27);
        // The current user is dereferenced directly, so a logged-in user must exist before this
        // fragment is shown.
        final UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();

        tvName.setText(userInfo.nickName);
        tvUserid.setText("ID:" + userInfo.userid);
        Glide.with(this).load(ImageManager.getFullPath(userInfo.headPic)).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle)).into(ivHead);

        updateBindLayout(userInfo);

        // Registration lets bindAgentSucc and onBindWechat receive posted events.
        EventBus.getDefault().register(this);
        //4.4 及以上为状态栏留出顶部边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar height is added to the header's existing top
            // margin so the header sits below the status bar. Each run of initView adds it again.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            ((ViewGroup.MarginLayoutParams) mTopLayout.getLayoutParams()).topMargin += statusBarHeight;
        }

        isPrepared = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-requests balances each time the page becomes visible after setup, so amounts changed
        // on other screens show up.
        if (isPrepared && isVisibleToUser) {//也要考虑isPrepared
            balancePresenter.requestBalance();
        }
    }

    @Override
    public void initData() {
        balancePresenter = new BalancePresenter(mActivity, this);
        balancePresenter.requestBalance();
        // In isShenhe mode, currency, record, agency, shop and settings entries are hidden, while
        // about-us and logout are shown. Otherwise the server decides shop visibility.
        if (LoginManager.isShenhe()) {
            currencyLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
            agencyLayout.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
            aboutUsLayout.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
        } else {
            queryIntegralShopSwitch();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateUI();
    }

    /**
     * 查询积分商城开关按钮
     */
    public void queryIntegralShopSwitch() {
        HashMap<String, Object> params = new HashMap<>();
        // The request is tagged with this class's simple name.
        HttpClient.getInstance().request("/shop/shopSwitch", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                // A response that fails checkResponse returns early, so the shop entry keeps its
                // current visibility.
                if (!BusinessUtil.checkResponse(response)) return;
                Type type = new TypeToken<RestfulModel<ShopSwitchModel>>() {
                }.getType();
                RestfulModel<ShopSwitchModel> restfulModel = new Gson().fromJson(response, type);
                if (restfulModel.data != null) {
                    // TextUtils.equals tolerates null: "1" shows the shop entry, while "0", null
                    // or any other value hides it.
                    isShopOpen = TextUtils.equals("1", restfulModel.data.shopStatus);
                    shopLayout.setVisibility(isShopOpen ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        }, getClass().getSimpleName());
    }

    /**
     * Re-reads the current user on every onStart so edits made on other screens appear when the
     * user returns here.
     */
    private void updateUI() {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        Glide.with(this).load(ImageManager.getFullPath(userInfo.headPic)).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle)).into(ivHead);
        tvName.setText(userInfo.nickName);
        // An empty or null signature shows the default line; otherwise the signature is trimmed.
        tvSignature.setText(TextUtils.isEmpty(userInfo.signature) ? "这个玩家很懒，什么都没留下来~" : userInfo.signature.trim());
        updateBindLayout(userInfo);
        //城市
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        // With no stored city, "深圳市" is shown.
        locationTextView.setText(cityInfo == null ? "深圳市" : cityInfo.city);
        //星座
        if ("未知".equals(userInfo.getConstellation())) {
            constellationTextView.setVisibility(View.GONE);
        } else {
            constellationTextView.setVisibility(View.VISIBLE);
        }
        constellationTextView.setText(userInfo.getConstellation());
        //性别图标
        ageImageView.setImageResource("2".equals(userInfo.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
    }

    private void updateBindLayout(UserInfo userInfo) {
        // A null, empty or "0" proxyStatus means no agent is bound, so the invite-code entry is
        // shown. For example, "1" hides it.
        boolean isBindAgent = !(TextUtils.isEmpty(userInfo.proxyStatus) || "0".equals(userInfo.proxyStatus));
        inviteInputLayout.setVisibility(isBindAgent ? View.GONE : View.VISIBLE);
    }

    void showRecord() {
        ARouter.getInstance().build(Uri.parse("/club/clubRecord?isFromClub=false")).navigation();
    }

    void onClickCard() {
        // A transition of (0, 0) opens the name card without enter or exit animation.
        ARouter.getInstance().build("/my/nameCard").withTransition(0, 0).navigation(getActivity());
    }

    /**
     * Both the dou and area dou entries open recharge with showType 0, and coins opens it with 1.
     * Clicks from any other view id do nothing.
     */
    void recharge(View view) {
        int showType;
        switch (view.getId()) {
            case R.id.dou_layout:
                showType = 0;
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=" + showType)).navigation();
                break;

            case R.id.coins_layout:
                showType = 1;
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=" + showType)).navigation();
                break;

            case R.id.area_dou_layout:
                showType = 0;
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=" + showType)).navigation();
                break;

        }

    }

    void onClickHead() {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
        // The viewer gets the full avatar URL plus the default drawable id to show when there is
        // no image.
        intent.putExtra("imageUrl", ImageManager.getFullPath(userInfo.headPic));
        intent.putExtra("default", R.drawable.head_default_circle);
        startActivity(intent);
    }

    public void editProfile() {
        ARouter.getInstance().build("/my/editProfile").navigation();
    }

    /**
     * 跳转到代理页面
     */
    void showAgent() {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // A bindStatus of 2 blocks the agent page with a toast. A successful WeChat bind in
        // onBindWechat sets bindStatus to 0, which lifts this block.
        if (userInfo.bindStatus == 2) {
            Toast.makeText(mActivity, "请先绑定微信", Toast.LENGTH_SHORT).show();
            return;
        }
        SimpleWebActivity.startActivity(mActivity, "代理", NetworkConfig.getWebLinkUrl());
    }

    void onClickSetting() {
        // The settings route receives key=true as a URI query parameter.
        ARouter.getInstance().build(Uri.parse("/my/mySetting?key=" + true)).navigation();
    }

    void inputInviteCode() {
        // The follow dialog opens only when the input dialog reports a response, and that response
        // is passed to it.
        InviteCodeInputDialog inviteCodeInputDialog = new InviteCodeInputDialog(mActivity, response -> {
            InviteFollowDialog dialog = new InviteFollowDialog(mActivity, response);
            dialog.show();
        });
        inviteCodeInputDialog.show();
    }

    void onClickIntegralShop() {
        ARouter.getInstance().build("/shop/store").navigation();
    }

    void onVipCardClick() {
        ARouter.getInstance().build("/my/card").navigation();
    }


    void onClickShenHe(View view) {
        switch (view.getId()) {
            case R.id.btn_logout://退出登录
                CommonDialog mDialog = new CommonDialog(getContext());
                mDialog.setTitle("退出登录").setOKText("确认").setCancelText("取消")
                        .setOnOkClickListener((dialog) -> {
                            UserInfoPrefrence.removeUserID(App.getContext());
                            UserInfoPrefrence.removeClientSessionID(App.getContext());
                            LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.LOGIN_NONE);
                            LoginManager.getInstance().setCurUserInfo(null);
                            NettyClient.getInstance().shutDown();
                            getActivity().stopService(new Intent(getActivity().getApplicationContext(), NettyService.class));
                            ActivityStack.getInstance().finishOtherActivity(getActivity());
                            ARouter.getInstance().build("/login/login").navigation(getActivity(), new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    getActivity().finish();
                                }
                            });

                        }).show();
                break;
            case R.id.rv_about_us://关于我们
                ARouter.getInstance().build("/my/aboutUs").navigation();
                break;
        }
    }

    /**
     * 绑定代理后刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAgentSucc(NotifyEvent notifyEvent) {
        // Other NotifyEvent tags share this subscriber and are ignored.
        if (!"bind_agent_success".equals(notifyEvent.tag)) return;
        updateBindLayout(LoginManager.getInstance().getCurUserInfo());
    }

    /**
     * 微信授权后绑定微信
     *
     * @param event
     */
    @Subscribe
    public void onBindWechat(WXLoginEvent event) {
        // Status 0 means WeChat authorised. The token is sent over the Netty connection as
        // accessCode in a "bindweixin" request, and the loading dialog is dismissed on either
        // outcome.
        if (event.status == 0) {
            Map<String, String> params = new HashMap<>();
            params.put("accessCode", event.token);
            Request request = new Request("bindweixin", params, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.dismissDialog();
                    BindWeixinResponse bindWeixinResponse = new Gson().fromJson(response, BindWeixinResponse.class);
                    // On code 1 the cached user is marked bound (bindStatus 0) and takes the
                    // server's proxyStatus. The user is then stored again and the invite-code
                    // entry is refreshed from it.
                    if (bindWeixinResponse.code == 1) {
                        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
                        userInfo.bindStatus = 0;
                        userInfo.proxyStatus = bindWeixinResponse.proxyStatus;
                        LoginManager.getInstance().setCurUserInfo(userInfo);
                        updateBindLayout(LoginManager.getInstance().getCurUserInfo());
                    } else {
                        // The server's error message is URL-decoded before being shown.
                        Toast.makeText(getContext(), URLDecoder.decode(bindWeixinResponse.errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(int errorcode) {
                    LoadingDialog.dismissDialog();
                    Toast.makeText(App.getContext(), "登录失败,错误码:" + errorcode, Toast.LENGTH_SHORT).show();
                }
            },getActivity().getClass().getSimpleName());
            NettyClient.getInstance().sendMessage(request);
        } else {
            Toast.makeText(App.getContext(), "微信登录授权失败", Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    public void onUpdateBalance(int douBalance, int areaDouBalance, int coinsBalance,
                                int scoreBalance, boolean isJuniorAgent, int vipCardBalance) {
        mDouText.setText(BusinessUtil.formatNumOverWan(douBalance));
        // A negative areaDouBalance means there is no area dou, so the score balance is shown in
        // its place. For example, -1 shows score, while 0 shows area dou with the value 0.
        if (areaDouBalance >= 0) {
            mAreaDouLayout.setVisibility(View.VISIBLE);
            mAreaDouText.setText(BusinessUtil.formatNumOverWan(areaDouBalance));
            mScoreLayout.setVisibility(View.GONE);
        } else {
            mAreaDouLayout.setVisibility(View.GONE);
            mScoreLayout.setVisibility(View.VISIBLE);
            mScoreText.setText(BusinessUtil.formatNumOverWan(scoreBalance));
        }
        mCoinsText.setText(BusinessUtil.formatNumOverWan(coinsBalance));

        //年卡
        if (vipCardBalance >= 0){
            mVipCardLayout.setVisibility(View.VISIBLE);
        }


    }

    void onClickEnv(){
        // Flips the "env" flag in the private "onlyForTest" preferences, which defaults to true.
        // The toast is chosen from the old value, so a flag that was true announces the 正式
        // environment after restart.
        SharedPreferences onlyForTest = getContext().getSharedPreferences("onlyForTest", Context.MODE_PRIVATE);
        boolean env = onlyForTest.getBoolean("env", true);
        onlyForTest.edit().putBoolean("env", !env).apply();
        Toast.makeText(getContext(), env ? "重启进入正式环境" : "重启进入测试环境", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that the base fragment inflates for this page.
        return R.layout.fragment_my;
    }

}
