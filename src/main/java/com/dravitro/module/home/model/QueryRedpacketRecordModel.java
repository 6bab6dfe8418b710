/*
 * Red-packet claim history: a list of entries with the claimer, packet id, float amount and edit
 * time.
 */
package com.dravitro.module.home.model;

import java.util.List;

/**
 * 查询红包领取记录
 */

public class QueryRedpacketRecordModel {
    public List<ReceiveBean> list;

    public static class ReceiveBean {
        public String editTime;
        // 红包领取人名称
        public String name;
        // 红包领取人id
        public String userid;
        // 红包id
        public String hongbaoid;
        // 领取的金额
        public float amount;
    }
}
