/*
 * Lists clubs in a grid-like row whose item width spreads up to four items across the screen width
 * minus the horizontal padding. Each item shows the club name and a logo drawable that is looked
 * up by name at runtime. The logo uses the orange variant when the club's userid matches the
 * logged-in user and the blue variant otherwise.
 */
package com.dravitro.fl.game.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.luck.picture.lib.tools.ScreenUtils;

/**
 * 俱乐部adapter
 */

public class GameInfoClubAdapter extends BaseQuickAdapter<ClubInfo, BaseViewHolder> {

    /**
     * dataId is the item layout resource, which is passed straight to BaseQuickAdapter.
     */
    public GameInfoClubAdapter(int dataId) {
        super(dataId);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The count is capped at four columns: 2 items give 2 columns, 6 items give 4. For
        // example, a 1080px screen with 30px padding and 4 columns gives (1080 - 60) / 4 = 255px
        // per item.
        int column = getItemCount() < 4 ? getItemCount() : 4;
        int itemWidth = (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.padding_horizontal_club_rv_game_info) * 2) / column;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubInfo item) {
        helper.setText(R.id.tv_club_name, item.clubName);
        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        String drawableName = "club_logo_";
        // The compared ids decide the colour: a club owned by the current user gets the orange
        // variant.
        if (item.userid.equals(userInfo.userid)) {
            drawableName += "orange_";
        } else {
            drawableName += "blue_";
        }
        drawableName += item.clubLogo;
        // getIdentifier resolves the composed name, for example club_logo_blue_ followed by
        // clubLogo, and returns 0 when no drawable has that name.
        helper.setImageResource(R.id.iv_club_logo, App.getContext().getResources().getIdentifier(drawableName, "drawable", App.getContext().getPackageName()));
    }
}
