/*
 * Plain holder for the arguments needed to enter an arena room again after a top-up. Every value,
 * including the quickStart flag, is kept as a string exactly as passed in.
 */
package com.dravitro.fl.model;

/**
 * 进入擂台（挑战）房间的参数，金币不足充值后用它继续进入
 */
public class JoinArenaInfo {
    /** pkcreateroom、pkjoinroom、tournamentcreateroom */
    public String action;
    public String arenaId;
    public String gameName;
    public String gameType;
    public String roomName;
    public String pkId;
    public String ruleInfo;
    /** "true"/"false" 是否快速开始 */
    public String quickStart;

    public JoinArenaInfo(String action, String arenaId, String gameName, String gameType, String roomName,
                         String pkId, String ruleInfo, String quickStart) {
        this.action = action;
        this.arenaId = arenaId;
        this.gameName = gameName;
        this.gameType = gameType;
        this.roomName = roomName;
        this.pkId = pkId;
        this.ruleInfo = ruleInfo;
        this.quickStart = quickStart;
    }
}
