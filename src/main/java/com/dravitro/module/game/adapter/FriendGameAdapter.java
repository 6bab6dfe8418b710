/*
 * Supplies one page of a paged game grid: curIndex selects the page and pageSize sets how many
 * games it holds. Each position therefore maps to the mData index position + curIndex * pageSize.
 * Each cell is a third of the screen width less 38 dp, and its height is that width times scale.
 * Tapping a cell plays a click sound and hands the game to the FriendGameActivity listener. A game
 * with an empty type is drawn as a fixed join-room button instead of its icon.
 */
package com.dravitro.module.game.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickScaleLayout;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.game.activity.FriendGameActivity;
import com.dravitro.module.home.model.GameModel;

import java.util.List;

public class FriendGameAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<GameModel> mData;

    int itemWidth;
    int itemHeight;
    float scale = 1.2803738F;
    private int curIndex;
    private int pageSize;

    public FriendGameAdapter(Context context, List<GameModel> mData, int curIndex, int pageSize,FriendGameActivity.OnGameClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.mData = mData;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        mOnGameClickListener = listener;
        // Example: a 1080 px screen at density 3 makes 38 dp = 114 px, so (1080 - 114) / 3 = 322
        // px. getView then sets the height to (int) (322 * 1.2803738) = 412 px.
        itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,38)) / 3;
    }

    private FriendGameActivity.OnGameClickListener mOnGameClickListener;

    @Override
    public int getCount() {
        // Returns a full page while more games lie beyond this page, otherwise the remainder.
        // Example with 10 games and pageSize 8: on page 0, 10 - 8 = 2 > 0 gives 8; on page 1, 10 -
        // 16 is not positive, so 10 - 8 = 2.
        return (mData.size() - (curIndex + 1) * pageSize) > 0 ? pageSize : mData.size() - curIndex * pageSize;
    }

    @Override
    public GameModel getItem(int position) {
        return mData.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Absolute index into mData, captured by the click listener below.
        final int index = position + curIndex * pageSize;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend_game, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            itemHeight = (int) (itemWidth * scale);
            // The height is applied only when the view is first inflated; recycled views keep it.
            if(itemHeight != layoutParams.height) {
                layoutParams.height = itemHeight;
                convertView.setLayoutParams(layoutParams);
            }
            holder = new ViewHolder();
            holder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
            holder.scaleLayout = (ClickScaleLayout) convertView.findViewById(R.id.scale_game_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, because a recycled view may now show a different
        // index.
        holder.scaleLayout.setOnClickListener(v -> {
            // With no listener set, a tap is ignored and no sound plays.
            if (mOnGameClickListener == null) {return;}
            AudioHelper.playEffect("effect_click_entertainment.m4a");
            mOnGameClickListener.click(mData.get(index));
        });
        if(TextUtils.isEmpty(mData.get(index).getGameType())) {
            Glide.with(convertView.getContext())
                    .load(R.drawable.btn_fg_join_room)
                    .into(holder.gameIcon);
        } else {
            Glide.with(convertView.getContext())
                    .load(ImageManager.getFullPath(mData.get(index).getIconPic()))
                    .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default_item_friend_game))
                    .into(holder.gameIcon);
        }
        return convertView;
    }

    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28.
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5F);
    }

    /**
     * Stored in the row's tag, so findViewById runs only when a view is first inflated.
     */
    private class ViewHolder {
        ImageView gameIcon;
        ClickScaleLayout scaleLayout;
    }

}
