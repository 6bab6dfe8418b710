/*
 * A Scroller that ignores any duration it is asked for and always scrolls for the duration given
 * at construction, so banner page changes run at a fixed speed.
 */
package com.dravitro.module.home.widget.banner;

import android.content.Context;
import android.widget.Scroller;

public class BannerScroller extends Scroller {
    /**
     * The constructor always overwrites this 800 default.
     */
    private int mDuration = 800;

    BannerScroller(Context context,int duration) {
        super(context);
        mDuration = duration;
    }

    /**
     * 设置Viewpager切换的速率，统一使用 mDuration 作为时长
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
         // The requested duration is discarded in favour of mDuration.
         super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
