/*
 * Binds goods rows for an exchange shop: name, price prefixed with "×", picture, and a tag plus
 * exchange button whose state depends on the item's limit flags. The exchange button is registered
 * as a child view, so the owner receives its taps through the adapter's child-click listener
 * rather than a listener set here.
 */
package com.dravitro.module.my.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.my.model.GoodsListModel;

import java.util.Locale;

public class GoodsAdapter extends BaseQuickAdapter<GoodsListModel.GoodsModel, BaseViewHolder> {
    public GoodsAdapter() {
        super(R.layout.item_integral);

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListModel.GoodsModel item) {
        helper.setText(R.id.tv_name_goods, item.goodsName);
        helper.setText(R.id.tv_price_goods, "×" + item.price);
        Glide.with(mContext).load(ImageManager.getFullPath(item.goodspic)).into((ImageView)helper.getView(R.id.iv_pic_goods));
        // The flags are ints, and only the value 1 counts as set. isLimit is tested first, so an
        // item with both flags shows the per-user limit. For example, isLimit=1 with limitNum=0
        // gives a disabled button labelled sold out.
        boolean isLimit = item.isLimit == 1;
        boolean isLimitShop = item.isLimitShop == 1;
        ShapeTextView tvLimit=helper.getView(R.id.tv_limit_goods);
        if(isLimit){//限兑
            tvLimit.setVisibility(View.VISIBLE);
            tvLimit.setSolidColor(mContext.getResources().getColor(R.color.color_26C864));
            tvLimit.setText(String.format(Locale.CHINA, "限兑%d个", item.limitNum));
            helper.getView(R.id.btn_exchange).setEnabled(item.limitNum>0);
            helper.setText(R.id.btn_exchange, item.limitNum>0?  "兑换" :"售罄");

        } else if(isLimitShop){
            helper.getView(R.id.btn_exchange).setEnabled(item.goodsNum>0);
            helper.setText(R.id.btn_exchange, item.goodsNum>0?  "兑换" :"售罄");
            tvLimit.setVisibility(View.VISIBLE);
            tvLimit.setSolidColor(mContext.getResources().getColor(R.color.color_FF5579));
            tvLimit.setText(String.format(Locale.CHINA, "剩余%d个", item.goodsNum));

        }else{
            tvLimit.setVisibility(View.INVISIBLE);
            helper.getView(R.id.btn_exchange).setEnabled(true);
            helper.setText(R.id.btn_exchange, "兑换");
        }

        // Taps are delivered to the adapter's child-click listener with this row's position.
        helper.addOnClickListener(R.id.btn_exchange);
    }

}
