/*
 * Gives ViewPager pages a scale-and-fade effect based on their offset from the centre page.
 * transformPage shrinks a page to 0.8 and fades it to 0.5 at one page away, pivoting on the edge
 * nearest the centre. The handle hooks set only alpha, using mMinScale (default 0.4) as the alpha
 * at one page away.
 */
package com.dravitro.module.home.widget.banner;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 渐变透明 + 两边缩小
 */
public class AlphaAndScalePageTransformer extends BasePageTransformer {
    /**
     * 缩小的大小 0~1  0表示缩小为原来的0倍，也就是隐藏即不显示
     */
    private float mMinScale = 0.4f;
    /**
     * 最大缩小为原来的80%
     */
    final float SCALE_MAX = 0.8f;
    /**
     * 最大透明度
     */
    final float ALPHA_MAX = 0.5f;

    public AlphaAndScalePageTransformer() {
    }

    /**
     * A value outside 0 to 1 is ignored, which leaves the default of 0.4.
     */
    public AlphaAndScalePageTransformer(float mMinScale) {
        setMinScale(mMinScale);
    }

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Pages outside the visible range are made fully transparent.
        ViewCompat.setAlpha(view, 0);
    }

    /**
     * 左侧页面：position 从 -1 到 0 时，alpha 从 mMinScale 增至 1
     */
    @Override
    public void handleLeftPage(View view, float position) {
        // With mMinScale 0.4 and position -0.5 the alpha is 0.5*0.6+0.4 = 0.7.
        ViewCompat.setAlpha(view, (position + 1) * (1 - mMinScale) + mMinScale);
    }

    /**
     * 右侧页面：position 从 0 到 1 时，alpha 从 1 降至 mMinScale
     */
    @Override
    public void handleRightPage(View view, float position) {
        ViewCompat.setAlpha(view, (1 - position) * (1 - mMinScale) + mMinScale);
    }

    @Override
    public void transformPage(View page, float position) {
        // Both factors fall off linearly with distance on either side. At -0.5, scale is
        // 0.2*(-0.5)+1 = 0.9 and alpha is 0.5*(-0.5)+1 = 0.75; at 0.5 both give the same values.
        float scaleFactor = (position < 0 ? 1 - SCALE_MAX : SCALE_MAX - 1) * position + 1;// 缩放系数  (0.8 ~ 1)
        float alphaFactor = (position < 0 ? 1 - ALPHA_MAX : ALPHA_MAX - 1) * position + 1;//透明度系数  (0.5 ~ 1)

        /**************处理缩放**************/
        if (position < 0) {//左边
            // Pivoting a left page on its right edge makes it shrink toward the centre page, not
            // away from it.
            page.setPivotX(page.getWidth());
            page.setPivotY(page.getHeight() / 2);//设置中点为右边中间位置
        } else {//右边
            page.setPivotX(0);
            page.setPivotY(page.getHeight() / 2);//设置中点为左边中间位置
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        /**************处理透明度**************/
        page.setAlpha(Math.abs(alphaFactor));
    }

    /**
     * 设置缩小的比例（0-1）
     */
    public void setMinScale(float scale) {
        // Out-of-range values are silently ignored.
        if (scale >= 0 && scale <= 1)
            this.mMinScale = scale;
    }
}
