/*
 * Sends each message to logcat at info or error level and appends a line with time, level and tag
 * to a per-day file in FLLogConfig's log directory. Writing is synchronized so lines from
 * different threads do not interleave. The file is opened and closed again for every line.
 */
package com.dravitro.fl.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：输出到 logcat，同时追加到日志目录（FLLogConfig）下当天的文件
 */
public class FLLog {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        FileWriter writer = null;
        try {
            // Append mode keeps the earlier lines; if the directory is missing, the open fails
            // with an IOException that is only printed.
            writer = new FileWriter(FLLogConfig.getLogDir() + "/" + day + ".log", true);
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
