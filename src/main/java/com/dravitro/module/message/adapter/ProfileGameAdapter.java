/*
 * Shows recent games on a profile as square tiles. convert sets the name, sizes the image to a
 * quarter of the screen width left after a 90dp margin, loads the main logo through Glide and
 * routes row taps to the optional listener.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.SizeUtils;
import com.dravitro.module.message.model.RecentGame;

public class ProfileGameAdapter extends CommonAdapter<RecentGame> {

    public ProfileGameAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
    @Override
    public void convert(ViewHolder viewHolder, final RecentGame item, int position) {
        viewHolder.setText(R.id.t_name, item.getGameName());
        // Integer division rounds down: if the screen is 1080px wide and 90dp is 270px, each tile
        // is (1080 - 270) / 4 = 202px.
        int w=(DeviceUtil.getScreenWidth(App.getContext())- SizeUtils.dp2px(90.0F))/4;
        // Width and height both use w, which keeps the tile square; the params type has to match
        // img_bg's parent layout.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(w,w);
        viewHolder.getView(R.id.img_bg).setLayoutParams(params);
        Glide.with(mContext).load(ImageManager.getFullPath(item.getMainLogo()))
                .into((ImageView) viewHolder.getView(R.id.img_bg));
        // The handler is rebound on each bind, so a tap hands over the item the row now shows.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until set, in which case taps are dropped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RecentGame info);
    }
}
