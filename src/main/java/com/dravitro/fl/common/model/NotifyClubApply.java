/*
 * Read-only holder for a club-application push. It has no setters, so its fields are filled only
 * when a JSON mapper writes them by name; unset ints read as 0 and unset strings as null.
 */
package com.dravitro.fl.common.model;

/**
 * 战队申请通知（901），字段名与推送 JSON 一致
 */
public class NotifyClubApply {
    private String userid;
    private String headPic;
    private String nickName;
    private String sex;
    private int age;
    private String clubid;
    private String clubName;
    /** 弹窗停留秒数 */
    private int seconds;

    public String getUserid() {
        return userid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getClubid() {
        return clubid;
    }

    public String getClubName() {
        return clubName;
    }

    public int getSeconds() {
        return seconds;
    }
}
