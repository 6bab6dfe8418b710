/*
 * Shows a promoter's match statistics: nickname, circular avatar from Glide with a placeholder, a
 * sex icon, the match count with the suffix 场, and a divider under every row except the last.
 */
package com.dravitro.fl.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.PromoterDataResponse;

public class ClubPromoterDetailAdapter extends BaseQuickAdapter<PromoterDataResponse.PromoterDataBean, BaseViewHolder> {

    public ClubPromoterDetailAdapter() {
        super(R.layout.item_club_promoter_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromoterDataResponse.PromoterDataBean item) {
        helper.setText(R.id.tv_nickname, item.nickName);
        Glide.with(mContext)
                .load(ImageManager.getFullPath(item.headPic))
                .apply(RequestOptions.centerCropTransform().circleCrop()
                        .placeholder(R.drawable.head_default_circle))
                .into(((ImageView) helper.getView(R.id.iv_headpic)));
        // Only "2" selects the girl icon; any other value, null included, falls back to the boy
        // icon.
        helper.setImageResource(R.id.iv_sex, ("2".equals(item.sex) ? R.drawable.icon_girl : R.drawable.icon_boy));
        // String concatenation makes this text, so setText does not take the count as a resource
        // id.
        helper.setText(R.id.tv_number, item.matchNum + "场");
        // The divider is hidden when the item is the last element of the data, found by equals
        // through indexOf.
        helper.setVisible(R.id.divider, mData.indexOf(item) != mData.size() - 1);
    }

}
