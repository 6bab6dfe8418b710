/*
 * Shows a paged list of room records fetched over the Netty client for one user, range, game type
 * and club. initData requests page 0 and fills both the list and the room count line, while
 * loadMore, triggered by the adapter, requests the next page and appends it. Both share
 * currentPage and pageSize, and tapping a row opens that record's detail screen.
 */
package com.dravitro.module.club.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.RecordDetailActivity;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.club.adapter.ClubRankDetailAdapter;
import com.dravitro.module.club.response.RecordForRankResponse;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/club/rankdetail")
public class ClubRankDetailActivity extends BaseMvpActivity {
    RecyclerView mRecyclerView;
    TitleBarView mTitleBar;
    TextView mNumTv;
    /**
     * Filled by ARouter in initView and sent unchanged in every request.
     */
    @Autowired
    String queryUserid;
    @Autowired
    String rangeType;
    @Autowired
    String gameType;
    @Autowired
    String clubid;
    private ClubRankDetailAdapter adapter;
    /**
     * Index of the last page requested; page 0 comes from initData, so the first loadMore asks for
     * page 1.
     */
    private int currentPage = 0;
    /**
     * Also the last-page threshold: a reply with fewer rows than this means no more data.
     */
    private static final int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_rank_detail;
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("queryUserid", queryUserid);
        map.put("rangeType", rangeType);
        map.put("gameType", gameType);
        // Always page 0 whatever currentPage holds, so this request leaves the paging state alone.
        map.put("pageNo", "0");
        map.put("pageSize", String.valueOf(pageSize));
        map.put("clubid", clubid);
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlistforpaihang", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                RecordForRankResponse res = mGson.fromJson(response, RecordForRankResponse.class);
                // Only code 1 counts as success; any other code or a null result leaves the screen
                // unchanged. adapter is assigned only in initView, so that must have run first.
                if (res != null && res.code== 1) {
                    // With roomNum 5 and unPayRoomNum 2, the 5 is rendered in orange, followed by
                    // the label text and the 2.
                    mNumTv.setText(Html.fromHtml("<font color='#FF8D00'>"+res.roomNum+ "</font>个房间（"+ res.unPayRoomNum  + "个未付费）"));
                    List<Record> list = res.recordList;
                    if (list != null && list.size() > 0) {
                        adapter.setNewData(list);
                        // With pageSize 10, a first page of 7 rows turns load-more off; exactly 10
                        // keeps it on, since more rows may follow.
                        if (list.size() < pageSize) {
                            adapter.setEnableLoadMore(false);
                        } else {
                            adapter.setEnableLoadMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFail(int failCode) {
            }
        }));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        mTitleBar.setLeftListener(v -> finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new ClubRankDetailAdapter();
        // The adapter calls loadMore when the user scrolls to the end of the list while load-more
        // is enabled.
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        // Casts the clicked item to Record, so the adapter must hold only Record items.
        adapter.setOnItemClickListener((adapter, view, position) -> RecordDetailActivity.startActivity(ClubRankDetailActivity.this, (Record) adapter.getItem(position)));
        mRecyclerView.setAdapter(adapter);
    }

    private void loadMore() {
        // The page advances before the request is sent. onFail and rejected replies step it
        // back.
        currentPage++;
        Map<String, String> map = new HashMap<>();
        map.put("queryUserid", queryUserid);
        map.put("rangeType", rangeType);
        map.put("gameType", gameType);
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("clubid", clubid);
        LogUtils.i("loadmore" + currentPage);
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlistforpaihang", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                LoadingDialog.dismissDialog();
                // Clears the adapter's loading state before the reply is inspected, so a rejected
                // reply still lets the user trigger another load.
                adapter.loadMoreComplete();
                RecordForRankResponse res = mGson.fromJson(response, RecordForRankResponse.class);
                if (res != null && res.code == 1) {
                    List<Record> list = res.recordList;
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                        if (list.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.setEnableLoadMore(true);
                        }
                    } else {
                        // A null or empty page ends paging without stepping currentPage back.
                        adapter.loadMoreEnd();
                    }
                } else {
                    currentPage--;
                }
            }

            @Override
            public void onFail(int failCode) {
                currentPage--;
                // Shows the adapter's failure state, from which the same page is requested again
                // because currentPage was restored.
                adapter.loadMoreFail();
            }
        }));
    }
}
