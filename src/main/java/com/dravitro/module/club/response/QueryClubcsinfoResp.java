/*
 * Response holding a club contact number and its tip text.
 */
package com.dravitro.module.club.response;

import com.dravitro.fl.response.BaseResponse;

public class QueryClubcsinfoResp extends BaseResponse{
    public String contactNo;
    public String contactTips;
}
