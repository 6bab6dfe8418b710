/*
 * Data holder with public fields; PayMoneyInfo is an inner, non-static class, so each one needs an
 * enclosing AutoExchangeInfo.
 */
package com.dravitro.fl.model;

public class AutoExchangeInfo {

    public boolean ldEnough;
    public int exchangeCoins;
    public int exchangeLd;
    public PayMoneyInfo payMoneyInfo;

    public class PayMoneyInfo {
        public int money;
        public int coins;
        public String name;
        public String img;
        public int type;
    }
}
