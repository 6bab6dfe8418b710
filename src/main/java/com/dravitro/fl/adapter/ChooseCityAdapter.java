/*
 * Renders a city-picker list that mixes four row kinds: single city names, section letters, a
 * history row with recent cities plus the located city, and a recommend row. The constructor binds
 * each row kind to its layout. convert reads the item's reported type, casts the item to the
 * matching class and fills that layout. The city slots in the history and recommend rows are
 * registered as child clicks, so the host's child-click listener receives taps on them.
 */
package com.dravitro.fl.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.fl.R;
import com.dravitro.fl.response.model.CityInfo;

import java.util.List;

public class ChooseCityAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Row-kind codes returned by each entity's getItemType; convert switches on them, and each
     * needs a matching addItemType call in the constructor.
     */
    public interface ItemType {
        int CITY = 1;
        int CITY_CHAR = 2;
        int HISTORY = 3;
        int RECOMMEND = 4;
    }

    /**
     * Every element must be a MultiItemEntity reporting one of the four registered types, and the
     * concrete class must match the cast convert makes for that type.
     */
    public ChooseCityAdapter(List data) {
        super(data);
        addItemType(ItemType.CITY, R.layout.item_city);
        addItemType(ItemType.CITY_CHAR, R.layout.item_city_char);
        addItemType(ItemType.RECOMMEND, R.layout.item_city_recommend);
        addItemType(ItemType.HISTORY, R.layout.item_city_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ItemType.CITY:
                // The cast assumes an item reporting CITY is a CityInfo; any other class reporting
                // that type throws ClassCastException here.
                CityInfo cityInfo = (CityInfo) item;
                helper.setText(R.id.tv_city, cityInfo.city);
                break;
            case ItemType.CITY_CHAR:
                CityCharEntity cityCharEntity = (CityCharEntity) item;
                helper.setText(R.id.tv_city_char, cityCharEntity.cityChar);
                break;
            case ItemType.HISTORY:
                HistoryEntity historyEntity = (HistoryEntity) item;
                List<CityInfo> cityInfos = historyEntity.cityInfos;
                if (cityInfos != null && cityInfos.size() != 0) {
                    helper.getView(R.id.ll_history).setVisibility(View.VISIBLE);
                    // One slot per recent city, so the list can hold at most three: a fourth entry
                    // would read resIds[3] and throw.
                    int[] resIds = new int[]{R.id.tv_city_1, R.id.tv_city_2, R.id.tv_city_3};
                    for (int i = 0; i < cityInfos.size(); i++) {
                        helper.setVisible(resIds[i], true);
                        helper.setText(resIds[i], cityInfos.get(i).city);
                        helper.addOnClickListener(resIds[i]);
                    }
                } else {
                    helper.getView(R.id.ll_history).setVisibility(View.GONE);
                }
                CityInfo locateCityInfo = historyEntity.locateCityInfo;
                // The locate block is shown only when a located city exists; a history row with
                // neither recent cities nor a located city shows neither block.
                helper.getView(R.id.ll_locate).setVisibility(locateCityInfo != null ? View.VISIBLE : View.GONE);
                if (locateCityInfo != null) {
                    helper.getView(R.id.tv_city_locate).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_city_locate, locateCityInfo.city);
                    helper.addOnClickListener(R.id.tv_city_locate);
                }
                break;
            case ItemType.RECOMMEND:
                RecommendEntity recommendEntity = (RecommendEntity) item;
                // The list is read without a null check and fills the same three slots, so it must
                // be non-null with at most three cities.
                List<CityInfo> infos = recommendEntity.cityInfos;
                int[] resIdsRecommend = new int[]{R.id.tv_city_1, R.id.tv_city_2, R.id.tv_city_3};
                for (int i = 0; i < infos.size(); i++) {
                    helper.setVisible(resIdsRecommend[i], true);
                    helper.setText(resIdsRecommend[i], infos.get(i).city);
                    helper.addOnClickListener(resIdsRecommend[i]);
                }
                break;
            default:
                break;
        }
    }

    public static class CityCharEntity implements MultiItemEntity {
        public String cityChar;

        public CityCharEntity(String cityChar) {
            this.cityChar = cityChar;
        }

        @Override
        public int getItemType() {
            return ItemType.CITY_CHAR;
        }
    }

    public static class HistoryEntity implements MultiItemEntity {

        public List<CityInfo> cityInfos;
        public CityInfo locateCityInfo;

        @Override
        public int getItemType() {
            return ItemType.HISTORY;
        }
    }

    public static class RecommendEntity implements MultiItemEntity {

        public List<CityInfo> cityInfos;

        @Override
        public int getItemType() {
            return ItemType.RECOMMEND;
        }
    }

    /**
     * Non-static, so each instance needs an enclosing adapter instance to be created.
     */
    public class CityEntity extends CityInfo {

        public List<CityInfo> cityInfos;

    }
}
