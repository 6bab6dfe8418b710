/*
 * Sign-in callbacks for signing and for querying, each tagged with an int type.
 */
package com.dravitro.module.home.iView;

import com.dravitro.fl.response.SignQueryResponse;
import com.dravitro.fl.response.SignResponse;

public interface ISignView {
    /**
     * Interface fields are implicitly public static final.
     */
    int RESPONSE_SUCCESS = 0;
    int RESPONSE_FAILED = 1;

    void onSign(int type, SignResponse.SignResult result);
    void onQuerySign(int type, SignQueryResponse result);
}
