/*
 * Result of an exchange check: balances, a needCharge flag and, for the prompt, the item's coin
 * and LeDou costs with a popup type.
 */
package com.dravitro.module.home.model;

public class ExchangeModel {
    //true需要弹框，false不需要弹框
    public boolean needCharge;
    public int LdBalance;
    public int coinsBalance;
    public LDChargeInfo LdChargeInfo;

    public class LDChargeInfo {
        public int coins;//所需金币
        public int money;//所需乐豆
        public String name;//商品名称
        public String img;//商品图片URL
        public int type;// 0:普通弹窗; 1弹窗，显示领取红包入口
    }
}
