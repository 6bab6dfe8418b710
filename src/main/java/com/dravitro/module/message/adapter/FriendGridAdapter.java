/*
 * Binds recommended-friend entries into the shared CommonAdapter grid cell: each convert call
 * fills the nickname, loads the avatar through Glide from the path ImageManager expands, picks a
 * sex icon and writes a recent-game line.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.FindItem;

public class FriendGridAdapter extends CommonAdapter<FindItem.ResultEntity> {

    public FriendGridAdapter(Context context) {
        super(context, R.layout.item_recommend_friend);
    }

    @Override
    public void convert(ViewHolder viewHolder, FindItem.ResultEntity item, int position) {
        viewHolder.setText(R.id.user_name, item.nickName);
        // The avatar is center-cropped, and the default friend image shows while it loads.
        Glide.with(mContext).load(ImageManager.getFullPath(item.headPic))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.img_friend_default))
                .into((ImageView) viewHolder.getView(R.id.head_icon));
        // Only the string "2" selects the girl icon; any other value, null included, shows the boy
        // icon.
        viewHolder.setImageResource(R.id.sex_icon,"2".equals(item.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
        // A null or empty recentGame gives a fixed newcomer label; otherwise the game name follows
        // a fixed prefix.
        viewHolder.setText(R.id.tv_recent_game,TextUtils.isEmpty(item.recentGame)?"新人求带" : "常玩" + item.recentGame);
    }
}
