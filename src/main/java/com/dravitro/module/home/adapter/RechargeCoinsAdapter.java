/*
 * Renders the coin packages: the coin count formatted by BusinessUtil.formatNumOverWan, the price
 * from ldamount, and the package image loaded with Glide. It uses a center-crop transform and
 * shows a fixed recharge drawable while the image loads.
 */
package com.dravitro.module.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.QueryPayMoneyResponse;

public class RechargeCoinsAdapter extends CommonAdapter<QueryPayMoneyResponse.CoinsConfig> {

    public RechargeCoinsAdapter(Context context) {
        super(context, R.layout.item_coin_recharge);
    }

    @Override
    public void convert(ViewHolder holder, QueryPayMoneyResponse.CoinsConfig info, int position) {
        holder.setText(R.id.tv_ledou_num, BusinessUtil.formatNumOverWan(info.coins));
        // The price text is ldamount, not a money field, so this list shows a different amount
        // than RechargeAdapter does.
        holder.setText(R.id.tv_money, String.valueOf(info.ldamount));
        Glide.with(mContext)
                .load(ImageManager.getFullPath(info.img))
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.drawable.img_ledou_recharge_1))
                .into((ImageView) holder.getView(R.id.iv_ledou));
    }
}
