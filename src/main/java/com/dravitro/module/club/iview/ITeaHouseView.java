/*
 * Callbacks a tea-house view implements to receive presenter results: dissolve confirmation, table
 * joins, floor queries and changes, table refreshes, insufficient money, showing WeChat with an
 * expiry time and a link, and clearing its data.
 */
package com.dravitro.module.club.iview;

import com.dravitro.module.club.model.ClubSeatDetail;
import com.dravitro.module.club.response.RoomStartingNumResp;

public interface ITeaHouseView {
    /**
     * 显示解散确认界面
     */
    void showDissolveConfirmView(RoomStartingNumResp.DataBean.StartingRoomInfoBean startingRoomInfo, final ClubSeatDetail item);

    /**
     * 请求加入桌子成功
     */
    void onJoinTableSuccess();

    /**
     * 请求加入桌子失败
     */
    void onJoinTableFail();

    /**
     * 查询楼层信息成功
     */
    void onQueryFloorInfoSuccess();

    /**
     * 查询楼层信息失败
     */
    void onQueryFloorInfoFail();

    /**
     * 切换楼层
     */
    void onStairsChange();

    /**
     * 更新楼层桌子信息
     */
    void onUpdateStairsInfo();

    /**
     * 更新当前楼层桌子信息
     */
    void onUpdateCurrentFloorInfo();

    /**
     * 钱不足
     */
    void onMoneyNotEnough();

    void showWeChat(String expireTime,String link);

    void clearData();

}
