// Stand-in for the Tencent IM SDK v4: kinds of group tip.
package com.tencent;

public enum TIMGroupTipsType {
    Join, Quit
}
