/*
 * Club home screen whose four buttons each open a club sub-screen: members, club info, rank and
 * room list. Only the members screen gets an argument, the current club's id. Each listener starts
 * its screen from this activity, so the back key returns here.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dravitro.fl.R;
import com.dravitro.fl.manager.ClubManager;

public class ClubMainActivity extends BaseActivity {
    public static void startActivity(Activity activity) {
        Intent intent =  new Intent(activity, ClubMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);
        findViewById(R.id.btn_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The club id is read from ClubManager at tap time, so it reflects whichever club
                // ClubManager holds at that moment.
                ClubMemberActivity.startActivity(ClubMainActivity.this, ClubManager.getInstance().getClubInfo().clubid);
            }
        });
        findViewById(R.id.btn_wanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubInfoActivity.startActivity(ClubMainActivity.this);
            }
        });
        findViewById(R.id.btn_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubRankActivity.startActivity(ClubMainActivity.this);
            }
        });
        findViewById(R.id.btn_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClubRoomListActivity.startActivity(ClubMainActivity.this);
            }
        });
    }
}
