/*
 * Reply holding a list of RankInfo entries from the response.model package.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.RankInfo;

import java.util.List;

public class ClubRankListResponse extends BaseResponse {
    public List<RankInfo> paiHangList;
}
