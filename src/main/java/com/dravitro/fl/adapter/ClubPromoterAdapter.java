/*
 * Shows promoter rows: nickname, circular avatar loaded through Glide with a default placeholder,
 * a sex icon, the promote count, and a divider under every row except the last.
 */
package com.dravitro.fl.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.Promoter;

public class ClubPromoterAdapter extends BaseQuickAdapter<Promoter, BaseViewHolder> {

    public ClubPromoterAdapter() {
        super(R.layout.item_club_promoter);
    }

    @Override
    protected void convert(BaseViewHolder helper, Promoter item) {
        helper.setText(R.id.tv_nickname, item.nickName);
        Glide.with(mContext)
                .load(ImageManager.getFullPath(item.headPic))
                .apply(RequestOptions.centerCropTransform().circleCrop()
                        .placeholder(R.drawable.head_default_circle))
                .into(((ImageView) helper.getView(R.id.iv_headpic)));
        // Only "2" selects the girl icon; any other value, null included, shows the boy icon.
        helper.setImageResource(R.id.iv_sex, ("2".equals(item.sex) ? R.drawable.icon_girl : R.drawable.icon_boy));
        // Concatenating with "" turns the number into text, so setText receives a string and not
        // an int it would treat as a string resource id.
        helper.setText(R.id.tv_number, "" + item.promoteNum);
        // indexOf matches with equals and returns the first match, so the divider is hidden on the
        // row whose item is the last in the data.
        helper.setVisible(R.id.divider, mData.indexOf(item) != mData.size() - 1);
    }

}
