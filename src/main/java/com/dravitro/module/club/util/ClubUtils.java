/*
 * Classifies a club member's role from the postType string on ClubInfo: "1" is owner, "2" is
 * manager and "20" is a normal member. Each check except getOwnerUserId accepts a null ClubInfo or
 * postType and then returns false.
 */
package com.dravitro.module.club.util;

import com.dravitro.fl.response.model.ClubInfo;

public class ClubUtils {
    public static final String CLUB_POST_TYPE_OWNER = "1";
    public static final String CLUB_POST_TYPE_MANAGER = "2";
    public static final String CLUB_POST_TYPE_NORMAL = "20";

    /**
     * 是否为普通成员
     */
    public static boolean isNormal(ClubInfo clubInfo) {
        return clubInfo != null && clubInfo.postType !=null &&
                CLUB_POST_TYPE_NORMAL.equals(clubInfo.postType);
    }

    /**
     * 是否为管理员 (群主或管理员)
     */
    public static boolean isManager(ClubInfo clubInfo) {
        // True for both owner and manager, so code that needs owner-only rights must call isOwner
        // instead.
        return clubInfo != null && clubInfo.postType != null &&
                (CLUB_POST_TYPE_OWNER.equals(clubInfo.postType) ||
                        CLUB_POST_TYPE_MANAGER.equals(clubInfo.postType));
    }

    /**
     * 是否为管理员 (群主或管理员)
     */
    public static boolean isManager(String postType) {
        return null != postType &&
                (CLUB_POST_TYPE_OWNER.equals(postType) ||
                        CLUB_POST_TYPE_MANAGER.equals(postType));
    }

    /**
     * 获取群主id
     */
    public static String getOwnerUserId(ClubInfo clubInfo) {
        // Reads the userid field directly, so the ClubInfo must not be null here, and postType is
        // not checked.
        return clubInfo.userid;
    }

    /**
     * 是否为群主
     */
    public static boolean isOwner(ClubInfo clubInfo) {
        return clubInfo != null && clubInfo.postType != null &&
                CLUB_POST_TYPE_OWNER.equals(clubInfo.postType);
    }

}
