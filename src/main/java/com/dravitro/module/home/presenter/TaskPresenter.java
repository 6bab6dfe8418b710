/*
 * Sends two requests over the shared NettyClient connection for a task screen and reports each
 * outcome back through the ITaskView it holds. One request fetches the mission list and the other
 * claims a mission's reward. Each request is tagged with the view's simple class name. Each
 * listener checks the raw reply with BusinessUtil.checkResponse before using it, so a rejected
 * reply and a transport failure reach the view through the same failure callback.
 */
package com.dravitro.module.home.presenter;

import android.app.Activity;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.response.TaskResponse;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.iView.ITaskView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务：签到信息、游戏任务列表和领取任务奖励
 */
public class TaskPresenter {

    /**
     * Receives every result callback; getReward also casts it to Activity to show the loading
     * dialog, so a view that is not an Activity makes that call throw ClassCastException.
     */
    private ITaskView mTaskView;

    public TaskPresenter(ITaskView taskView) {
        this.mTaskView = taskView;
    }

    //查询任务列表
    public void queryMissionList() {
        // The mission list query takes no parameters, but an empty map is still sent with the
        // request.
        Map<String, String> params = new HashMap<>();
        NettyClient.getInstance().sendMessage(new Request("querymissionlist", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (!BusinessUtil.checkResponse(response)) {
                    mTaskView.onErrorQueryMissionList();
                    return;
                }
                // Parsing happens only after the check passes, and the view receives just the data
                // field of the parsed TaskResponse.
                TaskResponse taskResponse = new Gson().fromJson(response, TaskResponse.class);
                mTaskView.onQueryMissionList(ITaskView.RESPONSE_SUCCESS, taskResponse.data);
            }

            @Override
            public void onFail(int code) {
                mTaskView.onErrorQueryMissionList();
            }
        }, mTaskView.getClass().getSimpleName()));
    }

    //领取任务奖励，奖励为任务的 coins
    public void getReward(final TaskResponse.GameMission mission) {
        Map<String, String> params = new HashMap<>();
        // The server identifies the mission by the pair of game type and mission type taken from
        // the mission object.
        params.put("gametype", mission.gametype);
        params.put("missiontype", mission.missiontype);
        LoadingDialog.showDialog((Activity) mTaskView);
        NettyClient.getInstance().sendMessage(new Request("receivemissionaward", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (!BusinessUtil.checkResponse(response)) {
                    mTaskView.onGetReward(ITaskView.RESPONSE_FAILED, 0);
                    return;
                }
                // The coin amount reported comes from the mission passed in, not from the server
                // reply; each failure path reports 0 coins.
                mTaskView.onGetReward(ITaskView.RESPONSE_SUCCESS, mission.coins);
            }

            @Override
            public void onFail(int code) {
                mTaskView.onGetReward(ITaskView.RESPONSE_FAILED, 0);
            }
        }, mTaskView.getClass().getSimpleName()));
    }
}
