/*
 * Reply holding only a list of GameTypeInfo entries beside code and errorMsg.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.GameTypeInfo;

import java.util.List;

public class ClubQueryGameTypeResponse extends BaseResponse {
    public List<GameTypeInfo> gameTypeList;
}
