/*
 * Shows the paged per-user data under one club promoter, together with a game-count total.
 * initData reads the promoter and club ids from the arguments and calls queryPromoterData, which
 * restarts at page 0 and replaces allPromoterData. Each scroll-triggered loadMore appends the next
 * page to that same list. Changing the big-winner filter score, which is persisted in
 * PreferencesUtil, or switching the last-week/this-week button sends a fresh first-page query.
 * Search filters only the rows already loaded, and clearing the search restores the full list and
 * the server total.
 */
package com.dravitro.fl.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.ClubPromoterDetailAdapter;
import com.dravitro.fl.response.PromoterDataResponse;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.ClearableEditText;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubPromoterDetailFragment extends BaseMvpFragment {

    RecyclerView recyclerView;

    TextView gameNumTextView;

    private String promoterUserid;
    private String mClubId;//当前俱乐部
    /**
     * Server-reported total from the latest first-page query; the search clear button shows it
     * again after a filtered count.
     */
    private int totalGameNums;   //总局数

    private ClubPromoterDetailAdapter adapter;
    /**
     * Rows loaded so far. queryPromoterData and its failure path replace this reference, and
     * loadMore compares references to drop pages that belong to an earlier query.
     */
    private List<PromoterDataResponse.PromoterDataBean> allPromoterData = new ArrayList<>();
    /**
     * Index of the last page requested; 0 means only the first page has been asked for.
     */
    private int currentPageNo = 0;

    public static final String BIG_WINNER_FILTER_SCORE = "big_winner_filter_score";
    /**
     * Sent as "bigwinnerscore" with every query; 0 when the field is empty.
     */
    private int bigWinnerFilterScore = 0;  // 大赢家筛选分数
    private static final int QUERY_TYPE_LAST_WEEK = 1;      //查询上周
    private static final int QUERY_TYPE_THIS_WEEK = 2;      //查询本周
    private int queryType = QUERY_TYPE_THIS_WEEK;
    /**
     * A page returning fewer rows than this turns load-more off.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ClubPromoterDetailAdapter();
        recyclerView.setAdapter(adapter);

        ClearableEditText et_search = view.findViewById(R.id.et_search);
        // Runs only on the keyboard search action; an empty query leaves the list as it is.
        et_search.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String queryContent = et_search.getText().toString();
                if (StringUtil.isEmpty(queryContent)) {
                    return false;
                }
                List<PromoterDataResponse.PromoterDataBean> searchData = new ArrayList<>();
                for (PromoterDataResponse.PromoterDataBean mInfo : allPromoterData) {
                    // String.contains is a case-sensitive substring test on either userid or
                    // nickName.
                    if (mInfo.userid.contains(queryContent) || mInfo.nickName.contains(queryContent)) {
                        searchData.add(mInfo);
                    }
                }
                adapter.setNewData(searchData);
                // The count is recomputed from the matching rows' matchNum and is not the server
                // total.
                updateTotalGameNums(searchData);
            }
            return false;
        });
        et_search.setOnClearBtnClick(() -> {
            adapter.setNewData(allPromoterData);
            gameNumTextView.setText(totalGameNums + "场");
        });

        // The adapter calls loadMore when the list is scrolled to its end while load-more is
        // enabled.
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);

        EditText bigWinnerFilterScoreEditText = view.findViewById(R.id.filter_score);
        // Starts from the last saved filter score, defaulting to 0.
        bigWinnerFilterScore = PreferencesUtil.getInt(BIG_WINNER_FILTER_SCORE, 0);
        bigWinnerFilterScoreEditText.setText(bigWinnerFilterScore + "");

        bigWinnerFilterScoreEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String scoreStr = bigWinnerFilterScoreEditText.getText().toString();
                if (StringUtil.isEmpty(scoreStr)) {
                    bigWinnerFilterScore = 0;
                } else {
                    // Non-digit text, or a value outside the int range, makes parseInt throw
                    // NumberFormatException.
                    bigWinnerFilterScore = Integer.parseInt(scoreStr);
                }
                // Saved before querying so the same score is shown the next time the view is
                // created.
                PreferencesUtil.putInt(BIG_WINNER_FILTER_SCORE, bigWinnerFilterScore);
                queryPromoterData();

                //隐藏键盘
                KeyboardUtils.hideSoftInput(getActivity());

            }
            return false;
        });

        RadioButton lastWeekRadioBtn = view.findViewById(R.id.btn_lastweek_promoter);
        RadioButton thisWeekRadioBtn = view.findViewById(R.id.btn_thisweek_promoter);

        lastWeekRadioBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checked text is light and unchecked text is gray; only the checked state triggers a
            // query, so the unchecked callback just recolors.
            int color = isChecked ? Color.parseColor("#f2f2f2") : Color.parseColor("#81838F");
            lastWeekRadioBtn.setTextColor(color);
            if (isChecked) {
                queryType = QUERY_TYPE_LAST_WEEK;
                queryPromoterData();
            }
        });

        thisWeekRadioBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            int color = isChecked ? Color.parseColor("#f2f2f2") : Color.parseColor("#81838F");
            thisWeekRadioBtn.setTextColor(color);
            if (isChecked) {
                queryType = QUERY_TYPE_THIS_WEEK;
                queryPromoterData();
            }
        });

    }

    @Override
    public void initData() {
        // Expects the arguments "promoterUserid" and "clubid"; both are sent with every request.
        promoterUserid = getArguments().getString("promoterUserid");
        mClubId = getArguments().getString("clubid");


        queryPromoterData();
    }


    /**
     * 查询推广员下面的用户
     */
    private void queryPromoterData() {
        // 重新从第一页开始查询
        currentPageNo = 0;
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("promoter", promoterUserid);
        //获取默认筛选分数
        params.put("bigwinnerscore", String.valueOf(bigWinnerFilterScore));
        // Always page 0, matching the reset of currentPageNo above.
        params.put("pageno", "0");
        params.put("queryType", String.valueOf(queryType));
        NettyClient.getInstance().sendMessage(new Request("querypromoterdata", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                LogUtils.i("SSJ", message);
                PromoterDataResponse response = mGson.fromJson(message, PromoterDataResponse.class);
                if (response != null) {
                    if (response.code == 1) {
                        // Replacing the reference makes any loadMore still in flight from an
                        // earlier query see a different list and discard its page.
                        allPromoterData = response.list;
                        adapter.setNewData(response.list);

                        totalGameNums = response.totalNum;
                        gameNumTextView.setText(response.totalNum + "场");

                        // An empty result hides the list, leaving the space empty.
                        recyclerView.setVisibility(response.list.size() > 0 ? View.VISIBLE : View.INVISIBLE);

                        //判断是否可以加载更多
                        adapter.setEnableLoadMore(response.list.size() >= PAGE_SIZE);

                    } else {
                        // errorMsg arrives URL-encoded and is decoded before it is shown.
                        ToastUtils.showShortToast(mActivity, URLDecoder.decode(response.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                // A new list object both clears the display and invalidates pending loadMore
                // responses; the total is reset to 0.
                allPromoterData = new ArrayList<>();
                adapter.setNewData(allPromoterData);
                totalGameNums = 0;
                gameNumTextView.setText(totalGameNums + "场");
            }
        }));
    }

    private void loadMore() {
        // mClubId is set only in initData, so no page request is sent before that.
        if (mClubId == null) {
            return;
        }
        // Incremented before sending, so the first loadMore after a query requests page 1.
        currentPageNo++;
        // Records which query this page belongs to, for the staleness checks in both callbacks.
        final List<PromoterDataResponse.PromoterDataBean> pageTarget = allPromoterData;
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("promoter", promoterUserid);
        //获取默认筛选分数
        params.put("bigwinnerscore", String.valueOf(bigWinnerFilterScore));
        params.put("pageno", String.valueOf(currentPageNo));
        params.put("queryType", String.valueOf(queryType));

        NettyClient.getInstance().sendMessage(new Request("querypromoterdata", params, new ResponseListener() {
            @Override
            public void onSuccess(String message) {
                LogUtils.i("SSJ", message);
                PromoterDataResponse response = mGson.fromJson(message, PromoterDataResponse.class);
                if (response != null) {
                    if (response.code == 1) {
                        // A newer query has replaced the list since this request was sent, so this
                        // page is dropped.
                        if (pageTarget != allPromoterData) {
                            return;
                        }

                        adapter.setEnableLoadMore(response.list.size() >= PAGE_SIZE);
                        // allPromoterData is the list object queryPromoterData passed to
                        // setNewData, so appending to it and notifying shows the new rows.
                        allPromoterData.addAll(response.list);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();

                        gameNumTextView.setText(response.totalNum + "场");

                    } else {
                        ToastUtils.showShortToast(mActivity, URLDecoder.decode(response.errorMsg));
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                // Rolls the page number back only when this request is still current, so the next
                // load-more retries the same page.
                if (pageTarget == allPromoterData) {
                    currentPageNo--;
                    adapter.loadMoreFail();
                }
            }
        }));
    }

    /**
     * 统计列表中的总局数并显示
     *
     * @param serverData
     */
    private void updateTotalGameNums(List<PromoterDataResponse.PromoterDataBean> serverData) {
        // This local shadows the field, so the server total in the field is kept for the clear
        // button; for example, rows with matchNum 3 and 5 show "8场".
        int totalGameNums = 0;
        for (PromoterDataResponse.PromoterDataBean data : serverData) {
            totalGameNums += data.matchNum;
        }
        gameNumTextView.setText(totalGameNums + "场");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promoter_detail;
    }
}
