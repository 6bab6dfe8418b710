/*
 * Pages through game-hall games in a ViewPager, with one inflated page per game showing its icon.
 * instantiateItem builds the page, adds it and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. Pages are not reused,
 * so a page the pager has destroyed is inflated anew when it comes back.
 */
package com.dravitro.module.game.adapter;

import android.content.Context;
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

/**
 * 游戏列表适配器
 */
public class MiniGameAdapter extends PagerAdapter {

    private List<GameHall.GamesEntity> list = null;
    private Context mContext;

    public MiniGameAdapter(Context context, List<GameHall.GamesEntity> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // list must be non-null; the page count equals the game count, with no looping.
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        GameHall.GamesEntity gamesEntity = list.get(position);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mini_game_gallery, container, false);

        // The icon is centre-cropped, and the small default icon shows until the image loads.
        RequestOptions options = new RequestOptions().
                centerCrop().placeholder(R.drawable.icon_small_default);
        ImageView imageView =  (ImageView)view.findViewById(R.id.iv_mini_game);
        Glide.with(mContext).load(ImageManager.getFullPath(gamesEntity.iconPic)).apply(options).into(imageView);

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so the object passed here is exactly the view to
        // remove.
        container.removeView((View) object);
    }
}
