/*
 * Callbacks through which ad-click reporting and reward-info queries deliver their success flags
 * and responses.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.response.QueryRewardInfoResponse;

public interface IAdView {
    void onAdClickReport(boolean success);

    void OnQueryRewardInfo(boolean isSucc, QueryRewardInfoResponse queryRewardInfoResponse);
}
