/*
 * Reports the friend-list load: an error code on failure, or the friends plus a blacklist count.
 */
package com.dravitro.module.message.iview;

import com.dravitro.module.message.model.FriendModel;

import java.util.List;

public interface IFriendView {

  void onGetFriendListFail(int errorCode);
  void onGetFriendListSucc(List<FriendModel> friendList, int blackListSize);
}
