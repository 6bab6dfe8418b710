/*
 * Detects the soft keyboard by watching the window's visible height on every global layout of the
 * activity's decor view. The first layout stores a baseline. Later changes of more than 200 pixels
 * in either direction are reported as show or hide with the size of the change, and only then does
 * the baseline move.
 */
package com.dravitro.module.message.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：根据界面可见高度的变化判断
 */
public class SoftKeyBoardListener {

    private View rootView;
    /**
     * 上次的可见高度
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero marks that no baseline exists yet, so the first layout only records the
                // height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight || listener == null) {
                    return;
                }
                //高度变小超过 200 视为键盘弹出，变大超过 200 视为收起
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    // Smaller changes leave the baseline alone, so several small shrinks add up
                    // until they pass 200 px. For example, baseline 1800 and visible height 1000
                    // report show(800) and move the baseline to 1000.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call registers a new observer that is never removed here, so two calls for one
        // activity report each change twice.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
