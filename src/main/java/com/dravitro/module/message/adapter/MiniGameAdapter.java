/*
 * Shows one page of a shared mini-game list in a grid. The adapter gets the full list plus a page
 * index and page size, and maps each page position to position + curIndex * pageSize in that list.
 * getCount, getItem, getItemId and getView all use this offset, so a page is a window over mData
 * and not a separate list. Tapping an icon hands the row's game to the OnGameClickListener, if one
 * was given.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.message.model.MiniGame;
import com.dravitro.module.message.ui.MiniGamesDialog;

import java.util.List;

public class MiniGameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MiniGame> mData;
    /**
     * Zero-based page index; together with pageSize it fixes which slice of mData this adapter
     * shows.
     */
    private int curIndex;
    private int pageSize;
    private MiniGamesDialog.OnGameClickListener mOnGameClickListener;

    public MiniGameAdapter(Context context, List<MiniGame> datas, int curIndex, int pageSize, MiniGamesDialog.OnGameClickListener listener) {
        inflater = LayoutInflater.from(context);
        mData = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        mOnGameClickListener = listener;
    }

    @Override
    public int getCount() {
        // Full pages report pageSize and the last page reports the remainder: with 10 games and
        // pageSize 8, page 0 gives 8 and page 1 gives 10 - 8 = 2. With exactly 16 games, page 1
        // takes the else branch and still gives 16 - 8 = 8.
        int size = mData.size();
        if (size > (curIndex + 1) * pageSize) {
            return pageSize;
        } else {
            return mData.size() - (curIndex * pageSize);
        }
    }

    @Override
    public MiniGame getItem(int position) {
        return mData.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position+curIndex*pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The page position is converted once to an index in the full list, and the click handler
        // and both bindings read mData at that index.
        final int pos = position+curIndex*pageSize;
        ViewHolder holder;
        if(convertView==null) {
            // Inflating against parent without attaching lets the row keep its layout params while
            // the grid adds the view itself.
            convertView = inflater.inflate(R.layout.item_mini_game, parent, false);
            holder = new ViewHolder();
            holder.gameIcon = (ClickImageView) convertView.findViewById(R.id.game_icon);
            holder.gameName = (TextView) convertView.findViewById(R.id.game_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind the click to the current position, also for recycled views
        holder.gameIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was passed to the constructor.
                if (mOnGameClickListener == null) return;
                mOnGameClickListener.click(mData.get(pos).getGame());
            }
        });
        holder.gameName.setText(mData.get(pos).getGame().getGameName());
        //加载图片
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dp2px(convertView.getContext(), 6.0F)))
                .placeholder(R.drawable.img_game_default);
        // Center crop runs first, then corners are rounded by 6dp converted to pixels for this
        // view's context, and the placeholder shows while the icon loads.
        Glide.with(convertView.getContext()).load(ImageManager.getFullPath(mData.get(pos).getGame().getIconPic()))
                .apply(options)
                .into(holder.gameIcon);
        return convertView;
    }

    /**
     * Holds the two views found once per inflated row and is stored as that row's tag, so recycled
     * rows skip findViewById.
     */
    private class ViewHolder {
        ClickImageView gameIcon;
        TextView gameName;
    }

    /**
     * Uses density, so the result follows screen density only, not the user's font scale.
     * Adding 0.5f rounds to the nearest pixel: 3.0 * 6 + 0.5 = 18.5, which truncates to 18.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }
}
