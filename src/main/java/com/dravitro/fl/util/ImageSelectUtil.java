/*
 * Keeps a weak reference to the game Activity and receives forwarded activity results. For the
 * select request code with RESULT_OK, it passes the picked media list to PictureBridge, but only
 * while the remembered Activity is still alive and on top of ActivityStack. init must have been
 * called before any result can be delivered.
 */
package com.dravitro.fl.util;

import android.app.Activity;
import android.content.Intent;

import com.dravitro.fl.bridge.PictureBridge;
import com.dravitro.fl.common.util.ActivityStack;
import com.luck.picture.lib.PictureSelector;

import java.lang.ref.WeakReference;

/**
 * 游戏内选图：init 记下游戏页，游戏页打开的相册/拍照（请求码 188，见 PictureBridge）
 * 选好后由 onActivityResult 把结果回给 Lua。
 */
public class ImageSelectUtil {

    private static final int REQUEST_CODE_SELECT = 188;

    private static final ImageSelectUtil sInstance = new ImageSelectUtil();

    /**
     * The reference is weak so this single instance does not keep a destroyed Activity in memory.
     */
    private WeakReference<Activity> mActivity;

    private ImageSelectUtil() {
    }

    public static ImageSelectUtil getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, and Lua gets no callback for them.
        if (requestCode != REQUEST_CODE_SELECT || resultCode != Activity.RESULT_OK) {
            return;
        }
        // 只处理游戏页（在栈顶时）发起的选择，其它页面自己的选图不回给 Lua
        Activity activity = mActivity == null ? null : mActivity.get();
        if (activity == null || activity != ActivityStack.getInstance().currentActivity()) {
            return;
        }
        PictureBridge.photoSelectCallback(PictureSelector.obtainMultipleResult(data));
    }
}
