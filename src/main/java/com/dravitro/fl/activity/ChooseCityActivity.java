/*
 * Lets the user pick a city and hands it back to the caller as an activity result. onCreate loads
 * a bundled city JSON into a sorted list grouped by letter, puts a history and located-city row at
 * the top, then asks the server for recommended cities and inserts those above it. Typing in the
 * search box filters the flat searchList, and clearing the box brings back the grouped cityList.
 * Tapping a city in the main list, the history row or the recommend row saves it to history, sets
 * RESULT_OK with the city under the "CityInfo" extra and finishes.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.ChooseCityAdapter;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.RecommendCityResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCityActivity extends BaseActivity {

    private static final String TAG = ChooseCityActivity.class.getSimpleName();

    TitleBarView titleBarView;
    RecyclerView recyclerView;
    EditText editText;
    ImageButton deleteBtn;
    TextView emptyView;

    private ChooseCityAdapter adapter;
    /**
     * searchList holds the flat cities sorted by headChar and is used for filtering; cityList
     * holds the same cities with letter headers between them and is what the adapter shows when
     * the query is empty.
     */
    List<CityInfo> searchList;
    private List<MultiItemEntity> cityList;
    Gson gson = new Gson();

    /**
     * Started for a result, so the fragment's onActivityResult receives the chosen city under
     * requestCode.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent();
        Intent intent1 = new Intent(App.getContext(), ChooseCityActivity.class);
        fragment.startActivityForResult(intent1, requestCode);
    }

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent1 = new Intent(activity, ChooseCityActivity.class);
        activity.startActivityForResult(intent1, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        // Must run after setContentView so the bound lookups find titleBarView, recyclerView,
        // editText, deleteBtn and emptyView and attach the search and delete listeners.
        ButterKnife.bind(this);

        titleBarView.setTitle("选择城市");
        titleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 is Activity.RESULT_CANCELED, so the caller gets no CityInfo extra.
                setResult(0);
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Order matters: initAssetsFile creates the adapter that initSavedCity and the recommend
        // callback insert into. getRecommenCity also inserts at position 0 later, so the recommend
        // row ends up above the history row.
        initAssetsFile();
        initSavedCity();
        getRecommenCity();
    }

    /**
     * Builds the top row from stored history cities and the last located city, then inserts it
     * ahead of the grouped list. Scrolling to 0 keeps that new first row in view.
     */
    private void initSavedCity() {
        List<CityInfo> historyCityInfos = LocationPreference.getHistoryCityInfos();
        CityInfo locateCityInfo = LocationPreference.getLocateCityInfo();
        ChooseCityAdapter.HistoryEntity historyEntity = new ChooseCityAdapter.HistoryEntity();
        historyEntity.cityInfos = historyCityInfos;
        historyEntity.locateCityInfo = locateCityInfo;
        adapter.addData(0, historyEntity);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called on every edit of the search box. A city matches when its city name contains the text
     * (case-sensitive), or when its pinyin or headChar contains it ignoring case; for example,
     * "Bei" matches a pinyin of "beijing". Matches appear under one "搜索结果" header instead of
     * letter headers.
     */
    void searchCity(CharSequence text) {
        deleteBtn.setVisibility(TextUtils.isEmpty(text.toString()) ? View.INVISIBLE : View.VISIBLE);
        List<MultiItemEntity> result = new ArrayList<>();
        if (!TextUtils.isEmpty(text.toString())) {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            for (CityInfo cityInfo : searchList) {
                if (cityInfo.city.contains(text) | cityInfo.pinyin.toLowerCase().contains(text.toString().toLowerCase()) | cityInfo.headChar.toLowerCase().contains(text.toString().toLowerCase())) {
                    result.add(cityInfo);
                }
            }
            result.add(0, new ChooseCityAdapter.CityCharEntity("搜索结果"));
            // A size of 1 means only the header was added and nothing matched, so the empty view
            // is shown while the list still shows the lone header.
            if (result.size() <= 1)
                emptyView.setVisibility(View.VISIBLE);

            adapter.setNewData(result);
        } else {
            // An empty query brings back the full grouped list.
            emptyView.setVisibility(View.INVISIBLE);
            adapter.setNewData(cityList);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void onClickDelete() {
        // Setting empty text fires the text watcher, which calls searchCity with an empty string
        // and so restores cityList.
        editText.setText("");
        deleteBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Parses assets/city.json as a map from keys to CityEntity and passes it to initCities. On
     * IOException it only shows a toast, and initCities is skipped.
     */
    private void initAssetsFile() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("city.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Type type = new TypeToken<Map<String, ChooseCityAdapter.CityEntity>>() {
            }.getType();
            Gson gson = new Gson();
            Map<String, ChooseCityAdapter.CityEntity> cityEntities = gson.fromJson(inputStreamReader, type);
            initCities(cityEntities);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "解析配置失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Flattens the map values. An entry with an empty city acts as a group, and all of its
     * cityInfos are added; any other entry is itself a city. The flat list is sorted by headChar
     * ignoring case and kept as searchList. It is then copied into entityList with a letter header
     * wherever firstChar changes from the previous city, so firstChars A, A, B give [A, a1, a2, B,
     * b1].
     */
    private void initCities(Map<String, ChooseCityAdapter.CityEntity> entityMap) {
        List<CityInfo> cityInfos = new ArrayList<>();
        for (Map.Entry<String, ChooseCityAdapter.CityEntity> entry : entityMap.entrySet()) {
            ChooseCityAdapter.CityEntity cityEntity = entry.getValue();
            if (TextUtils.isEmpty(cityEntity.city)) {
                cityInfos.addAll(cityEntity.cityInfos);
            } else {
                cityInfos.add(cityEntity);
            }
        }
        Collections.sort(cityInfos, new Comparator<CityInfo>() {
            @Override
            public int compare(CityInfo o1, CityInfo o2) {
                return o1.headChar.compareToIgnoreCase(o2.headChar);
            }
        });

        searchList = cityInfos;
        List<MultiItemEntity> entityList = new ArrayList<>();
        String lastCity = null;
        for (int i = 0; i < cityInfos.size(); i++){
            MultiItemEntity item;
            CityInfo cityInfo = cityInfos.get(i);

            boolean first = (lastCity == null);
            // The first city always starts a header, because lastCity is still null.
            if (!cityInfo.firstChar.equals(lastCity) | first) {
                lastCity = cityInfo.firstChar;
                //title
                item = new ChooseCityAdapter.CityCharEntity(lastCity);
                entityList.add(item);
            }
            entityList.add(cityInfo);
        }

        cityList = entityList;
        adapter = new ChooseCityAdapter(entityList);
        // Row taps act only on city rows; header rows and the history and recommend rows fail the
        // instanceof check and are ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getData().get(position);
                if(item instanceof CityInfo){
                    CityInfo info = (CityInfo) item;
                    Intent intent = new Intent();
                    intent.putExtra("CityInfo", info);
                    LocationPreference.saveHistoryCityInfos(info);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Child clicks come from the buttons inside the recommend and history rows. tv_city_1,
        // tv_city_2 and tv_city_3 pick entries 0, 1 and 2 of that row's list, and tv_city_locate
        // picks the located city in the history row. Any other view id leaves cityInfo null, so
        // nothing happens.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getData().get(position);
                CityInfo cityInfo = null;
                if (item instanceof ChooseCityAdapter.RecommendEntity){
                    ChooseCityAdapter.RecommendEntity recommendEntity = (ChooseCityAdapter.RecommendEntity) item;
                    switch (view.getId()){
                        case R.id.tv_city_1 :
                            cityInfo = recommendEntity.cityInfos.get(0);
                            break;
                        case R.id.tv_city_2 :
                            cityInfo = recommendEntity.cityInfos.get(1);
                            break;
                        case R.id.tv_city_3 :
                            cityInfo = recommendEntity.cityInfos.get(2);
                            break;
                    }
                    if (cityInfo != null) {
                        Intent intent = new Intent();
                        intent.putExtra("CityInfo", cityInfo);
                        LocationPreference.saveHistoryCityInfos(cityInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }else if (item instanceof ChooseCityAdapter.HistoryEntity){
                    ChooseCityAdapter.HistoryEntity historyEntity = (ChooseCityAdapter.HistoryEntity) item;
                    switch (view.getId()){
                        case R.id.tv_city_locate :
                            cityInfo = historyEntity.locateCityInfo;
                            break;
                        case R.id.tv_city_1 :
                            cityInfo = historyEntity.cityInfos.get(0);
                            break;
                        case R.id.tv_city_2 :
                            cityInfo = historyEntity.cityInfos.get(1);
                            break;
                        case R.id.tv_city_3 :
                            cityInfo = historyEntity.cityInfos.get(2);
                            break;
                    }
                    if (cityInfo != null) {
                        Intent intent = new Intent();
                        intent.putExtra("CityInfo", cityInfo);
                        LocationPreference.saveHistoryCityInfos(cityInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends a queryrecommendcity request with no parameters through the shared NettyClient. On
     * success the JSON is parsed, and only when code is 1 and list is present is a recommend row
     * inserted at position 0, above the history row. Failures are ignored.
     */
    private void getRecommenCity() {
        Map<String, Object> map = new HashMap<>();
        Request request = new Request("queryrecommendcity", map, new ResponseListener() {
            @Override
            public void onSuccess(String bean) {
                RecommendCityResponse response = gson.fromJson(bean, RecommendCityResponse.class);
                if (response.code == 1 && response.list != null) {
                    List<CityInfo> cityInfoList = response.list;
                    ChooseCityAdapter.RecommendEntity recommendEntity = new ChooseCityAdapter.RecommendEntity();
                    recommendEntity.cityInfos = cityInfoList;
                    adapter.addData(0, recommendEntity);
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFail(int i) {

            }
        });
        NettyClient.getInstance().sendMessage(request);
    }
}
