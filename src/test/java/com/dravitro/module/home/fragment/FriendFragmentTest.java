/*
 * Tests the home screen's friend tab and the screens reached from it. `setUp` adds a second store
 * user, 小明, and puts each user in the other's friend list. Messages go through `ImUsers`, and
 * `Views.shows` checks that some view under a root shows a given text. The tests cover: the
 * conversation list with its unread count and deletion; the friend list opening a chat; finding
 * players by id or among the recommended ones, with a sex filter; and searching for friends and
 * clubs.
 */
package com.dravitro.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.activity.HomeActivity;
import com.dravitro.module.message.ImUsers;
import com.dravitro.module.message.Views;
import com.dravitro.module.message.ui.AddFriendActivity;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.module.message.ui.FriendProfileActivity;
import com.dravitro.module.message.ui.RecommendFriendActivity;
import com.dravitro.module.message.ui.SearchFriendActivity;
import com.tencent.TIMConversationType;

import gameserver.GameServer;
import gameserver.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The friend tab (conversations, friends), adding a friend, recommended players, searching. */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {

    private GameServer server;
    private Store.User user;
    private Store.User friend;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        friend = server.store.newUser();
        friend.nickName = "小明";
        // Both lists are set so the friendship holds from either side.
        user.friends.add(friend.userid);
        friend.friends.add(user.userid);
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    @Test
    public void theFriendTabListsConversationsWithTheirUnreadAndTheFriends() throws Exception {
        // Sent before home opens, so the unread count is already waiting when the tab loads.
        ImUsers.sendText(friend.userid, TIMConversationType.C2C, user.userid, "在吗");
        HomeActivity home = AppHost.home();
        // The tab's badge shows the count before the tab is opened.
        AppHost.waitFor(() -> Views.shows(home, R.id.friend_unRead_num, "1"));
        AppHost.tap(home.findViewById(R.id.tab_friend));
        AppHost.waitFor(() -> Views.shows(home, R.id.last_message, "在吗"));
        // The row's own unread count sits in `drag_view`.
        assertTrue(Views.shows(home, R.id.drag_view, "1"));
        // named by the IM as the game server names the player
        AppHost.waitFor(() -> Views.shows(home.findViewById(R.id.content_layout), R.id.user_name, "小明"));

        // deleted, the conversation leaves the list and its unread goes
        AppHost.tap(home.findViewById(R.id.delete));
        // Deletion removes the row from the hierarchy, so the lookup returns null, and the tab
        // badge is hidden.
        AppHost.waitFor(() -> home.findViewById(R.id.last_message) == null);
        assertFalse(home.findViewById(R.id.friend_unRead_num).isShown());

        // the friends, from the server
        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppHost.waitFor(() -> Views.shows(home, R.id.user_name, "小明"));
        assertTrue(Views.shows(home, R.id.user_status, "离线"));
        // The status view's grandparent is the friend list; its first child is the only friend,
        // 小明.
        RecyclerView friends = (RecyclerView) ((View) home.findViewById(R.id.user_status).getParent()).getParent();
        friends.getChildAt(0).performClick();
        ChatActivity chat = AppHost.next(ChatActivity.class);
        assertEquals(friend.userid, chat.getIntent().getStringExtra("identify"));
        // the game server's friend is the IM's friend: the chat offers the profile, not "add friend"
        AppHost.waitFor(() -> chat.findViewById(R.id.right_menu).isShown());
        assertFalse(chat.findViewById(R.id.add_friend_btn).isShown());
    }

    @Test
    public void aPlayerIsFoundByIdOrAmongTheRecommended() throws Exception {
        // Two non-friends; only the girl gets sex "2". The recommended count of 2 is these two,
        // with the user and 小明 left out.
        Store.User boy = server.store.newUser();
        boy.nickName = "路人甲";
        Store.User girl = server.store.newUser();
        girl.nickName = "路人乙";
        girl.sex = "2";
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_friend));
        AppHost.tap(home.findViewById(R.id.btn_add_friend));
        AddFriendActivity add = AppHost.next(AddFriendActivity.class);
        GridView recommended = add.findViewById(R.id.gv_friend);
        // the others, not the user's friends
        AppHost.waitFor(() -> recommended.getAdapter().getCount() == 2);
        AppHost.waitFor(() -> Views.shows(add, R.id.user_name, "路人乙"));

        EditText search = add.findViewById(R.id.et_friend);
        // No player has id 99999, so the search toasts. The girl's id then opens her profile with
        // that id.
        search.setText("99999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitFor(() -> "请输入正确玩家ID或昵称".equals(ShadowToast.getTextOfLatestToast()));
        search.setText(girl.userid);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(girl.userid, AppHost.started(FriendProfileActivity.class).getStringExtra("userid"));

        // more of them, filtered by sex
        AppHost.tap(add.findViewById(R.id.tv_more));
        RecommendFriendActivity more = AppHost.next(RecommendFriendActivity.class);
        RecyclerView list = more.findViewById(R.id.rv_recommend_friend);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The title bar's right button opens the sex choice; choosing girl leaves one result and
        // closes the panel.
        AppHost.tap(((TitleBarView) more.findViewById(R.id.title_bar)).getRightButton());
        AppHost.tap(more.findViewById(R.id.rb_girl));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(Views.shows(more, R.id.user_name, "路人乙"));
        assertFalse(more.findViewById(R.id.layout_choose_sex).isShown());
    }

    @Test
    public void searchingFindsFriendsAndClubsAndOpensTheirChats() throws Exception {
        // The club is created by 小明 and joined by the user, so the keyword 小明 matches both a
        // friend and a club.
        Store.Club club = server.store.newClub(friend, "小明战队");
        server.store.join(club, user.userid);
        HomeActivity home = AppHost.home();
        AppHost.tap(home.findViewById(R.id.tab_friend));
        AppHost.tap(home.findViewById(R.id.btn_search));
        SearchFriendActivity search = AppHost.next(SearchFriendActivity.class);
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText("小明");
        AppHost.waitFor(() -> Views.shows(search, R.id.tv_nickname, "小明"));
        assertTrue(Views.shows(search, R.id.tv_club_name, "小明战队"));

        // a club row opens the club's chat
        RecyclerView results = search.findViewById(R.id.rv_search_friend);
        // The club row is the last one, after the friend rows.
        results.getChildAt(results.getChildCount() - 1).performClick();
        Intent chat = AppHost.started(ChatActivity.class);
        assertEquals(club.clubid, chat.getStringExtra("identify"));
        // The conversation type travels as the enum's ordinal, here Group.
        assertEquals(TIMConversationType.Group.ordinal(), chat.getIntExtra("conversationType", -1));

        keyword.setText("无此人");
        // With no match, the empty view shows and the result list is hidden.
        AppHost.waitFor(() -> search.findViewById(R.id.view_empty_search).isShown());
        assertFalse(results.isShown());
    }
}
