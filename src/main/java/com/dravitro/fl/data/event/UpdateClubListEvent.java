package com.dravitro.fl.data.event;

/**
 * 俱乐部数据刷新事件
 */
public class UpdateClubListEvent {
}
