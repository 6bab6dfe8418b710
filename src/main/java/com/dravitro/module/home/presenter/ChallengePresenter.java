/*
 * Drives the arena screen: it loads the arena list over HTTP, asks the socket client to pre-join a
 * chosen arena, and routes each outcome to IChallengeView. The Activity given at construction
 * supplies the final argument for both requests and the context for the loading dialog. It is also
 * checked before a join reply is handled. Server error messages arrive URL-encoded and are decoded
 * as UTF-8 before they are shown in a toast.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.dravitro.fl.App;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.ChallengeListResponse;
import com.dravitro.fl.response.JoinArenaResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.home.iView.IChallengeView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：竞技场
 */
public class ChallengePresenter {

    /**
     * Response code that sends a join reply to onCoinsNotEnough instead of a toast.
     */
    public static final int COINS_NOT_ENOUGH = 303;

    private Activity mActivity;
    private IChallengeView mChallengeView;
    private Gson mGson = new Gson();

    public ChallengePresenter(Activity activity, IChallengeView challengeView) {
        this.mActivity = activity;
        this.mChallengeView = challengeView;
    }

    public void queryChallengeList() {
        Map<String, Object> params = new HashMap<>();
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        // Location codes are added only when a city is stored. The keys differ from the field
        // names: "areacode" carries cityCode and "adCode" carries areaCode.
        if (cityInfo != null) {
            params.put("areacode", cityInfo.cityCode);
            params.put("adCode", cityInfo.areaCode);
        }
        HttpClient.getInstance().request("/lt/list",
                params, new HttpClient.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ChallengeListResponse challengeListResponse = mGson.fromJson(response, ChallengeListResponse.class);
                        // Code 1 hands the arena list to the view. Any other code shows the
                        // decoded error text and then reports failure with a null list.
                        if (challengeListResponse.code == 1) {
                            mChallengeView.onLoadChallengeView(true, challengeListResponse.data.leiTaiList);
                        } else {
                            try {
                                ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(challengeListResponse.errorMsg, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            mChallengeView.onLoadChallengeView(false, null);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mChallengeView.onLoadChallengeView(false, null);
                    }
                }
                , mActivity.getClass().getSimpleName());
    }

    public void requestJoinChallenge(final ChallengeType challengeType, final boolean isQuickStart) {
        // The dialog is dismissed at the start of both onSuccess and onFail.
        LoadingDialog.showDialog(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("gameType", challengeType.getGameType());
        params.put("arenaid", String.valueOf(challengeType.getId()));
        // preJoin is sent as the string "true" on every call.
        params.put("preJoin", String.valueOf(true));
        NettyClient.getInstance().sendMessage(new Request("pk/joinArena", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // The dialog is cleared before this check, so a reply that arrives after the
                // activity has begun finishing closes the dialog but reaches no view callback.
                if (ChallengePresenter.this.mActivity == null || ChallengePresenter.this.mActivity.isFinishing()) {
                    return;
                }
                JoinArenaResponse joinArenaResponse = new Gson().fromJson(response, JoinArenaResponse.class);
                if (joinArenaResponse != null) {
                    // The message is decoded before the code is examined. If decoding throws, the
                    // message stays empty, and a failing reply then shows an empty toast.
                    String message = "";
                    try {
                        message = URLDecoder.decode(joinArenaResponse.errorMsg, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (joinArenaResponse.code == 1) {
                        // Code 1 forwards the original arena, an empty string, the quick-start
                        // flag and the server's game category.
                        mChallengeView.onPreJoinChallengeSuccess(challengeType, "", isQuickStart, joinArenaResponse.data.gameCategory);
                    } else if (joinArenaResponse.code == COINS_NOT_ENOUGH) {
                        mChallengeView.onCoinsNotEnough(joinArenaResponse.data.autoExchangeInfoWxApp);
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

}
