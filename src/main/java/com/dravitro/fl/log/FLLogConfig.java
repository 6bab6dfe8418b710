/*
 * Gives the log directory under the cache directory, computed once at class load and created if
 * needed on each call.
 */
package com.dravitro.fl.log;

import com.dravitro.fl.config.PathConfig;
import com.dravitro.fl.util.FileUtil;

public class FLLogConfig {
    private static final String LOG_DIR = PathConfig.getCacheDir() + "/log";

    public static String getLogDir() {
        String logDir = LOG_DIR;
        FileUtil.ensureDir(logDir);
        return logDir;
    }
}
