/*
 * Reply with the club's member list and a flag for server-side search mode.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.ClubMemberInfo;

import java.util.List;

public class ClubMemberResponse extends BaseResponse {
    public List<ClubMemberInfo> clubMemberList;
    public boolean serverSearchMod;
}
