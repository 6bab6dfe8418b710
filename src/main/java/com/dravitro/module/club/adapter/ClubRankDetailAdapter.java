/*
 * Binds one finished game record per row of a fixed layout with up to four player slots. convert
 * splits roomDesc on "|" for the round text and charge type. It reads ruleInfo as JSON to choose
 * between a plain score and a score-plus-penalty view. It then fills slots 1 to n in userList
 * order, finding each slot's views by numbered resource name, and finally hides the slots past the
 * player count.
 */
package com.dravitro.module.club.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.response.model.RecordUser;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubRankDetailAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {

    /**
     * Compared with the third roomDesc segment to pick the charge badge colour; any other text
     * leaves the badge with the colour it already had.
     */
    private static final String CHARGE_TYPE_FANGZHU = "房主付费";
    private static final String CHARGE_TYPE_PINGTAN = "平摊付费";
    private static final String CHARGE_TYPE_DAYINGJIA = "大赢家付费";
    public ClubRankDetailAdapter() {
        super(R.layout.item_club_history_round_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Record info) {
        helper.setVisible(R.id.tv_time,false);
        helper.setText(R.id.tv_game_name, info.endTime);
        // The separator is escaped because split takes a regex. For example "8局|x|房主付费" gives
        // infos[0] = "8局" and infos[2] = "房主付费".
        String[] infos = info.roomDesc.split("\\|");
        ((TextView)helper.getView(R.id.tv_roundnum)).setText(infos[0]);

        // The badge text is always the third segment, while its fill colour follows the
        // charge-type constants.
        ShapeTextView tvFuFeiType = helper.getView(R.id.tv_fufei_type);
        //roomDesc 以 | 分隔，第三段为付费方式
        if (infos[2].equals(CHARGE_TYPE_FANGZHU)) {
            tvFuFeiType.setSolidColor(mContext.getResources().getColor(R.color.color_feetype_1));
        } else if (infos[2].equals(CHARGE_TYPE_PINGTAN)) {
            tvFuFeiType.setSolidColor(mContext.getResources().getColor(R.color.color_feetype_2));
        } else if (infos[2].equals(CHARGE_TYPE_DAYINGJIA)) {
            tvFuFeiType.setSolidColor(mContext.getResources().getColor(R.color.color_feetype_3));
        }
        tvFuFeiType.setText(infos[2]);

        //初始化数据
        List<RecordUser> userList = info.userList;
        boolean isLeaderStart = false;
        boolean isFree = false;

        // A non-empty createVoteBy marks a record closed by a vote; that hides every winner crown
        // below and lets the dissolve icon match its initiator.
        if (!StringUtil.isEmpty(info.createVoteBy)) {
            isLeaderStart = true;
        }


        // gameNums of 0 or 1 counts as free and shows the free icon.
        if (info.gameNums <= 1) {
            isFree = true;
        }

        helper.getView(R.id.iv_free).setVisibility(isFree ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between records.
        helper.getView(R.id.iv_dissolve).setVisibility("9".equals(info.dissolveType) ? View.VISIBLE : View.INVISIBLE);

        boolean isShowDeduct =false;
        // optString yields "" for a missing key, so either deduct rule has to equal "2" to switch
        // on the penalty view. An unparseable ruleInfo leaves isShowDeduct false.
        try {
            JSONObject ruleInfo = new JSONObject(info.ruleInfo);
            String timeoutDeductScore = ruleInfo.optString("timeoutDeductScore");
            String dissolveDeductScore = ruleInfo.optString("dissolveDeductScore");

            isShowDeduct = "2".equals(timeoutDeductScore) || "2".equals(dissolveDeductScore);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Player i fills slot i+1, so the first player goes into iv_headpic1, tv_score1 and so on.
        for (int i = 0; i < userList.size(); i++) {
            RecordUser recordUser = userList.get(i);
            String userIdStr = String.valueOf(i + 1);
            // The IDs are looked up by name at runtime, and getIdentifier returns 0 when no
            // resource has that name.
            ImageView ivLogo = helper.getView(mContext.getResources().getIdentifier("iv_headpic" + userIdStr, "id", mContext.getPackageName()));
            ImageView ivCrown = helper.getView(mContext.getResources().getIdentifier("iv_frame" + userIdStr, "id", mContext.getPackageName()));
            ImageView ivState = helper.getView(mContext.getResources().getIdentifier("iv_timeout" + userIdStr, "id", mContext.getPackageName()));
            TextView tvNickName = helper.getView(mContext.getResources().getIdentifier("tv_nickname" + userIdStr, "id", mContext.getPackageName()));
            TextView tvScore = helper.getView(mContext.getResources().getIdentifier("tv_score" + userIdStr, "id", mContext.getPackageName()));

            Glide.with(mContext).load(ImageManager.getFullPath(recordUser.headPic))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .placeholder(R.drawable.head_default_circle))
                    .into(ivLogo);

            // The crown shows only for bigWinner "2", and only when no player started a dissolve
            // vote.
            if (isLeaderStart) {
                ivCrown.setVisibility(View.GONE);
            } else {
                if (recordUser.bigWinner.equals("2")) {
                    ivCrown.setVisibility(View.VISIBLE);
                } else {
                    ivCrown.setVisibility(View.GONE);
                }
            }
            tvNickName.setText(recordUser.nickName);
            tvScore.setText(recordUser.totalScore);

            // The timeout icon outranks the dissolve icon, so a player who both timed out and
            // started the vote shows only the timeout.
            if ("2".equals(recordUser.timeoutFlag)) {//2:超时
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.drawable.icon_timeout);
            } else if (recordUser.userid.equals(info.createVoteBy)) {//解散标签
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.drawable.icon_dissolve);
            } else {//正常情况啥都不显示
                ivState.setVisibility(View.GONE);
            }
            // Row i holds the penalty views for slot i+1, so only four players can be indexed.
            int[][] deductIds = new int[][]{
                    {R.id.layout_deduct_1, R.id.tv_score_1_deduct, R.id.tv_gamescore_1_deduct, R.id.tv_deductscore_1_deduct},
                    {R.id.layout_deduct_2, R.id.tv_score_2_deduct, R.id.tv_gamescore_2_deduct, R.id.tv_deductscore_2_deduct},
                    {R.id.layout_deduct_3, R.id.tv_score_3_deduct, R.id.tv_gamescore_3_deduct, R.id.tv_deductscore_3_deduct},
                    {R.id.layout_deduct_4, R.id.tv_score_4_deduct, R.id.tv_gamescore_4_deduct, R.id.tv_deductscore_4_deduct}
            };
            final ViewGroup layoutDeduct = helper.getView(deductIds[i][0]);
            TextView tvScoreDeduct = helper.getView(deductIds[i][1]);


            // In penalty mode the plain score is hidden and a block shows game score and penalty
            // separately; the total goes into tvScoreDeduct below.
            if(isShowDeduct){
                tvScore.setVisibility(View.GONE);
                layoutDeduct.setVisibility(View.VISIBLE);
                TextView tvGameScore = helper.getView(deductIds[i][2]);
                TextView tvDeductScore = helper.getView(deductIds[i][3]);
                tvGameScore.setText("得分:"+recordUser.cardScore);
                // Only a positive penalty gets an explicit "+"; zero or negative values print as
                // they are, e.g. -5 gives "罚分:-5".
                if(recordUser.deductScore > 0){
                    tvDeductScore.setText("罚分:+"+recordUser.deductScore);
                }else {
                    tvDeductScore.setText("罚分:"+recordUser.deductScore);
                }

            }else {
                tvScore.setVisibility(View.VISIBLE);
                layoutDeduct.setVisibility(View.GONE);
            }

            // totalScore must parse as an int. 15 becomes "+15" in yellow, 0 stays "0" in yellow,
            // and -3 stays "-3" in green, with the sign kept from the string.
            String score = recordUser.totalScore;
            if (Integer.parseInt(score) > 0) {
                score = "+" + score;
                tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
            } else if( Integer.parseInt(score) == 0) {
                tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
            } else  {
                tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
            }
            // Both score views get the same text, whichever mode is visible, so this overwrites
            // the unsigned value set earlier.
            tvScoreDeduct.setText(score);
            tvScore.setText(score);
        }

        /*显示对应个数的infoLayout*/
        for (int i = 1; i < 5; i++) {
            // Slots 1 to 4 are shown up to the player count; with three players, layout_user4 is
            // GONE.
            int res = mContext.getResources().getIdentifier("layout_user" + i, "id", mContext.getPackageName());
            View userInfoLayout = helper.getView(res);
            if (i <= userList.size()) {
                userInfoLayout.setVisibility(View.VISIBLE);
            } else {
                userInfoLayout.setVisibility(View.GONE);
            }
        }
    }
}
