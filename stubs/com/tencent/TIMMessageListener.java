// Stand-in for the Tencent IM SDK v4: hears the messages that reach the logged-in user from others
// (as they arrive, and at login those that arrived while logged out). See TIMManager.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
