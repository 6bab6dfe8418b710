/*
 * Binds each match ChallengeType to a card showing the player count, the ticket price in coins and
 * a background image loaded from the item's URL. A closed room shows the status overlay and
 * disables the image. Otherwise, taps on the image reach the owner through the base adapter's
 * child-click listener.
 */
package com.dravitro.module.game.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.game.model.ChallengeType;

/**
 * Describe: 房间adapter
 */
public class MatchChallengeTypeAdapter extends BaseQuickAdapter<ChallengeType, BaseViewHolder> {

    public MatchChallengeTypeAdapter() {
        super(R.layout.item_match_challenge_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengeType item) {

        // Both branches are set so that a recycled holder drops the previous room's state.
        if("1".equals(String.valueOf(item.getOpenStatus()))) { // 房间已关闭
            helper.setVisible(R.id.open_status_layout, true);
            helper.getView(R.id.iv_type).setEnabled(false);
        } else { // 房间未关闭
            helper.setVisible(R.id.open_status_layout, false);
            helper.getView(R.id.iv_type).setEnabled(true);
        }

        helper.setText(R.id.tv_player_num, String.valueOf(item.getCurrPeopleCnt()));
        // Ticket price followed by 金币 ("coins").
        helper.setText(R.id.tv_coins, item.getTicket() + "金币");
        helper.addOnClickListener(R.id.iv_type);

        ImageView iv_type = helper.getView(R.id.iv_type);
        Glide.with(mContext)
                .load(ImageManager.getFullPath(item.getBgImgUrl()))
                .into(iv_type);

    }
}
