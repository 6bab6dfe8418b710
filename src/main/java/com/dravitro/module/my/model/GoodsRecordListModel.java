/*
 * Holds a list of goods order records. Each record's orderStatus holds one of the single-letter
 * codes defined as constants below.
 */
package com.dravitro.module.my.model;

import java.util.List;

public class GoodsRecordListModel {
    public List<GoodsRecordModel> list;

    public static class GoodsRecordModel{
        /**
         * Values matched against orderStatus.
         */
        public static final String ORDER_SUCC = "S";
        public static final String ORDER_FAIL = "F";
        public static final String ORDER_ING  = "I" ;


        public String phoneNum;
        public String goodsName;
        public String editTime;
        public String orderStatus;
        public String userid;
        public String orderTime;

    }
}
