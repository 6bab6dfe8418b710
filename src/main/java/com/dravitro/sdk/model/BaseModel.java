/*
 * Defines response shapes: ResponseModel holds code and errorMsg, and each generic subclass adds
 * one public payload field, either result, a result list or data.
 */
package com.dravitro.sdk.model;

import java.util.List;

public class BaseModel {

    /** 带result的response*/
    public static class ResultModel<T> extends ResponseModel {
        public T result;
    }

    /** 返回带有List<T>的response*/
    public static class ResultListModel<T> extends ResponseModel {
        public List<T> result;
    }
    /** 返回数据data的response*/
    public static class DataModel<T> extends ResponseModel {
        public T data;
    }


    /** response基类*/
    public static class ResponseModel {
        /** errorMsg */
        public String errorMsg;
        /** code */
        public int code;
    }
}
