/*
 * Task callbacks for the mission list, a failed list query, and the prize from a claimed reward.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.response.TaskResponse;

public interface ITaskView {
    int RESPONSE_SUCCESS = 0;
    int RESPONSE_FAILED = 1;

    void onQueryMissionList(int type, TaskResponse.Data resultData);

    void onErrorQueryMissionList();

    public void onGetReward(int type, int prize);
}
