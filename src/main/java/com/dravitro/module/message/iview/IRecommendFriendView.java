/*
 * Recommended-friend callbacks with separate calls for the first list, a further loaded page, and
 * the end of data.
 */
package com.dravitro.module.message.iview;

import com.dravitro.fl.response.model.FindItem;

import java.util.List;

public interface IRecommendFriendView {

    /**
     * 显示推荐好友列表
     * @param result
     */
    void showRecommendFriend(List<FindItem.ResultEntity> result);
    void loadMoreRecommendFriend(List<FindItem.ResultEntity> result);
    void onNoMoreData();
}
