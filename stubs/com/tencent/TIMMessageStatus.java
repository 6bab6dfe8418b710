// Stand-in for the Tencent IM SDK v4: send state of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
