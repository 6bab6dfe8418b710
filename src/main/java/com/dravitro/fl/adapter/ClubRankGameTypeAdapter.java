/*
 * Shows game types as tiles with at most one selected. Each logo loads as a bitmap and becomes the
 * rounded background of the image view, which leaves its foreground image free for the selection
 * mark. convert draws the mark from mCheckPosition. toggleItems changes that position and repaints
 * the rows that are already bound without a full refresh.
 */
package com.dravitro.fl.adapter;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.DipPixelUtil;

public class ClubRankGameTypeAdapter extends BaseQuickAdapter<GameTypeInfo, BaseViewHolder> {

    /**
     * Layout position of the selected tile; -1 matches no row, so nothing starts selected.
     */
    private int mCheckPosition = -1;

    public ClubRankGameTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GameTypeInfo item) {
        final ImageView imageView = helper.getView(R.id.iv_gamelogo);
        // A custom ViewTarget sets the bitmap as the background, not as the image, so the image
        // set a few lines below can overlay the selection marker on it.
        Glide.with(mContext)
                .asBitmap()
                .load(ImageManager.getFullPath(item.mainLogo))
                .into(new ViewTarget<ImageView, Bitmap>(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        // 15dp is converted to pixels for the current density, so the corner
                        // radius looks the same on every screen.
                        drawable.setCornerRadius(DipPixelUtil.dip2px(mContext, 15.0F));
                        imageView.setBackground(drawable);
                    }
                });
        // Compared by layout position, so the selection follows the row's place in the list, not
        // the item it shows.
        imageView.setImageResource(helper.getLayoutPosition() == mCheckPosition ? R.drawable.icon_rank_select : R.drawable.drawable_translucent_corner);
        helper.setText(R.id.tv_gamename, item.gameName);
    }

    /**
     * Pass -1 to clear the selection; views found for rows in the list are updated at once.
     */
    public void toggleItems(int checkPosition) {
        mCheckPosition = checkPosition;
        for (int i = 0; i < mData.size(); i++) {
            ImageView view = (ImageView) getViewByPosition(i, R.id.iv_gamelogo);
            // Positions with no bound view, such as rows off screen, come back null and are
            // skipped; convert applies the selection when they are bound.
            if (view != null) {
                view.setImageResource(checkPosition == i ? R.drawable.icon_rank_select : R.drawable.drawable_translucent_corner);
            }
        }
    }
}
