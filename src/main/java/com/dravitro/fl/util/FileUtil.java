/*
 * Small file helpers: they test and create paths, delete single files, build cache paths for voice
 * and image files under PathConfig's cache directory, and write a Bitmap there. Voice files are
 * named by uuid alone and images by uuid plus a type, so the same uuid and type always resolve to
 * the same path.
 */
package com.dravitro.fl.util;

import android.graphics.Bitmap;

import com.dravitro.fl.config.PathConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具，语音、图片缓存都放在 PathConfig 的缓存目录下
 */
public class FileUtil {

    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is ignored, so a failure here is
            // silent.
            dir.mkdirs();
        }
    }

    public static boolean isDirExist(String path) {
        File dir = new File(path);
        return dir.exists() && dir.isDirectory();
    }

    public static boolean isFileExist(String path) {
        // Returns true for directories as well as files.
        return new File(path).exists();
    }

    /**
     * 缓存目录下是否已有该文件
     */
    public static boolean isCacheFileExist(String fileName) {
        return new File(PathConfig.getCacheDir(), fileName).exists();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // Removes regular files only; a directory path is left untouched, and
        // CacheCleanUtil.deletePath handles whole trees.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 语音文件按 uuid 命名
     */
    public static String getSoundFilePath(String uuid) {
        return PathConfig.getCacheDir() + "/" + uuid;
    }

    /**
     * 图片文件按 uuid 和图片类型（原图、缩略图、大图）命名
     */
    public static String getImageFileName(String uuid, String type) {
        // e.g. uuid "ab12" and type "thumb" give "ab12_thumb", with no extension.
        return uuid + "_" + type;
    }

    public static String getImageFilePath(String uuid, String type) {
        return PathConfig.getCacheDir() + "/" + getImageFileName(uuid, type);
    }

    /**
     * 保存到缓存目录，png 后缀存为 png，其余存为 jpg
     * @return 保存后的路径，失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(PathConfig.getCacheDir(), fileName);
        // The check ignores case, so "Photo.PNG" is saved as PNG, while "a.jpeg" or a name with no
        // extension is saved as JPEG; the file name stays as given.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the top JPEG quality; PNG is lossless and ignores the value.
            bitmap.compress(format, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream even when compress or flush throws; a failed
            // close is only logged and does not change the returned path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
