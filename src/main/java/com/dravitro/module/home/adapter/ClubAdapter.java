/*
 * Fills a club row from a ClubInfo: the name, a numbered logo in one of two colours, the club id,
 * the manager name and the member count, plus a pending-application label and a card marker. Taps
 * on the room-list button go to the adapter's child click listener.
 */
package com.dravitro.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.module.club.util.ClubUtils;

public class ClubAdapter extends BaseQuickAdapter<ClubInfo,BaseViewHolder>{
    public ClubAdapter( int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubInfo item) {
        TextView title = helper.getView(R.id.tv_clubtitle);
        title.setText(item.clubName);
        ImageView logo = helper.getView(R.id.img_clublogo);
        // Managers get the orange set and everyone else the blue; the drawable name ends in
        // clubLogo, so a club with logo 3 shows club_logo_orange_3 or club_logo_blue_3.
        if(item.postType!=null &&  ClubUtils.isManager(item)){
            logo.setImageResource(App.getContext().getResources().
                    getIdentifier("club_logo_orange_"+item.clubLogo,"drawable", App.getContext().getPackageName()));
        }else{
            logo.setImageResource(App.getContext().getResources().
                    getIdentifier("club_logo_blue_"+item.clubLogo,"drawable", App.getContext().getPackageName()));
        }

        TextView id = helper.getView(R.id.tv_club_id);
        TextView manager = helper.getView(R.id.tv_club_manager);
        TextView member = helper.getView(R.id.tv_club_member);
        id.setText(item.clubid);
        manager.setText(item.nickName);
        // Shows the count as, for example, "(12/50)" for 12 members out of 50.
        member.setText("(" + item.memberNum + "/" +item.maxMemberNum+ ")");
        TextView apply = helper.getView(R.id.tv_club_apply);
        // Both branches set all three views, because a recycled row may come from a club in the
        // other state.
        if(item.isApplying){
            apply.setVisibility(View.VISIBLE);
            manager.setVisibility(View.GONE);
            member.setVisibility(View.GONE);
        }else{
            apply.setVisibility(View.GONE);
            manager.setVisibility(View.VISIBLE);
            member.setVisibility(View.VISIBLE);
        }
        // The card icon shows only when currencyType is exactly "2"; calling equals on the literal
        // makes a null currencyType count as false.
        helper.setVisible(R.id.iv_card,"2".equals(item.currencyType));
        helper.addOnClickListener(R.id.btn_room_list);
    }
}
