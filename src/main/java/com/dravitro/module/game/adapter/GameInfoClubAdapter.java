/*
 * Shows clubs in a game-info row. The screen width, less horizontal padding, is split among up to
 * four items, and each item gets a logo drawable looked up by name. The logo's colour family
 * depends on whether the logged-in user's id matches the club's userid.
 */
package com.dravitro.module.game.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;
import com.luck.picture.lib.tools.ScreenUtils;

public class GameInfoClubAdapter extends BaseQuickAdapter<ClubInfo, BaseViewHolder> {

    public GameInfoClubAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The width is fixed at holder creation from the count at that moment: with six clubs,
        // each holder gets a quarter of the padded width.
        int size = getItemCount() < 4 ? getItemCount() : 4;
        int widthPixels = ScreenUtils.getScreenWidth(mContext);
        int itemWidth = (widthPixels - mContext.getResources().getDimensionPixelSize(
                R.dimen.padding_horizontal_club_rv_game_info) * 2) / size;

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        holder.itemView.setLayoutParams(params);

        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubInfo item) {
        helper.setText(R.id.tv_club_name, item.clubName);

        UserInfo userInfo = LoginManager.getInstance().getCurUserInfo();
        // Requires a non-null item.userid and a current user: a match picks orange, anything else
        // blue.
        String prefix = item.userid.equals(userInfo.userid) ? "club_logo_orange_" : "club_logo_blue_";

        // The name is the prefix followed by clubLogo, for example club_logo_blue_ plus the logo
        // value. getIdentifier returns 0 when no drawable has that name.
        helper.setImageResource(R.id.iv_club_logo, App.getContext().getResources()
                .getIdentifier(prefix + item.clubLogo,"drawable", App.getContext().getPackageName()));
    }
}
