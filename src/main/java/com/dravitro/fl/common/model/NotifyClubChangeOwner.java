package com.dravitro.fl.common.model;

/**
 * Gson model shared by the 904, 905 and 906 payloads. Field names must match the JSON keys
 * exactly.
 */
public class NotifyClubChangeOwner {
    public String type;// "904" 转让群，"905" 确认转让群，"906" 取消转让群
    public String userid;
    public String clubid;//群id
    public String clubname;//群名
    public String verifyInfo;//留言信息
    public String notifyRange;
}
