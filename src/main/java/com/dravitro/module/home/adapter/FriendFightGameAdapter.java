/*
 * Fills game tiles from GameModel items. Two reserved gameType values turn a tile into the
 * enter-room tile or the more-games tile, and any other value shows a real game with its online
 * count and icon.
 */
package com.dravitro.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.home.model.GameModel;

import java.util.List;

/**
*<p> 游戏列表适配器 </p>
*/
public class FriendFightGameAdapter extends BaseQuickAdapter<GameModel, BaseViewHolder> {

    /**
     * Reserved gameType markers; an item carrying one of them is drawn as a fixed tile instead of
     * a game.
     */
    public static final String QUICK_START_GAME ="quick_start_game";
    public static final String MORE_GAME = "more_game";
    /**
     * Set from the constructor and used by convert for Glide; inside this class it hides the base
     * adapter's field of the same name.
     */
    private Context mContext;

    public FriendFightGameAdapter(int layoutResId, List<GameModel> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameModel item) {
        // Comparing from the constant means a null gameType falls through to the normal game
        // branch.
        if(QUICK_START_GAME.equals(item.getGameType())) {
            // 进入房间
            helper.setText(R.id.game_name, "进入房间");
            helper.setTextColor(R.id.player_num,Color.parseColor("#FFDA44"));
            helper.setText(R.id.player_num,"输入暗号PK");
            // Clearing first cancels any icon load left from the game this recycled view showed
            // before, so that load cannot overwrite the fixed drawable when it completes.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.game_icon));
            helper.setImageResource(R.id.game_icon,R.drawable.icon_input_room_num);
        }else if(MORE_GAME.equals(item.getGameType())){
            // 更多游戏
            helper.setText(R.id.game_name, "更多游戏");
            helper.setTextColor(R.id.player_num,Color.parseColor("#FFDA44"));
            helper.setText(R.id.player_num,"根本停不下来");
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.game_icon));
            helper.setImageResource(R.id.game_icon,R.drawable.icon_home_more_game);
        }else {
            // 正常游戏
            helper.setText(R.id.game_name, item.getGameName());
            helper.setTextColor(R.id.player_num,Color.parseColor("#9B9B9B"));
            // The line is grey with only the number coloured, so a count of 12 reads "12人在玩" with
            // 12 in yellow.
            helper.setText(R.id.player_num, Html.fromHtml("<font color=\"#FFDA44\">"+item.getOnlineNum()+"</font>人在玩"));
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.color_3c4156);
            Glide
                    .with(mContext)
                    .load(ImageManager.getFullPath(item.getIconPic()))
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.game_icon));
        }
        // All three tile kinds report icon taps through the child click listener, so the handler
        // has to check the item's gameType to tell them apart.
        helper.addOnClickListener(R.id.game_icon);
    }
}
