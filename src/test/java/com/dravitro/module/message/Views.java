package com.dravitro.module.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What is on screen: a list's rows hold both a left and a right copy of their views, one of them hidden. */
public final class Views {

    private Views() {
    }

    /** Whether a TextView with this id shows this text on the activity's screen. */
    public static boolean shows(Activity activity, int id, String text) {
        return shows(activity.getWindow().getDecorView(), id, text);
    }

    public static boolean shows(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), id, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
