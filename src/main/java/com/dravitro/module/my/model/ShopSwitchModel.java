/*
 * Holds one shop status value, stored as a string.
 */
package com.dravitro.module.my.model;

public class ShopSwitchModel {


    public String shopStatus;
}
