/*
 * Contract for one pop-up step: an optional gate, a start, and showing its dialog.
 */
package com.dravitro.module.home.business.task;

import android.content.Context;

public interface IPopTask {

    void startTask(Context context);

    void showDialog(Context context);

    default boolean shouldStartTask() {
        return true;
    }
}
