/*
 * Reply with the user's Profile, a list of their clubs and an InClubInfo block with join time,
 * match time and match count.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Profile;

import java.util.List;

public class QueryProfileResponse extends BaseResponse {
    public Profile profile;
    public List<ClubInfo> clubList;
    public InClubInfo inClubInfo;

    public class InClubInfo {
        public String joinTime;
        public String matchTime;
        public int matchNum;
    }
}
