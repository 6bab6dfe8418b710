/*
 * Supplies ViewPager pages for a list of mini games, with one inflated image page per entry. Each
 * page loads the game's icon with Glide from the full path that ImageManager builds. The page view
 * itself is the key object that ViewPager tracks, so the add, remove and match steps all operate
 * on that same view.
 */
package com.dravitro.fl.game.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.GameHall;

import java.util.List;

public class MiniGameAdapter extends PagerAdapter {
    /**
     * The list is kept by reference, and getCount reads its live size, so any change must be
     * followed by notifyDataSetChanged.
     */
    private List<GameHall.GamesEntity> list = null;
    private Context mContext;

    public MiniGameAdapter(Context context, List<GameHall.GamesEntity> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final GameHall.GamesEntity entity = list.get(position);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_mini_game_gallery, container, false);
        // centerCrop fills the image view, and the placeholder shows until the icon loads or if it
        // never loads.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_small_default);
        // Inflated without attaching (false), so the page is added to the container only once,
        // further down.
        ImageView iv_mini_game = (ImageView) view.findViewById(R.id.iv_mini_game);

        Glide.with(mContext).load(ImageManager.getFullPath(entity.iconPic))
                .apply(options)
                .into(iv_mini_game);

        ((ViewPager) container).addView(view);
        // PagerAdapter requires the page to be added to the container here; the returned view then
        // becomes the key passed to destroyItem and isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Because each key is the page view itself, a simple identity comparison is enough.
        return view == object;
    }
}
