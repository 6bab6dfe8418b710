/*
 * Binds one ClubInfo to a club list row for BaseQuickAdapter. The row shows the name, a logo
 * picked by name from the drawables, the club id, the manager and the member count. While an
 * application is pending, an apply label replaces the manager and count. Clicks on the room list
 * button are registered through the holder, so the adapter's child-click listener receives them.
 */
package com.dravitro.fl.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.ClubInfo;

public class ClubAdapter extends BaseQuickAdapter<ClubInfo, BaseViewHolder> {
    public ClubAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClubInfo item) {
        TextView tv_clubtitle = helper.getView(R.id.tv_clubtitle);
        tv_clubtitle.setText(item.clubName);

        ImageView imageView_clublogo = helper.getView(R.id.img_clublogo);
        // A postType of 1 or 2 picks the orange logo set, and any other value, including null,
        // picks the blue set. The drawable is found by name at run time, so a clubLogo of 3 gives
        // club_logo_orange_3. getIdentifier returns 0 when no such drawable exists.
        if (item.postType != null && (item.postType.equals("1") || item.postType.equals("2"))) {
            String sex = "club_logo_orange_";  //俱乐部logo命名规则
            imageView_clublogo.setImageResource(App.getContext().getResources().getIdentifier(sex + item.clubLogo, "drawable", App.getContext().getPackageName()));
        }else{
            String sex = "club_logo_blue_";  //俱乐部logo命名规则
            imageView_clublogo.setImageResource(App.getContext().getResources().getIdentifier(sex + item.clubLogo, "drawable", App.getContext().getPackageName()));
        }
        TextView tv_club_id = helper.getView(R.id.tv_club_id);
        TextView tv_club_manager = helper.getView(R.id.tv_club_manager);
        TextView tv_club_member = helper.getView(R.id.tv_club_member);

        tv_club_id.setText(item.clubid);
        tv_club_manager.setText(item.nickName);
        // Shows current over maximum members in parentheses, such as (12/50).
        tv_club_member.setText("(" + item.memberNum + "/" + item.maxMemberNum + ")");

        TextView tv_club_apply = helper.getView(R.id.tv_club_apply);
        // Both branches set all three views, so a recycled row never keeps the previous club's
        // visibility.
        if (item.isApplying) {
            tv_club_apply.setVisibility(View.VISIBLE);
            tv_club_manager.setVisibility(View.GONE);
            tv_club_member.setVisibility(View.GONE);
        } else {
            tv_club_apply.setVisibility(View.GONE);
            tv_club_manager.setVisibility(View.VISIBLE);
            tv_club_member.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.btn_room_list);
        // The button is hidden when the club has no rooms, while its click listener stays
        // registered.
        helper.setVisible(R.id.btn_room_list, item.roomCount > 0);
    }
}
