/*
 * Pairs the red packet from a double-reward task with a status string.
 */
package com.dravitro.module.home.model;

/**
 * 完成双倍领取任务
 */

public class CompleteDoubleModel {
    public UserHongBaoModel.HongbaoBean hongbao;
    public String status;
}
