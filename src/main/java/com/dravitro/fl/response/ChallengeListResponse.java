/*
 * Reply whose data wrapper carries a list of ChallengeModel entries beside the inherited code and
 * errorMsg.
 */
package com.dravitro.fl.response;

import com.dravitro.module.home.model.ChallengeModel;

import java.util.List;

public class ChallengeListResponse extends BaseResponse {

    public Data data;

    public class Data {
        public List<ChallengeModel> leiTaiList; // 直播赛列表
    }

}
