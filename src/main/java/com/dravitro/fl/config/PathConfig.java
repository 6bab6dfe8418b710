/*
 * Returns a writable cache directory path. It tries the app's external cache directory first and
 * falls back to the internal cache directory, calling FileUtil.ensureDir on whichever it picks.
 */
package com.dravitro.fl.config;

import android.content.Context;

import com.dravitro.fl.App;
import com.dravitro.fl.util.FileUtil;

import java.io.File;

public class PathConfig {

    /**
     * 缓存文件目录
     */
    public static String getCacheDir() {

        Context ctx = App.getContext();
        String path = null;
        // getExternalCacheDir returns null when shared storage is unavailable, and that case skips
        // straight to the internal cache.
        File cache = ctx.getExternalCacheDir();
        if (cache != null) {
            path = cache.getAbsolutePath();
            FileUtil.ensureDir(path);
            if (FileUtil.isDirExist(path)) {
                return path;
            }
        }
        cache = ctx.getCacheDir();
        path = cache.getAbsolutePath();
        FileUtil.ensureDir(path);
        return path;
    }
}
