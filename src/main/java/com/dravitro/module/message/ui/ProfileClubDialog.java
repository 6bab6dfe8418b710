/*
 * Shows a club summary card and lets the user apply to join the club. The constructor sets the
 * layout before binding, because the binding looks the views up in the dialog window.
 * show(ClubInfo) fills the views, remembers the club id and displays the dialog, and the join
 * button routes to the apply screen with that id and then closes the dialog.
 */
package com.dravitro.module.message.ui;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.view.BaseDialog;

public class ProfileClubDialog extends BaseDialog {
    @BindView(R.id.tv_club_name)
    TextView clubNameView;
    @BindView(R.id.iv_club_logo)
    ImageView clubLogoView;
    @BindView(R.id.tv_club_owner)
    TextView clubOwnerView;
    @BindView(R.id.tv_club_member)
    TextView clubMemberView;
    /**
     * Set by show(ClubInfo) and read by joinClub, so a join only carries an id after a club has
     * been shown.
     */
    private String clubid;
    public ProfileClubDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_profile_club);
        ButterKnife.bind(this);
    }

    public void show(ClubInfo clubInfo){
        clubid = clubInfo.clubid;
        clubNameView.setText(clubInfo.clubName);
        String curUserid = LoginManager.getInstance().getCurUserInfo().userid;
        String owner = clubInfo.userid;
        String prefix;
        // The logo colour depends on ownership: a club owned by the logged-in user uses the orange
        // set, and any other club uses the blue set.
        if (owner.equals(curUserid)){
            // 是自己
            prefix = "club_logo_orange_";
        }else {
            prefix = "club_logo_blue_";
        }
        // The drawable is looked up by name as prefix plus clubLogo; for example, a blue prefix
        // with logo 3 resolves club_logo_blue_3 in this app's package.
        clubLogoView.setImageResource(
                App.getContext()
                .getResources()
                .getIdentifier(prefix + clubInfo.clubLogo, "drawable",
                        App.getContext().getPackageName()));
        clubOwnerView.setText(clubInfo.nickName);
        clubMemberView.setText(String.valueOf(clubInfo.memberNum));
        show();
    }

    @OnClick(R.id.btn_join)
    void joinClub(){
        ARouter.getInstance()
                .build(Uri.parse("/club/clubSendApply?clubid="+clubid))
                .navigation();
        dismiss();
    }

}
