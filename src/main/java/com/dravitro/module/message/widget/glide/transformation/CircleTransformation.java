/*
 * Glide transformation that crops bitmaps to a circle of the requested output size by delegating
 * to Glide's circleCrop helper.
 */
package com.dravitro.module.message.widget.glide.transformation;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆形裁剪
 */
public class CircleTransformation extends BitmapTransformation {

    private static final String ID = "com.dravitro.module.message.widget.glide.transformation.CircleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * All instances compare equal and share one hash and one disk cache key derived from ID, so
     * Glide can reuse cached results across instances. Changing ID changes the cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
