/*
 * Shows a pull-to-refresh list of activity banners for the current city and opens the tapped one
 * through the router. onCreate wires the title bar, adapter, click, refresh and retry listeners,
 * then calls getActList for the first load. getActList posts the city codes to "/act/list" and
 * either switches to the empty views or swaps in the new list. The field mActivityInfoList and the
 * adapter's data must stay the same list, because item clicks read positions from the field.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.response.GetActivityListResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 活动
 */

@Route(path = "/activity/actList")
public class ActActivity extends BaseActivity {

    protected TitleBarView mTitleBarView;
    protected ListView mDataListView;
    protected ImageView mEmptyImageView;
    protected TextView mEmptyTextView;
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * Starts empty so the adapter has a list before the first response; it is replaced, not
     * filled, by each successful load.
     */
    private List<GetActivityListResponse.ActivityInfo> mActivityInfoList = new ArrayList<>();

    private CommonAdapter mCommonAdapter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ActActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        ButterKnife.bind(this);

        mTitleBarView.setTitle("活动");
        mTitleBarView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each row only loads the banner image: it is center-cropped, then given 6dp rounded
        // corners converted to pixels for this screen's density. The gray color stands in while
        // loading and on error.
        mCommonAdapter = new CommonAdapter<GetActivityListResponse.ActivityInfo>(this, R.layout.item_activity) {
            @Override
            public void convert(ViewHolder holder, GetActivityListResponse.ActivityInfo info, int position) {

                Glide.with(ActActivity.this)
                        .load(info.img)
                        .apply(new RequestOptions().transforms(new CenterCrop(),
                                new RoundedCorners(ScreenUtil.dp2px(ActActivity.this, 6)))
                                .placeholder(R.color.gray_bb)
                                .error(R.color.gray_bb))
                        .into((ImageView) holder.getView(R.id.iv_bg));
            }
        };
        mCommonAdapter.setData(mActivityInfoList);
        mDataListView.setAdapter(mCommonAdapter);
        // The tapped item's link is appended to "/act/", so a link of "abc" routes to "/act/abc".
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String para = mActivityInfoList.get(position).link;
                ARouter.getInstance().build(Uri.parse("/act/"+para)).navigation();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getActList();
            }
        });
        // Tapping the empty-state image retries the same request as pull-to-refresh.
        mEmptyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActList();
            }
        });

        getActList();
    }

    /**
     * Shows the loading dialog, which each callback dismisses. Sends no city parameters when no
     * current city is stored. Responses are matched to this screen by getTagName.
     */
    private void getActList() {
        LoadingDialog.showDialog(this);
        Map<String, Object> paramsMap = new HashMap<>();
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            // The city's cityCode is sent as "areacode" and its areaCode as "adCode".
            paramsMap.put("areacode", cityInfo.cityCode);
            paramsMap.put("adCode", cityInfo.areaCode);
        }
        HttpClient.getInstance().request("/act/list", paramsMap, new HttpClient.Callback() {

            @Override
            public void onSuccess(String result) {
                // Dismiss and finish the refresh before parsing so the spinner stops on every
                // success path, including server errors.
                LoadingDialog.dismissDialog();
                mRefreshLayout.finishRefresh();

                GetActivityListResponse response = mGson.fromJson(result, GetActivityListResponse.class);
                // Only code 1 counts as success; any other code shows the server's error text.
                if (response.code == 1) {

                    // An empty result hides the list but leaves the adapter's previous data in
                    // place.
                    if (response.data.actList.size() == 0) {
                        mEmptyImageView.setVisibility(View.VISIBLE);
                        mEmptyTextView.setVisibility(View.VISIBLE);
                        mDataListView.setVisibility(View.GONE);
                    } else {
                        mEmptyImageView.setVisibility(View.GONE);
                        mEmptyTextView.setVisibility(View.GONE);
                        mDataListView.setVisibility(View.VISIBLE);

                        // Reassigning the field needs setData again; otherwise the adapter would
                        // keep showing the old list while clicks read the new one.
                        mActivityInfoList = response.data.actList;
                        mCommonAdapter.setData(mActivityInfoList);
                        mCommonAdapter.refreash();
                    }
                } else {
                    try {
                        // The error text arrives URL-encoded, so "a%20b" or "a+b" is shown as "a
                        // b".
                        showErrorMsg(URLDecoder.decode(response.errorMsg, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingDialog.dismissDialog();
                // A network failure shows the empty views, whose image can be tapped to retry.
                mEmptyImageView.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.VISIBLE);
                mRefreshLayout.finishRefresh();
            }

        }, getTagName());
    }
}
