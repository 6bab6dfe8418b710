package com.dravitro.fl.response;

public class ClubStatusResponse extends BaseResponse {
    /**
     * The negative codes also arrive as strings, for example "-2" for kicked out.
     */
    public String postType; //职务类型 1-群主 2-管理员 3-普通成员 -1表示解散 -2表示被踢出 -3表示移除房间
    public int roomNum;
}
