/*
 * Holds the per-key balance entries that Gson fills from the server's balanceMap object, where
 * each entry has an integer value, a normalVipDay flag and a name.
 */
package com.dravitro.common.model;

public class BalanceInfo {
    /**
     * BalancePresenter reads only value from these fields; it reads normalVipDay for Z-prefixed
     * keys from the raw JSON instead, because those keys have no field here.
     */
    public class Balance {
        public int value;
        public boolean normalVipDay;
        public String moneyName;

        public String getMoneyName() {
            return moneyName;
        }

        public void setMoneyName(String moneyName) {
            this.moneyName = moneyName;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isNormalVipDay() {
            return normalVipDay;
        }

        public void setNormalVipDay(boolean normalVipDay) {
            this.normalVipDay = normalVipDay;
        }
    }


    // 字段名即服务端 balanceMap 中的键，由 Gson 按名映射
    public Balance C1;
    public Balance M1;
    public Balance P1;
    public Balance F1;
}
