/*
 * Drives the time-limited red packet screen through HttpClient requests to the /timeMission
 * endpoints, decoding each reply with Gson and turning it into IRedPackView calls.
 * queryUserHongBao is the central status query: it caches the packet word for getHongBaoWord,
 * decides whether the task is open, and chooses between the word input, the packet status and the
 * withdraw view. When no word is needed it claims the packet at once through receiveRedPacket(),
 * and queryLimitTaskStatus re-runs queryUserHongBao once the double task is done. Transport
 * failures are ignored in every method, and each request is tagged with the view's full class
 * name.
 */
package com.dravitro.module.home.presenter;

import android.text.TextUtils;

import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.module.home.iView.IRedPackView;
import com.dravitro.module.home.model.CompleteDoubleModel;
import com.dravitro.module.home.model.QueryRedpacketRecordModel;
import com.dravitro.module.home.model.UserHongBaoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RedPackPresenter {
    private IRedPackView view;
    /**
     * Packet word from the last successful queryUserHongBao, stored before the finish check so it
     * is kept even when the task is closed; null until then.
     */
    private String hongbaoWord;

    public RedPackPresenter(IRedPackView view) {
        this.view = view;
    }

    public void queryUserHongBao() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/userHongbao",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        Type type = new TypeToken<GsonModel.DataModel<UserHongBaoModel>>() {
                        }.getType();
                        GsonModel.DataModel<UserHongBaoModel> dataModel = new Gson().fromJson(reponse, type);
                        if (dataModel != null && dataModel.code == 1 && dataModel.data != null) {
                            hongbaoWord = dataModel.data.hongbaoWord;
                            // finish equal to "1" closes the task and skips every other view
                            // update; any other value, including null, counts as open.
                            if("1".equals(dataModel.data.finish)){//限时活动关闭
                                view.onLimitTaskClose();
                            }else{
                                view.onLimitTaskOpen();
                                view.showTips(dataModel.data.tips);
                                UserHongBaoModel userHongbaoModel = dataModel.data;
                                //展示红包状态和提现入口
                                boolean needHongBaoWord = "1".equals(dataModel.data.needHongbaoWord);
                                // The same money amount goes to the withdraw view on both paths
                                // that show it.
                                double inviteFriendOrVideo = dataModel.data.money;
                                // No packet: hide the input and show withdraw. A packet with
                                // needHongbaoWord "1": show the input with the word and hide
                                // withdraw. Otherwise show the packet, show withdraw and claim it.
                                if (userHongbaoModel.hongbao == null) {
                                    view.hideInputView();
                                    view.showWithdrawView(inviteFriendOrVideo);
                                } else {
                                    if (needHongBaoWord) {//动态口令
                                        view.showInputView(userHongbaoModel.hongbaoWord);
                                        view.hideWithdrawView();
                                    } else {//不需要动态口令
                                        view.showRedPacketStatus(dataModel.data.hongbao);
                                        view.hideInputView();
                                        view.showWithdrawView(inviteFriendOrVideo);
                                        //自动领取红包
                                        receiveRedPacket();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    /**
     * Claims the packet with a user-entered word; unlike receiveRedPacket() it posts the word to
     * /timeMission/receiveByWord, but reports through the same two view callbacks.
     */
    public void receiveRedPacket(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("word", code);
        HttpClient.getInstance().request("/timeMission/receiveByWord",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        Type type = new TypeToken<GsonModel.DataModel<UserHongBaoModel>>() {
                        }.getType();
                        GsonModel.DataModel<UserHongBaoModel> dataModel = new Gson().fromJson(reponse, type);
                        if (dataModel != null) {
                            // Success needs code 1 and a packet in data; a code-1 reply without a
                            // packet still goes to onReceiveRedPacketFailed with that code.
                            if (dataModel.code == 1 && dataModel.data != null && dataModel.data.hongbao != null) {
                                view.onReceiveRedPacket(dataModel.data.hongbao);
                            } else {
                                view.onReceiveRedPacketFailed(dataModel.code, dataModel.errorMsg);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    /**
     * Claims the packet without a word; queryUserHongBao calls this itself when no word is
     * required.
     */
    public void receiveRedPacket() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/receiveHongbao",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        Type type = new TypeToken<GsonModel.DataModel<UserHongBaoModel>>() {
                        }.getType();
                        GsonModel.DataModel<UserHongBaoModel> dataModel = new Gson().fromJson(reponse, type);
                        if (dataModel != null) {
                            if (dataModel.code == 1 && dataModel.data != null && dataModel.data.hongbao != null) {
                                view.onReceiveRedPacket(dataModel.data.hongbao);
                            } else {
                                view.onReceiveRedPacketFailed(dataModel.code, dataModel.errorMsg);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    public void shareRedPacket() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/shareHongbao",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        GsonModel.BaseModel dataModel = new Gson().fromJson(reponse, GsonModel.BaseModel.class);
                        // Only code 1 reaches the view; other codes are dropped.
                        if (dataModel != null && dataModel.code == 1) {
                            view.onShareRedPackSucc();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    //红包记录
    public void queryRecordList() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/hongbaoRecordList",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        Type type = new TypeToken<GsonModel.DataModel<QueryRedpacketRecordModel>>() {
                        }.getType();
                        GsonModel.DataModel<QueryRedpacketRecordModel> dataModel = new Gson().fromJson(reponse, type);
                        if (dataModel != null && dataModel.code == 1 && dataModel.data != null) {
                            // The list is handed over as decoded and is null if the reply has
                            // none.
                            view.showRedPacketRecordList(dataModel.data.list);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    public void withdrawMoney() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/gainCash",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        GsonModel.BaseModel baseModel = new Gson().fromJson(reponse, GsonModel.BaseModel.class);
                        if (baseModel != null) {
                            if (baseModel.code == 1) {
                                view.onWithdrawSucc();
                            } else {
                                // Any code other than 1 is a failure, passed on together with the
                                // server's errorMsg.
                                view.onWithdrawFailed(baseModel.code, baseModel.errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }

    public String getHongBaoWord() {
        // Returns "" rather than null, so callers get a string even before any query has
        // succeeded.
        if (TextUtils.isEmpty(hongbaoWord)) {
            return "";
        }
        return hongbaoWord;
    }

    //查询限时任务
    public void queryLimitTaskStatus() {
        HashMap<String, Object> params = new HashMap<>();
        HttpClient.getInstance().request("/timeMission/ifCompleteDouble",
                params, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String reponse) {
                        LogUtils.i(reponse);
                        Type type = new TypeToken<GsonModel.DataModel<CompleteDoubleModel>>() {
                        }.getType();
                        GsonModel.DataModel<CompleteDoubleModel> dataModel = new Gson().fromJson(reponse, type);
                        if (dataModel != null && dataModel.code == 1 && dataModel.data != null) {
                            // Status "1" starts a fresh queryUserHongBao and reports the packet
                            // right away; the refreshed view state arrives later, when that
                            // query's own reply comes back.
                            if ("1".equals(dataModel.data.status)) {
                                queryUserHongBao();
                                view.onDoubleTaskComplete(dataModel.data.hongbao);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                }, view.getClass().getName());
    }
}
