/*
 * Shows statistics for one club: a header with room counts and coin totals for auto-created and
 * person-created rooms, and a list that either ranks players by big-winner count or groups rooms
 * by game type. The time range tabs, the minimum score field and the player-count selector feed
 * the requests. Changes to any of them rerun queryClubData and queryRoomNum, and queryRoomNum
 * rebuilds mDataList, which DataAdapter renders directly. Tapping a player row makes
 * queryRoomRecordList insert that player's room records beneath it, and a second tap removes them
 * by parentViewIndex. Tapping a game-type row routes to a per-game screen with the current filters
 * in the URL, and the score and player-count filters persist through PreferencesUtil.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ClubManager;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubQueryDataResponse;
import com.dravitro.fl.response.ClubQueryRoomNumResponse;
import com.dravitro.fl.response.ClubRoomRecordListResponse;
import com.dravitro.fl.response.model.ClubInfo;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.response.model.RecordUser;
import com.dravitro.fl.response.model.RoomNumInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.IMenuItemSelectListener;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.MenuDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.util.KeyboardUtils;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 俱乐部数据统计界面
 */
@Route(path = "/club/clubData")
public class ClubDataActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra keys for startActivity; onCreate reads the same keys as literal strings, so renaming
     * one here must be matched there.
     */
    private static final String INTENT_KEY_CLUBNAME = "clubName";
    private static final String INTENT_KEY_CLUBID = "clubid";

    /**
     * Payment-type labels compared with the third '|'-separated field of a record's roomDesc to
     * pick the fee badge color in DataAdapter.getView.
     */
    private static final String CHARGE_TYPE_FANGZHU = "房主付费";
    private static final String CHARGE_TYPE_PINGTAN = "平摊付费";
    private static final String CHARGE_TYPE_DAYINGJIA = "大赢家付费";

    /**
     * PreferencesUtil keys that keep the score filter and the player-count filter between launches
     * of this screen.
     */
    private static final String BIG_WINNER_FILTER_SCORE = "big_winner_filter_score_club_data";
    private static final String BIG_WINNER_FILTER_USER = "big_winner_filter_user_club_data";

    /**
     * Values sent as rangeType; the tab listener maps tab positions 0 to 3 onto these in this
     * order.
     */
    private static final String RANGE_TYPE_TODAY = "today";
    private static final String RANGE_TYPE_YESTODAY = "yesterday";
    private static final String RANGE_TYPE_THISWEEK = "currWeek";
    private static final String RANGE_TYPE_LASTWEEK = "lastWeek";

    /**
     * Selects which list queryRoomNum fills: players by big-winner count, or rooms grouped by game
     * type; onClick toggles between the two.
     */
    private static final String DATA_TYPE_WINNER = "winner";
    private static final String DATA_TYPE_GAMETYPE = "gameType";

    /**
     * The list has exactly one header (mHeadView), so every ListView position is one larger than
     * the matching mDataList index.
     */
    private static final int HEADER_VIEW_COUNT = 1;

    private TitleBarView mTitleBar;
    private TextView mClubNameTextView;
    private XTabLayout xTabLayout;
    private View mHeadView;
    private TextView mAutoCreateNumTextView;
    private TextView mAutoCreateCoinsTextView;
    private TextView mPersonCreateNumTextView;
    private TextView mPersonCreateCoinsTextView;
    private TextView mCoinTipTextView1;
    private TextView mCoinTipTextView2;
    private TextView mUserCntTextView;
    private TextView mDataTypeTextView;
    private ImageView mDataTypeImageView;
    private ListView mDataListView;
    private EditText mScoreFilterEditText;
    private MenuDialog mUserCntSelectDialog;

    String mClubId;
    String mClubName;

    /**
     * Player-count filter sent as playerNum; 0 is the "all" entry of mUserCntMenus, otherwise 2, 3
     * or 4.
     */
    private int mUserCntFilter = 0;

    private String mRangeType = RANGE_TYPE_TODAY;
    private String mDataType = DATA_TYPE_WINNER;

    /**
     * Rows shown by the list. DataAdapter holds this same instance, so every change here must be
     * followed by notifyDataSetChanged.
     */
    private List<ListViewItem> mDataList = new ArrayList<>();
    private DataAdapter mDataAdapter;
    /**
     * True while a record-list request is in flight; queryRoomRecordList ignores further taps
     * until the success, stale or failure path resets it.
     */
    private boolean mQueryRoomRecordListing;
    /**
     * Minimum score sent as bigWinnerScore; loaded from preferences in initUI and replaced when
     * the user submits the score field.
     */
    private int bigWinnerFilterScore = 0;
    private List<UserCntInfo> mUserCntMenus;

    /**
     * Launches this screen with the club name shown in the title and the club id that every
     * request carries.
     */
    public static void startActivity(Activity activity, String clubName, String clubId) {
        Intent intent = new Intent(activity, ClubDataActivity.class);
        intent.putExtra(INTENT_KEY_CLUBNAME, clubName);
        intent.putExtra(INTENT_KEY_CLUBID, clubId);
        activity.startActivity(intent);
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
        setContentView(R.layout.activity_club_data);
        mClubName = getIntent().getStringExtra("clubName");
        mClubId = getIntent().getStringExtra("clubid");
        // initUI must run before initListener and initData, because it creates the header views
        // that the click listener and the response callbacks write to.
        initUI();
        initListener();
        initData();
    }

    private void initUI() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(mClubName, 0xFFFFFF);
        mTitleBar.setBackgroudColor(ResourceUtil.getColor(R.color.transparent));
        mTitleBar.setLeftImageResource(R.drawable.btn_back_white);
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The right title action opens the history screen through ARouter, passing only the club
        // id.
        mTitleBar.setRightText("历史数据 ");
        mTitleBar.setRightTextColor(ResourceUtil.getColor(R.color.color_FFFFFF));
        mTitleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/club/clubHistoryData").withString("clubid", mClubId).navigation();
            }
        });

        mClubNameTextView = findViewById(R.id.tv_clubname);
        xTabLayout = findViewById(R.id.xtab_layout);
        // Selecting a tab sets the range and refetches header totals and list rows; a position
        // outside 0 to 3 keeps the previous range but still refetches. Reselecting does nothing.
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mRangeType = RANGE_TYPE_TODAY;
                        break;
                    case 1:
                        mRangeType = RANGE_TYPE_YESTODAY;
                        break;
                    case 2:
                        mRangeType = RANGE_TYPE_THISWEEK;
                        break;
                    case 3:
                        mRangeType = RANGE_TYPE_LASTWEEK;
                        break;
                }
                // Both requests carry rangeType, so both must be refetched when the range changes.
                queryClubData();
                queryRoomNum();
                // Selected titles grow to 20sp and unselected ones return to 16sp; tabs without a
                // custom view are skipped.
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tabTitle = customView.findViewById(R.id.tab_title);
                tabTitle.setTextSize(20);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                TextView tabTitle = customView.findViewById(R.id.tab_title);
                tabTitle.setTextSize(16);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // getTabAt is used rather than adding tabs, so the layout must already declare four tabs;
        // tab 0 starts at the large size to match the default today range.
        String[] tabTitlesArray = {"今日", "昨日", "本周", "上周"};
        for (int i = 0; i < tabTitlesArray.length; i++) {
            XTabLayout.Tab tab = xTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_custom_tab_item);
            TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title);
            tabTitle.setText(tabTitlesArray[i]);
            if (i == 0) {
                tabTitle.setTextSize(20);
            } else {
                tabTitle.setTextSize(16);
            }
        }

        mDataListView = findViewById(R.id.lv_data);
        // The header holds the totals, the score filter, the player-count selector and the
        // data-type toggle, and scrolls together with the rows.
        mHeadView = getLayoutInflater().inflate(R.layout.item_club_data_head, null);
        mAutoCreateNumTextView = mHeadView.findViewById(R.id.tv_roomnum_auto);
        mAutoCreateCoinsTextView = mHeadView.findViewById(R.id.tv_coins_auto);
        mPersonCreateNumTextView = mHeadView.findViewById(R.id.tv_roomnum_person);
        mPersonCreateCoinsTextView = mHeadView.findViewById(R.id.tv_coins_person);
        mScoreFilterEditText = mHeadView.findViewById(R.id.filter_score);
        mCoinTipTextView1 = mHeadView.findViewById(R.id.tv_coins_tips_1);
        mCoinTipTextView2 = mHeadView.findViewById(R.id.tv_coins_tips_2);
        // Restores the saved score filter here so the first queries in initData already use it.
        bigWinnerFilterScore = PreferencesUtil.getInt(BIG_WINNER_FILTER_SCORE, 0);
        mScoreFilterEditText.setText("" + bigWinnerFilterScore);
        // Only the search IME action applies the filter. Empty text means 0, and text
        // Integer.parseInt rejects, such as "12a" or a value beyond int range, keeps the old
        // filter and sends no request. The listener returns false in every case, so the event is
        // not reported as consumed.
        mScoreFilterEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String filterScore = mScoreFilterEditText.getText().toString();
                if (StringUtil.isEmpty(filterScore)) {
                    bigWinnerFilterScore = 0;
                } else {
                    try {
                        bigWinnerFilterScore = Integer.parseInt(filterScore);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                }
                // Saved before querying, so the new value is kept even if the requests fail.
                PreferencesUtil.putInt(BIG_WINNER_FILTER_SCORE, bigWinnerFilterScore);
                queryClubData();
                queryRoomNum();
                KeyboardUtils.hideSoftInput(ClubDataActivity.this);
            }
            return false;
        });

        mDataTypeTextView = mHeadView.findViewById(R.id.tv_datatype);
        mDataTypeImageView = mHeadView.findViewById(R.id.iv_datatype);
        // Added before setAdapter and as unselectable, so header taps reach onItemClick only as
        // position 0 and are ignored there.
        mDataListView.addHeaderView(mHeadView, null, false);
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setData(mDataList);
        mDataListView.setAdapter(mDataAdapter);
        // Row taps: a room-record row opens its detail; an expanded player row collapses; a
        // collapsed player row loads its records; a game-type row opens the per-game screen.
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i < HEADER_VIEW_COUNT) {
                    return;
                }
                // Example: with one header, tapping list position 3 gives realIndex 2, the third
                // entry of mDataList.
                int realIndex = i - HEADER_VIEW_COUNT;
                int viewItemType = mDataAdapter.getItemViewType(realIndex);
                if (viewItemType == ListViewItem.ITEM_TYPE.TYPE_ROOM_DATA.ordinal()) {
                    RecordDetailActivity.startActivity(ClubDataActivity.this, mDataAdapter.getItem(realIndex).getRoomRecord());
                } else {
                    RoomNumInfo info = mDataAdapter.getItem(realIndex).getRoomNumInfo();
                    if (info.show) {
                        // Collapse removes each room-record row whose parentViewIndex equals this
                        // row's index, its position in the last room-num response, not its current
                        // list position, which shifts whenever rows above it are expanded.
                        Iterator<ListViewItem> iterator = mDataList.iterator();
                        while (iterator.hasNext()) {
                            ListViewItem item = iterator.next();
                            if (item.getType() != ListViewItem.ITEM_TYPE.TYPE_ROOM_DATA) {
                                // Only room-record rows have mRoomRecord set, so other rows are
                                // skipped before it is read.
                                continue;
                            }
                            if (item.mRoomRecord.parentViewIndex == info.index) {
                                iterator.remove();
                            }
                        }
                        info.show = false;
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        if (viewItemType == ListViewItem.ITEM_TYPE.TYPE_USER_DATA.ordinal()) {
                            // realIndex is the insertion point and info.index the tag stored on
                            // the records; a null gameType selects the big-winner request.
                            queryRoomRecordList(realIndex, null, info.userid, info.index);

                        } else {
                            // The game name goes through Uri.encode so spaces or '&' in it do not
                            // split the query string; the numeric filters and range are appended
                            // as they are.
                            String url = "/club/clubWanfaData?" + "clubid=" + mClubId + "&gameName=" + Uri.encode(info.gameName)
                                    + "&gameType=" + info.gameType + "&rangeType=" + mRangeType + "&bigWinnerScore=" + bigWinnerFilterScore
                                    + "&userCnt=" + mUserCntFilter;
                            ARouter.getInstance().build(Uri.parse(url)).navigation();
                        }

                    }
                }
            }
        });

        mClubNameTextView.setText(mClubName);
        // The toggle icon follows the same rule as onClick: the winner list shows icon_data_wanfa,
        // the game-type list icon_data_dayingjia.
        if (mDataType.equals(DATA_TYPE_WINNER)) {
            mDataTypeImageView.setImageResource(R.drawable.icon_data_wanfa);
        } else {
            mDataTypeImageView.setImageResource(R.drawable.icon_data_dayingjia);
        }
        initUserCntTextView();
    }


    /**
     * Builds the player-count options, where type is the playerNum sent to the server and info the
     * label, then restores the saved filter and labels it as the count plus a suffix, or "all" for
     * 0.
     */
    private void initUserCntTextView() {
        mUserCntMenus = new ArrayList<UserCntInfo>();
        mUserCntMenus.add(new UserCntInfo(0, "全部"));
        mUserCntMenus.add(new UserCntInfo(2, "2人"));
        mUserCntMenus.add(new UserCntInfo(3, "3人"));
        mUserCntMenus.add(new UserCntInfo(4, "4人"));
        mUserCntFilter = PreferencesUtil.getInt(BIG_WINNER_FILTER_USER, 0);
        mUserCntTextView = mHeadView.findViewById(R.id.tv_user_cnt);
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
     * Builds a fresh adapter and MenuDialog on each tap. Picking an entry stores its type, updates
     * the label, saves the choice and refetches header and list.
     */
    private void showUserCntSelectDialog() {
        if (mUserCntSelectDialog != null) {
            mUserCntSelectDialog = null;
        }
        CommonAdapter<UserCntInfo> userCntInfoAdapter = new CommonAdapter<UserCntInfo>(this, R.layout.item_member_opt) {
            @Override
            public void convert(ViewHolder holder, UserCntInfo userCntInfo, int position) {
                TextView textView = holder.getView(R.id.tv_title);
                textView.setText(userCntInfo.info);
            }
        };
        userCntInfoAdapter.setData(mUserCntMenus);
        mUserCntSelectDialog = new MenuDialog(this, null, userCntInfoAdapter, false, false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int index) {
                // index is the menu position, so it maps straight into mUserCntMenus: position 2
                // yields type 3.
                mUserCntFilter = mUserCntMenus.get(index).type;
                mUserCntTextView.setText(mUserCntMenus.get(index).info);
                PreferencesUtil.putInt(BIG_WINNER_FILTER_USER, mUserCntFilter);
                queryClubData();
                queryRoomNum();
            }

        });
        mUserCntSelectDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference.
     */
    private void dismissUserCntSelectDialog() {
        if (mUserCntSelectDialog != null && mUserCntSelectDialog.isShowing()) {
            mUserCntSelectDialog.dismiss();
            mUserCntSelectDialog = null;
        }
    }

    private void initListener() {
        mDataTypeImageView.setOnClickListener(this);
    }

    /**
     * Three independent requests whose callbacks can complete in any order; each writes only to
     * its own views.
     */
    private void initData() {
        queryClubData();
        queryRoomNum();
        queryClubInfo();
    }

    /**
     * When currencyType is "2" both coin captions in the header switch to the alternate label;
     * other values, a null result and a failure keep the layout's text.
     */
    private void queryClubInfo() {
        ClubManager.getInstance().queryClubInfo(mClubId, new ClubManager.Callback() {
            @Override
            public void onSuccess(ClubInfo clubInfo) {
                if (clubInfo != null && "2".equals(clubInfo.currencyType)) {
                    mCoinTipTextView1.setText("房卡消耗");
                    mCoinTipTextView2.setText("房卡消耗");
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {

            }
        });
    }

    /**
     * Fetches the header totals over HttpClient. Only clubid and rangeType are sent, so the score
     * and player-count filters do not change these numbers even though their listeners call this
     * method.
     */
    private void queryClubData() {

        // Each query shows the shared LoadingDialog and dismisses it in both its success and
        // failure callbacks.
        LoadingDialog.showDialog(this);
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("clubid", mClubId);
        reqData.put("rangeType", mRangeType);
        HttpClient.getInstance().request("/p/queryclubdata", reqData, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseStr) {
                // Dismissed first, before the payload is checked, so rejected or unparsable
                // responses also close it.
                LoadingDialog.dismissDialog();
                // BusinessUtil.checkResponse gates the raw string; the fields sit in a JSON string
                // under "data" that Gson parses separately. Any parsing error is swallowed and
                // leaves the previous totals on screen.
                if (!BusinessUtil.checkResponse(responseStr)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    ClubQueryDataResponse response = mGson.fromJson(jsonObject.getString("data"), ClubQueryDataResponse.class);
                    if (response.code == 1) {
                        mAutoCreateNumTextView.setText(String.valueOf(response.clubData.autoRoomNum));
                        mAutoCreateCoinsTextView.setText(String.valueOf(response.clubData.autoCoins));
                        mPersonCreateNumTextView.setText(String.valueOf(response.clubData.personRoomNum));
                        mPersonCreateCoinsTextView.setText(String.valueOf(response.clubData.personCoins));
                    } else {
                        // errorMsg arrives URL-encoded and is decoded before it is shown.
                        ToastUtils.showShortToast(ClubDataActivity.this, URLDecoder.decode(response.errorMsg));
                    }
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onFailure(Exception exception) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());

    }

    /**
     * Dispatches on mDataType; both branches replace all of mDataList, so any expanded record rows
     * disappear.
     */
    private void queryRoomNum() {
        if (mDataType.equals(DATA_TYPE_WINNER)) {
            queryRoomNumForBigWinner();
        } else {
            queryRoomNumForGameType();
        }
    }

    /**
     * Big-winner counts come over the Netty connection, whose response is parsed as the bare JSON
     * body, unlike the HttpClient calls that unwrap "data" after a checkResponse step.
     */
    private void queryRoomNumForBigWinner() {
        LoadingDialog.showDialog(this);
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("clubid", mClubId);
        reqData.put("rangeType", mRangeType);
        reqData.put("bigWinnerScore", bigWinnerFilterScore);
        reqData.put("playerNum", mUserCntFilter);
        reqData.put("autoCreate", "2");
        Request request = new Request("queryroomnumforbigwinner", reqData, new ResponseListener() {
            @Override
            public void onSuccess(String responseStr) {
                LoadingDialog.dismissDialog();
                ClubQueryRoomNumResponse response = mGson.fromJson(responseStr, ClubQueryRoomNumResponse.class);
                if (response.code == 1) {
                    // Clearing before adding means an empty roomNumList leaves the list empty
                    // below the header.
                    mDataList.clear();
                    // Each row's index records its position in this response; the collapse path in
                    // onItemClick uses it to find the row's records.
                    for (int i = 0; i < response.roomNumList.size(); i++) {
                        RoomNumInfo roomNumInfo = response.roomNumList.get(i);
                        roomNumInfo.index = i;
                        ListViewItem item = new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_USER_DATA, roomNumInfo);
                        mDataList.add(item);
                    }
                    mDataAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(ClubDataActivity.this, URLDecoder.decode(response.errorMsg));
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * Sends the same filters as the big-winner query but over HttpClient; rows become
     * TYPE_GAME_DATA and take a display name from gameTypeList.
     */
    private void queryRoomNumForGameType() {
        LoadingDialog.showDialog(this);
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("clubid", mClubId);
        reqData.put("rangeType", mRangeType);
        reqData.put("bigWinnerScore", bigWinnerFilterScore);
        reqData.put("playerNum", mUserCntFilter);
        reqData.put("autoCreate", "2");
        HttpClient.getInstance().request("/p/queryroomnumforgametype", reqData, new HttpClient.Callback() {
            @Override
            public void onSuccess(String responseStr) {
                LoadingDialog.dismissDialog();
                if (!BusinessUtil.checkResponse(responseStr)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    ClubQueryRoomNumResponse response = mGson.fromJson(jsonObject.getString("data"), ClubQueryRoomNumResponse.class);
                    if (response.code == 1) {
                        mDataList.clear();
                        for (int i = 0; i < response.roomNumList.size(); i++) {
                            RoomNumInfo roomNumInfo = response.roomNumList.get(i);
                            roomNumInfo.index = i;
                            // Takes the first gameTypeList entry whose gameType matches; with no
                            // match gameName stays as deserialized, and the adapter falls back to
                            // showName when it is empty.
                            for (ClubQueryRoomNumResponse.RoomGameTypeInfo gameType : response.gameTypeList) {
                                if (roomNumInfo.gameType.equals(gameType.gameType)) {
                                    roomNumInfo.gameName = gameType.gameName;
                                    break;
                                }
                            }
                            ListViewItem item = new ListViewItem(ListViewItem.ITEM_TYPE.TYPE_GAME_DATA, roomNumInfo);
                            mDataList.add(item);
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(ClubDataActivity.this, URLDecoder.decode(response.errorMsg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onFailure(Exception exception) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
    }

    /**
     * Loads up to 500 records from page 0 for one row and inserts them right below it. A null
     * gameType selects the big-winner request name, and a non-null userid is sent as queryUserid.
     */
    private void queryRoomRecordList(int index, String gameType, String userid, int parentViewIndex) {

        // Single-flight guard: a tap while a request runs is ignored, not queued.
        if (mQueryRoomRecordListing) {
            return;
        }
        mQueryRoomRecordListing = true;
        String reqName = "queryroomrecordlist";
        if (gameType == null) {
            reqName = "queryroomrecordlistforbigwinner";
        }

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("clubid", mClubId);
        reqData.put("rangeType", mRangeType);
        reqData.put("pageNo", 0);
        reqData.put("bigWinnerScore", bigWinnerFilterScore);
        reqData.put("playerNum", mUserCntFilter);
        reqData.put("pageSize", 500);
        reqData.put("autoCreate", "2");

        if (gameType != null) {
            reqData.put("gameType", gameType);
        }
        if (userid != null) {
            reqData.put("queryUserid", userid);
        }
        // Captures the row object now so the callback can tell whether mDataList was rebuilt or
        // reordered in the meantime.
        final RoomNumInfo requestInfo = mDataList.get(index).mRoomNumInfo;
        Request request = new Request(reqName, reqData, new ResponseListener() {
            @Override
            public void onSuccess(String responseStr) {

                ClubRoomRecordListResponse response = mGson.fromJson(responseStr, ClubRoomRecordListResponse.class);
                if (response.code == 1) {
                    // If a filter change or data-type toggle rebuilt the list, the row at index is
                    // gone or different, and the records are dropped instead of being inserted
                    // under the wrong row.
                    if (index >= mDataList.size() || mDataList.get(index).mRoomNumInfo != requestInfo) {
                        mQueryRoomRecordListing = false;
                        return;
                    }

                    // show is set even when no records come back, so the row turns to its expanded
                    // state and the next tap runs the collapse path, which then removes nothing.
                    mDataList.get(index).mRoomNumInfo.show = true;
                    List<ListViewItem> itemList = new ArrayList<>();

                    if (response.recordList != null && response.recordList.size() > 0) {
                        for (Record record : response.recordList) {
                            record.parentViewIndex = parentViewIndex;
                            ListViewItem item2 = new ListViewItem(record);
                            itemList.add(item2);
                        }
                        // Example: expanding mDataList index 2 with 3 records puts them at 3, 4
                        // and 5 and pushes the next player row to 6.
                        mDataList.addAll(index + 1, itemList);
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShortToast(ClubDataActivity.this, URLDecoder.decode(response.errorMsg));
                }

                // Reached after both the code 1 branch and the error-toast branch.
                mQueryRoomRecordListing = false;
            }

            @Override
            public void onFail(int code) {
                // A transport failure only clears the guard; the row stays collapsed and can be
                // tapped again.
                mQueryRoomRecordListing = false;
            }
        }, getTagName());

        NettyClient.getInstance().sendMessage(request);
    }

    @Override
    public void onClick(View view) {
        // Toggling the data type swaps label and icon and refetches only the list, since the
        // header request does not carry the data type.
        if (view.getId() == R.id.iv_datatype) {
            if (mDataType.equals(DATA_TYPE_WINNER)) {
                mDataType = DATA_TYPE_GAMETYPE;
                mDataTypeTextView.setText("自动开房玩法数据");
                mDataTypeImageView.setImageResource(R.drawable.icon_data_dayingjia);
            } else {
                mDataType = DATA_TYPE_WINNER;
                mDataTypeTextView.setText("自动开房大赢家统计");
                mDataTypeImageView.setImageResource(R.drawable.icon_data_wanfa);
            }
            queryRoomNum();
        }
    }

    /**
     * One list row, holding either a RoomNumInfo for player and game-type rows or a Record for a
     * room-record row, depending on the constructor used; the other field stays null.
     */
    static class ListViewItem {
        /**
         * Ordinals double as adapter view types, so reordering or adding constants changes those
         * types and getViewTypeCount.
         */
        public enum ITEM_TYPE {
            TYPE_USER_DATA,
            TYPE_GAME_DATA,
            TYPE_ROOM_DATA,
        }

        private ITEM_TYPE mType;
        private RoomNumInfo mRoomNumInfo;
        private Record mRoomRecord;

        public ITEM_TYPE getType() {
            return mType;
        }

        public RoomNumInfo getRoomNumInfo() {
            return mRoomNumInfo;
        }

        public Record getRoomRecord() {
            return mRoomRecord;
        }

        public ListViewItem(ITEM_TYPE itemType, RoomNumInfo roomNumInfo) {
            mType = itemType;
            mRoomNumInfo = roomNumInfo;
        }

        public ListViewItem(Record roomRecord) {
            mType = ITEM_TYPE.TYPE_ROOM_DATA;
            mRoomRecord = roomRecord;
        }

        public void setType(ITEM_TYPE type) {
            mType = type;
        }

        public void setRoomNumInfo(RoomNumInfo info) {
            mRoomNumInfo = info;
        }

    }

    /**
     * Renders the rows of mDataList with one layout per ITEM_TYPE.
     */
    class DataAdapter extends BaseAdapter {
        private List<ListViewItem> mList = new ArrayList<>();
        private LayoutInflater mInflater;

        public DataAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list reference rather than copying it, which is how changes to mDataList
         * reach the adapter.
         */
        public void setData(List<ListViewItem> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ListViewItem getItem(int i) {
            return mList.get(i);
        }

        /**
         * ListView needs each view type to lie in 0 to getViewTypeCount() - 1; ordinals 0 to 2
         * against a count of 3 meet that.
         */
        @Override
        public int getItemViewType(int position) {
            return mList.get(position).getType().ordinal();
        }

        @Override
        public int getViewTypeCount() {
            return ListViewItem.ITEM_TYPE.values().length;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            ListViewItem item2;

            int viewItemType = getItemViewType(i);
            item2 = getItem(i);
            if (viewItemType == ListViewItem.ITEM_TYPE.TYPE_USER_DATA.ordinal()) {
                // Player row: circular avatar with a default placeholder, nickname, big-winner
                // count, and an up or down arrow that follows show.
                holder = ViewHolder.get(ClubDataActivity.this, view, viewGroup, R.layout.item_club_data_dayingjia, i);
                ImageView headPicImageView = (ImageView) holder.getView(R.id.iv_headpic);

                Glide.with(ClubDataActivity.this).load(ImageManager.getFullPath(item2.mRoomNumInfo.headPic))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle))
                        .into(headPicImageView);
                ((TextView) holder.getView(R.id.tv_nickname)).setText(item2.mRoomNumInfo.nickName);
                TextView roomNumTextView = holder.getView(R.id.tv_win_cnt);
                roomNumTextView.setText(item2.mRoomNumInfo.roomNums + "次");
                if (item2.mRoomNumInfo.show) {
                    roomNumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_winner, 0, R.drawable.icon_swallow_up, 0);
                } else {
                    roomNumTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_winner, 0, R.drawable.icon_swallow_down, 0);
                }
            } else if (viewItemType == ListViewItem.ITEM_TYPE.TYPE_GAME_DATA.ordinal()) {
                // Game row: gameName wins over showName when non-empty; the unbilled count appears
                // only when positive, and INVISIBLE keeps its space so rows line up.
                holder = ViewHolder.get(ClubDataActivity.this, view, viewGroup, R.layout.item_club_data_wanfa, i);
                TextView gameTypeTextView = holder.getView(R.id.tv_gametype);
                if (!StringUtil.isEmpty(item2.mRoomNumInfo.gameName)) {
                    gameTypeTextView.setText(item2.mRoomNumInfo.gameName);
                } else {
                    gameTypeTextView.setText(item2.mRoomNumInfo.showName);
                }
                TextView roomNumTextView = holder.getView(R.id.tv_roomnum);
                roomNumTextView.setText(item2.mRoomNumInfo.roomNums + "个房间");
                int notChargeRoomNums = item2.mRoomNumInfo.notChargeRoomNums;
                if(notChargeRoomNums > 0){
                    holder.setVisible(R.id.tv_free_roomnum,View.VISIBLE);
                    holder.setText(R.id.tv_free_roomnum,"(" + notChargeRoomNums + "个未扣费)");
                }else{
                    holder.setVisible(R.id.tv_free_roomnum,View.INVISIBLE);
                }

                ImageView swallowImageView = holder.getView(R.id.iv_swallow);
                // Only player rows get show set, so game rows normally show the right arrow that
                // leads to the per-game screen.
                if (item2.mRoomNumInfo.show) {
                    swallowImageView.setImageResource(R.drawable.icon_swallow_up);
                } else {
                    swallowImageView.setImageResource(R.drawable.icon_right_arrow);
                }
            } else if (viewItemType == ListViewItem.ITEM_TYPE.TYPE_ROOM_DATA.ordinal()) {
                // Room-record row: end time, game and plan name, round text and fee badge from
                // roomDesc, markers, then up to four player slots.
                holder = ViewHolder.get(ClubDataActivity.this, view, viewGroup, R.layout.item_club_data_round_info, i);
                String endTime = item2.getRoomRecord().endTime;
                ((TextView) holder.getView(R.id.tv_time)).setText(endTime);
                ((TextView) holder.getView(R.id.tv_game_name)).setText(item2.getRoomRecord().gameName + "  " +item2.getRoomRecord().planname );
                ((TextView) holder.getView(R.id.tv_game_name)).setVisibility(View.VISIBLE);
                // The pipe is escaped because split takes a regex. Fields 0 and 2 are read, so
                // roomDesc needs at least three fields: "a|b|c" gives round text "a" and badge
                // text "c".
                String[] roomDescArray = item2.getRoomRecord().roomDesc.split("\\|");
                ((TextView) holder.getView(R.id.tv_roundnum)).setText(roomDescArray[0]);
                ShapeTextView shapeTextView2 = ((ShapeTextView) holder.getView(R.id.tv_fufei_type));
                shapeTextView2.setText(roomDescArray[2]);
                // A label matching none of the three keeps whatever badge color the recycled view
                // last had.
                if (roomDescArray[2].equals(CHARGE_TYPE_FANGZHU)) {
                    shapeTextView2.setSolidColor(getResources().getColor(R.color.color_feetype_1));
                } else if (roomDescArray[2].equals(CHARGE_TYPE_PINGTAN)) {
                    shapeTextView2.setSolidColor(getResources().getColor(R.color.color_feetype_2));
                } else if (roomDescArray[2].equals(CHARGE_TYPE_DAYINGJIA)) {
                    shapeTextView2.setSolidColor(getResources().getColor(R.color.color_feetype_3));
                }
                List<RecordUser> userList = item2.getRoomRecord().userList;
                // gameNums of 0 or 1 shows the iv_free marker.
                boolean free = item2.getRoomRecord().gameNums <= 1;
                holder.getView(R.id.iv_free).setVisibility(free ? View.VISIBLE : View.GONE);
                // iv_dissolve uses INVISIBLE rather than GONE, so it keeps its space when hidden.
                holder.getView(R.id.iv_dissolve).setVisibility("9".equals(item2.getRoomRecord().dissolveType) ? View.VISIBLE : View.INVISIBLE);
                // The room shows the deduct layout when timeoutDeductScore or dissolveDeductScore
                // in ruleInfo equals "2"; malformed ruleInfo leaves this false and the plain score
                // view is used.
                boolean isDeductScoreRoom = false;
                try {
                    JSONObject json = new JSONObject(item2.mRoomRecord.ruleInfo);
                    String timeoutDeductScore = json.optString("timeoutDeductScore");
                    String dissolveDeductScore = json.optString("dissolveDeductScore");
                    isDeductScoreRoom = "2".equals(timeoutDeductScore) || "2".equals(dissolveDeductScore);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Slots are found by name (layout_user1 to 4 and the matching views) through
                // getIdentifier. Every slot is hidden first and shown again only for an existing
                // player, which resets recycled views; players past the fourth are not shown.
                for (int j = 0; j < 4; j++) {
                    int layoutId = getResources().getIdentifier("layout_user" + (j + 1), "id", getPackageName());
                    RelativeLayout layout = ((RelativeLayout) holder.getView(layoutId));
                    layout.setVisibility(View.GONE);
                    if (j < userList.size()) {
                        layout.setVisibility(View.VISIBLE);
                        final RecordUser userInfo = userList.get(j);
                        ImageView imageView1 = holder.getView(getResources().getIdentifier("iv_headpic" + (j + 1), "id", getPackageName()));
                        ImageView imageView5 = holder.getView(getResources().getIdentifier("iv_frame" + (j + 1), "id", getPackageName()));
                        ImageView imageView6 = holder.getView(getResources().getIdentifier("iv_timeout" + (j + 1), "id", getPackageName()));
                        TextView textView1 = holder.getView(getResources().getIdentifier("tv_nickname" + (j + 1), "id", getPackageName()));
                        TextView textView2 = holder.getView(getResources().getIdentifier("tv_score" + (j + 1), "id", getPackageName()));
                        Glide.with(ClubDataActivity.this).load(ImageManager.getFullPath(userInfo.headPic))
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle))
                                .into(imageView1);
                        // bigWinner "2" shows iv_frame; any other value hides it, again resetting
                        // recycled views.
                        if (userInfo.bigWinner.equals("2")) {
                            imageView5.setVisibility(View.VISIBLE);
                        } else {
                            imageView5.setVisibility(View.GONE);
                        }
                        textView1.setText(userInfo.nickName);
                        textView2.setText(userInfo.totalScore);
                        // The timeout icon takes precedence: a player whose timeoutFlag is "2" and
                        // who also matches createVoteBy shows only the timeout icon.
                        if ("2".equals(userInfo.timeoutFlag)) {
                            imageView6.setVisibility(View.VISIBLE);
                            imageView6.setImageResource(R.drawable.icon_timeout);
                        } else if (userInfo.userid.equals(item2.getRoomRecord().createVoteBy)) {
                            imageView6.setVisibility(View.VISIBLE);
                            imageView6.setImageResource(R.drawable.icon_dissolve);
                        } else {
                            imageView6.setVisibility(View.GONE);
                        }
                        //{layout结构,总分,得分,罚分}
                        int[][] deductIds = {{R.id.layout_deduct_1, R.id.tv_score_1_deduct, R.id.tv_gamescore_1_deduct, R.id.tv_deductscore_1_deduct},
                                {R.id.layout_deduct_2, R.id.tv_score_2_deduct, R.id.tv_gamescore_2_deduct, R.id.tv_deductscore_2_deduct}, {R.id.layout_deduct_3, R.id.tv_score_3_deduct, R.id.tv_gamescore_3_deduct, R.id.tv_deductscore_3_deduct},
                                {R.id.layout_deduct_4, R.id.tv_score_4_deduct, R.id.tv_gamescore_4_deduct, R.id.tv_deductscore_4_deduct}};
                        // deductIds has one row per slot: column 0 the container, 1 the total, 2
                        // the game score, 3 the penalty.
                        ViewGroup deductLayout = holder.getView(deductIds[j][0]);
                        TextView totalScoreDeductTextView = holder.getView(deductIds[j][1]);

                        if (isDeductScoreRoom) {
                            textView2.setVisibility(View.GONE);
                            deductLayout.setVisibility(View.VISIBLE);
                            TextView gameScoreTextView = holder.getView(deductIds[j][2]);
                            TextView deductScoreTextView = holder.getView(deductIds[j][3]);
                            gameScoreTextView.setText("得分:" + userInfo.cardScore);
                            // Positive penalties get an explicit '+'; zero and negative values
                            // print as they are.
                            if (userInfo.deductScore > 0) {
                                deductScoreTextView.setText("罚分:+" + userInfo.deductScore);
                            } else {
                                deductScoreTextView.setText("罚分:" + userInfo.deductScore);
                            }
                        } else {
                            textView2.setVisibility(View.VISIBLE);
                            deductLayout.setVisibility(View.GONE);
                        }

                        // totalScore must parse as an integer. Example: "15" becomes "+15" in
                        // yellow, "0" stays "0" in yellow, "-8" stays "-8" in green; both score
                        // views get the same text and color, so whichever layout is visible shows
                        // it.
                        String scoreText = userInfo.totalScore;
                        if (Integer.parseInt(scoreText) > 0) {
                            scoreText = "+" + scoreText;
                            textView2.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                            totalScoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                        } else if (Integer.parseInt(scoreText) == 0) {
                            textView2.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                            totalScoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                        } else {
                            textView2.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                            totalScoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                        }
                        totalScoreDeductTextView.setText(scoreText);
                        textView2.setText(scoreText);
                    }
                }
            } else {
                holder = null;
            }
            return holder.getConvertView();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the player-count dialog so it does not outlive the activity's window.
        super.onDestroy();
        dismissUserCntSelectDialog();
    }

    /**
     * A player-count menu entry: type is sent as playerNum, 0 for the "all" option, and info is
     * the label shown in the menu and the header.
     */
    private class UserCntInfo {
        public int type;
        public String info;

        public UserCntInfo(int type, String info) {
            this.type = type;
            this.info = info;
        }
    }
}
