/*
 * Receives either a list of recent users or a request failure.
 */
package com.dravitro.module.message.iview;

import com.dravitro.module.message.model.RecentUser;

import java.util.List;

public interface IRecentView {
    void requestFail();
    void showRecentList(List<RecentUser> recentUserList);
}
