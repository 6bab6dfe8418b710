/*
 * Reply holding a list of CityInfo entries beside code and errorMsg.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.CityInfo;

import java.util.List;

public class RecommendCityResponse extends BaseResponse {
    public List<CityInfo> list;
}
