/*
 * Glide transformation that draws the source bitmap through a zero-saturation color matrix into a
 * pooled bitmap of the same size and config, which produces a grey copy. Equality, hash and the
 * disk cache key all come from ID, so every instance counts as the same transformation for
 * caching.
 */
package com.dravitro.module.message.widget.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide 灰度图（离线好友头像）
 */
public class GrayscaleTransformation extends BitmapTransformation {

    private static final String ID = "com.dravitro.module.message.widget.glide.transformation.GrayscaleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are not used, so the result keeps the source
        // dimensions.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Some bitmaps report a null config, so ARGB_8888 is used in that case to request a valid
        // pooled bitmap.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GrayscaleTransformation;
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
