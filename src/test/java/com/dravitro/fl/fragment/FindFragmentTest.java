/*
 * Sets verifyVersion on the store before the home screen opens, so that it runs in review mode,
 * and seeds other players. The first test checks the find page's cards by name, filters them by
 * sex through the menu dialog and opens a profile from a card. The second checks that the card of
 * a player with no sex and no recent games still shows, with an empty game grid.
 */
package com.dravitro.fl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ui.FriendProfileActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** While the app's version is under review, the game tab's first page finds other players. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void inReviewTheFirstPageShowsOtherPlayersFilteredBySex() throws Exception {
        // Must be set before the home screen opens.
        server.store.verifyVersion = "1.4.6";
        Store.User boy = server.store.newUser();
        boy.nickName = "小明";
        Store.User girl = server.store.newUser();
        girl.nickName = "小红";
        // Only this player has sex "2", so the girl filter leaves her card alone.
        girl.sex = "2";
        girl.birth = "2000-01-01";
        Store.User user = AppHost.returningSession(server);

        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.viewpager) != null);
        ViewPager cards = home.findViewById(R.id.viewpager);
        // The pager must hold the two seeded players' cards before the names are compared.
        AppHost.waitFor(() -> names(cards).size() == 2);
        assertEquals(new TreeSet<>(Arrays.asList("小明", "小红")), names(cards));
        assertFalse(home.findViewById(R.id.loading_view).isShown());
        // in review the find page is the first page, in the game page's place
        assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());

        AppHost.tap(home.findViewById(R.id.img_menu));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rb_girl));
        AppHost.waitFor(() -> names(cards).equals(new TreeSet<>(Collections.singleton("小红"))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After the filter, the pager's first child is the girl's card, so her userid is expected
        // in the profile.
        AppHost.tap(cards.getChildAt(0).findViewById(R.id.relative_root));
        assertEquals(girl.userid, AppHost.started(FriendProfileActivity.class).getStringExtra("userid"));
    }

    @Test
    public void theCardOfAPlayerWithNoRecentGamesAndNoSexShows() throws Exception {
        server.store.verifyVersion = "1.4.6";
        server.store.newUser().nickName = "小明";
        Store.User other = server.store.newUser();
        other.nickName = "小白";
        // Set to null explicitly, so the card must show without any sex value.
        other.sex = null;
        AppHost.returningSession(server);

        HomeActivity home = AppHost.home();
        AppHost.waitFor(() -> home.findViewById(R.id.viewpager) != null);
        ViewPager cards = home.findViewById(R.id.viewpager);
        AppHost.waitFor(() -> names(cards).size() == 2);
        cards.setCurrentItem(1);
        // Lets the main looper run for 100 ms, so the page change settles before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, cards.getCurrentItem());
        // An empty grid on that card: the player has no recent games.
        assertEquals(0, ((GridView) home.findViewById(R.id.grid_view)).getCount());
    }

    /** The names on the cards the pager holds. */
    private static Set<String> names(ViewPager cards) {
        // A TreeSet makes the result independent of the order of the pager's children and gives
        // set equality in the asserts.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.t_name)).getText().toString());
        }
        return names;
    }
}
