/*
 * Runs the game hall screen: a user header with avatar, nickname and two balances, a city label,
 * one featured game and three horizontal game lists. Each resume sends two requests through the
 * shared NettyClient, querybalance and querydatinggamelist. The game-list reply is parsed with
 * Gson into a GameHall. setGameData spreads it over the views and keeps the lists that the click
 * handlers later read. When no city is stored, the location permissions are asked for and the
 * location service is started, and its outcome comes back as a GetLocationEvent on EventBus.
 * Balance refreshes can also come from an UpdateBalanceEvent.
 */
package com.dravitro.fl.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ChooseCityActivity;
import com.dravitro.fl.activity.MoreGameDetailActivity;
import com.dravitro.fl.activity.RechargeActivity;
import com.dravitro.fl.adapter.GameHallListAdapter;
import com.dravitro.fl.data.event.GetLocationEvent;
import com.dravitro.fl.data.event.UpdateBalanceEvent;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.game.ui.GameInfoActivity;
import com.dravitro.fl.game.ui.MiniGameInfoActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.service.LocationListener2;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.dravitro.sdk.model.FLPlayerInfo;
import com.dravitro.sdk.ui.activity.FLGameActivity;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏
 */
public class GameFragment extends BaseMvpFragment {

    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMSSION_CODE = 101;

    @BindView(R.id.ll_location)
    LinearLayout linear_location;

    @BindView(R.id.t_location)
    TextView t_location;

    @BindView(R.id.img_head)
    CircleImageView img_head;


    @BindView(R.id.tv_ledou)
    TextView t_ledou;

    @BindView(R.id.tv_dou)
    TextView t_dou;

    /**
     * Red dots on the two balance labels. isShowRechargeDot makes them visible, and tapping either
     * balance hides both.
     */
    @BindView(R.id.dou_dot)
    ImageView mDouDot;
    @BindView(R.id.ledou_dot)
    ImageView mLedouDot;
    @BindView(R.id.t_name)
    TextView t_name;

    @BindView(R.id.img_recommend)
    RoundedImageView img_recommend;

    @BindView(R.id.img_start_recommend)
    ImageView img_start_recommend;

    @BindView(R.id.t_recommend_name)
    TextView t_recommend_name;

    @BindView(R.id.linear_recent)
    LinearLayout linear_recent;

    @BindView(R.id.recycler_recent)
    RecyclerView recycler_recent;

    @BindView(R.id.linear_mtwo)
    LinearLayout linear_mtwo;

    @BindView(R.id.linear_mtwo_more)
    LinearLayout linear_mtwo_more;

    @BindView(R.id.recycler_mtwo)
    RecyclerView recycler_mtwo;

    @BindView(R.id.linear_two)
    LinearLayout linear_two;

    @BindView(R.id.linear_two_more)
    LinearLayout linear_two_more;

    @BindView(R.id.recycler_two)
    RecyclerView recycler_two;

    Unbinder unbinder;

    @BindView(R.id.loading_view)
    ViewGroup loadingView;

    @BindView(R.id.content_view)
    View contentView;

    /**
     * Kept from the latest game-list reply so that click handlers and the "more" buttons can use
     * them after setGameData returns; smallGameList goes along with every mini-game launch.
     */
    private GameHall.RecommendGameEntity recommendGame;
    private ArrayList<GameHall.GamesEntity> mainGameList, singleGameRecommend, smallGameList;

    private Gson gson;

    private static final int REQ_CITY = 100;
    /**
     * Taken from the normalVipDay flag of the last non-M1 balance entry; it gates the recharge
     * dots and is passed to RechargeActivity.
     */
    private boolean douDisount = false;

    @Override
    public void initView(View view) {
        // The content stays hidden behind the loading view until a game-list reply passes
        // checkResponse.
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Registration is what lets onGetLocationEvent and onEventMainThread below receive events.
        EventBus.getDefault().register(this);
        CityInfo currentCityInfo = LocationPreference.getCurrentCityInfo();
        // Locating starts only when no city is stored; a stored city is shown at once.
        if(null == currentCityInfo){
            requestLocationPermissions();
        } else {
            t_location.setText(currentCityInfo.city);
        }

    }

    /**
     * On API 23 and later, if either coarse or fine location is missing, both are requested and
     * locating waits for onRequestPermissionsResult. Below 23 they are granted at install, so
     * locating starts straight away.
     */
    public void requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMSSION_CODE);
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Delivered on the main thread because it writes to t_location. Only code 1 with a non-null
     * cityInfo updates the label; any other event leaves the current text in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLocationEvent(GetLocationEvent event) {
        if(event.code == 1 && event.cityInfo != null){
            t_location.setText(event.cityInfo.city);
            LogUtils.i("SSJ","onGetLocationEvent"+event.cityInfo.city);
        } else {
            LogUtils.i("SSJ","onGetLocationEvent failed");
            return ;
        }
    }

    /**
     * Adds cityCode only when a city is stored, otherwise the request goes out with an empty map.
     * The tag argument is the host activity's simple class name.
     */
    private void initGameList() {
        CityInfo currentCityInfo = LocationPreference.getCurrentCityInfo();
        Map<String,String> map = new HashMap<>();
        if(currentCityInfo != null){
            map.put("cityCode",currentCityInfo.cityCode);
        }

        NettyClient.getInstance().sendMessage(new Request("querydatinggamelist", map, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                // A reply rejected by checkResponse returns before the views are swapped, so the
                // loading view stays up.
                if(!BusinessUtil.checkResponse(data)){
                    return;
                }
                LogUtils.i("zjz","data="+data);
                // Parsing relies on gson, which is created in initData.
                final GameHall gameHall = gson.fromJson(data, GameHall.class);
                setGameData(gameHall);
                contentView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFail(int errcode) {
                // A failure is only logged and the screen is left as it was.
                LogUtils.i("zjz","errcode="+errcode);
            }

        },getActivity().getClass().getSimpleName()));
    }

    /**
     * Both balance labels act the same way: they hide both dots and open recharge with the current
     * discount flag.
     */
    @OnClick({R.id.tv_ledou,R.id.tv_dou})
    void recharge(View view){
        switch (view.getId()){
            case R.id.tv_ledou:
                mDouDot.setVisibility(View.GONE);
                mLedouDot.setVisibility(View.GONE);
                RechargeActivity.startActivity(getActivity(), douDisount);
                break;
            case R.id.tv_dou:
                mDouDot.setVisibility(View.GONE);
                mLedouDot.setVisibility(View.GONE);
                RechargeActivity.startActivity(getActivity(), douDisount);
                break;
            default:break;
        }
    }

    private void initBalance() {
        HashMap<String, String> map = new HashMap<>();
        // No parameters are sent; the reply holds a balanceMap object keyed by currency.
        NettyClient.getInstance().sendMessage(new Request("querybalance", map, new ResponseListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a reply with code 1 changes any view.
                    if (jsonObject.optInt("code") == 1) {
                        JSONObject balanceMap = jsonObject.optJSONObject("balanceMap");
                        // The key "M1" fills t_ledou and every other key fills t_dou. For example,
                        // {"M1":{"value":30},"M2":{"value":5,"normalVipDay":true}} sets t_ledou to
                        // "30", shows t_dou as "5", sets douDisount to true and checks the dots.
                        // If there are several non-M1 keys, the last one iterated wins.
                        Iterator<String> iterators = balanceMap.keys();      //获取所有的键名
                        while (iterators.hasNext()) {            //遍历所有的键名
                            String key = iterators.next();                  //赋值当前的键名
                            JSONObject value = balanceMap.optJSONObject(key);       //赋值当前的键值
                            String moneyName = value.optString("moneyName");
                            // A missing value reads as 0, and a missing normalVipDay as false.
                            int balance = value.optInt("value");
                            if ("M1".equals(key)) {
                                t_ledou.setText(String.valueOf(balance));
                            } else {
                                t_dou.setText(String.valueOf(balance));
                                t_dou.setVisibility(View.VISIBLE);
                                douDisount = value.optBoolean("normalVipDay", false);
                                isShowRechargeDot();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorcode) {
                LogUtils.i("zjz", "errcode=" + errorcode);
            }

        }, getActivity().getClass().getSimpleName()));
    }

    /**
     * The dots are only ever turned on here, never off. They show when the discount flag is set
     * and the stored "recharge_discount" date is empty or not today. An unparsable date leaves
     * them as they are.
     */
    public void isShowRechargeDot(){
        if(douDisount ){
            String discountDate = PreferencesUtil.getString("recharge_discount", "");
            if(TextUtils.isEmpty(discountDate)){
                mDouDot.setVisibility(View.VISIBLE);
                mLedouDot.setVisibility(View.VISIBLE);
            } else {
                try {
                    if(!DateUtils.IsToday(discountDate)){
                        mDouDot.setVisibility(View.VISIBLE);
                        mLedouDot.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * This uses the default EventBus thread mode, so the request is sent on whichever thread
     * posted the event.
     */
    @Subscribe
    public void onEventMainThread(UpdateBalanceEvent event) {
        initBalance();
    }


    public GameFragment() {
    }

    @Override
    public void initData() {
        // Must run before any game-list reply arrives, since the callback uses gson.
        gson = new Gson();
        String headPic = LoginManager.getInstance().getCurUserInfo().headPic;
        // Circle-cropped avatar with a placeholder shown while loading.
        Glide.with(this).load(ImageManager.getFullPath(headPic)).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle)).into(img_head);
        t_name.setText(LoginManager.getInstance().getCurUserInfo().nickName);
    }

    /**
     * Registers a new LocationListener2 on each call, changes the service's default option to a
     * scan span of 0, then starts the service.
     */
    private void initLocation() {
        App application = (App) getActivity().getApplication();
        application.locationService.registerListener(new LocationListener2(getContext()));
        LocationClientOption mOption = application.locationService.getDefaultLocationClientOption();
        mOption.setScanSpan(0);
        application.locationService.setLocationOption(mOption);
        application.locationService.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates balances, lists and profile after returning from
        // recharge, a game or city selection.
        initBalance();
        initGameList();
        String headPic = LoginManager.getInstance().getCurUserInfo().headPic;
        Glide.with(this).load(ImageManager.getFullPath(headPic)).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.head_default_circle)).into(img_head);
        t_name.setText(LoginManager.getInstance().getCurUserInfo().nickName);
        CityInfo currentCityInfo = LocationPreference.getCurrentCityInfo();
        if(null != currentCityInfo){
            t_location.setText(currentCityInfo.city);
        } else {
            // When no city is stored, a fixed default city name is shown; it only sets the label
            // and is not sent in the game-list request.
            t_location.setText("深圳市");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMSSION_CODE:
                // Only the first result, coarse location, is checked. If it is denied nothing
                // starts and the label keeps its text.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();
                }
                break;
        }
    }


    /**
     * Each section is shown only when its list is non-empty, and its adapter is rebuilt on every
     * reply. recommendGame and mainGameList are replaced only when present, so older values
     * survive a reply that lacks them.
     */
    private void setGameData(final GameHall gameHall) {
        if (gameHall.recommendGame != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.icon_big_default)
                    .placeholder(R.drawable.icon_big_default);
            Glide.with(getActivity())
                    .load(ImageManager.getFullPath(gameHall.recommendGame.iconPic))
                    .apply(options)
                    .into(img_recommend);

            t_recommend_name.setText(gameHall.recommendGame.gameName);
            recommendGame = gameHall.recommendGame;
        }

        //最近玩过
        if (gameHall.recentGames != null && gameHall.recentGames.size() != 0) {
            GameHallListAdapter adapter = new GameHallListAdapter(getActivity());
            adapter.setmData(gameHall.recentGames);
            adapter.setOnItemClickListener(new GameHallListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    // The listener reads from the captured gameHall, so the position indexes the
                    // list the adapter was given.
                    enterGameActivity(gameHall.recentGames.get(postion));
                }
            });
            recycler_recent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler_recent.setAdapter(adapter);
            linear_recent.setVisibility(View.VISIBLE);
        } else {
            linear_recent.setVisibility(View.GONE);
        }

        if (gameHall.mainRecommend != null && gameHall.mainRecommend.size() != 0) {
            mainGameList = gameHall.mainRecommend;
            linear_mtwo.setVisibility(View.VISIBLE);
            GameHallListAdapter adapter = new GameHallListAdapter(getActivity());
            adapter.setmData(gameHall.mainRecommend);
            adapter.setOnItemClickListener(new GameHallListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    enterGameActivity(gameHall.mainRecommend.get(postion));
                }
            });
            recycler_mtwo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler_mtwo.setAdapter(adapter);
        } else {
            linear_mtwo.setVisibility(View.GONE);
        }

        // Assigned without a check, so it may be null and is then passed on as null.
        smallGameList = gameHall.smallRecommend;

        if (gameHall.singleGameRecommend != null && gameHall.singleGameRecommend.size() != 0) {
            singleGameRecommend = gameHall.singleGameRecommend;
            linear_two.setVisibility(View.VISIBLE);
            GameHallListAdapter adapter = new GameHallListAdapter(getActivity());
            adapter.setmData(gameHall.singleGameRecommend);
            adapter.setOnItemClickListener(new GameHallListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    enterSingleGameActivity(gameHall.singleGameRecommend.get(postion));
                }
            });
            recycler_two.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler_two.setAdapter(adapter);
        } else {
            linear_two.setVisibility(View.GONE);
        }


    }
    /**
     * Builds player info from the current session plus the game's address, icon, name and type,
     * then opens FLGameActivity directly with no info screen. Only the single-game list uses this
     * path.
     */
    private void enterSingleGameActivity(GameHall.GamesEntity entity){
        UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
        FLPlayerInfo flPlayerInfo  = new FLPlayerInfo();
        flPlayerInfo.setUserid(curUserInfo.userid);
        flPlayerInfo.setSessionid(curUserInfo.sessionid);
        flPlayerInfo.setHeadpic(ImageManager.getHeadPicHttps(curUserInfo.headPic));
        flPlayerInfo.setNickname(curUserInfo.nickName);

        flPlayerInfo.setGameAddress(entity.gameAddress);
        flPlayerInfo.setGameIcon(entity.iconPic);
        flPlayerInfo.setGameName(entity.gameName);
        flPlayerInfo.setGameType(entity.gameType);
        FLGameActivity.jumpActivity(getActivity(), flPlayerInfo);
    }


    /**
     * A gameType beginning with "s-" opens MiniGameInfoActivity together with the small-game list;
     * any other type opens GameInfoActivity with the entity alone.
     */
    private void enterGameActivity(GameHall.GamesEntity entity) {
        if (entity.gameType.startsWith("s-")) {
            Intent intent = new Intent(getContext(), MiniGameInfoActivity.class);
            intent.putExtra("gameInfo", entity);
            intent.putParcelableArrayListExtra("gameList", smallGameList);//ArrayList<? extends Parcelable>
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), GameInfoActivity.class);
            intent.putExtra("gameInfo", entity);
            startActivity(intent);
        }

    }


    /**
     * Copies type, address, name and help address from the featured game into a GamesEntity,
     * leaving the icon unset, then routes by the same "s-" prefix rule.
     */
    private void enterGameActivity(GameHall.RecommendGameEntity entity) {
        GameHall.GamesEntity gamesEntity = new GameHall.GamesEntity();
        gamesEntity.gameType = entity.gameType;
        gamesEntity.gameAddress = entity.gameAddress;
        gamesEntity.gameName = entity.gameName;
        gamesEntity.helpAddress = entity.helpAddress;
        if (gamesEntity.gameType.startsWith("s-")) {
            Intent intent = new Intent(getContext(), MiniGameInfoActivity.class);
            intent.putExtra("gameInfo", gamesEntity);
            intent.putParcelableArrayListExtra("gameList", smallGameList);//ArrayList<? extends Parcelable>
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), GameInfoActivity.class);
            intent.putExtra("gameInfo", gamesEntity);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }


    /**
     * The "more" buttons do nothing until their list has been received. The final boolean tells
     * MoreGameDetailActivity whether it was given the single-game list (true) or the main list
     * (false). Both the featured image and its row open the featured game.
     */
    @OnClick({R.id.img_start_recommend, R.id.rl_recommend, R.id.linear_mtwo_more, R.id.linear_two_more,R.id.ll_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_mtwo_more:
                if (mainGameList != null)
                    MoreGameDetailActivity.startActivity(getActivity(), mainGameList ,smallGameList, false);
                break;
            case R.id.linear_two_more:
                if (singleGameRecommend != null)
                    MoreGameDetailActivity.startActivity(getActivity(), singleGameRecommend, smallGameList, true);
                break;
            case R.id.img_start_recommend:
            case R.id.rl_recommend:
                if (recommendGame != null)
                    enterGameActivity(recommendGame);
                break;
            case R.id.ll_location:
                // The fragment itself is passed, so the result comes back to onActivityResult
                // under REQ_CITY.
                ChooseCityActivity.startActivity(this,REQ_CITY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for REQ_CITY is handled. It updates the label but stores nothing here,
        // so later list requests use whatever LocationPreference holds.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_CITY) {

            CityInfo cityInfo = (CityInfo) data.getSerializableExtra("CityInfo");

            t_location.setText(cityInfo.city);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to the inflated view; the returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references once the view is destroyed.
        unbinder.unbind();
    }
}
