/*
 * Shows a reward dialog with the coin count to a user who registered as new, provided the account
 * holds coins.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;

import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.view.NewUserRewardDialog;

public class NewUserTask implements IPopTask {
    @Override
    public void startTask(Context context) {
        showDialog(context);
    }

    @Override
    public void showDialog(Context context) {
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // The user is not null-checked here, so this relies on shouldStartTask having passed.
        final NewUserRewardDialog newUserRewardDialog = new NewUserRewardDialog(context, userInfo.coins);
        newUserRewardDialog.show();
        newUserRewardDialog.startAnimation();
    }

    @Override
    public boolean shouldStartTask() {
        UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
        // All three must hold: a logged-in user, newUserRegist equal to "2", and a positive coin
        // count; zero coins skips the dialog.
        return curUserInfo != null && "2".equals(curUserInfo.newUserRegist) && curUserInfo.coins > 0;
    }

}
