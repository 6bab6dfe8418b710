/*
 * Binds one match entry to each row: its title, game name, current player count, entry cost with a
 * coin suffix, and a background image that Glide loads from the full image path.
 */
package com.dravitro.module.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.home.response.QueryMatchListModel;

/**
 * 金币场adapter
 */

public class IntegralMatchAdapter extends BaseQuickAdapter<QueryMatchListModel.MatchArenaMapBean.MatchBean,BaseViewHolder>{

    public IntegralMatchAdapter() {
        // Starts with no data, so rows appear only after the caller hands the adapter a list
        // through the base adapter's data methods.
        super(R.layout.item_integral_match,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryMatchListModel.MatchArenaMapBean.MatchBean item) {
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_gametype,item.gameName);
        // Concatenating with an empty string turns the int count into text, so setText receives a
        // string rather than an int resource id.
        helper.setText(R.id.tv_people_cnt,item.currPeopleCnt+"");
        helper.setText(R.id.tv_ticket, BusinessUtil.formatNumOverWan(item.ticket)+"金币");
        Glide.with(mContext).load(ImageManager.getFullPath(item.bgImgUrl)).into((ImageView) helper.getView(R.id.iv_coin));
    }
}
