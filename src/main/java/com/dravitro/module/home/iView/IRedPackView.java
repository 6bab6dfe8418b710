/*
 * Red-packet screen callbacks, mostly in pairs: show and hide for the input and withdraw views,
 * success and failure for receiving and withdrawing, and open and close for the limited task.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.home.model.QueryRedpacketRecordModel;
import com.dravitro.module.home.model.UserHongBaoModel;

import java.util.List;

public interface IRedPackView {

    void showInputView(String hint);

    void hideInputView();

    void showWithdrawView(double balance);

    void hideWithdrawView();

    void showTips(String message);

    void showRedPacketRecordList(List<QueryRedpacketRecordModel.ReceiveBean> recordList);

    void showRedPacketStatus(UserHongBaoModel.HongbaoBean hongbaoModel);

    void onReceiveRedPacket(UserHongBaoModel.HongbaoBean hongbaoModel);

    /**
     * Failures carry a numeric code and a message, so the view can react to each code.
     */
    void onReceiveRedPacketFailed(int errCode, String errMsg);

    void onShareRedPackSucc();

    void onWithdrawSucc();

    void onWithdrawFailed(int errCode, String errMsg);

    void onDoubleTaskComplete(UserHongBaoModel.HongbaoBean hongbaoModel);

    void onLimitTaskOpen();

    void onLimitTaskClose();
}
