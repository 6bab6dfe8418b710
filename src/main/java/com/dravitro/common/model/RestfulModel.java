package com.dravitro.common.model;

/**
 * 带 data 的 response，code 为 1 表示成功
 */
public class RestfulModel<T> extends GsonModel.DataModel<T> {

    public boolean isError() {
        return code != 1;
    }
}
