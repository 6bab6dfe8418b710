/*
 * Sits under CocosActivity as an empty, unanimated step. On its first start it opens the game, and
 * on any later start it finishes itself once CocosActivity.isInRoom is false. NotifyBusiness shows
 * its dialogs on the game activity when this activity is on top.
 */
package com.dravitro.fl.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransitionActivity extends Activity {

    private boolean isOpenTransition = true;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TransitionActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isOpenTransition) {
            TransitionActivity.this.startActivity(new Intent(this, CocosActivity.class));
            isOpenTransition = false;
        } else {
            if (!CocosActivity.isInRoom) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
