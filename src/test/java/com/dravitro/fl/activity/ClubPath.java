package com.dravitro.fl.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.ClubListActivity;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;


/** The way a user with a stored session reaches a club: the home screen, the club tab, the club's row. */
final class ClubPath {

    private ClubPath() {
    }

    /** A returning user's stored session: the home screen opens with no pop-ups (gift taken, signed in today). */
    static Store.User user(GameServer server) {
        Store.User user = AppHost.returningSession(server);
        return user;
    }

    /** The club's room list, whose buttons lead to the club's screens. */
    static ClubRoomListActivity roomList(Store.Club club) throws Exception {
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_club));
        ClubListActivity list = AppHost.next(ClubListActivity.class);
        RecyclerView rows = list.findViewById(R.id.lv_club);
        View[] row = new View[1];
        AppHost.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView id = rows.getChildAt(i).findViewById(R.id.tv_club_id);
                if (id != null && club.clubid.equals(id.getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        AppHost.tap(row[0]);
        ClubRoomListActivity rooms = AppHost.next(ClubRoomListActivity.class);
        // its buttons answer once the club's info is there: the title is the club's name
        TextView title = rooms.findViewById(R.id.title_text);
        AppHost.waitFor(() -> club.clubName.equals(title.getText().toString()));
        return rooms;
    }

    /** The club's info page, from the room list's manage button. */
    static ClubInfoActivity info(Store.Club club) throws Exception {
        AppHost.tap(roomList(club).findViewById(R.id.btn_manage));
        return AppHost.next(ClubInfoActivity.class);
    }
}
