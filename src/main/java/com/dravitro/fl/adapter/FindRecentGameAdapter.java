/*
 * Lists recently played games as square tiles. Each tile's side is a quarter of the screen width
 * left after 90dp. A tile shows the game icon through Glide or a default image, plus the game
 * name. A tap passes the tile's game to a listener that may be set at any time.
 */
package com.dravitro.fl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.FindRecentGame;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.SizeUtils;
import com.dravitro.fl.util.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class FindRecentGameAdapter extends CommonAdapter<FindRecentGame> {

    /**
     * May be null; it is read only when a tap happens, so it can be set after the rows are bound.
     */
    OnSelectItemListener onSelectItemListener;

    public FindRecentGameAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public interface OnSelectItemListener{
        void onItemClick(FindRecentGame findRecentGame);
    }

    class ViewHolder{
        RoundedImageView img_bg;      //头像;
        TextView t_name; //昵称;
        LinearLayout linear_root;
    }

    @Override
    public void convert(com.dravitro.fl.adapter.ViewHolder helper, final FindRecentGame item, int position) {
        LinearLayout.LayoutParams para;
        // Example: a 1080px-wide screen at density 3 gives dp2px(90) = 270, so (1080 - 270) / 4 =
        // 202px; integer division drops the remainder.
        int loutWidth = (DeviceUtil.getScreenWidth(App.getContext()) - SizeUtils.dp2px(90.0F))/4;
        para = new LinearLayout.LayoutParams(loutWidth, loutWidth);
        helper.getView(R.id.img_bg).setLayoutParams(para);
        // The image and the name are set only when present; empty fields reset the view to the
        // default image and an empty name.
        if (!TextUtils.isEmpty(item.iconPic)){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_find_small_default)
                    .error(R.drawable.icon_find_small_default);
            Glide.with(mContext).load(ImageManager.getFullPath(item.iconPic)).apply(options).into((RoundedImageView)helper.getView(R.id.img_bg));
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier row's
            // icon cannot replace the default image when it arrives.
            Glide.with(mContext).clear((View) helper.getView(R.id.img_bg));
            ((RoundedImageView)helper.getView(R.id.img_bg)).setImageResource(R.drawable.icon_find_small_default);
        }
        if (!StringUtil.isEmpty(item.gameName)){
            helper.setText(R.id.t_name,item.gameName);
        } else {
            helper.setText(R.id.t_name,"");
        }
        // A new listener replaces the earlier one on every bind, so a recycled row always reports
        // its current item.
        helper.getView(R.id.linear_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectItemListener!=null){
                    onSelectItemListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }


}
