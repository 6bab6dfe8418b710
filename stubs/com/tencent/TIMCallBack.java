// Stand-in for the Tencent IM SDK v4: the answer to a call that returns no value (see TIMManager).
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
