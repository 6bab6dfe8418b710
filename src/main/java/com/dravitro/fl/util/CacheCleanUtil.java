/*
 * Measures and deletes cache files by walking the file tree recursively, and turns a byte count
 * into a short readable string. getDirSize and deletePath both accept either a single file or a
 * directory path.
 */
package com.dravitro.fl.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class CacheCleanUtil {

    /**
     * 删除文件或整个目录
     */
    public static void deletePath(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            deleteDir(file);
        } else {
            file.delete();
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. The result reports
     * only whether dir itself was removed; failures on children are not reported.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            // listFiles returns null on an I/O error or when access is denied, so those children
            // are skipped.
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }

    /**
     * 目录（或文件）大小，单位字节，不存在为 0
     */
    public static long getDirSize(String path) {
        return getSize(new File(path));
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 512B、1.50KB、12.25MB、1.02GB
     */
    public static String getFormatSize(long size) {
        // Each step divides by 1024 and stops at the first unit below 1; e.g. 1572864 bytes gives
        // kb 1536, then mb 1.5, so the result is "1.50MB".
        double kb = size / 1024d;
        if (kb < 1) {
            return size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return format(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return format(mb) + "MB";
        }
        return format(gb) + "GB";
    }

    private static String format(double value) {
        // Rounds half-up to two decimals; toPlainString keeps the result out of exponent notation.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
