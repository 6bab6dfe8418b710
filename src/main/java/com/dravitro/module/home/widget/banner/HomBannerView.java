/*
 * Shows a row of image URLs in an embedded ViewPager, with one ImageView built per page and the
 * actual loading left to the ImageLoader given to loadImage. Page clicks reach the
 * OnItemClickListener with the URL and position. Auto-play is a self-reposting runnable started by
 * startAutoPlay and cancelled by stopAutoPlay. The pager's scroller is swapped by reflection so
 * each page change animates over 800 ms. Changing the URLs or the loader rebuilds every page,
 * because the adapter reports each item as POSITION_NONE.
 */
package com.dravitro.module.home.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页 banner：图片轮播，图片由 loadImage 设置的 ImageLoader 加载
 */
public class HomBannerView extends FrameLayout {

    private static final int AUTO_PLAY_INTERVAL = 3000;
    private static final int SCROLL_DURATION = 800;

    private ViewPager mViewPager;
    private List<String> mUrls = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Advances one page and wraps; for example, with 3 URLs page 2 goes to (2 + 1) % 3 = 0. It
     * reposts itself even with zero or one URL, so paging resumes once data grows, until
     * stopAutoPlay removes it.
     */
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mUrls.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public HomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 统一切换时长
        try {
            // Reads ViewPager's private mScroller field; if the field is missing or cannot be set,
            // the exception is printed and the pager keeps its default scroll duration.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(mViewPager, new BannerScroller(context, SCROLL_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setAdapter(new BannerAdapter());
    }

    /**
     * @param urls 图片地址
     * @param tips 每页的提示文字，首页不显示，传 null
     */
    public void setData(List<String> urls, List<String> tips) {
        // The caller's list becomes the adapter's backing list without being copied, and notifying
        // the adapter rebuilds the pages from it.
        mUrls = urls;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void loadImage(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void startAutoPlay() {
        // Removing any pending run first keeps a second start call from scheduling two runnables
        // and doubling the paging speed.
        stopAutoPlay();
        postDelayed(mAutoPlayRunnable, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayRunnable);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String url = mUrls.get(position);
            // Without a loader the page stays a blank ImageView; a later loadImage call forces the
            // pages to be recreated so the loader runs for each one.
            if (mImageLoader != null) {
                mImageLoader.loadImage(HomBannerView.this, url, imageView, position);
            }
            // The url and position are captured for each page, so a click reports the page this
            // view was built for.
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(HomBannerView.this, url, v, position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据或加载器变化后重建全部页面
            return POSITION_NONE;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomBannerView banner, String item, View itemView, int position);
    }

    public interface ImageLoader {
        void loadImage(HomBannerView banner, String path, View imageView, int position);
    }
}
