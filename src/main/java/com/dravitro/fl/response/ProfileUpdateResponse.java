/*
 * Reply with its own code and errorMsg and the updated Profile.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.Profile;

public class ProfileUpdateResponse {
    public int code;    //0-成功 1-失败
    public String errorMsg;
    public Profile profile;
}
