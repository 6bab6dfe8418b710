/*
 * Fills each item_challenge row from a ChallengeModel: the game name with a fixed suffix, the rank
 * and win count, the online player count, and the icon that Glide fetches from the path
 * ImageManager expands.
 */
package com.dravitro.module.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.home.model.ChallengeModel;

public class ChallengeGameAdapter extends BaseQuickAdapter<ChallengeModel,BaseViewHolder>{
    public ChallengeGameAdapter() {
        super(R.layout.item_challenge);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChallengeModel item) {
        helper.setText(R.id.game_name, item.gameName+"娱乐场");
        // A rank of zero or less shows dashes and "0 胜" whatever winNum holds, so the real win
        // count appears only with a positive rank.
        if(item.rank<=0){
            helper.setText(R.id.game_rank,"当前排名 --");
            helper.setText(R.id.tv_success_num,"0 胜");
        }else{
            helper.setText(R.id.game_rank,"当前排名 "+item.rank);
            helper.setText(R.id.tv_success_num,item.winNum+" 胜");
        }
        helper.setText(R.id.player_num, item.onlineNum+"");
        // The colour placeholder fills the icon while Glide loads it.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.color_3c4156);
        Glide
                .with(mContext)
                .load(ImageManager.getFullPath(item.icon))
                .apply(options)
                .into((ImageView) helper.getView(R.id.challenge_icon));
    }
}
