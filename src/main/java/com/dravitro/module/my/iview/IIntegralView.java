/*
 * Callback that hands the loaded goods list to a screen.
 */
package com.dravitro.module.my.iview;

import com.dravitro.module.my.model.GoodsListModel;

import java.util.List;

public interface IIntegralView {
    void showGoodsList(List<GoodsListModel.GoodsModel> goodsList);
}
