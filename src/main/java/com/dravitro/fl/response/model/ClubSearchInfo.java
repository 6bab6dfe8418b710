/*
 * Extends ClubInfo for search results with a joined flag and a verify status.
 */
package com.dravitro.fl.response.model;

import com.dravitro.fl.util.StringUtil;

/**
 * @description 牌友群搜索推荐列表项
 *
 */

public class ClubSearchInfo extends ClubInfo {
    public boolean hasJoin;
    public String verifyStatus;

    public boolean isApplying(){
        // Only the exact status "0" counts as a pending application.
        return !StringUtil.isEmpty(verifyStatus)&&verifyStatus.equals("0")?true:false;
    }
}
