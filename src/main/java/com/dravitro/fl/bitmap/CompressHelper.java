/*
 * Re-encodes an image file into the app cache directory with the quality and format set through
 * Builder; the defaults are quality 80, JPEG and the source's file name. compressToFile decodes
 * the whole file into a Bitmap, writes it with Bitmap.compress and recycles the bitmap afterwards.
 * If decoding yields null or writing throws an IOException, it returns the input file, so callers
 * get a usable File back in those cases.
 */
package com.dravitro.fl.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按质量和格式重新编码，写到缓存目录下的指定文件名
 */
public class CompressHelper {

    private final Context mContext;
    private final int mQuality;
    private final String mFileName;
    private final Bitmap.CompressFormat mCompressFormat;

    private CompressHelper(Builder builder) {
        mContext = builder.mContext;
        mQuality = builder.mQuality;
        mFileName = builder.mFileName;
        mCompressFormat = builder.mCompressFormat;
    }

    /**
     * 压缩失败时返回原文件
     */
    public File compressToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        // Without a configured name, the output reuses the source name, so compressing two files
        // with the same name overwrites the earlier output in the cache directory.
        File out = new File(mContext.getCacheDir(), mFileName != null ? mFileName : file.getName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(mCompressFormat, mQuality, fos);
            fos.flush();
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // This runs on success and on failure alike, so the decoded bitmap is freed before
            // either file is returned.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mQuality = 80;
        private String mFileName;
        private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setQuality(int quality) {
            mQuality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            mCompressFormat = compressFormat;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
