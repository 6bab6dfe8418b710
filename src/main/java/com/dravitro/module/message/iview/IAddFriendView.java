/*
 * Callbacks for an add-friend screen: one shows recommended friends, and a user search reports
 * either the found UserInfo or an empty result.
 */
package com.dravitro.module.message.iview;

import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.response.model.UserInfo;

import java.util.List;

public interface IAddFriendView {

    /**
     * 显示推荐好友列表
     * @param result
     */
    void showRecommendFriend(List<FindItem.ResultEntity> result);

    /**
     * 搜索好友
     * @param userInfo
     */
    void onSearchUser(UserInfo userInfo);
    /**
     * 搜索好友失败
     */
    void onSearchUserEmpty();
}
