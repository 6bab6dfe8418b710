/*
 * Read-only holder for an invite push. It has no setters, so a JSON mapper fills the fields by
 * name, and content stays a raw JSON string that callers parse themselves.
 */
package com.dravitro.fl.common.model;

/**
 * 邀请加入房间（902、903）或挑战的通知，字段名与推送 JSON 一致
 */
public class NotifyGameInvite {
    private String type;
    private String userid;
    private String headPic;
    private String nickName;
    /** 房间信息 JSON：gameType、inviteCode、roomid、from、planName、gameName 等 */
    private String content;

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
