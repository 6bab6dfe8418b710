/*
 * Fills one row per round of a record detail: the round number comes from the adapter position, up
 * to four player scores go into four fixed TextViews, and the replay button's clicks are reported
 * through BaseQuickAdapter's child-click listener. The players are copied into a new list before
 * sorting, so the item's own list keeps its order.
 */
package com.dravitro.fl.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.response.RecordDetailResponse.RecordDetailBean.RecordListBean;
import com.dravitro.fl.response.RecordDetailResponse.RecordDetailBean.RecordListBean.UserGameInfoListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 战绩详情里每一局的得分。玩家按 userid 排序，与详情页顶部玩家的顺序一致；
 * 有回放文件的局显示回放按钮（子 View 点击）。
 */
public class RecordDetailScoreAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> {

    private static final int[] SCORE_IDS = {R.id.tv_round_score_1, R.id.tv_round_score_2,
            R.id.tv_round_score_3, R.id.tv_round_score_4};

    private final String mGameType;

    public RecordDetailScoreAdapter(int layoutResId, String gameType) {
        super(layoutResId);
        mGameType = gameType;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListBean item) {
        // The adapter position is zero-based, so the first row reads as round 1.
        helper.setText(R.id.tv_round, "第" + (helper.getAdapterPosition() + 1) + "局");

        List<UserGameInfoListBean> users = new ArrayList<>();
        if (item.userGameInfoList != null) {
            users.addAll(item.userGameInfoList);
        }
        Collections.sort(users, new Comparator<UserGameInfoListBean>() {
            @Override
            public int compare(UserGameInfoListBean o1, UserGameInfoListBean o2) {
                return o1.userid.compareTo(o2.userid);
            }
        });
        // Exactly four slots are filled: players beyond the fourth are not shown, and empty slots
        // are cleared so a recycled row does not keep an earlier round's scores.
        for (int i = 0; i < SCORE_IDS.length; i++) {
            TextView scoreView = helper.getView(SCORE_IDS[i]);
            if (i < users.size()) {
                int score = users.get(i).score;
                // Positive scores get an explicit plus sign, e.g. 5 shows as +5, while 0 shows as
                // 0 and -3 as -3.
                scoreView.setText(score > 0 ? "+" + score : String.valueOf(score));
            } else {
                scoreView.setText("");
            }
        }

        // 小游戏（s- 开头）不在牌桌里回放
        boolean canReplay = item.hasBackFile && !(mGameType != null && mGameType.startsWith("s-"));
        helper.setVisible(R.id.btn_replay, canReplay);
        // The listener is registered even when the button is hidden; the adapter's
        // OnItemChildClickListener receives the click.
        helper.addOnClickListener(R.id.btn_replay);
    }
}
