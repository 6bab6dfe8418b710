/*
 * Shows a club's room records, either for one game type or for the whole club when no game type is
 * passed, over a time range picked from four tabs. Each list request to the "queryroomrecordlist"
 * message is built from the same state: club id, range, big-winner score, player count and game
 * type. Changing any of them sends a fresh page-0 query that replaces the list, and scrolling to
 * the end loads later pages of 100. Both filters are saved in preferences and are reloaded
 * whenever the intent carries 0. A sequence counter shared by both request paths drops replies
 * that a newer fresh query has made stale. DataAdapter draws each record with up to four player
 * slots and their scores.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubRoomRecordListResponse;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.response.model.RecordUser;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.IMenuItemSelectListener;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/club/clubWanfaData")
public class ClubGameTypeDataActivity extends BaseActivity {
    /**
     * 1、按某一个玩法的名称，查看其子玩法最近一段时间的历史（今天、昨天、本周、上周）
     * 2、【大赢家分数】、【人数】过滤
     */

    private final static String BIG_WINNER_FILTER_SCORE = "big_winner_filter_score_club_history_data";
    private final static String BIG_WINNER_FILTER_USER = "big_winner_filter_user_club_history_data";

    /**
     * Charge-type labels compared with the third "|"-separated part of a record's roomDesc to
     * choose the badge colour.
     */
    private static final String CHARGE_TYPE_FANGZHU = "房主付费";
    private static final String CHARGE_TYPE_PINGTAN = "平摊付费";
    private static final String CHARGE_TYPE_DAYINGJIA = "大赢家付费";
    @BindView(R.id.xtablayout)
    protected XTabLayout xTabLayout;
    @BindView(R.id.et_score)
    protected EditText scoreFilterEditText;

    /**
     * Page number of the last page added to the list; a fresh query resets it to 0 and loadmore
     * pre-increments it.
     */
    private int currPage = 0;
    /**
     * A page with fewer than this many rows is taken as the last, which turns off load-more.
     */
    private static final int PAGE_SIZE = 100;
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    private static final String INTENT_KEY_GAME_TYPE = "gameType";
    private static final String INTENT_KEY_GAME_NAME = "gameName";
    private static final String INTENT_KEY_RANGE_TYPE = "rangeType";
    private static final String INTENT_KEY_BIG_WINNER_SCORE = "bigWinnerScore";
    private static final String INTENT_KEY_USER_CNT = "userCnt";
    @BindView(R.id.title_bar)
    protected TitleBarView mTitleBar;
    @BindView(R.id.rv_data_list)
    protected RecyclerView mDataListView;

    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;
    @Autowired(name = INTENT_KEY_RANGE_TYPE)
    String mRangeType = "today";
    @Autowired(name = INTENT_KEY_GAME_TYPE)
    String mGameType;
    @Autowired(name = INTENT_KEY_GAME_NAME)
    String mGameName;


    private List<UserCntInfo> mUserCntMenus;
    private DataAdapter mDataAdapter;

    private MenuDialog mUserCntSelectDialog;

    /**
     * 0 here means "not given"; initScoreEditTextView then loads the saved value from preferences.
     */
    @Autowired(name = INTENT_KEY_BIG_WINNER_SCORE)
    int mBigWinnerFilterScore;//根据此大赢家分数 过滤
    @Autowired(name = INTENT_KEY_USER_CNT)
    int mUserCntFilter;//根据此人数 过滤   0:不过滤
    private TextView mUserCntTextView;
    /**
     * Order matches the tab positions used in initTabLayout's switch; getRangeIndex maps a range
     * string back to its tab through this array.
     */
    private String[] mRangeTypeArray = new String[]{"today", "yesterday", "currWeek", "lastWeek"};


    /**
     * Passes only the club id, so mGameType stays null and rows show the end time in the game-name
     * slot. The range then defaults to "today" and both filters come from preferences.
     */
    public static void startActivity(Activity activity, String clubId) {
        Intent starter = new Intent(activity, ClubGameTypeDataActivity.class);
        starter.putExtra(INTENT_KEY_CLUB_ID, clubId);
        activity.startActivity(starter);
    }

    public static void startActivity(Activity activity, String gameType, String gameName, String rangeType, int bigWinnerFilterScore, int userCntFilter, String clubId) {
        Intent starter = new Intent(activity, ClubGameTypeDataActivity.class);
        starter.putExtra(INTENT_KEY_GAME_TYPE, gameType);
        starter.putExtra(INTENT_KEY_GAME_NAME, gameName);
        starter.putExtra(INTENT_KEY_RANGE_TYPE, rangeType);
        starter.putExtra(INTENT_KEY_BIG_WINNER_SCORE, bigWinnerFilterScore);
        starter.putExtra(INTENT_KEY_USER_CNT, userCntFilter);
        starter.putExtra(INTENT_KEY_CLUB_ID, clubId);
        activity.startActivity(starter);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initUI, because the UI setup reads the intent values it fills
        // in.
        setContentView(R.layout.activity_club_gametype_data);
        ButterKnife.bind(this);
        initData();
        initUI();
    }

    /**
     * initTabLayout comes last because it sends the first query, which needs the adapter and both
     * filters already set up.
     */
    private void initUI() {
        initTitleBar();
        initScoreEditTextView();
        initDataAdapter();
        initUserCntTextView();
        initTabLayout();
    }
    private void initTitleBar() {
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setLeftImageResource(R.drawable.btn_back_white);
        mTitleBar.setBackgroudColor(getResources().getColor(R.color.transparent));
        mTitleBar.setTitle(mGameName, getResources().getColor(R.color.white));
    }

    /**
     * An intent score of 0 is replaced by the saved one, so the field shows either the caller's
     * value or the last search.
     */
    private void initScoreEditTextView() {
        if (mBigWinnerFilterScore == 0) {
            mBigWinnerFilterScore = PreferencesUtil.getInt(BIG_WINNER_FILTER_SCORE, 0);
        }
        scoreFilterEditText.setText(mBigWinnerFilterScore + "");
        // Only the search key applies the filter. Empty text becomes 0, and the value is saved
        // before re-querying, so the next launch without a score starts from it.
        scoreFilterEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String scoreText = scoreFilterEditText.getText().toString();
                if (StringUtil.isEmpty(scoreText)) {
                    mBigWinnerFilterScore = 0;
                } else {
                    mBigWinnerFilterScore = Integer.parseInt(scoreText);
                }
                PreferencesUtil.putInt(BIG_WINNER_FILTER_SCORE, mBigWinnerFilterScore);
                queryRoomRecordList();
                KeyboardUtils.hideSoftInput(this);
            }
            // Returning false leaves the event unconsumed.
            return false;
        });
    }

    private void initDataAdapter() {
        mDataAdapter = new DataAdapter();
        mDataListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataListView.setAdapter(mDataAdapter);
        mDataAdapter.setOnLoadMoreListener(() -> {
            loadmore();
        }, mDataListView);
        mDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            Record record = mDataAdapter.getItem(position);
            RecordDetailActivity.startActivity(ClubGameTypeDataActivity.this, record);
        });
    }

    /**
     * Registers the listener before choosing the start tab, so selecting a non-zero tab below goes
     * through onTabSelected and queries from there.
     */
    private void initTabLayout() {
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                        mRangeType = "today";
                        break;
                    case 1:
                        mRangeType = "yesterday";
                        break;
                    case 2:
                        mRangeType = "currWeek";
                        break;
                    case 3:
                        mRangeType = "lastWeek";
                        break;
                }
                queryRoomRecordList();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Index 0 queries directly. Any other index selects that tab, and the listener sets
        // mRangeType and sends the query, so one path or the other issues the first request.
        if (getRangeIndex() == 0) {
            queryRoomRecordList();
        } else {
            xTabLayout.selectTab(xTabLayout.getTabAt(getRangeIndex()));
        }
    }

    /**
     * Linear search, for example "currWeek" gives 2; a string not in the array gives 0. A null
     * mRangeType would throw here, which initData prevents by defaulting to "today".
     */
    private int getRangeIndex() {
        for (int i = 0; i < mRangeTypeArray.length; i++) {
            if (mRangeType.equals(mRangeTypeArray[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Menu entry types are the playerNum values sent to the server; type 0 means no player-count
     * filter.
     */
    private void initUserCntTextView() {
        mUserCntMenus = new ArrayList<>();
        mUserCntMenus.add(new UserCntInfo(0, "全部"));
        mUserCntMenus.add(new UserCntInfo(2, "2人"));
        mUserCntMenus.add(new UserCntInfo(3, "3人"));
        mUserCntMenus.add(new UserCntInfo(4, "4人"));

        // As with the score, an intent value of 0 falls back to the saved choice before the label
        // is set.
        if (mUserCntFilter == 0) {
            mUserCntFilter = PreferencesUtil.getInt(BIG_WINNER_FILTER_USER, 0);
        }
        mUserCntTextView = (TextView) findViewById(R.id.tv_user_cnt);

        if (mUserCntFilter == 0) {
            mUserCntTextView.setText("全部");
        } else {
            mUserCntTextView.setText(mUserCntFilter + "人");
        }

        mUserCntTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUserCntSelectDialog();
            }
        });
    }

    /**
     * One player-count menu entry: type is the count sent as playerNum, and info is the label
     * shown in the menu and in the text view.
     */
    private class UserCntInfo {
        public int type;
        public String info;

        public UserCntInfo(int type, String info) {
            this.type = type;
            this.info = info;
        }
    }

    private void showUserCntSelectDialog() {
        if (mUserCntSelectDialog != null) {
            mUserCntSelectDialog = null;
        }

        CommonAdapter adapter = new CommonAdapter<UserCntInfo>(ClubGameTypeDataActivity.this, R.layout.item_member_opt) {
            @Override
            public void convert(final ViewHolder holder, UserCntInfo pBean, int position) {
                ((TextView) holder.getView(R.id.tv_title)).setText(pBean.info);
            }
        };
        adapter.setData(mUserCntMenus);

        // resultId is used as the index into mUserCntMenus, which is also the adapter's data, so
        // menu position 2 picks the 3-player entry.
        mUserCntSelectDialog = new MenuDialog<UserCntInfo>(ClubGameTypeDataActivity.this, null, adapter, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int resultId) {
                // The choice is saved and re-queried in one step, so the label, the saved
                // preference and the request always agree.
                mUserCntFilter = mUserCntMenus.get(resultId).type;
                mUserCntTextView.setText(mUserCntMenus.get(resultId).info);
                PreferencesUtil.putInt(BIG_WINNER_FILTER_USER, mUserCntFilter);
                queryRoomRecordList();
            }
        });
        mUserCntSelectDialog.show();
    }

    /**
     * Nulls the reference only when the dialog is showing.
     */
    private void dismissUserCntSelectDialog() {
        if (mUserCntSelectDialog != null && mUserCntSelectDialog.isShowing()) {
            mUserCntSelectDialog.dismiss();
            mUserCntSelectDialog = null;
        }
    }

    /**
     * Reads the extras directly, so the fields are set whether or not the ARouter injector ran.
     */
    private void initData() {
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);

        mGameType = getIntent().getStringExtra(INTENT_KEY_GAME_TYPE);
        mGameName = getIntent().getStringExtra(INTENT_KEY_GAME_NAME);
        mRangeType = getIntent().getStringExtra(INTENT_KEY_RANGE_TYPE);
        if (mRangeType == null) {
            mRangeType = "today";
        }
        // A missing int extra gives 0, the "not given" value that later init steps replace from
        // preferences.
        mBigWinnerFilterScore = getIntent().getIntExtra(INTENT_KEY_BIG_WINNER_SCORE, 0);
        mUserCntFilter = getIntent().getIntExtra(INTENT_KEY_USER_CNT, 0);
    }

    /**
     * Set when a list request is sent and cleared when its reply or failure arrives, on both
     * request paths.
     */
    private boolean mQueryRoomRecordListing;
    /**
     * Raised only by fresh queries; each callback compares it with the value it captured to tell
     * whether a newer query has replaced its list.
     */
    private int mQuerySeq;

    /**
     * Always requests page 0 and replaces the list. A call made while a request is in flight sends
     * the new query at once; the earlier query's reply and a load-more page are then dropped. The
     * flag is cleared on both success and failure.
     */
    private void queryRoomRecordList() {
        this.mQueryRoomRecordListing = true;
        // Each fresh query takes a new number, so replies to earlier queries no longer match in
        // onSuccess.
        final int querySeq = ++mQuerySeq;
        Map<String, String> map = new HashMap<>();
        map.put("clubid", mClubId);
        map.put("rangeType", mRangeType);
        map.put("pageNo", "0");
        map.put("bigWinnerScore", String.valueOf(mBigWinnerFilterScore));
        map.put("playerNum", String.valueOf(mUserCntFilter));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        map.put("gameType", mGameType);
        map.put("autoCreate", "2");
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlist", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                // The stale-reply check comes before parsing, so an older reply can neither
                // replace rows nor reset currPage.
                if (querySeq != mQuerySeq) {
                    return;
                }
                ClubRoomRecordListResponse roomRecordListResponse = mGson.fromJson(response, ClubRoomRecordListResponse.class);
                if (null != roomRecordListResponse && roomRecordListResponse.code == 1) {
                    List<Record> recordList = roomRecordListResponse.recordList;
                    // A null or empty list clears the rows and stops load-more. A code other than
                    // 1 leaves the current rows and load-more state unchanged.
                    if (null != recordList && recordList.size() > 0) {
                        mDataAdapter.setNewData(recordList);
                        // 新数据从第0页开始，加载更多从下一页继续
                        currPage = 0;
                        // For example, 100 rows keeps load-more on and the next loadmore asks for
                        // page 1; 37 rows means no further page, so load-more turns off.
                        if (recordList.size() < PAGE_SIZE) {
                            mDataAdapter.setEnableLoadMore(false);
                        } else {
                            mDataAdapter.setEnableLoadMore(true);
                        }
                    } else {
                        mDataAdapter.setNewData(null);
                        mDataAdapter.setEnableLoadMore(false);
                    }
                }
                mQueryRoomRecordListing = false;
            }

            @Override
            public void onFail(int error) {
                mQueryRoomRecordListing = false;
            }
        }, getTagName()));

    }

    /**
     * After a fresh query currPage is 0, so the first call requests page 1. A fresh query sent
     * while this request runs makes its page stale, and the page is not added.
     */
    private void loadmore() {
        // The page number is advanced before sending and rolled back on any failure, so currPage
        // never points past the last page that was actually added.
        currPage++;
        mQueryRoomRecordListing = true;
        // Captures without incrementing, so only a fresh query sent while this request runs can
        // make its page stale.
        final int querySeq = mQuerySeq;
        HashMap<String, String> parmMap = new HashMap<>();
        parmMap.put("clubid", mClubId);
        parmMap.put("rangeType", mRangeType);
        parmMap.put("pageNo", String.valueOf(currPage));
        parmMap.put("bigWinnerScore", String.valueOf(mBigWinnerFilterScore));
        parmMap.put("playerNum", String.valueOf(mUserCntFilter));
        parmMap.put("pageSize", String.valueOf(PAGE_SIZE));
        parmMap.put("gameType", mGameType);
        parmMap.put("autoCreate", "2");
        NettyClient.getInstance().sendMessage(new Request("queryroomrecordlist", parmMap, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                // Clears the loading footer before the stale check, so a dropped page does not
                // leave the footer spinning.
                mDataAdapter.loadMoreComplete();
                if (querySeq != mQuerySeq) {
                    // The stale page is not added, and the number is undone so it stays relative
                    // to the new list's reset value.
                    currPage--;
                    return;
                }
                ClubRoomRecordListResponse response1 = mGson.fromJson(response, ClubRoomRecordListResponse.class);
                if (null != response1 && response1.code == 1) {
                    List<Record> recordList = response1.recordList;
                    if (null != recordList && recordList.size() > 0) {
                        mDataAdapter.addData(recordList);
                        if (recordList.size() < PAGE_SIZE) {
                            // A short page, for example 40 of 100, is the last one, so the footer
                            // switches to its end state.
                            mDataAdapter.loadMoreEnd();
                        } else {
                            mDataAdapter.setEnableLoadMore(true);
                        }
                    } else {
                        mDataAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-1 code keeps the rows and steps the page back, so the next load-more
                    // asks for the same page again.
                    currPage--;
                }
                mQueryRoomRecordListing = false;
            }

            @Override
            public void onFail(int error) {
                // loadMoreFail shows the adapter's retry footer; with the page stepped back, a
                // retry asks for the same page.
                currPage--;
                mDataAdapter.loadMoreFail();
                mQueryRoomRecordListing = false;
            }
        }, getTagName()));
    }


    /**
     * Binds one Record per row into a fixed layout with four player slots; slots the record's
     * users do not fill are hidden at the end of convert.
     */
    class DataAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {


        public DataAdapter() {
            super(R.layout.item_club_history_round_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, Record item) {
            // With no game type (club-wide launch), the end time goes into the name view and the
            // separate time view is hidden; with one, the name gets the plan name in parentheses
            // when it has one.
            if (mGameType == null) {
                helper.setVisible(R.id.tv_time, false);
                helper.setText(R.id.tv_game_name, item.endTime);
            } else {
                helper.setVisible(R.id.tv_time, true);
                helper.setText(R.id.tv_time, item.endTime);
                String planName = item.planname;
                if (StringUtil.isEmpty(planName)) {
                    planName = "";
                } else {
                    planName = "(" + planName + ")";
                }
                helper.setText(R.id.tv_game_name, item.gameName + planName);
            }
            // roomDesc is split on a literal "|" (the regex needs the escape). Part 0 fills the
            // round-count view and part 2 is the charge-type label.
            String roomDesc[] = item.roomDesc.split("\\|");
            TextView roundNumTextView = helper.getView(R.id.tv_roundnum);
            roundNumTextView.setText(roomDesc[0]);
            ShapeTextView tvChargeType = helper.getView(R.id.tv_fufei_type);
            // A label matching none of the three keeps whatever colour the badge already had.
            if (roomDesc[2].equals(CHARGE_TYPE_FANGZHU)) {
                tvChargeType.setSolidColor(getResources().getColor(R.color.color_feetype_1));
            } else if (roomDesc[2].equals(CHARGE_TYPE_PINGTAN)) {
                tvChargeType.setSolidColor(getResources().getColor(R.color.color_feetype_2));
            } else if (roomDesc[2].equals(CHARGE_TYPE_DAYINGJIA)) {
                tvChargeType.setSolidColor(getResources().getColor(R.color.color_feetype_3));
            }
            tvChargeType.setText(roomDesc[2]);
            List<RecordUser> users = item.userList;
            // Any non-empty createVoteBy marks the room as dissolved by vote, which hides every
            // player's winner frame below.
            boolean isDissolve = !StringUtil.isEmpty(item.createVoteBy);
            // Rooms with at most one game played get the free icon.
            boolean isFree = item.gameNums <= 1;
            helper.getView(R.id.iv_free).setVisibility(isFree ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_dissolve).setVisibility("9".equals(item.dissolveType) ? View.VISIBLE : View.INVISIBLE);

            /** 是否有超时或解散扣分 */
            boolean hasDeductScore = false;
            // Either rule flag equal to "2" switches all players to the split score/penalty view.
            // If ruleInfo is not valid JSON the exception is logged and the plain score view is
            // used.
            try {
                JSONObject object = new JSONObject(item.ruleInfo);
                String $timeoutDeductScore = object.optString("timeoutDeductScore");
                String $dissolveDeductScore = object.optString("dissolveDeductScore");
                if ("2".equals($timeoutDeductScore) || "2".equals($dissolveDeductScore)) {
                    hasDeductScore = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < users.size(); i++) {
                RecordUser user = users.get(i);
                // Slot views are found by building their id names from the 1-based slot number,
                // for example user index 0 uses iv_headpic1 and tv_score1.
                ImageView ivHeadPic = helper.getView(getResources().getIdentifier("iv_headpic" + (i + 1), "id", getPackageName()));
                ImageView ivFrame = helper.getView(getResources().getIdentifier("iv_frame" + (i + 1), "id", getPackageName()));
                ImageView ivTimeout = helper.getView(getResources().getIdentifier("iv_timeout" + (i + 1), "id", getPackageName()));
                TextView tvNickName = helper.getView(getResources().getIdentifier("tv_nickname" + (i + 1), "id", getPackageName()));
                TextView tvScore = helper.getView(getResources().getIdentifier("tv_score" + (i + 1), "id", getPackageName()));
                Glide.with(ClubGameTypeDataActivity.this).load(ImageManager.getFullPath(user.headPic)).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle)).into(ivHeadPic);
                // A frame appears only for players whose bigWinner is "2" in a room that was not
                // dissolved by vote.
                if (isDissolve) {
                    ivFrame.setVisibility(View.GONE);
                } else {
                    if (user.bigWinner.equals("2")) {
                        ivFrame.setVisibility(View.VISIBLE);
                    } else {
                        ivFrame.setVisibility(View.GONE);
                    }
                }
                tvNickName.setText(user.nickName);
                tvScore.setText(user.totalScore);
                // A timeout flag of "2" takes precedence: that player shows the timeout icon even
                // if they also started the dissolve vote.
                if ("2".equals(user.timeoutFlag)) {
                    ivTimeout.setVisibility(View.VISIBLE);
                    ivTimeout.setImageResource(R.drawable.icon_timeout);
                } else {
                    if (user.userid.equals(item.createVoteBy)) {
                        ivTimeout.setVisibility(View.VISIBLE);
                        ivTimeout.setImageResource(R.drawable.icon_dissolve);
                    } else {
                        ivTimeout.setVisibility(View.GONE);
                    }
                }

                // Row i holds the deduct-view ids for slot i+1: container, total score, game score
                // and penalty.
                int[][] viewIdArr = {
                        {R.id.layout_deduct_1, R.id.tv_score_1_deduct, R.id.tv_gamescore_1_deduct, R.id.tv_deductscore_1_deduct},
                        {R.id.layout_deduct_2, R.id.tv_score_2_deduct, R.id.tv_gamescore_2_deduct, R.id.tv_deductscore_2_deduct},
                        {R.id.layout_deduct_3, R.id.tv_score_3_deduct, R.id.tv_gamescore_3_deduct, R.id.tv_deductscore_3_deduct},
                        {R.id.layout_deduct_4, R.id.tv_score_4_deduct, R.id.tv_gamescore_4_deduct, R.id.tv_deductscore_4_deduct}
                };

                ViewGroup deductLayout = helper.getView(viewIdArr[i][0]);
                TextView tvScoreDeduct = helper.getView(viewIdArr[i][1]);

                // The split view replaces the single score: game score and penalty are shown
                // separately, and the total goes into the deduct layout's own score view.
                if (hasDeductScore) { //重新赋值
                    tvScore.setVisibility(View.GONE);
                    deductLayout.setVisibility(View.VISIBLE);
                    TextView tvScore1Deduct = helper.getView(viewIdArr[i][2]);
                    TextView tvDeductScore1Deduct = helper.getView(viewIdArr[i][3]);
                    tvScore1Deduct.setText("得分:" + user.cardScore);
                    // Positive penalties get an explicit plus, so 2 shows as "+2", while 0 and
                    // negatives print as they are.
                    if (user.deductScore > 0) {
                        tvDeductScore1Deduct.setText("罚分:+" + user.deductScore);
                    } else {
                        tvDeductScore1Deduct.setText("罚分:" + user.deductScore);
                    }
                } else {
                    tvScore.setVisibility(View.VISIBLE);
                    deductLayout.setVisibility(View.GONE);
                }

                // totalScore is parsed as an integer for its sign. For example, "5" becomes "+5"
                // in yellow, "0" stays yellow, and "-3" is green; both score views get the same
                // text and colour.
                String score = user.totalScore;
                if (Integer.parseInt(score) > 0) {
                    score = "+" + score;    //正数
                    tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                    tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                } else if (Integer.parseInt(score) == 0) {
                    tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                    tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                } else {//负数
                    tvScore.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                    tvScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                }
                tvScoreDeduct.setText(score);
                tvScore.setText(score);
            }

            // Slot views are recycled, so every slot is shown or hidden on each bind; with three
            // users, layout_user4 is hidden.
            for (int i = 1; i < 5; i++) {
                View child = helper.getView(getResources().getIdentifier("layout_user" + i, "id", getPackageName()));
                if (i > users.size()) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the player-count menu if it is still showing when the activity is destroyed.
        dismissUserCntSelectDialog();
    }
}
