/*
 * Single callback reporting a friend deletion, with its status passed as a string.
 */
package com.dravitro.module.message.iview;

public interface IFriendSettingView {

    void onDeleteFriend(String status);
}
