/*
 * Holds the state of one falling image and builds it with a random size, position, tilt and speed,
 * scaling the source bitmap once to the chosen size.
 */
package com.dravitro.module.home.widget.fake;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * FlakeView 中下落的一枚图片（金币/乐豆）
 */
public class Flake {
    float x, y;
    float rotation;
    float speed; //每100ms下落的像素
    float width, height;
    boolean isDrop; //已落出屏幕
    Bitmap bitmap;

    /**
     * 随机大小、位置、角度和速度，从顶部上方开始下落
     */
    static Flake createFlake(int xRange, Bitmap originalBitmap, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Flake flake = new Flake();
        // Width is 20 to 40 dp converted to pixels, and height keeps the source aspect ratio; for
        // example, a 100x50 bitmap at a width of 30 px gives a height of 15 px.
        flake.width = (20 + (float) Math.random() * 20) * density;
        flake.height = flake.width * originalBitmap.getHeight() / originalBitmap.getWidth();
        // x keeps the flake inside xRange; y puts the top between one and six heights above zero,
        // so flakes enter at staggered times.
        flake.x = (float) Math.random() * Math.max(0, xRange - flake.width);
        flake.y = 0 - flake.height - (float) Math.random() * flake.height * 5;
        // Speed is 30 to 60 dp per 100 ms in pixels, and the tilt is -90 to 90 degrees.
        flake.speed = (30 + (float) Math.random() * 30) * density;
        flake.rotation = (float) Math.random() * 180 - 90;
        flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, (int) flake.width, (int) flake.height, true);
        return flake;
    }
}
