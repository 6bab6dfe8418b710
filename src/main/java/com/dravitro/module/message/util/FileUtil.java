/*
 * Extends the shared file utility with a helper that maps a name or path to a file of that name in
 * the cache directory.
 */
package com.dravitro.module.message.util;

import com.dravitro.fl.config.PathConfig;

import java.io.File;

/**
 * 文件工具，在 fl.util.FileUtil 之外加上聊天用的缓存路径
 */
public class FileUtil extends com.dravitro.fl.util.FileUtil {

    /**
     * 缓存目录下该文件名的路径（传入路径时取其文件名）
     */
    public static String getCacheFilePath(String fileName) {
        // Only the last segment is kept, e.g. "a/b/v.amr" becomes cache dir + "/v.amr".
        return PathConfig.getCacheDir() + "/" + new File(fileName).getName();
    }
}
