/*
 * Binds each friend row: name, avatar with rounded corners, a gender icon and a coloured presence
 * label. The avatar path is expanded to a full URL, then center-cropped and rounded with a 3 dp
 * radius that dp2px converts to pixels.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.message.model.FriendModel;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<FriendModel, BaseViewHolder> {
    private Context mContext;

    public FriendAdapter(int layoutResId, @Nullable List<FriendModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendModel item) {
        helper.setText(R.id.user_name,item.getName());
        Glide.with(mContext).load(ImageManager.getFullPath(item.getHeadpic()))
                .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(dp2px(mContext,3)))
                        .placeholder(R.drawable.img_friend_default))
                .into((ImageView) helper.getView(R.id.icon_user));

        // Only "2" selects the girl icon; any other value, including null, shows the boy icon.
        if("2".equals(item.getSex())){
            helper.setImageResource(R.id.sex_icon,R.drawable.icon_girl);
        }else {
            helper.setImageResource(R.id.sex_icon,R.drawable.icon_boy);
        }
        // Status 1 shows "online", 2 shows "in game", and any other number shows "offline", each
        // in its own colour.
        if(item.getStatus() == 1){
            helper.setText(R.id.user_status,"在线");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_primary_2));
        }else if(item.getStatus() == 2){
            helper.setText(R.id.user_status,"游戏中");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_auxiliary_1));
        }else {
            helper.setText(R.id.user_status,"离线");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_weak_2));
        }

    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which casts to 8.
        return (int) (dp * scale + 0.5f);
    }

}
