/*
 * Binds each ChallengeType to a room card. A closed room shows its status overlay and disables the
 * type image, and the image drawable is picked by room level. The coin text becomes "minimum and
 * above" once the maximum reaches coinsMaxLimit. Taps on the type image reach the owner through
 * the base adapter's child-click listener.
 */
package com.dravitro.module.game.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.module.game.model.ChallengeType;

/**
 * Describe: 房间adapter
 */
public class ChallengeTypeAdapter extends BaseQuickAdapter<ChallengeType, BaseViewHolder> {

    /**
     * Any maximum at or above this threshold counts as unbounded, so only the minimum is shown,
     * followed by 以上 ("and above").
     */
    private int coinsMaxLimit = 1000000000;

    public ChallengeTypeAdapter() {
        super(R.layout.item_coin_challenge_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengeType item) {

        // Both branches set visibility and enabled state, because a recycled holder still carries
        // the previous room's values.
        if("1".equals(String.valueOf(item.getOpenStatus()))) { // 房间已关闭
            helper.setVisible(R.id.open_status_layout, true);
            helper.getView(R.id.iv_type).setEnabled(false);
        } else {
            helper.setVisible(R.id.open_status_layout, false);
            helper.getView(R.id.iv_type).setEnabled(true);
        }

        // Room levels cycle through four drawables: level 3 gives img_challenge_type_3, and level
        // 5 gives (4 % 4) + 1 = 1.
        helper.setImageResource(R.id.iv_type, mContext.getResources().getIdentifier(
                "img_challenge_type_" + ((item.getRoomLevel() - 1) % 4 + 1),
                "drawable", mContext.getPackageName()));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_base_score, String.valueOf(item.getBaseScore()));
        helper.setText(R.id.tv_player_num, String.valueOf(item.getCurrPeopleCnt()));
        if(item.getMaxLimit() >= coinsMaxLimit) {
            helper.setText(R.id.tv_coins, BusinessUtil.formatNumOverQian(item.getMinLimit())
                    +"以上");
        } else {
            helper.setText(R.id.tv_coins, BusinessUtil.formatNumOverQian(item.getMinLimit())
                    + "-" + BusinessUtil.formatNumOverQian(item.getMaxLimit()));
        }
        helper.addOnClickListener(R.id.iv_type);
    }
}
