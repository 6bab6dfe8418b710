package com.dravitro.module.message.iview;

import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.UserInfo;

import java.util.List;

/**
 * A search result goes to exactly one of four callbacks, depending on whether friends, clubs, both
 * or neither matched. The string travels with each list.
 */
public interface ISearchFriendView {

    /**
     * 仅显示好友列表
     * @param friendList
     * @param string
     */
    void showOnlyFriendList(List<UserInfo> friendList, String string);

    /**
     * 仅显示俱乐部列表
     * @param clubList
     * @param string
     */
    void showOnlyClubList(List<ClubInfo> clubList, String string);

    /**
     * 显示好友和俱乐部列表
     * @param friendList
     * @param clubList
     * @param string
     */
    void showFriendAndClubList(List<UserInfo> friendList, List<ClubInfo> clubList, String string);

    /**
     * 显示空
     */
    void onEmptySearchResult();
}
