/*
 * Reply carrying the creation rule text, an automatic room cap and the offered game types.
 */
package com.dravitro.fl.response;

import com.dravitro.fl.response.model.GameTypeInfo;

import java.util.List;

public class ClubQueryCreateRuleResponse extends BaseResponse {
    public String createRule;    //创建规则
    public int autocreateTopValve;    //自动建房间上限
    public List<GameTypeInfo> gameTypeList;    //游戏类型
}
