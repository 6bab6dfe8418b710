// Stand-in for the Tencent IM SDK v4: the answer to a call that returns a value (see TIMManager).
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
