/*
 * Backs the game home screen. Over the socket client it requests banners and the home game list
 * with its per-screen flags, and resolves an invite code into a game type followed by a join
 * check. Over HTTP it queries the shop switch and the marquee, and it also asks for location
 * permission and starts location. Every reply is delivered through IGameView callbacks. Error
 * replies and socket failures for banners and the game list are also sent to the crash reporter as
 * caught exceptions. The invite flow is a chain: requestGameType calls requestJoinGameCheck only
 * after a successful lookup, and each step shows and dismisses its own loading dialog.
 */
package com.dravitro.module.home.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.common.model.ResultModel;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.service.LocationListener2;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.iView.IGameView;
import com.dravitro.module.home.response.QueryMarqueeResponse;
import com.dravitro.module.my.model.ShopSwitchModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GamePresenter {
    /**
     * Reply code for which both invite requests show a fixed message instead of the server's
     * decoded errorMsg.
     */
    public static final int AN_HAO_NOT_EXIST = 100;
    private Activity mActivity;
    private Fragment mFragment;
    private IGameView view;


    public GamePresenter(Activity activity, Fragment fragment, IGameView iGameView) {
        this.mActivity = activity;
        this.mFragment = fragment;
        this.view = iGameView;
    }

    /**
     * 请求banner
     */
    public void requestBanner() {
        Map<String, String> params = new HashMap<>();
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        // City and area codes are sent under "cityCode" and "adCode" only when a city is stored;
        // without one, the request has no parameters.
        if (cityInfo != null) {
            params.put("cityCode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }
        // Replies are parsed with a TypeToken so Gson can fill the generic RestfulModel with the
        // banner list type.
        NettyClient.getInstance().sendMessage(new Request("queryads", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type de = new TypeToken<RestfulModel<ResultModel.BannerListModel>>() {
                }.getType();
                RestfulModel<ResultModel.BannerListModel> responseModel =
                        new Gson().fromJson(response, de);
                // An error reply is reported to the crash reporter, and the view receives no
                // callback. A reply that parses as null is ignored entirely.
                if (responseModel != null && responseModel.isError()) {
                    CrashReport.postCatchedException(
                            new Throwable("queryads Error,errCode = " + responseModel.code));
                }
                // Only a successful reply with both data and its list present updates the banner.
                if (responseModel != null && !responseModel.isError()
                        && responseModel.data != null
                        && responseModel.data.list != null) {
                    //请求banner网络成功
                    view.onUpdateBanner(responseModel.data.list);
                }
            }

            @Override
            public void onFail(int errCode) {
                Log.i("gamePresenter", "errCode =" + errCode);
                CrashReport.postCatchedException(
                        new Throwable("queryads Failed,errCode = " + errCode));
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 请求游戏列表
     */
    public void requestGameList() {
        Map<String, String> params = new HashMap<>();
        // Held final because the reply handler reads it again to decide whether to store the room
        // list display type.
        final CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            params.put("cityCode", cityInfo.cityCode);

            params.put("adCode", cityInfo.areaCode);
        }
        NettyClient.getInstance().sendMessage(new Request("queryhomepagegamelist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                Type de = new TypeToken<RestfulModel<ResultModel.GameListModel>>() {
                }.getType();
                RestfulModel<ResultModel.GameListModel> responseModel =
                        new Gson().fromJson(response, de);
                if (responseModel != null && responseModel.isError()) {
                    CrashReport.postCatchedException(
                            new Throwable("queryhomepagegamelist Error,errCode = " + responseModel.code));
                }
                // On success, the five task and activity flags go to the view on every reply,
                // before the optional steps below.
                if (responseModel != null && !responseModel.isError() && responseModel.data != null) {
                    //游戏列表请求网络成功
                    //刷新checkin和missionbtn
                    view.onShowSignTaskRedDot(responseModel.data.checkinFlag, responseModel.data.missionFlag, responseModel.data.timeMissionFlag, responseModel.data.activityFlag, responseModel.data.inviteAwardFlag);
                    // The display type is saved to preferences under "ROOM_LIST_SHOW_TYPE_SERVER"
                    // only when the stored city has a non-empty areaCode and the server sent a
                    // non-empty value. Otherwise the saved value is left unchanged.
                    if (cityInfo != null && !StringUtil.isEmpty(cityInfo.areaCode)
                            && !StringUtil.isEmpty(responseModel.data.roomListShowType)) {
                        PreferencesUtil.putString("ROOM_LIST_SHOW_TYPE_SERVER", responseModel.data.roomListShowType);
                    }
                    // The ad status callback fires only when the reply includes adStatusMsg.
                    if (responseModel.data.adStatusMsg != null) {
                        view.onShowAdStatus(responseModel.data.adStatusMsg.status, responseModel.data.adStatusMsg.msg);
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                CrashReport.postCatchedException(new Throwable("queryhomepagegamelist Failed,errCode = " + errCode));
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 获取游戏类型
     */
    public void requestGameType(final String inviteCode) {
        // The invite code is sent as the only parameter, since the game type is unknown until the
        // reply arrives.
        Map<String, String> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        // This dialog is dismissed at the start of both callbacks, before requestJoinGameCheck may
        // show its own.
        LoadingDialog.showDialog(mActivity);
        NettyClient.getInstance().sendMessage(new Request("querygametype", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                Type de = new TypeToken<GsonModel.GameTypeModel>() {
                }.getType();
                GsonModel.GameTypeModel responseModel =
                        new Gson().fromJson(response, de);
                // Code 1 with a non-empty gameType chains straight into the join check with the
                // same invite code. Code 1 with an empty type ends silently.
                if (responseModel != null && responseModel.code == 1) {
                    if (!TextUtils.isEmpty(responseModel.gameType)) {
                        requestJoinGameCheck(responseModel.gameType, inviteCode);
                    }
                } else {
                    String message = "";
                    try {
                        message = URLDecoder.decode(responseModel.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a reply with code 100 shows the fixed message. Any other failing
                    // code shows the decoded errorMsg, or an empty toast if decoding threw.
                    if (responseModel != null && responseModel.code == AN_HAO_NOT_EXIST) {
                        Toast.makeText(App.getContext(), "您输入的暗号不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
            }
        }, mActivity.getClass().getSimpleName()));
    }

    /**
     * 验证口令
     * preJoin 是否预先加入房间
     */
    public void requestJoinGameCheck(final String gameType, final String inviteCode) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "joinroom");
        params.put("gameType", gameType);
        params.put("inviteCode", inviteCode);
        params.put("preJoin", String.valueOf(true));
        LoadingDialog.showDialogUncancel(mActivity);
        NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // When checkInRoom returns true, the reply is left to that helper and nothing else
                // runs, so neither the join params nor the view are touched.
                if (BusinessUtil.checkInRoom(response)) {
                    return;
                }
                GsonModel.BaseModel baseModel = new Gson().fromJson(response, GsonModel.BaseModel.class);
                String message = "";
                if (baseModel != null && baseModel.code == 1) {
                    // The join parameters are stored in GameBridge before the view is told the
                    // game type, with an empty string as the third value.
                    GameBridge.setJoinRoomParams(gameType, inviteCode, "");
                    //先跳转到游戏房间，然后调用游戏的加入房间接口
                    view.onGetGameType(gameType);
                } else {
                    try {
                        message = URLDecoder.decode(baseModel.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (baseModel != null && baseModel.code == AN_HAO_NOT_EXIST) {
                        Toast.makeText(App.getContext(), "您输入的暗号不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int errCode) {
                LoadingDialog.dismissDialog();
            }
        },mActivity.getClass().getSimpleName()));
    }

    /**
     * 请求定位权限
     */
    public void requestLocationPermissions() {
        // API level 23 and above needs a runtime permission grant; below that, location starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mFragment.getActivity(), Manifest
                    .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, Manifest
                    .permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                // Both permissions are requested together when either is missing. The answer goes
                // to the fragment's permission result callback with request code 101, and this
                // method does not start location on that path.
                mFragment.requestPermissions(new String[]{Manifest.permission
                                .ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION}
                        , 101);
            } else {
                //已有权限
                initLocation();
            }
        } else {
            //系统低于6.0直接执行
            initLocation();
        }
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        //定位初始化
        App myApplication = (App) mActivity.getApplication();
        // Each call registers a new LocationListener2 bound to the activity on the application's
        // location service. The default option then gets a scan span of 0, is applied, and the
        // service is started.
        myApplication.locationService.registerListener(new LocationListener2(mActivity));
        LocationClientOption mOption = myApplication.locationService.getDefaultLocationClientOption();
        mOption.setScanSpan(0);
        myApplication.locationService.setLocationOption(mOption);
        myApplication.locationService.start();
    }


    /**
     * 积分兑换的开关
     */
    public void queryIntegalShopSwitch() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/shop/shopSwitch",
                params, new HttpClient.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i(response);
                        // Replies that fail checkResponse are dropped with no view callback, as
                        // are transport failures below.
                        if (!BusinessUtil.checkResponse(response)) {
                            return;
                        }
                        Type type = new TypeToken<RestfulModel<ShopSwitchModel>>() {
                        }.getType();

                        RestfulModel<ShopSwitchModel> responseModel = new Gson().fromJson(response, type);
                        if (responseModel != null && responseModel.data != null) {
                            // Only shopStatus "1" means open; any other value, including null,
                            // reports closed.
                            boolean isOpen = "1".equals(responseModel.data.shopStatus);
                            view.onQueryShopSwitch(isOpen);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, this.getClass().getSimpleName());
    }

    /**
     * 查询跑马灯
     */
    public void queryMarquee() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/marquee/query",
                params, new HttpClient.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Same gate as the shop switch: a failing reply or transport error leaves
                        // the view unnotified. The marquee list is forwarded whenever data is
                        // present, even if that list itself is null.
                        if (!BusinessUtil.checkResponse(response)) {
                            return;
                        }
                        QueryMarqueeResponse marqueeResponse = new Gson().fromJson(response, QueryMarqueeResponse.class);
                        if (marqueeResponse != null && marqueeResponse.data != null) {
                            view.onQueryMarquee(marqueeResponse.data.marqueeList);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, mActivity.getClass().getSimpleName());
    }
}
