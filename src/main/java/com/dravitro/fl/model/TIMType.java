/*
 * Converts SDK enums to and from their ordinal for the Lua side, so the integers shift if the SDK
 * reorders an enum. The int-to-enum methods index values() directly and throw
 * ArrayIndexOutOfBoundsException for a negative or too-large number.
 */
package com.dravitro.fl.model;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendAllowType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImageType;

/**
 * IM SDK 枚举与传给 Lua 的整数互转，整数即枚举的序号（与其它地方直接传 ordinal() 一致）
 */
public class TIMType {

    public static int conversationTypeToInt(TIMConversationType type) {
        return type.ordinal();
    }

    public static TIMConversationType intToConversationType(int type) {
        return TIMConversationType.values()[type];
    }

    public static int friendAllowTypeToInt(TIMFriendAllowType type) {
        return type.ordinal();
    }

    public static int addFriendStatusToInt(TIMFriendStatus status) {
        return status.ordinal();
    }

    public static int groupMemberRoleTypeToInt(TIMGroupMemberRoleType type) {
        return type.ordinal();
    }

    public static TIMGroupReceiveMessageOpt intToGroupReceiveMessageOpt(int opt) {
        return TIMGroupReceiveMessageOpt.values()[opt];
    }

    public static int tipTypeToInt(TIMGroupTipsType type) {
        return type.ordinal();
    }

    /**
     * 图片尺寸名，与消息 JSON 里的 original / thumb / large 前缀一致
     */
    public static String getImageTypeName(int type) {
        // Thumb and Large map to their own names and every other image type to original; an
        // out-of-range index throws like the other lookups.
        switch (TIMImageType.values()[type]) {
            case Thumb:
                return "thumb";
            case Large:
                return "large";
            default:
                return "original";
        }
    }
}
