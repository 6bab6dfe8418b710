/*
 * Holds a queried name card and its remark, plus the response fields inherited from
 * GsonModel.BaseModel.
 */
package com.dravitro.module.my.model;

import com.dravitro.common.model.GsonModel;

public class VisitingCardModel {

    public static class QueryVisitingCardModel extends GsonModel.BaseModel{

        public String persNCRemark;
        public String persNameCard;
    }

}
