/*
 * Handles a player who lacks game currency. Each entry point shows either a short toast or a
 * CommonDialog: the toast is used when CocosActivity.isInRoom is set and ActivityStack reports a
 * game activity. A dialog's OK button either routes through ARouter or starts an exchange.
 * onCoinsNotEnough leads to exchangeCoins when ldamount is non-zero, and exchangeCoins sends an
 * exchangecoins request over the shared NettyClient and reports the parsed reply as a toast.
 * onLeDouCardNotEnough picks its wording and target page from gamePlayType, and no state is kept
 * between calls.
 */
package com.dravitro.module.game.util;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.model.RestfulModel;
import com.dravitro.fl.App;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.common.util.ActivityStack;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.module.home.model.ExchangeModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GameUtils {

    /**
     * 金币不足的统一处理：乐豆为0时提示充值，否则提示用乐豆兑换金币
     */
    public static void onCoinsNotEnough(Activity context, int coins, int ldamount, int ownedCoins, int lackCoins) {
        // Only an ldamount of exactly 0 offers recharging; any other value, negative included,
        // takes the exchange branch below.
        if (ldamount == 0) {
            // When both in-room conditions hold, only a toast appears and no recharge action is
            // offered.
            if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                ToastUtils.showShortToast(App.getContext(), "您的金币不足");
            } else {
                String text = "您的金币为" + ownedCoins + ",不足" + lackCoins + ",无法继续游戏";
                new CommonDialog(context)
                        .setTitle(text)
                        .setOKText("去充值").setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0")).navigation();
                    }
                })
                        .show();
            }
        } else {
            // ownedCoins and lackCoins are concatenated first, then the two %s slots take ldamount
            // and coins in that order. For example, ownedCoins 500, lackCoins 3200, ldamount 10
            // and coins 1000 offer 10 for 1000, both shown in red once Html.fromHtml turns the
            // font tags into spans.
            String text = "您的金币为" + ownedCoins + ",不足" + lackCoins + ",无法继续游戏，是否使用<font color='#FF4444'>%s乐豆</font>兑换<font color='#FF4444'>%s金币</font>？";
            new CommonDialog(context)
                    .setHtmlTitle(Html.fromHtml(String.format(text, ldamount, coins)))
                    .setOKText("确认兑换").setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exchangeCoins(coins, ldamount);
                }
            })
                    .show();
        }


    }

    /**
     * The request is handed to the NettyClient singleton and its outcome surfaces only as a toast
     * from onSuccess; a failure shows nothing.
     */
    private static void exchangeCoins(int coins, int ldamount) {
        Map<String, String> dataMap = new HashMap<>();
        // Values travel as strings, hence the coins + "" conversion; ldamount is not put into the
        // request.
        dataMap.put("chargeType", "wxapp");
        dataMap.put("coins", coins + "");
        Request request = new Request("exchangecoins", dataMap, new ResponseListener() {
            @Override
            public void onSuccess(String responseStr) {
                Type type = new TypeToken<RestfulModel<ExchangeModel>>() {
                }.getType();
                RestfulModel<ExchangeModel> restfulModel = new Gson().fromJson(responseStr, type);
                // No toast appears if the reply parses to null, is flagged as an error, or has no
                // data.
                if (restfulModel != null && !restfulModel.isError() && restfulModel.data != null) {
                    if (restfulModel.data.needCharge) {
                        // When needCharge is set, the reply's URL-encoded errorMsg is decoded and
                        // shown in place of the success text.
                        ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(restfulModel.errorMsg));
                    } else {
                        ToastUtils.showShortToast(App.getContext(), "兑换成功");
                    }
                }
            }

            @Override
            public void onFail(int iRet) {

            }
        });
        NettyClient.getInstance().sendMessage(request);
    }

    public static void onLeDouCardNotEnough(Activity context, String gamePlayType) {
        // Any gamePlayType other than "2", null included, gets the 乐豆 wording and recharge page;
        // "2" gets the room-card wording and routes to /my/card.
        if (!"2".equals(gamePlayType)) {
            if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                ToastUtils.showShortToast(App.getContext(), "您的乐豆不足");
            } else {
                new CommonDialog(context)
                        .setTitle("您的乐豆不足，无法进入房间")
                        .setOKText("去充值").setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0")).navigation();
                    }
                }).show();
            }
        } else {
            if (CocosActivity.isInRoom && ActivityStack.getInstance().isHasGameActivity()) {
                ToastUtils.showShortToast(App.getContext(), "您的房卡不足");
            } else {
                new CommonDialog(context)
                        .setTitle("您的房卡不足，请前往充值")
                        .setOKText("去充值").setOnOkClickListener(view ->
                        ARouter.getInstance().build("/my/card").navigation()).show();
            }
        }
    }
}
