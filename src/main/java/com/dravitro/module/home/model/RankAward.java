/*
 * Read-only award record holding a numeric type, a given code and a raw paramInfo string that
 * callers must parse themselves.
 */
package com.dravitro.module.home.model;

/**
 * 娱乐场冲榜奖励，paramInfo 为 json（rank、gameName、coins）
 */
public class RankAward {
    private int type;
    private String givenCode;
    private String paramInfo;

    public int getType() {
        return type;
    }

    public String getGivenCode() {
        return givenCode;
    }

    public String getParamInfo() {
        return paramInfo;
    }
}
