/*
 * Wraps a table kind so a multi-type list adapter can pick a layout per item; getItemType returns
 * the constant passed in.
 */
package com.dravitro.module.club.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class THTable implements MultiItemEntity {
    public static final int FOUR_TABLE = 0;             //四人桌
    public static final int THREE_TABLE = 1;            //三人桌
    public static final int TWO_TABLE = 2;              //两人桌
    private int tableType;

    public THTable(int tableType) {
        this.tableType = tableType;
    }

    @Override
    public int getItemType() {
        return tableType;
    }
}
