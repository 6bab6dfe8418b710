/*
 * Renders the recharge packages: coin count, price and an image, plus an optional bonus label. For
 * the label, the adapter finds the bonus entry whose money equals the package's money in the list
 * given to setZSMoneyList. It then picks one of two bonus counts by comparing the stored club
 * member count with that entry's threshold. The setters only store their values, so rows that are
 * already bound change only when they are bound again.
 */
package com.dravitro.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.QueryPayMoneyResponse;

import java.util.List;

public class RechargeAdapter extends CommonAdapter<QueryPayMoneyResponse.PayMoneyListBean> {

    /**
     * Stays null until setZSMoneyList is called; while it is null or empty, every row hides its
     * bonus label.
     */
    private List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyList;

    /**
     * Defaults to 0, so until setClubUserNums is called any entry with a positive threshold gives
     * the coin1 count.
     */
    private int clubUserNums = 0;

    public RechargeAdapter(Context context) {
        super(context, R.layout.item_recharge);
    }

    @Override
    public void convert(ViewHolder holder, QueryPayMoneyResponse.PayMoneyListBean info, int position) {
        holder.setText(R.id.tv_ledou_num, String.valueOf(info.coins));
        holder.setText(R.id.tv_money, String.valueOf(info.money));
        Glide.with(mContext)
                .load(ImageManager.getFullPath(info.img))
                .apply(RequestOptions.centerCropTransform()
                .placeholder(R.drawable.img_ledou_recharge_1))
                .into((ImageView) holder.getView(R.id.iv_ledou));

        QueryPayMoneyResponse.ZSMoneyInfo zsMoneyInfo = getZSMoneyInfo(info.money);

        setZSCountInfo(holder, zsMoneyInfo);


    }

    /**
     * Example: with a threshold of 10, a member count of 12 shows coin2 and a count of 5 shows
     * coin1. A count of 0 makes the label INVISIBLE, which keeps its layout space, but its text is
     * still set.
     */
    private void setZSCountInfo(ViewHolder holder, QueryPayMoneyResponse.ZSMoneyInfo zsMoneyInfo) {

        if (zsMoneyInfo != null) {
            int zsCount = 0;
            if (clubUserNums >= zsMoneyInfo.clubUserNums) {
                zsCount = zsMoneyInfo.coinsMap.coin2;
            } else {
                zsCount = zsMoneyInfo.coinsMap.coin1;
            }
            holder.getView(R.id.tv_zs_info).setVisibility(zsCount > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.setText(R.id.tv_zs_info, "赠" + zsCount + zsMoneyInfo.name);
        } else {
            holder.getView(R.id.tv_zs_info).setVisibility(View.INVISIBLE);
        }
    }


    public void setZSMoneyList(List<QueryPayMoneyResponse.ZSMoneyInfo> zsMoneyList) {
        this.zsMoneyList = zsMoneyList;
    }

    /**
     * Linear search that returns the first entry whose money matches, so among duplicates the
     * earliest wins; it returns null when nothing matches.
     */
    private QueryPayMoneyResponse.ZSMoneyInfo getZSMoneyInfo(int money) {
        if (zsMoneyList == null || zsMoneyList.size() == 0) {
            return null;
        }
        for (int i = 0; i < zsMoneyList.size(); i++) {
            QueryPayMoneyResponse.ZSMoneyInfo info = zsMoneyList.get(i);
            if (info.money == money) {
                return info;
            }
        }
        return null;
    }

    public void setClubUserNums(int clubUserNums) {
        this.clubUserNums = clubUserNums;
    }
}
