/*
 * Applies an agent-binding result passed in as JSON. The current user's proxyStatus is set to the
 * agent's user id, a follow dialog is shown, and a "bind_agent_success" event is posted. No
 * request is made; startTask goes straight to showDialog.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;
import android.text.TextUtils;

import com.dravitro.fl.fragment.LoginInviteFollowDialog;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.BindAgentResponse;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.module.message.event.NotifyEvent;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class BindRelationTask implements IPopTask {

    private String bindInfo;

    public BindRelationTask(String bindInfo) {
        this.bindInfo = bindInfo;
    }

    @Override
    public void startTask(Context context) {
        showDialog(context);
    }

    @Override
    public void showDialog(Context context) {
        // Assumes bindInfo is JSON with an agentUser, which shouldStartTask checks only by its
        // leading brace.
        BindAgentResponse bindAgentResponse = new Gson().fromJson(bindInfo, BindAgentResponse.class);
        //更新用户绑定
        UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
        // Writes the agent's userid into proxyStatus and stores the user back so later readers see
        // the binding.
        curUserInfo.proxyStatus = bindAgentResponse.agentUser.userid;
        LoginManager.getInstance().setCurUserInfo(curUserInfo);
        LoginInviteFollowDialog loginInviteFollowDialog = new LoginInviteFollowDialog(context, bindAgentResponse);
        loginInviteFollowDialog.show();

        // Posted right after show(), without waiting for the dialog to close.
        EventBus.getDefault().post(new NotifyEvent<>("bind_agent_success"));

    }

    @Override
    public boolean shouldStartTask() {
        // Runs only when binding JSON was supplied (ProfileUpdateActivity hands on the bare invite code).
        return !TextUtils.isEmpty(bindInfo) && bindInfo.startsWith("{");
    }
}
