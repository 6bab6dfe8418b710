/*
 * Shows one club's leaderboard and lets the user switch the time range, the game type and the sort
 * order (score or games played). onCreate builds the views first and then loads data. initData
 * loads the club info, which sets the title and manager flag, and restores the saved sort order.
 * It then calls fetchGameTypes, which asks the server for the club's game types, picks one and
 * starts the first queryClubRank. Range tabs, pull-to-refresh, load-more and the popup menu all
 * change the shared query fields (mRangeType, mGameType, mOrderType, mCurPageNum) and call
 * queryClubRank again. The popup saves its choices per club in ClubPreference. Results go into
 * mRankInfoList, which the list adapter reads directly.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.ClubRankGameTypeAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.data.prefrence.ClubPreference;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubQueryGameTypeResponse;
import com.dravitro.fl.response.ClubRankListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.response.model.RankInfo;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.club.util.ClubUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubRank")
public class ClubRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Range values are sent as the "rangeType" request parameter and passed on to the rank detail
     * route.
     */
    private static final String RANGE_TYPE_TODAY = "today";// 今日
    private static final String RANGE_TYPE_YESTODAY = "yesterday";// 昨日
    private static final String RANGE_TYPE_THISWEEK = "currWeek";// 本周
    private static final String RANGE_TYPE_LASTWEEK = "lastWeek";// 上周
    private static final String GAME_TYPE_NXPHZ = "ningxiangzipai";// 宁乡字牌
    private static final String GAME_TYPE_MACHENG = "macheng";// 麻城
    private static final String GAME_TYPE_EZHOUHH = "ezhouhh";// 鄂州晃晃
    private static final String GAME_TYPE_DOUDIZHU = "doudizhu";// 斗地主
    /**
     * Order values are sent as "orderType" and saved per club. They are also keys in
     * mGameTypeValues for the label text.
     */
    private static final String ORDER_TYPE_TOTALSCORE = "totalScore";// 积分
    private static final String ORDER_TYPE_TOTALNUM = "totalNum";// 场

    private static final String INTENT_KEY_CLUB_ID = "clubid";
    private TextView titleTextView;// 标题
    private TextView mGameTypeTextView;
    private RelativeLayout titleLayout;
    private View mHeadView;
    private XTabLayout mRangeLayout;// 排行榜tab
    /**
     * Label lookup shared by order types and game types. initData puts in the two order labels,
     * fetchGameTypes adds gameType to gameName entries, and updateGameTypeText joins one of each.
     */
    private Map<String, String> mGameTypeValues = new HashMap<>();
    private PopupWindow mMorePopupWindow;
    /**
     * Null until fetchGameTypes gets a successful reply. isKnownGameType iterates it and is only
     * called after it is assigned.
     */
    private List<GameTypeInfo> mAllGameTypeList;
    private String mRangeType = RANGE_TYPE_TODAY;
    private String mOrderType = ORDER_TYPE_TOTALSCORE;
    /**
     * Stays null until fetchGameTypes picks a type. While it is empty, queryClubRank and
     * updateGameTypeText return at once, so tab changes made before the game types arrive send no
     * request.
     */
    private String mGameType = null;
    private ListView mDataListView;
    private DataAdapter mCommonAdapter;
    /**
     * The adapter keeps this same list instance through setData. queryClubRank changes it in place
     * and then only needs notifyDataSetChanged.
     */
    List<ListViewItem> mRankInfoList = new ArrayList<>();
    /**
     * Page sent as "pageNo". It is set to 0 on refresh and raised by one for each load-more. A
     * failed load-more lowers it again: after pages 0 and 1 load, a failed request for page 2
     * returns it to 1.
     */
    private int mCurPageNum;
    /**
     * Set to true when a page returns at least one row and false when a page is empty. The
     * load-more listener checks it before sending a request.
     */
    private boolean mHasMoreData;
    /**
     * initData also reads this extra directly, so the id is set whichever way the activity was
     * started.
     */
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;    // 俱乐部ID
    ViewGroup mEmptyView;
    private ClubRankGameTypeAdapter gameTypeAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Set only by the queryClubInfo callback. Until then row clicks are ignored and arrows are
     * hidden. Rows already drawn change their arrow only when they are bound again.
     */
    private boolean isManager = false;// 标识是否是会长、管理员

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * 打开当前俱乐部（ClubManager.getClubInfo）的排行
     */
    public static void startActivity(Activity context) {
        // Uses the club held by ClubManager, so getClubInfo must return a club before this is
        // called.
        startActivity(context, ClubManager.getInstance().getClubInfo().clubid);
    }

    /**
     * 启动
     *
     * @param context 上下文
     */
    public static void startActivity(Activity context, String clubid) {
        Intent intent = new Intent(context, ClubRankActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_rank);
        // Views must exist before initData, because its callbacks write to titleTextView,
        // mEmptyView and mSmartRefreshLayout.
        initUI();
        initData();
    }

    private void initUI() {
        titleLayout = findViewById(R.id.title_layout);
        titleTextView = findViewById(R.id.title);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mGameTypeTextView = findViewById(R.id.tv_gametype);

        mRangeLayout = findViewById(R.id.xtab_layout);
        // Tab positions 0 to 3 map to today, yesterday, this week and last week. Each selection
        // reloads from page 0, and the selected title grows to 18sp while unselected ones go back
        // to 15sp.
        mRangeLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mRangeType = RANGE_TYPE_TODAY;
                        queryClubRank(true);
                        break;
                    case 1:
                        mRangeType = RANGE_TYPE_YESTODAY;
                        queryClubRank(true);
                        break;
                    case 2:
                        mRangeType = RANGE_TYPE_THISWEEK;
                        queryClubRank(true);
                        break;
                    case 3:
                        mRangeType = RANGE_TYPE_LASTWEEK;
                        queryClubRank(true);
                        break;
                }
                View customView = tab.getCustomView();
                // Tabs without a custom view skip the title resize.
                if (customView == null) {
                    return;
                }
                TextView title = customView.findViewById(R.id.tab_title);
                title.setTextSize(18);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView title = customView.findViewById(R.id.tab_title);
                title.setTextSize(15);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mEmptyView = findViewById(R.id.emptyView);
        mEmptyView.setVisibility(View.INVISIBLE);
        // Tabs come from the layout. Each one gets a custom title view here, and the first starts
        // at 18sp, the size onTabSelected gives a selected tab.
        String[] tabTitle = {"今日", "昨日", "本周", "上周"};
        for (int i = 0; i < tabTitle.length; i++) {
            XTabLayout.Tab tab = mRangeLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_custom_tab_item);
            TextView title = tab.getCustomView().findViewById(R.id.tab_title);
            title.setText(tabTitle[i]);
            title.setTextSize(i == 0 ? 18 : 15);
        }
        mDataListView = findViewById(R.id.lv_rank);
        mCommonAdapter = new DataAdapter();
        // The adapter and the activity now share mRankInfoList.
        mCommonAdapter.setData(mRankInfoList);
        mDataListView.setAdapter(mCommonAdapter);
        mDataListView.setOnItemClickListener((parent, view, position, id) -> {
            // Only managers can open a member's detail page. The route gets the member's user id
            // plus the current range, game type and club id, so the detail view shows the same
            // slice.
            if (!isManager) return;// 不是会长或管理员不响应点击事件
            DataAdapter dataAdapter = mCommonAdapter;
            ListViewItem item = dataAdapter.mList.get(position);
            ARouter.getInstance().build("/club/rankdetail")
                    .withString("queryUserid", item.mRankInfo.userid)
                    .withString("rangeType", mRangeType)
                    .withString("gameType", mGameType)
                    .withString(INTENT_KEY_CLUB_ID, mClubId)
                    .navigation();
        });

        mSmartRefreshLayout = findViewById(R.id.layout_refresh);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads from page 0 with the current range, game type and order.
                queryClubRank(true);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // When the last page was empty, the load-more animation is ended at once instead
                // of requesting a page that would also be empty.
                if (mHasMoreData) {
                    queryClubRank(false);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                showMorePopupWindow();
                break;
        }
    }

    private void setUserSex(TextView sexTextview, RankInfo item) {
        String sex = item.sex;
        int drawableRes;
        // "2" picks the girl icon. Any other value, including null, picks the boy icon. The icon
        // is placed at the end of the nickname text.
        if ("2".equals(sex)) {
            drawableRes = R.drawable.icon_girl;
        } else {
            drawableRes = R.drawable.icon_boy;
        }
        sexTextview.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the extra directly as well, so a plain Intent launch with no injection still has
        // the club id.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo info) {
                // A null or empty club name leaves the title blank. If the call fails, the title
                // stays unchanged and isManager stays false.
                isManager = ClubUtils.isManager(info);
                String clubName = "";
                if (info != null && !StringUtil.isEmpty(info.clubName)) {
                    clubName = info.clubName;
                }
                titleTextView.setText(clubName);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

        // Order labels share the map with game names so updateGameTypeText can look up both.
        mGameTypeValues.put(ORDER_TYPE_TOTALSCORE, "积分榜");
        mGameTypeValues.put(ORDER_TYPE_TOTALNUM, "场次榜");
        // A saved order for this club replaces the default totalScore before the first rank query.
        if (!StringUtil.isEmpty(ClubPreference.getOrderType(mClubId))) {
            mOrderType = ClubPreference.getOrderType(mClubId);
        }
        fetchGameTypes();
    }

    private void updateGameTypeText() {
        // Nothing is shown until a game type has been chosen.
        if (StringUtil.isEmpty(mGameType)) {
            return;
        }
        // The label is game name, a space, then the order label. For example, a game named A with
        // mOrderType totalNum gives "A 场次榜". A key missing from the map shows as "null".
        String text = mGameTypeValues.get(mGameType) + " " + mGameTypeValues.get(mOrderType);
        mGameTypeTextView.setText(text);
        mGameTypeTextView.setVisibility(View.VISIBLE);
    }

    private boolean isKnownGameType(String gameType) {
        // Linear scan that matches on the gameType field. It needs mAllGameTypeList to be
        // non-null.
        for (GameTypeInfo info : mAllGameTypeList) {
            if (gameType.equals(info.gameType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取游戏类型
     */
    private void fetchGameTypes() {
        // The adapter is created before the request is sent, so the popup can bind it even if the
        // reply has not come yet. In that case it has no items.
        gameTypeAdapter = new ClubRankGameTypeAdapter(R.layout.item_club_rank_head_gametype);

        Map<String, String> param = new HashMap<>();
        param.put(INTENT_KEY_CLUB_ID, mClubId);
        Request request = new Request("queryclubpaihangmore", param, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                ClubQueryGameTypeResponse queryGameTypeResponse = mGson.fromJson(result, ClubQueryGameTypeResponse.class);
                // A reply that fails to parse or has a code other than 1 leaves mGameType unset,
                // so no rank query follows.
                if (queryGameTypeResponse != null) {
                    if (queryGameTypeResponse.code != 1) {
                        return;
                    }
                    mAllGameTypeList = queryGameTypeResponse.gameTypeList;

                    gameTypeAdapter.setNewData(mAllGameTypeList);
                    // Adds each server game's display name under its type key for the popup label.
                    for (int i = 0; i < mAllGameTypeList.size(); i++) {
                        GameTypeInfo info = mAllGameTypeList.get(i);
                        mGameTypeValues.put(info.gameType, info.gameName);
                    }
                    if (mAllGameTypeList.size() > 0) {
                        // A saved game type for this club is used if the server list still has it.
                        // Otherwise the first entry in the server list becomes the default.
                        String curGame = ClubPreference.getGameType(mClubId);
                        if (!StringUtil.isEmpty(curGame) && isKnownGameType(curGame)) {
                            mGameType = curGame;
                        } else {
                            mGameType = mAllGameTypeList.get(0).gameType;// 默认玩法
                        }
                        // Shows the list area whenever at least one game type exists, even before
                        // the ranks arrive.
                        mEmptyView.setVisibility(View.INVISIBLE);
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mSmartRefreshLayout.setVisibility(View.INVISIBLE);
                    }

                    // With an empty server list on first load, mGameType stays null, so the label
                    // is hidden and no rank query is sent.
                    if (!StringUtil.isEmpty(mGameType)) {
                        updateGameTypeText();
                        queryClubRank(true);
                    } else {
                        mGameTypeTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int code) {
                // On failure only the loading dialog is closed; the view keeps its current state.
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 查询俱乐部排行信息
     *
     * @param isRefresh true 刷新 false 加载更多
     */
    private void queryClubRank(final boolean isRefresh) {
        // Guard shared by every caller. No game type means no request and no loading dialog.
        if (StringUtil.isEmpty(mGameType)) {
            return;
        }
        // Both the success and failure callbacks close this dialog.
        LoadingDialog.showDialog(this);
        if (isRefresh) {
            mCurPageNum = 0;
        } else {
            mCurPageNum++;
        }
        Map<String, Object> param = new HashMap<>();
        param.put(INTENT_KEY_CLUB_ID, mClubId);
        param.put("gameType", mGameType);
        param.put("orderType", mOrderType);
        param.put("rangeType", mRangeType);
        param.put("pageNo", mCurPageNum);
        Request request = new Request("queryclubpaihang", param, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                // Ends whichever animation started this call: refresh for page 0, load-more
                // otherwise.
                if (isRefresh) {
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }

                ClubRankListResponse rankResponse = mGson.fromJson(result, ClubRankListResponse.class);
                if (rankResponse != null) {
                    if (rankResponse.code != 1) {
                        return;
                    }
                    // Clears only on refresh, so a load-more adds the new page after the rows
                    // already shown.
                    if (isRefresh) mRankInfoList.clear();
                    // An empty page marks the end of the data. On page 0 it shows the empty view.
                    // On a later page it keeps the rows shown so far, so an empty page 2 leaves
                    // pages 0 and 1 on screen.
                    if (rankResponse.paiHangList.size() > 0) {
                        mHasMoreData = true;
                        for (RankInfo rankInfo : rankResponse.paiHangList) {
                            ListViewItem listViewItem = new ListViewItem(rankInfo);
                            // Every row gets TYPE_DATA_OTHER, which getView draws with the plain
                            // row layout.
                            listViewItem.setType(ListViewItem.ITEM_TYPE.TYPE_DATA_OTHER);
                            mRankInfoList.add(listViewItem);
                        }
                        mEmptyView.setVisibility(View.INVISIBLE);
                        mSmartRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        mHasMoreData = false;
                        if (mCurPageNum == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mSmartRefreshLayout.setVisibility(View.INVISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.INVISIBLE);
                            mSmartRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    mCommonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
                if (isRefresh) {
                    mSmartRefreshLayout.finishRefresh();
                } else {
                    // Undoes the raise made before the request, so the next load-more asks for the
                    // same page again.
                    mCurPageNum--;
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 区间切换回调
     *
     * @param tv 选中的textview
     */
    private void onRangeTypeSelect(TextView tv) {
        // Turns every child of the range layout grey with no drawable, then gives tv white text
        // and the bg_line drawable below it. Each child must be a TextView, or the cast fails.
        for (int i = 0; i < mRangeLayout.getChildCount(); i++) {
            TextView textView = (TextView) mRangeLayout.getChildAt(i);
            textView.setTextColor(ResourceUtil.getColor(R.color.color_B8B8B8));
            textView.setCompoundDrawables(null, null, null, null);
        }
        tv.setTextColor(ResourceUtil.getColor(R.color.color_FFFFFF));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ResourceUtil.getDrawable(R.drawable.bg_line));
    }

    private void showMorePopupWindow() {
        // The popup is built once and reused. Its listeners keep a reference to contentView, so
        // later order or game changes update the same frames.
        if (mMorePopupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_club_rank_more, null, false);
            TextView totalNumTextView = contentView.findViewById(R.id.tv_totalnum);
            TextView scoreTextView = contentView.findViewById(R.id.tv_score);
            // Marks the frame that matches the order in use when the popup is first built.
            if (mOrderType.equals(ORDER_TYPE_TOTALNUM)) {
                selectTotalNumOrderType(contentView);
            } else {
                selectScoreOrderType(contentView);
            }
            totalNumTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each order choice is saved for this club, marked in the popup, reloaded from
                    // page 0 and written into the label.
                    mOrderType = ORDER_TYPE_TOTALNUM;
                    ClubPreference.saveOrderType(mClubId, mOrderType);
                    selectTotalNumOrderType(contentView);
                    queryClubRank(true);
                    updateGameTypeText();
                }
            });
            scoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderType = ORDER_TYPE_TOTALSCORE;
                    ClubPreference.saveOrderType(mClubId, mOrderType);
                    selectScoreOrderType(contentView);
                    queryClubRank(true);
                    updateGameTypeText();
                }
            });

            RecyclerView recyclerView = contentView.findViewById(R.id.rv_rank);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // gameTypeAdapter was created in fetchGameTypes during onCreate, so it exists before
            // the title button can be tapped.
            gameTypeAdapter.bindToRecyclerView(recyclerView);
            gameTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GameTypeInfo gameTypeInfo = gameTypeAdapter.getItem(position);
                    // A new game type is saved per club, so the next visit picks it if
                    // fetchGameTypes still finds it in the server list.
                    mGameType = gameTypeInfo.gameType;
                    gameTypeAdapter.toggleItems(position);
                    ClubPreference.saveGameType(mClubId, mGameType);
                    queryClubRank(true);
                    updateGameTypeText();
                }
            });

            // The popup takes focus. The transparent background drawable lets touches outside the
            // popup dismiss it.
            mMorePopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            mMorePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mMorePopupWindow.setAnimationStyle(R.style.popwindow_rank_more);
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);
            // 设置屏幕变暗
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.4f;
            getWindow().setAttributes(layoutParams);
            // Each dismissal resets the window alpha to 1.0, undoing the 0.4 dimming set before
            // each show.
            mMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 设置屏幕恢复
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;
                    getWindow().setAttributes(layoutParams);
                }
            });
        }
        // 设置屏幕变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        // The popup opens below the title bar. The window is dimmed again on every show because
        // each dismissal resets it.
        mMorePopupWindow.showAsDropDown(titleLayout);
    }

    /**
     * The order choices are shown by which frame is visible; these two methods keep exactly one of
     * them visible.
     */
    private void selectTotalNumOrderType(final View contentView) {
        contentView.findViewById(R.id.iv_totalnum_frame).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.iv_score_frame).setVisibility(View.GONE);
    }

    private void selectScoreOrderType(final View contentView) {
        contentView.findViewById(R.id.iv_totalnum_frame).setVisibility(View.GONE);
        contentView.findViewById(R.id.iv_score_frame).setVisibility(View.VISIBLE);
    }

    // 列表
    class DataAdapter extends BaseAdapter {
        /**
         * setData replaces this with the activity's list, so both refer to the same rows.
         */
        private List<ListViewItem> mList = new ArrayList<>();

        public void setData(List<ListViewItem> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ListViewItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The type is the enum ordinal, 0 or 1. It stays below getViewTypeCount, which is 2,
            // as BaseAdapter requires.
            return mList.get(position).getType().ordinal();
        }

        @Override
        public int getViewTypeCount() {
            return ListViewItem.ITEM_TYPE.values().length;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListViewItem item = getItem(position);
            final RankInfo rankInfo = item.getRankInfo();
            ViewHolder viewHolder = null;
            // Head rows use a centre-cropped circular avatar and no rank badge.
            if (getItemViewType(position) == ListViewItem.ITEM_TYPE.TYPE_DATA_HEAD.ordinal()) {
                viewHolder = ViewHolder.get(ClubRankActivity.this, convertView, parent, R.layout.item_rank_head, position);
                ImageView headImageView = viewHolder.getView(R.id.iv_headpic);
                Glide.with(ClubRankActivity.this)
                        .load(ImageManager.getFullPath(rankInfo.headPic))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).centerCrop().placeholder(R.drawable.head_default_circle))
                        .into(headImageView);

                TextView nicknameTextView = viewHolder.getView(R.id.tv_nickname);
                nicknameTextView.setText(rankInfo.nickName);
                setUserSex(nicknameTextView, rankInfo);
                TextView totalNumTextView = viewHolder.getView(R.id.tv_totalnum);
                TextView scoretextView = viewHolder.getView(R.id.tv_score);
                TextView typeTextView = viewHolder.getView(R.id.tv_type);
                // When sorted by games played, the large number is totalNum and the score goes in
                // the small field with "分". For score order the two swap and "场" follows the
                // count.
                if (mOrderType.equals(ORDER_TYPE_TOTALNUM)) {
                    totalNumTextView.setText(rankInfo.totalScore + "分");
                    scoretextView.setText(rankInfo.totalNum);
                    typeTextView.setText("场次");
                } else {
                    totalNumTextView.setText(rankInfo.totalNum + "场");
                    scoretextView.setText(rankInfo.totalScore);
                    typeTextView.setText("积分");
                }
            } else {
                viewHolder = ViewHolder.get(ClubRankActivity.this, convertView, parent, R.layout.item_rank, position);
                TextView rankTextView = viewHolder.getView(R.id.tv_rank);
                ImageView rankView = viewHolder.getView(R.id.iv_rank);
                ImageView headImageView = viewHolder.getView(R.id.iv_headpic);
                TextView nicknameTextView = viewHolder.getView(R.id.tv_nickname);
                TextView totalNumTextView = viewHolder.getView(R.id.tv_totalnum);
                TextView scoretextView = viewHolder.getView(R.id.tv_score);
                TextView typeTextView = viewHolder.getView(R.id.tv_type);
                ImageView arrowImageView = viewHolder.getView(R.id.iv_arrow);
                // The arrow shows that a row can be tapped; only managers see it.
                arrowImageView.setVisibility(isManager ? View.VISIBLE : View.INVISIBLE);
                // Positions 0, 1 and 2 show medal icons instead of a number. Other rows show their
                // position plus one, so position 3 shows "4".
                if (position < 3) {
                    rankTextView.setVisibility(View.GONE);
                    rankView.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        rankView.setImageResource(R.drawable.icon_rank_1);
                    } else if (position == 1) {
                        rankView.setImageResource(R.drawable.icon_rank_2);
                    } else if (position == 2) {
                        rankView.setImageResource(R.drawable.icon_rank_3);
                    }
                } else {
                    rankTextView.setVisibility(View.VISIBLE);
                    rankTextView.setText(String.valueOf(position + 1));
                    rankView.setVisibility(View.GONE);
                }
                Glide.with(ClubRankActivity.this)
                        .load(ImageManager.getFullPath(rankInfo.headPic))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle))
                        .into(headImageView);
                nicknameTextView.setText(rankInfo.nickName);
                setUserSex(nicknameTextView, rankInfo);
                if (mOrderType.equals(ORDER_TYPE_TOTALNUM)) {
                    totalNumTextView.setText(rankInfo.totalScore + "分");
                    scoretextView.setText(rankInfo.totalNum);
                    typeTextView.setText("场次");
                } else {
                    totalNumTextView.setText(rankInfo.totalNum + "场");
                    scoretextView.setText(rankInfo.totalScore);
                    typeTextView.setText("积分");
                }
            }

            return viewHolder.getConvertView();
        }
    }


    /**
     * Pairs a RankInfo with its row type. The one-argument constructor leaves the type null, so
     * setType must be called before the adapter asks for its view type, because getItemViewType
     * calls ordinal() on it.
     */
    static class ListViewItem {
        public enum ITEM_TYPE {
            TYPE_DATA_HEAD,
            TYPE_DATA_OTHER
        }

        private ITEM_TYPE mType;
        private RankInfo mRankInfo;

        public ListViewItem(RankInfo rankInfo) {
            mRankInfo = rankInfo;
        }

        /**
         * 排名列表项
         *
         * @param type   类型
         * @param rankInfo 排名信息
         */
        public ListViewItem(ITEM_TYPE type, RankInfo rankInfo) {
            mType = type;
            mRankInfo = rankInfo;
        }

        public void setType(ITEM_TYPE type) {
            mType = type;
        }

        public ITEM_TYPE getType() {
            return mType;
        }

        public RankInfo getRankInfo() {
            return mRankInfo;
        }
    }

}
