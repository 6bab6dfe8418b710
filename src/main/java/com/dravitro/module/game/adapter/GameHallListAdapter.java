/*
 * Lists game-hall games in a RecyclerView as square icon tiles, each with the game name and
 * online-player count. The list starts empty and is replaced through setmData. Clicks report the
 * bound position to the single OnItemClickListener set by setOnItemClickListener. Tile size is
 * recomputed on every bind from the screen width.
 */
package com.dravitro.module.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.SizeUtils;
import com.dravitro.fl.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GameHallListAdapter extends RecyclerView.Adapter<GameHallListAdapter.ViewHolder> {
    private Context mContext;
    private List<GameHall.GamesEntity> mData;
    OnItemClickListener onItemClicklistener;

    public GameHallListAdapter(Context context) {
        mContext = context;

        mData = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored, so the previous list stays. A non-empty list is held by
     * reference, not copied, and this method makes no notify call.
     */
    public void setmData(List<GameHall.GamesEntity> list) {
        if(list == null || list.size() == 0) return;

        mData = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GameHall.GamesEntity gamesEntity = mData.get(position);
        //重新设置控件宽高
        int width = (DeviceUtil.getScreenWidth(App.getContext()) - SizeUtils.dp2px(58.0f)) / 3;
        // Three square tiles per row after 58 dp of spacing: a 1080 px screen at density 3 gives
        // (1080 - 174) / 3 = 302 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);

        holder.img_bg.setLayoutParams(param);
        // The listener reports the position this holder was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (onItemClicklistener != null) {
                    onItemClicklistener.onItemClick(position);
                }
            }
        });

        if (!StringUtil.isEmpty(gamesEntity.iconPic)) {
            RequestOptions options = new RequestOptions().
                    error(R.drawable.icon_small_default).
                    placeholder(R.drawable.icon_small_default);
            Glide.with(mContext).load(ImageManager.getFullPath(gamesEntity.iconPic)).apply(options).into(holder.img_bg);
        } else {
            // Clearing cancels any pending load for this recycled view, so an earlier game's icon
            // cannot arrive after the default is set.
            Glide.with(mContext).clear(holder.img_bg);
            holder.img_bg.setImageResource(R.drawable.icon_small_default);
        }
        holder.t_name.setText(gamesEntity.gameName);

        // Appends 人在玩 ("people playing") to the count.
        holder.t_online_num.setText(gamesEntity.onlineNum + "人在玩");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView img_bg;
        TextView t_online_num;
        TextView t_name;

        public ViewHolder(View view) {
            super(view);
            img_bg = (RoundedImageView) view.findViewById(R.id.img_bg);
            t_online_num = (TextView) view.findViewById(R.id.t_online_num);
            t_name = (TextView) view.findViewById(R.id.t_name);

        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClicklistener = listener;
    }

    /**
     * Callback that receives the clicked item's index in mData.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
