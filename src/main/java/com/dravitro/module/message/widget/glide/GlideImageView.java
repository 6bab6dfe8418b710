/*
 * ImageView that loads its picture with Glide. override, centerCrop and error are chained setters
 * that store their settings on this view and return it. load then adds the placeholder plus the
 * crop and rounding transforms and starts the request into this view. The stored settings stay on
 * the view, so they also apply to later load calls.
 */
package com.dravitro.module.message.widget.glide;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片的 ImageView，先设置尺寸、裁剪和失败图，再 load
 */
public class GlideImageView extends AppCompatImageView {

    private RequestOptions options = new RequestOptions();
    private boolean centerCrop;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public GlideImageView centerCrop() {
        centerCrop = true;
        return this;
    }

    public GlideImageView error(int resId) {
        options = options.error(resId);
        return this;
    }

    /**
     * @param url          网络地址或本地路径
     * @param placeholder  占位图
     * @param radius       圆角（dp）
     */
    public void load(String url, int placeholder, int radius) {
        // Rounded to the nearest pixel: 5 dp at density 2.75 is 13.75 and becomes 14. A radius of
        // 0 dp adds no rounding transform.
        int radiusPx = (int) (radius * getResources().getDisplayMetrics().density + 0.5f);
        RequestOptions requestOptions = options.placeholder(placeholder);
        if (centerCrop) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
            // bitmap.
            requestOptions = radiusPx > 0
                    ? requestOptions.transforms(new CenterCrop(), new RoundedCorners(radiusPx))
                    : requestOptions.transform(new CenterCrop());
        } else if (radiusPx > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(radiusPx));
        }
        Glide.with(getContext()).load(url).apply(requestOptions).into(this);
    }
}
