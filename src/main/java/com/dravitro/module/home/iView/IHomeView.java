/*
 * Receives the club unread count and the red packet from a completed double-reward task.
 */
package com.dravitro.module.home.iView;

import com.dravitro.module.home.model.UserHongBaoModel;

public interface IHomeView {

    void onRefreshClubUnReadNum(int originUnReadNum);

    void onDoubleTaskComplete(UserHongBaoModel.HongbaoBean hongbaoModel);
}
