/*
 * Reply with a promoter string and a list of Promoter entries.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.Promoter;

import java.util.List;

public class QueryPromoterListResponse extends BaseResponse {
    public String promoter;
    public List<Promoter> list;
}
