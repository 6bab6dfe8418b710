/*
 * Reply with one ClubInfo, the user's post type as a string code and whether leader transfer is
 * open.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubInfo;

public class ClubInfoResponse extends BaseResponse {
    public ClubInfo club;
    public String postType; //职务类型 1-群主 2-管理员 3-普通成员
    public boolean transferLeaderOpen; //true表示开启，false表示关闭
}
