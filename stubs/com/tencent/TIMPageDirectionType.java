// Stand-in for the Tencent IM SDK v4: paging direction of friend requests.
package com.tencent;

public enum TIMPageDirectionType {
    TIM_PAGE_DIRECTION_DOWN_TYPE
}
