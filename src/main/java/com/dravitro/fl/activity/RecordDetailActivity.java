/*
 * Shows the details of one finished game record. The Record, and optionally a GameTypeInfo, come
 * from the launching Intent. initData fills the header, fee badge and up to four player seats at
 * once, and fetchData then asks the server for the per-round list over NettyClient. The rounds go
 * into a RecordDetailScoreAdapter, and tapping a child view of a row hands replay parameters to
 * GameBridge and opens TransitionActivity. initData must run first, because fetchData reads
 * record.roomid and fills the adapter that initData creates.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.RecordDetailScoreAdapter;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.RecordDetailResponse;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.response.model.Record;
import com.dravitro.fl.response.model.RecordUser;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static startActivity helpers store the extras that initData reads back under the same keys.
 */
public class RecordDetailActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the startActivity helpers and initData; renaming one side alone
     * makes getParcelableExtra return null.
     */
    private static final String PARAM_RECORD = "record";
    private static final String PARAM_GAME_INFO = "gameinfo";

    @BindView(R.id.iv_gamelogo)
    ImageView gameLogoImageView;

    @BindView(R.id.tv_time)
    TextView timeTextView;

    @BindView(R.id.tv_planname)
    TextView mPlanNameTextView;

    @BindView(R.id.tv_game_num)
    TextView gameNumTextView;

    @BindView(R.id.tv_fee_type)
    ShapeTextView feeTypeTextView;

    @BindView(R.id.tv_room_id)
    TextView roomidTextView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_dissolve)
    ImageView dissolveView;

    private RecordDetailScoreAdapter adapter;

    private Record record;

    /**
     * Set from the rule JSON in initData; when true, each seat shows game score and penalty
     * separately instead of only the total.
     */
    private boolean showDeduct;

    /**
     * Null when the two-argument startActivity was used; initData then falls back to the logo
     * carried by the record.
     */
    private GameTypeInfo gameTypeInfo;

    /**
     * Opens the page without game type info, so the logo comes from record.mainLogo if it is
     * non-empty.
     */
    public static void startActivity(Activity context, Record record) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(PARAM_RECORD, record);
        context.startActivity(intent);
    }

    /**
     * Opens the page with game type info, whose mainLogo is used in place of the record's own
     * logo.
     */
    public static void startActivity(Activity context, Record record, GameTypeInfo gameTypeInfo) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra(PARAM_RECORD, record);
        intent.putExtra(PARAM_GAME_INFO, gameTypeInfo);
        context.startActivity(intent);
    }

    @Override
    public boolean isShowStatusBarDarkIcon() {
        return false;
    }

    @OnClick(R.id.ib_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        StatusBarUtil.setTranslucent(this, 0);
        // Binding has to come before initData, which writes straight into the @BindView fields.
        ButterKnife.bind(this);

        // initData creates the adapter that the fetchData callback fills, so these two calls must
        // stay in this order.
        initData();
        fetchData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            record = intent.getParcelableExtra(PARAM_RECORD);
            gameTypeInfo = intent.getParcelableExtra(PARAM_GAME_INFO);
        } else {
            finish();
        }
        // The game type logo wins when present; without it, an empty record logo leaves the image
        // view as laid out.
        if (gameTypeInfo == null) {
            if (!StringUtil.isEmpty(record.mainLogo)) {
                Glide.with(this).load(ImageManager.getFullPath(record.mainLogo)).into(gameLogoImageView);
            }
        } else {
            Glide.with(this).load(ImageManager.getFullPath(gameTypeInfo.mainLogo)).into(gameLogoImageView);
        }

        // The dissolve stamp shows only for dissolveType "9"; INVISIBLE instead of GONE keeps its
        // space in the layout.
        dissolveView.setVisibility("9".equals(record.dissolveType) ? View.VISIBLE : View.INVISIBLE);
        mPlanNameTextView.setText(record.planname);
        timeTextView.setText(record.endTime);
        roomidTextView.setText("房间ID:" + record.roomid);

        try {
            // ruleInfo is parsed as JSON; if parsing fails, the catch below leaves the fee badge
            // as laid out and showDeduct false.
            JSONObject jsonObject = new JSONObject(record.ruleInfo);
            // Codes map to owner pays, split equally, biggest winner pays and loser pays; a
            // missing key gives empty text and falls to the default branch.
            String feeType = jsonObject.optString("roomChargeType");
            switch (feeType) {
                case "1":
                    feeTypeTextView.setText("房主付费");
                    feeTypeTextView.setSolidColor(getResources().getColor(R.color.color_feetype_1));
                    break;
                case "2":
                    feeTypeTextView.setText("平摊付费");
                    feeTypeTextView.setSolidColor(getResources().getColor(R.color.color_feetype_2));
                    break;
                case "3":
                    feeTypeTextView.setText("大赢家付费");
                    feeTypeTextView.setSolidColor(getResources().getColor(R.color.color_feetype_3));
                    break;
                case "4":
                    feeTypeTextView.setText("输家付费");
                    feeTypeTextView.setSolidColor(getResources().getColor(R.color.color_feetype_4));
                    break;
                default:
                    break;
            }
            //超时或解散扣分时分别展示得分和罚分，否则只展示总分
            String timeoutType = jsonObject.optString("timeoutDeductScore");
            String dissolveType = jsonObject.optString("dissolveDeductScore");
            // Either rule set to "2" is enough, e.g. timeout "2" with dissolve "1" still yields
            // true.
            showDeduct = "2".equals(timeoutType) || "2".equals(dissolveType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gameNumTextView.setText(record.totalGameNums + "局");

        // One row per seat: container, avatar, nickname, total score, owner mark, user id, read
        // below by column index 0 to 5.
        int[][] userLayoutIds = new int[][]{
                {R.id.ll_user_1, R.id.iv_head_1, R.id.tv_nickname_1, R.id.tv_score_1, R.id.iv_owner_1, R.id.tv_userid_1},
                {R.id.ll_user_2, R.id.iv_head_2, R.id.tv_nickname_2, R.id.tv_score_2, R.id.iv_owner_2, R.id.tv_userid_2},
                {R.id.ll_user_3, R.id.iv_head_3, R.id.tv_nickname_3, R.id.tv_score_3, R.id.iv_owner_3, R.id.tv_userid_3},
                {R.id.ll_user_4, R.id.iv_head_4, R.id.tv_nickname_4, R.id.tv_score_4, R.id.iv_owner_4, R.id.tv_userid_4},
        };

        // Per-seat views for split-score mode: container, total, game score, penalty, and the
        // status icon at index 4.
        int[][] deductIds = new int[][]{
                {R.id.layout_deduct_1, R.id.tv_score_1_deduct, R.id.tv_gamescore_1_deduct, R.id.tv_deductscore_1_deduct, R.id.iv_timeout1},
                {R.id.layout_deduct_2, R.id.tv_score_2_deduct, R.id.tv_gamescore_2_deduct, R.id.tv_deductscore_2_deduct, R.id.iv_timeout2},
                {R.id.layout_deduct_3, R.id.tv_score_3_deduct, R.id.tv_gamescore_3_deduct, R.id.tv_deductscore_3_deduct, R.id.iv_timeout3},
                {R.id.layout_deduct_4, R.id.tv_score_4_deduct, R.id.tv_gamescore_4_deduct, R.id.tv_deductscore_4_deduct, R.id.iv_timeout4},
        };

        // Sorting by the userid string fixes the seat order; the comparison is lexicographic, so
        // "10" sorts before "9".
        Collections.sort(record.userList, new Comparator<RecordUser>() {
            @Override
            public int compare(RecordUser recordUser, RecordUser recordUser1) {
                return recordUser.userid.compareTo(recordUser1.userid);
            }
        });
        // Seat i in both id tables is filled from the i-th user after sorting.
        for (int i = 0; i < record.userList.size(); i++) {
            RecordUser user = record.userList.get(i);
            findViewById(userLayoutIds[i][1]).setVisibility(View.VISIBLE);
            ImageView headImageView = findViewById(userLayoutIds[i][1]);
            Glide.with(this).load(ImageManager.getFullPath(user.headPic))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                            .placeholder(R.drawable.head_default_circle))
                    .into(headImageView);
            TextView nickNameTextView = findViewById(userLayoutIds[i][2]);
            nickNameTextView.setText(user.nickName);
            TextView scoreTextView = findViewById(userLayoutIds[i][3]);
            ViewGroup deductLayout = findViewById(deductIds[i][0]);
            TextView scoreDeductTextView = findViewById(deductIds[i][1]);
            ImageView scoreIconView = findViewById(deductIds[i][4]);
            TextView userIdTextView = findViewById(userLayoutIds[i][5]);
            userIdTextView.setText(user.userid);

            if (showDeduct) {
                scoreTextView.setVisibility(View.GONE);
                deductLayout.setVisibility(View.VISIBLE);
                TextView gameScoreTextView = findViewById(deductIds[i][2]);
                TextView deductScoreTextView = findViewById(deductIds[i][3]);
                gameScoreTextView.setText("得分:" + user.cardScore);
                // Positive penalties get an explicit plus sign, e.g. 5 shows "罚分:+5", while 0 and
                // -3 print as "罚分:0" and "罚分:-3".
                if (user.deductScore > 0) {
                    deductScoreTextView.setText("罚分:+" + user.deductScore);
                } else {
                    deductScoreTextView.setText("罚分:" + user.deductScore);
                }
            } else {
                scoreTextView.setVisibility(View.VISIBLE);
                deductLayout.setVisibility(View.GONE);
            }

            // The total goes to both the plain score view and the split-mode total in the same
            // colour, so either mode shows the same number; e.g. "12" becomes "+12" in yellow, "0"
            // stays yellow, "-4" turns green.
            String totalScore = user.totalScore;
            if (Integer.parseInt(totalScore) > 0) {
                totalScore = "+" + totalScore;
                scoreTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                scoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
            } else if (Integer.parseInt(totalScore) == 0) {
                scoreTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
                scoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_yellow));
            } else {
                scoreTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
                scoreDeductTextView.setTextColor(ResourceUtil.getColor(R.color.record_detail_score_green));
            }
            scoreDeductTextView.setText(totalScore);
            scoreTextView.setText(totalScore);

            scoreIconView.setVisibility("2".equals(user.timeoutFlag) ? View.VISIBLE : View.GONE);

            // The owner mark appears for the player whose userid equals record.userid; INVISIBLE
            // keeps the row's spacing for everyone else.
            findViewById(userLayoutIds[i][4]).setVisibility(user.userid.equals(record.userid) ? View.VISIBLE : View.INVISIBLE);

            // Timeout takes priority over the dissolve-vote icon, so a player who timed out and
            // also started the vote gets the timeout icon.
            if ("2".equals(user.timeoutFlag)) {//超时
                scoreIconView.setVisibility(View.VISIBLE);
                scoreIconView.setImageResource(R.drawable.icon_timeout);
            } else if (user.userid.equals(record.createVoteBy)) {
                scoreIconView.setVisibility(View.VISIBLE);
                scoreIconView.setImageResource(R.drawable.icon_dissolve);
            } else {
                scoreIconView.setVisibility(View.GONE);
            }
        }

        // The adapter starts with no rows; fetchData's success callback supplies them.
        adapter = new RecordDetailScoreAdapter(R.layout.item_record_detail, record.gameType);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Seats without a player are collapsed, e.g. three users hide only the fourth container.
        for (int i = record.userList.size(); i < 4; i++) {
            findViewById(userLayoutIds[i][0]).setVisibility(View.GONE);
        }
        // The tapped row's gameid and backFileUrl, together with the record's game type, room and
        // start time, become the replay parameters before the transition screen opens.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecordDetailResponse.RecordDetailBean.RecordListBean bean = (RecordDetailResponse.RecordDetailBean.RecordListBean) adapter.getData().get(position);
            GameBridge.setReplayParams(record.gameType, record.roomid, bean.gameid, record.startTime, bean.backFileUrl);
            TransitionActivity.startActivity(RecordDetailActivity.this);
        });
    }

    /**
     * Shows a loading dialog and sends a queryrecorddetail request for record.roomid; both
     * callbacks dismiss the dialog.
     */
    private void fetchData() {
        LoadingDialog.showDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("roomid", record.roomid);
        NettyClient.getInstance().sendMessage(new Request("queryrecorddetail", params, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismissDialog();
                RecordDetailResponse response = mGson.fromJson(result, RecordDetailResponse.class);
                // A null response, a code other than 1, or a missing detail or round list ends in
                // a toast; onFail only closes the dialog.
                if (response != null && response.code == 1 && response.recordDetail != null && response.recordDetail.recordList != null) {
                    // Rounds are ordered by gameid as integers, so "10" follows "9", unlike the
                    // string sort used for users.
                    Collections.sort(response.recordDetail.recordList, (o1, o2) -> Integer.valueOf(o1.gameid).compareTo(Integer.valueOf(o2.gameid)));
                    List<RecordDetailResponse.RecordDetailBean.RecordListBean> recordList = response.recordDetail.recordList;
                    adapter.setNewData(recordList);
                } else {
                    Toast.makeText(RecordDetailActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int failCode) {
                LoadingDialog.dismissDialog();
            }
        }));
    }

}
