/*
 * Lists game hall entries in a RecyclerView, each row with an icon, a name and an online count,
 * and reports taps by position to an optional listener. setmData replaces the list without
 * notifying the adapter, so the caller triggers the redraw. Each bind sizes the icon as a square a
 * third of the screen width after a fixed margin.
 */
package com.dravitro.fl.adapter;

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

    /**
     * Starts as an empty list, so getItemCount returns 0 before any data is set.
     */
    private List<GameHall.GamesEntity> mData;
    private Context mContext;
    public GameHallListAdapter(Context mContext) {
        this.mContext = mContext;
        this.mData = new ArrayList<>();
    }

    public void setmData(List<GameHall.GamesEntity> mData) {
        // A null or empty list is ignored and the current entries stay, so this method cannot
        // clear the adapter.
        if( mData == null || mData.size() ==0)
            return;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_game_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GameHall.GamesEntity data = mData.get(position);
        //按屏幕宽度三等分设置图标宽高
        int widthPixels = DeviceUtil.getScreenWidth(App.getContext());
        // Three equal columns after 58dp of spacing: a 1080 pixel wide screen at density 3 gives
        // (1080 - 174) / 3 = 302 pixels square.
        int itemWith = ( widthPixels - SizeUtils.dp2px(58.0F))/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWith,itemWith);

        holder.img_bg.setLayoutParams(params);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClicklistener != null){
                    // Reports the position captured when the row was bound, not one read again at
                    // tap time.
                    onItemClicklistener.onItemClick(position);
                }
            }
        });
        if(!StringUtil.isEmpty(data.iconPic)){
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.icon_small_default)
                    .placeholder(R.drawable.icon_small_default);
            Glide.with(mContext).load(ImageManager.getFullPath((data.iconPic)))
                    .apply(requestOptions).into(holder.img_bg);
        } else {
            // Clearing the Glide request first stops an earlier load for this recycled row from
            // replacing the default icon later.
            Glide.with(mContext).clear(holder.img_bg);
            holder.img_bg.setImageResource(R.drawable.icon_small_default);
        }
        holder.t_name.setText(data.gameName);
        holder.t_online_num.setText(data.onlineNum +"人在玩");

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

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

    /**
     * Optional; taps are dropped while it is null.
     */
    OnItemClickListener onItemClicklistener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClicklistener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
