/*
 * Shows a club's room records for one of three days, filtered by a minimum big-winner score and a
 * player count, with both filters saved in preferences. The tab bar, the score field's search
 * action and the player-count menu all lead into queryRoomRecordList. That method sends one
 * request over HTTP or Netty, depending on App.isHttpMod. Two flags keep only one request in
 * flight and fold later requests into a single rerun. A successful reply replaces mDataList, which
 * the adapter shares by reference, and then refreshes the ListView. onCreate runs initData before
 * initUI because the UI setup reads the range and filter values that initData prepares.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.ClubRoomRecordListResponse;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.response.model.RecordUser;
import com.dravitro.fl.response.model.RoomNumInfo;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.ResourceUtil;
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
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this ARouter path. initData reads the "clubid" extra itself, so mClubId is set
 * whether or not the generated injector runs.
 */
@Route(path = "/club/clubHistoryData")
public class ClubHistoryDataActivity extends BaseActivity {
    protected EditText scoreFilterEditText;
    /**
     * The order matches tab positions 0 to 2, and both onTabSelected and getRangeIndex depend on
     * it, so reordering this array would show one day's tab while another day is queried.
     */
    private String[] mRangeTypeArray = {"today", "yesterday", "beforeYesterday"};
    private static final String INTENT_KEY_GAME_TYPE = "gameType";
    private static final String INTENT_KEY_GAME_NAME = "gameName";
    private static final String INTENT_KEY_RANGE_TYPE = "rangeType";
    private static final String INTENT_KEY_BIG_WINNER_SCORE = "bigWinnerScore";
    private static final String INTENT_KEY_USER_CNT = "userCnt";
    private static final String INTENT_KEY_CLUB_ID = "clubid";
    protected XTabLayout xTabLayout;
    private String mRangeType;
    /**
     * Sent as "bigWinnerScore". A value of 0 at startup means the intent gave none, so
     * initScoreEditTextView loads the saved preference instead.
     */
    private int mBigWinnerFilterScore;
    private static final String RANGE_TYPE_TODAY = "today";
    private static final String RANGE_TYPE_YESTODAY = "yesterday";
    private static final String RANGE_TYPE_BEFORE_YESTERDAY = "beforeYesterday";
    protected TitleBarView mTitleBar;
    protected ListView mDataListView;
    @Autowired(name = INTENT_KEY_CLUB_ID)
    String mClubId;
    private DataAdapter mDataAdapter;
    private List<ListViewItem> mDataList = new ArrayList<>();
    /**
     * Preference key that keeps the last applied score filter across launches of this screen.
     */
    private static final String BIG_WINNER_FILTER_SCORE = "big_winner_filter_score_club_history_data";
    private TextView mUserCntTextView;
    /**
     * Sent as "playerNum". 0 stands for all player counts and is shown as "全部". Otherwise it is 2,
     * 3 or 4, taken from mUserCntMenus.
     */
    private int mUserCntFilter;
    private MenuDialog mUserCntSelectDialog;
    private List<UserCntInfo> mUserCntMenus;
    /**
     * Preference key that keeps the last chosen player-count filter across launches.
     */
    private static final String BIG_WINNER_FILTER_USER = "big_winner_filter_user_club_history_data";
    /**
     * While true, a new query request is not sent at once but marked pending and run when the
     * current one ends. Every callback path must reset it, or the list never refreshes again.
     */
    private boolean mQueryRoomRecordListing;   //是否正在查询包厢建房记录
    /**
     * Set when a query is asked for while one is running. Any number of such requests during one
     * run fold into a single rerun in finishQueryRoomRecordList.
     */
    private boolean mQueryRoomRecordPending;


    /**
     * @param clubid   群号
     */
    public static void startActivity(Activity activity, String clubid) {
        // With only a club id, initData falls back to "today" and 0 for both filters, so the saved
        // preferences supply the filter values.
        Intent intent = new Intent(activity, ClubHistoryDataActivity.class);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubid);
        activity.startActivity(intent);
    }

    /**
     * A nonzero bigWinnerScore or userCnt overrides the saved preference. If rangeType is not one
     * of the three known strings, getRangeIndex gives 0: tab 0 stays selected while that string is
     * sent as-is.
     */
    public static void startActivity(Activity activity, String gameType, String gameName, String rangeType, int bigWinnerScore, int userCnt, String clubid) {
        Intent intent = new Intent(activity, ClubHistoryDataActivity.class);
        intent.putExtra(INTENT_KEY_GAME_TYPE, gameType);
        intent.putExtra(INTENT_KEY_GAME_NAME, gameName);
        intent.putExtra(INTENT_KEY_RANGE_TYPE, rangeType);
        intent.putExtra(INTENT_KEY_BIG_WINNER_SCORE, bigWinnerScore);
        intent.putExtra(INTENT_KEY_USER_CNT, userCnt);
        intent.putExtra(INTENT_KEY_CLUB_ID, clubid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_history_data);
        ButterKnife.bind(this);
        // initData must run first: getRangeIndex calls equals on mRangeType, which initData makes
        // non-null, and the filter setup checks for values still at 0.
        initData();
        initUI();
    }

    private void initUI() {
        initTitleBar();
        initScoreEditTextView();
        initDataAdapter();
        initUserCntTextView();
        // Runs last because it starts the first query, which needs the adapter, the score and the
        // player count already set.
        initTabLayout();
    }

    private void initTitleBar() {
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("历史数据");
    }

    private void initScoreEditTextView() {
        // A nonzero score from the intent takes priority. Only 0 falls back to the preference, so
        // passing 0 in the intent cannot clear a saved value.
        if (mBigWinnerFilterScore == 0) {
            mBigWinnerFilterScore = PreferencesUtil.getInt(BIG_WINNER_FILTER_SCORE, 0);
        }
        scoreFilterEditText.setText("" + mBigWinnerFilterScore);
        // Reacts only to the keyboard's search action. Empty text means 0, and the new value is
        // saved before the list is queried again. Returning false leaves the event to default
        // handling too.
        scoreFilterEditText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String scoreValue = scoreFilterEditText.getText().toString();
                if (StringUtil.isEmpty(scoreValue)) {
                    mBigWinnerFilterScore = 0;
                } else {
                    mBigWinnerFilterScore = Integer.parseInt(scoreValue);
                }
                PreferencesUtil.putInt(BIG_WINNER_FILTER_SCORE, mBigWinnerFilterScore);
                queryRoomRecordList();
                KeyboardUtils.hideSoftInput(this);
            }
            return false;
        });
    }

    private void initDataAdapter() {
        mDataAdapter = new DataAdapter(this);
        mDataAdapter.setData(mDataList);
        mDataListView.setAdapter(mDataAdapter);
        // Only room rows open RecordDetailActivity. Rows of type TYPE_TIME_DATA ignore clicks.
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemType = mDataAdapter.getItemViewType(position);
                if (itemType == ListViewItem.ITEM_TYPE.TYPE_ROOM_DATA.ordinal()) {
                    RecordDetailActivity.startActivity(ClubHistoryDataActivity.this, mDataAdapter.getItem(position).mRoomRecord);
                }
            }
        });
    }

    private void initTabLayout() {
        xTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Maps the tab position to its range string, e.g. position 1 gives "yesterday".
                // Any other position keeps the previous range but still queries again.
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                        mRangeType = RANGE_TYPE_TODAY;
                        break;
                    case 1:
                        mRangeType = RANGE_TYPE_YESTODAY;
                        break;
                    case 2:
                        mRangeType = RANGE_TYPE_BEFORE_YESTERDAY;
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
        // For index 0 the query is sent directly. Otherwise selecting that tab is relied on to
        // fire onTabSelected, which sets mRangeType and queries, so the list loads through one of
        // the two paths.
        if (getRangeIndex() == 0) {
            queryRoomRecordList();
        } else {
            xTabLayout.selectTab(xTabLayout.getTabAt(getRangeIndex()));
        }
    }

    /**
     * Linear search through mRangeTypeArray. It returns 0 when nothing matches, e.g. "yesterday"
     * gives 1 and an unknown string gives 0.
     */
    private int getRangeIndex() {
        int index = 0;
        for (int i = 0; i < mRangeTypeArray.length; i++) {
            if (mRangeType.equals(mRangeTypeArray[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * One list row. The type picks the layout and the click handling: time rows carry a
     * RoomNumInfo, room rows carry a Record.
     */
    static class ListViewItem {
        public enum ITEM_TYPE {
            TYPE_TIME_DATA, TYPE_ROOM_DATA
        }

        private ITEM_TYPE mType;
        private RoomNumInfo mRoomNumInfo;
        private Record mRoomRecord;

        public ListViewItem(ITEM_TYPE type, RoomNumInfo roomNumInfo) {
            mType = type;
            mRoomNumInfo = roomNumInfo;
        }

        public ListViewItem(Record record) {
            mType = ITEM_TYPE.TYPE_ROOM_DATA;
            mRoomRecord = record;
        }

        public ITEM_TYPE getType() {
            return mType;
        }

        public RoomNumInfo getRoomNumInfo() {
            return mRoomNumInfo;
        }

        public Record getRoomRecord() {
            return mRoomRecord;
        }

        public void setType(ITEM_TYPE type) {
            mType = type;
        }

        public void setRoomNumInfo(RoomNumInfo roomNumInfo) {
            mRoomNumInfo = roomNumInfo;
        }
    }

    /**
     * One entry in the player-count menu: type is the value stored in mUserCntFilter and sent as
     * playerNum, and info is the label shown.
     */
    private class UserCntInfo {
        public int type;
        public String info;

        public UserCntInfo(int t, String i) {
            type = t;
            info = i;
        }
    }

    /**
     * After setData, mList is the same object as the activity's mDataList, so clearing or filling
     * mDataList and then calling notifyDataSetChanged updates the rows.
     */
    class DataAdapter extends BaseAdapter {
        private List<ListViewItem> mList = new ArrayList<>();
        private LayoutInflater mInflater;

        public DataAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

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
            // The view type is the enum ordinal, which keeps it within the range from
            // getViewTypeCount, so the ListView only hands back recycled views of the same layout.
            return mList.get(position).getType().ordinal();
        }

        @Override
        public int getViewTypeCount() {
            return ListViewItem.ITEM_TYPE.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            int type = getItemViewType(position);
            ListViewItem item = getItem(position);
            // Header row: shows gameName, or showName when gameName is empty, and the room count.
            // The unpaid count is shown only when above 0; INVISIBLE keeps its space. The arrow
            // icon follows the show flag.
            if (type == ListViewItem.ITEM_TYPE.TYPE_TIME_DATA.ordinal()) {
                vh = ViewHolder.get(ClubHistoryDataActivity.this, convertView, parent, R.layout.item_club_data_range, position);
                TextView tv = (TextView) vh.getView(R.id.tv_rangetype);
                if (!StringUtil.isEmpty(item.mRoomNumInfo.gameName)) {
                    tv.setText(item.mRoomNumInfo.gameName);
                } else {
                    tv.setText(item.mRoomNumInfo.showName);
                }
                tv = (TextView) vh.getView(R.id.tv_roomnum);
                tv.setText(item.mRoomNumInfo.roomNums + "个房间");

                int notChargeRoomNums = item.mRoomNumInfo.notChargeRoomNums;
                if (notChargeRoomNums > 0) {
                    vh.setVisible(R.id.tv_free_roomnum, View.VISIBLE);
                    vh.setText(R.id.tv_free_roomnum, "(" + notChargeRoomNums + "个未扣费)");
                } else {
                    vh.setVisible(R.id.tv_free_roomnum, View.INVISIBLE);
                }

                ImageView iv = (ImageView) vh.getView(R.id.iv_swallow);
                if (item.mRoomNumInfo.show) {
                    iv.setImageResource(R.drawable.icon_swallow_up);
                } else {
                    iv.setImageResource(R.drawable.icon_swallow_down);
                }
            } else if (type == ListViewItem.ITEM_TYPE.TYPE_ROOM_DATA.ordinal()) {
                vh = ViewHolder.get(ClubHistoryDataActivity.this, convertView, parent, R.layout.item_club_history_round_info, position);
                // Room row: hides the time field and puts the record's endTime into tv_game_name.
                vh.setVisible(R.id.tv_time, View.GONE);
                vh.setText(R.id.tv_game_name, item.getRoomRecord().endTime);
                String roomDesc = item.getRoomRecord().roomDesc;
                // roomDesc is split on '|': field 0 is shown as the round text and field 2 as the
                // charge label, so it needs at least three fields. For "a|b|房主付费", "a" is shown
                // and the first fee colour is used.
                String[] infos = roomDesc.split("\\|");
                TextView textView = (TextView) vh.getView(R.id.tv_roundnum);
                textView.setText(infos[0]);
                ShapeTextView feetextview = (ShapeTextView) vh.getView(R.id.tv_fufei_type);
                // The colour is chosen by matching the label against the three CHARGE_TYPE
                // constants. Any other label keeps whatever colour the recycled view last had.
                if (infos[2].equals(CHARGE_TYPE_FANGZHU)) {
                    feetextview.setSolidColor(getResources().getColor(R.color.color_feetype_1));
                } else if (infos[2].equals(CHARGE_TYPE_PINGTAN)) {
                    feetextview.setSolidColor(getResources().getColor(R.color.color_feetype_2));
                } else if (infos[2].equals(CHARGE_TYPE_DAYINGJIA)) {
                    feetextview.setSolidColor(getResources().getColor(R.color.color_feetype_3));
                }
                feetextview.setText(infos[2]);
                List<RecordUser> users = item.getRoomRecord().userList;
                // A non-empty createVoteBy hides every big-winner frame in this row, and the
                // player whose userid equals it gets the dissolve icon.
                boolean isGroup = !StringUtil.isEmpty(item.getRoomRecord().createVoteBy);  //是否解散
                boolean isFree = item.getRoomRecord().gameNums <= 1; //是否免费
                vh.getView(R.id.iv_free).setVisibility(isFree ? View.VISIBLE : View.GONE);
                // The dissolve badge is visible only when dissolveType is exactly "9"; INVISIBLE
                // keeps its space in the layout.
                vh.getView(R.id.iv_dissolve).setVisibility("9".equals(item.getRoomRecord().dissolveType) ? View.VISIBLE : View.INVISIBLE);
                boolean isDeductType = false;//是否为扣分模式
                try {
                    // ruleInfo is parsed as JSON. A value of "2" for either deduct key switches
                    // every player slot to the deduct layout. If parsing fails, the plain score
                    // layout is used.
                    JSONObject object = new JSONObject(item.mRoomRecord.ruleInfo);
                    String t = object.optString("timeoutDeductScore");
                    String s = object.optString("dissolveDeductScore");
                    if ("2".equals(t) || "2".equals(s)) {
                        isDeductType = true;
                        //是扣分模式
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // View ids are found by name, using the suffix i+1: for i = 0 it looks up
                // "iv_headpic1", "iv_frame1" and so on. The ids table below has four rows,
                // matching the four layout_user slots.
                for (int i = 0; i < users.size(); i++) {
                    RecordUser user = users.get(i);
                    int id = getResources().getIdentifier("iv_headpic" + (i + 1), "id", getPackageName());
                    ImageView headpic = (ImageView) vh.getView(id);
                    id = getResources().getIdentifier("iv_frame" + (i + 1), "id", getPackageName());
                    ImageView frame = (ImageView) vh.getView(id);
                    id = getResources().getIdentifier("iv_timeout" + (i + 1), "id", getPackageName());
                    ImageView timeout = (ImageView) vh.getView(id);
                    id = getResources().getIdentifier("tv_nickname" + (i + 1), "id", getPackageName());
                    TextView nickname = (TextView) vh.getView(id);
                    id = getResources().getIdentifier("tv_score" + (i + 1), "id", getPackageName());
                    TextView score = (TextView) vh.getView(id);

                    // Loads the avatar through ImageManager.getFullPath with a circle crop, and
                    // shows the default round head until the image arrives.
                    Glide.with(ClubHistoryDataActivity.this).load(ImageManager.getFullPath(user.headPic))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle))
                            .into(headpic);
                    // The big-winner frame shows only when the room was not dissolved by vote and
                    // the player's bigWinner is "2".
                    if (isGroup) {
                        frame.setVisibility(View.GONE);
                    } else if (user.bigWinner.equals("2")) { //大赢家
                        frame.setVisibility(View.VISIBLE);
                    } else {
                        frame.setVisibility(View.GONE);
                    }
                    nickname.setText(user.nickName);
                    score.setText(user.totalScore);

                    // A timeout flag of "2" takes priority. Only without it does the dissolve
                    // initiator get the dissolve icon, and everyone else has the icon hidden.
                    if ("2".equals(user.timeoutFlag)) {
                        timeout.setVisibility(View.VISIBLE);
                        timeout.setImageResource(R.drawable.icon_timeout);
                    } else {
                        if (user.userid.equals(item.getRoomRecord().createVoteBy)) {
                            timeout.setVisibility(View.VISIBLE);
                            timeout.setImageResource(R.drawable.icon_dissolve);
                        } else {
                            timeout.setVisibility(View.GONE);
                        }
                    }

                    // Row i holds the deduct container, the total, the game score and the penalty
                    // views for slot i+1.
                    int[][] ids = new int[][]{{R.id.layout_deduct_1, R.id.tv_score_1_deduct, R.id.tv_gamescore_1_deduct, R.id.tv_deductscore_1_deduct},
                            {R.id.layout_deduct_2, R.id.tv_score_2_deduct, R.id.tv_gamescore_2_deduct, R.id.tv_deductscore_2_deduct},
                            {R.id.layout_deduct_3, R.id.tv_score_3_deduct, R.id.tv_gamescore_3_deduct, R.id.tv_deductscore_3_deduct},
                            {R.id.layout_deduct_4, R.id.tv_score_4_deduct, R.id.tv_gamescore_4_deduct, R.id.tv_deductscore_4_deduct},
                    };
                    ViewGroup layoutDeductAll = (ViewGroup) vh.getView(ids[i][0]);
                    TextView totalScoreDeduct = (TextView) vh.getView(ids[i][1]);

                    if (isDeductType) {
                        score.setVisibility(View.GONE);
                        layoutDeductAll.setVisibility(View.VISIBLE);
                        TextView layoutScore = (TextView) vh.getView(ids[i][2]);
                        TextView layoutDeductScore = (TextView) vh.getView(ids[i][3]);
                        layoutScore.setText("得分:" + user.cardScore);
                        // A positive penalty gets an explicit plus sign: 5 gives "罚分:+5". Zero and
                        // negative values print as they are, e.g. "罚分:-5".
                        if (user.deductScore > 0) {
                            layoutDeductScore.setText("罚分:+" + user.deductScore);
                        } else {
                            layoutDeductScore.setText("罚分:" + user.deductScore);
                        }
                    } else {
                        score.setVisibility(View.VISIBLE);
                        layoutDeductAll.setVisibility(View.GONE);
                    }

                    // totalScore is parsed as an int to pick the colour: above 0 is yellow with a
                    // "+" prefix ("12" becomes "+12"), 0 is yellow, and below 0 is green. Both the
                    // plain and the deduct total views get the same text and colour.
                    String userScore = user.totalScore;
                    if (Integer.parseInt(userScore) > 0) {
                        score.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                        totalScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                        userScore = "+" + userScore;
                    } else if (Integer.parseInt(userScore) == 0) {
                        score.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                        totalScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                    } else {
                        score.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                        totalScoreDeduct.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                    }
                    totalScoreDeduct.setText(userScore);
                    score.setText(userScore);
                }
                // Slots 1 to 4 are shown only up to the number of users, e.g. with 3 users slot 4
                // is GONE. This also clears slots left visible by a recycled row.
                for (int i = 1; i < 5; i++) {
                    int id = getResources().getIdentifier("layout_user" + i, "id", getPackageName());
                    vh.getView(id).setVisibility(i <= users.size() ? View.VISIBLE : View.GONE);
                }
            }
            // Returns the holder's root view so the ListView can pass it back as convertView
            // later.
            return vh.getConvertView();
        }
    }

    private void initUserCntTextView() {
        // The menu types 0, 2, 3 and 4 are the exact values later sent as playerNum; 0 means no
        // player-count filter.
        mUserCntMenus = new ArrayList<>();
        mUserCntMenus.add(new UserCntInfo(0, "全部"));
        mUserCntMenus.add(new UserCntInfo(2, "2人"));
        mUserCntMenus.add(new UserCntInfo(3, "3人"));
        mUserCntMenus.add(new UserCntInfo(4, "4人"));

        // Same fallback rule as the score: a nonzero value from the intent wins, and 0 loads the
        // saved preference.
        if (mUserCntFilter == 0) {
            mUserCntFilter = PreferencesUtil.getInt(BIG_WINNER_FILTER_USER, 0);
        }

        mUserCntTextView = (TextView) findViewById(R.id.tv_user_cnt);
        // The label mirrors the menu text, so 3 shows "3人" and 0 shows "全部".
        if (mUserCntFilter == 0) {
            mUserCntTextView.setText("全部");
        } else {
            mUserCntTextView.setText(mUserCntFilter + "人");
        }
        mUserCntTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCntSelectDialog();
            }
        });

    }

    private void showUserCntSelectDialog() {
        // A new adapter and dialog are built each time this runs, so the menu always reflects
        // mUserCntMenus.
        if (mUserCntSelectDialog != null) {
            mUserCntSelectDialog = null;
        }
        CommonAdapter<UserCntInfo> adapter = new CommonAdapter<UserCntInfo>(this, R.layout.item_member_opt) {
            @Override
            public void convert(ViewHolder viewHolder, UserCntInfo item, int pos) {
                TextView tv = (TextView) viewHolder.getView(R.id.tv_title);
                tv.setText(item.info);
            }
        };
        adapter.setData(mUserCntMenus);
        mUserCntSelectDialog = new MenuDialog<>(this, null, adapter, false,
                false, new IMenuItemSelectListener() {
            @Override
            public void menuSelectedItem(int pos) {
                // pos indexes mUserCntMenus, since the adapter was given that same list. The
                // choice updates the label, is saved, and then the list is queried again.
                mUserCntFilter = mUserCntMenus.get(pos).type;
                mUserCntTextView.setText(mUserCntMenus.get(pos).info);
                PreferencesUtil.putInt(BIG_WINNER_FILTER_USER, mUserCntFilter);
                queryRoomRecordList();
            }
        });
        mUserCntSelectDialog.show();
    }

    /**
     * Called from onDestroy so a dialog still showing is dismissed together with the activity.
     */
    private void dismissUserCntSelectDialog() {
        if (mUserCntSelectDialog != null && mUserCntSelectDialog.isShowing()) {
            mUserCntSelectDialog.dismiss();
            mUserCntSelectDialog = null;
        }
    }

    /**
     * Compared with field 2 of a record's roomDesc to choose the fee label colour.
     */
    private static final String CHARGE_TYPE_FANGZHU = "房主付费";
    private static final String CHARGE_TYPE_PINGTAN = "平摊付费";
    private static final String CHARGE_TYPE_DAYINGJIA = "大赢家付费";

    private void initData() {
        // Missing extras give a null club id, "today", and 0 for both filters. The zero filters
        // are later replaced by the saved preferences.
        mClubId = getIntent().getStringExtra(INTENT_KEY_CLUB_ID);
        mRangeType = getIntent().getStringExtra(INTENT_KEY_RANGE_TYPE);
        if (mRangeType == null) {
            mRangeType = RANGE_TYPE_TODAY;
        }
        mBigWinnerFilterScore = getIntent().getIntExtra(INTENT_KEY_BIG_WINNER_SCORE, 0);
        mUserCntFilter = getIntent().getIntExtra(INTENT_KEY_USER_CNT, 0);
    }

    /**
     * Loads a single page (pageNo 0) of at most 500 records; no further pages are requested. The
     * call is deferred until the running query ends if one is already running.
     */
    private void queryRoomRecordList() {
        if (mQueryRoomRecordListing) {
            mQueryRoomRecordPending = true;
            return;
        }
        mQueryRoomRecordListing = true;
        // Every query asks for page 0 with a page size of 500 and the current range and filters,
        // so the values sent are read when the request starts, not when it was asked for.
        Map<String, Object> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("rangeType", mRangeType);
        params.put("pageNo", 0);
        params.put("bigWinnerScore", mBigWinnerFilterScore);
        params.put("playerNum", mUserCntFilter);
        params.put("pageSize", 500);
        // Picks the transport: the HTTP path posts to "/p/queryroomrecordlist", the other path
        // sends "queryroomrecordlist" through NettyClient. Both use the same parameters.
        if (App.isHttpMod()) {
            HttpClient.getInstance().request("/p/queryroomrecordlist", params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String result) {
                    // If BusinessUtil.checkResponse rejects the reply, the list is left unchanged
                    // and only the guard is released.
                    if (!BusinessUtil.checkResponse(result)) {
                        finishQueryRoomRecordList();
                        return;
                    }
                    JSONObject xResponse = null;
                    try {
                        xResponse = new JSONObject(result);
                        // The HTTP reply wraps the record list as a JSON string under "data",
                        // which is parsed again into ClubRoomRecordListResponse.
                        ClubRoomRecordListResponse response = mGson.fromJson(xResponse.getString("data"), ClubRoomRecordListResponse.class);
                        if (response != null) {
                            // Only code 1 replaces the rows. A null recordList with code 1 leaves
                            // the list empty, and any other code keeps the old rows.
                            if (response.code == 1) {
                                mDataList.clear();
                                if (response.recordList != null) {
                                    List<ListViewItem> list = new ArrayList<>();
                                    for (Record r : response.recordList) {
                                        list.add(new ListViewItem(r));
                                    }
                                    mDataList.addAll(list);
                                }
                                mDataAdapter.notifyDataSetChanged();
                            }
                        }
                        // Reached after both a handled and an ignored reply, and the JSON error
                        // branch does the same, so every outcome releases the guard.
                        finishQueryRoomRecordList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishQueryRoomRecordList();
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    finishQueryRoomRecordList();
                }
            }, getTagName());
        } else {
            NettyClient.getInstance().sendMessage(new Request("queryroomrecordlist", params, new ResponseListener() {

                @Override
                public void onSuccess(String response) {
                    // The Netty reply is the record list JSON itself, with no "data" wrapper and
                    // no checkResponse step.
                    ClubRoomRecordListResponse response1 = mGson.fromJson(response, ClubRoomRecordListResponse.class);
                    if (response1 != null) {
                        if (response1.code == 1) {
                            mDataList.clear();
                            if (response1.recordList != null) {
                                List<ListViewItem> list = new ArrayList<>();
                                for (Record r : response1.recordList) {
                                    list.add(new ListViewItem(r));
                                }
                                mDataList.addAll(list);
                            }
                            mDataAdapter.notifyDataSetChanged();
                        }
                    }
                    finishQueryRoomRecordList();
                }

                @Override
                public void onFail(int status) {
                    finishQueryRoomRecordList();
                }
            }, getTagName()));
        }

    }

    private void finishQueryRoomRecordList() {
        // The running flag is cleared before the rerun so the rerun is not itself deferred.
        // Example: query A is running, the tab changes and then the score changes; pending is set
        // only once, and when A ends a single query B runs with the latest range and score.
        mQueryRoomRecordListing = false;
        if (mQueryRoomRecordPending) {
            mQueryRoomRecordPending = false;
            queryRoomRecordList();
        }
    }

    /**
     * Dismisses the player-count dialog, if it is showing, as part of tearing down the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissUserCntSelectDialog();
    }
}
