/*
 * Lists clubs on a profile. convert names each club and picks an orange logo when the signed-in
 * user's id equals the club's owner id, or a blue one otherwise, looking the drawable up by name
 * at bind time. Row taps go to the listener set through setOnItemClickListener.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.view.View;

import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;

public class ProfileClubAdapter extends CommonAdapter<ClubInfo> {

    public ProfileClubAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(ViewHolder viewHolder, final ClubInfo item, int position) {
        viewHolder.setText(R.id.tv_name,item.clubName);
        String userId=LoginManager.getInstance().getCurUserInfo().userid;
        boolean isOwener=item.userid.equals(userId);
        // Logo drawables are named by color prefix plus clubLogo: if the current user owns a club
        // with clubLogo "3", this gives club_logo_orange_3.
        String resName = isOwener ? "club_logo_orange_" + item.clubLogo : "club_logo_blue_" + item.clubLogo;
        // getIdentifier returns 0 when no drawable has the built name.
        int clubLogo=App.getContext().getResources().getIdentifier(resName,"drawable",App.getContext().getPackageName());
        viewHolder.setImageResource(R.id.iv_logo,clubLogo);
        // The handler is set on every bind, so it holds this row's item even after the view is
        // recycled.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps before that do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ClubInfo info);
    }
}
