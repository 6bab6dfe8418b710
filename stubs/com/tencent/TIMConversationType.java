// Stand-in for the Tencent IM SDK v4: kinds of conversation. Invalid is the conversation of a message not yet sent.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
