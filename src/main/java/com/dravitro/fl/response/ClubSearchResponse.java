/*
 * Reply declaring its own code and errorMsg instead of extending BaseResponse, plus a list of
 * ClubSearchInfo results.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubSearchInfo;

import java.util.List;

public class ClubSearchResponse {
    public int code;   //0-成功  非0-失败
    public String errorMsg;
    public List<ClubSearchInfo> searchClubList;
}
