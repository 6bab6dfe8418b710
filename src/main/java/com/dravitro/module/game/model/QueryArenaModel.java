/*
 * Holds the two arena lists returned by an arena query for one game type.
 */
package com.dravitro.module.game.model;

import java.util.List;

/**
 * 根据游戏类型查询竞技场
 */

public class QueryArenaModel {
    public List<ChallengeType> coinArenaList; //乐豆字段
    public List<ChallengeType> matchArenaList;
}
