/*
 * Holds a single withdrawable red-packet balance as a float.
 */
package com.dravitro.module.home.model;

/**
 * 个人可提现红包
 */

public class RedpackBalanceModel {
    public float balance;
}
