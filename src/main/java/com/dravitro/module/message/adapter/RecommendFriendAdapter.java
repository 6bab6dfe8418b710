/*
 * Fills the recommended-friend item layout for a BaseQuickAdapter with the nickname, a
 * center-cropped avatar with a placeholder, a sex icon and a recent-game line. The layout is fixed
 * in the no-argument constructor, and the data comes later through the base adapter.
 */
package com.dravitro.module.message.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.FindItem;

public class RecommendFriendAdapter extends BaseQuickAdapter<FindItem.ResultEntity, BaseViewHolder> {

    public RecommendFriendAdapter() {
        super(R.layout.item_recommend_friend);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, FindItem.ResultEntity item) {
        viewHolder.setText(R.id.user_name, item.nickName);
        Glide.with(mContext).load(ImageManager.getFullPath(item.headPic))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.img_friend_default))
                .into((ImageView) viewHolder.getView(R.id.head_icon));
        // Only the string "2" picks the girl icon; other values, null included, give the boy icon.
        viewHolder.setImageResource(R.id.sex_icon,"2".equals(item.sex) ? R.drawable.icon_girl : R.drawable.icon_boy);
        // A null or empty recentGame shows fixed newcomer text; otherwise the game name is placed
        // after a fixed prefix.
        viewHolder.setText(R.id.tv_recent_game,TextUtils.isEmpty(item.recentGame)?"新人求带" : "常玩" + item.recentGame);
    }
}
