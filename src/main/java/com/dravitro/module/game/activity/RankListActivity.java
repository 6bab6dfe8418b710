/*
 * Shows an entertainment-game leaderboard in a two-column grid, with tabs for game type and date
 * range and a panel for the current user's own rank. initData reads the launch extras and asks the
 * presenter for the game list. onRankGameList then fills the tabs, picks the starting game and
 * date, and requests either the day ranking or the other ranking. Each load starts in
 * onRequestBefore, which clears the list and shows the loading view, and results come back through
 * onUpdateDayRankList, onUpdateOtherRankList or onGetDataError. gameType and dateType are shared
 * state set by the extras, the saved preference and tab taps, and onStop stores the tab selection
 * for the next visit from home.
 */
package com.dravitro.module.game.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.VictoryNumView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.UserInfo;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.game.adapter.RankListAdapter;
import com.dravitro.module.game.iview.IRankListView;
import com.dravitro.module.game.model.ChallengeGame;
import com.dravitro.module.game.model.RankBean;
import com.dravitro.module.game.model.RankInfo;
import com.dravitro.module.game.presenter.RankListPresenter;
import com.dravitro.module.game.widget.RankSpaceItemDecoration;
import com.dravitro.module.game.widget.RankTabView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
@Route(path = "/game/gameRank")
public class RankListActivity extends BaseMvpActivity implements IRankListView, RankListAdapter.ClickListener {

    /**
     * View fields stay null until ButterKnife binds them in onCreate; RankListActivity_ViewBinding
     * assigns each one and clears it again on unbind.
     */
    RecyclerView recyclerView;
    RelativeLayout mSelfRankLayout;
    TitleBarView mTitleBar;
    RelativeLayout mTodayRankEmptyLayout;
    TextView mRankId;
    CircleImageView mUserHead;
    TextView mRankName;
    TextView mTvVictoryNum;
    VictoryNumView mVictoryNum;
    TextView mNoUserRank;
    LinearLayout mLoadingLayout;
    RankTabView mRankTabView;
    View whiteHelpView;

    //日期类型参数
    public static final String RANK_DATE_TYPE = "rankDateType";
    //游戏类型参数
    public static final String RANK_GAME_TYPE = "rankGameType";
    //是否从首页进入
    public static final String FROM_HOME_JOIN = "from_home_join";
    //今天
    public static final String TODAY = "today";
    //累计天
    public static final String DAYS = "days";
    //累计总
    public static final String TOTAL_DAY = "total";
    //记住上次选择的游戏类型、日期
    public static final String GAME_TYPE_RANK_TYPE = "game_type_rank_type";


    private RankListPresenter presenter;
    private RankListAdapter adapter;
    private GridLayoutManager layoutManage;
    /**
     * Filled by ARouter injection from the rankDateType extra, then overwritten by initData and
     * defaulted to TODAY when empty; it decides which presenter request runs: DAYS uses the day
     * ranking, any other value the other ranking.
     */
    @Autowired(name = "rankDateType")
    String dateType;
    /**
     * Selected game type; it may stay empty until onRankGameList falls back to the first game, and
     * onGoFightClick does nothing while it is empty.
     */
    @Autowired(name = "rankGameType")
    String gameType;
    private String gameName;
    /**
     * When true, onRankGameList restores the tab selection saved by onStop instead of using the
     * one passed in the extras.
     */
    @Autowired(name = "from_home_join")
    boolean isFromHome;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar.setTitle("娱乐场排行榜");
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        mTitleBar.setLeftListener(view -> finish());
        presenter = new RankListPresenter(this, this);
        adapter = new RankListAdapter(new ArrayList<RankInfo>(), this);
        // Two spans per row; getSpanSize below lets the adapter decide how many of them each
        // position takes, and GridLayoutManager needs that value to be between 1 and 2.
        layoutManage = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManage);
        adapter = new RankListAdapter(new ArrayList<RankInfo>(), this);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RankSpaceItemDecoration(this));
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getGridColumnNum(position);
            }
        });

    }

    @Override
    protected void initData() {
        // Re-reads the same extras that ARouter injects, so the values here win; only dateType
        // gets a default.
        dateType = getIntent().getStringExtra(RANK_DATE_TYPE);
        gameType = getIntent().getStringExtra(RANK_GAME_TYPE);
        dateType = TextUtils.isEmpty(dateType) ? TODAY : dateType;
        isFromHome = getIntent().getBooleanExtra(FROM_HOME_JOIN, false);
        //请求排行榜游戏列表
        presenter.requestRankGameList();
    }

    //去娱乐场游戏
    public void onGoFightClick() {
        // Nothing is routed until a game type is known, whether from the extras, the saved
        // preference, a tab tap or the first game in the list.
        if (TextUtils.isEmpty(gameType))
            return;
        ARouter.getInstance().build("/game/entertainmentGame")
                .withString("game_type", gameType)
                .navigation();
    }

    @Override
    public void onRankGameList(List<ChallengeGame> challengeGames) {
        //娱乐场游戏类型
        mRankTabView.setGameTypes(challengeGames);
        //显示选中、定位
        if (isFromHome) {
            // The saved value is split on commas, with the first part as game type and the second
            // as date type; for example "g1,days" selects game g1 with the day ranking.
            String info = PreferencesUtil.getString(GAME_TYPE_RANK_TYPE);
            if (TextUtils.isEmpty(info)) {
                // Nothing has been saved yet, so the selection from the extras is shown.
                mRankTabView.setTabInfo(gameType, dateType);
            } else {
                String[] divide = info.split(",");
                gameType = divide[0];
                dateType = divide[1];
                mRankTabView.setTabInfo(divide[0], divide[1]);
            }
        } else {
            mRankTabView.setTabInfo(gameType, dateType);
        }

        //tab选择事件
        mRankTabView.setTabSelectListener((gameType1, dateType1, gameName) -> {
            // Tab taps go through onTabSelect, which updates the shared selection and reloads the
            // ranking.
            onTabSelect(gameType1, dateType1, gameName);
        });
        //加载排行榜数据
        if (TextUtils.isEmpty(gameType) && !challengeGames.isEmpty()) {
            // With no game type from the extras or preferences, the first game is used; if the
            // list is also empty, gameType stays empty and is still passed to the request below.
            gameType = challengeGames.get(0).getGameType();
            gameName = challengeGames.get(0).getGameName();
        }
        // Example: dateType "days" calls requestDayRankList(gameType), while "today" or "total"
        // call requestOtherDayRankList and pass the date type as well.
        if (DAYS.equals(dateType)) {
            presenter.requestDayRankList(gameType);
        } else {
            presenter.requestOtherDayRankList(gameType, dateType);
        }
    }

    @Override
    public void onRequestBefore() {
        // Hides the spacer and empties the rows before each request, so results from the previous
        // tab are not shown while loading.
        whiteHelpView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateOtherRankList(List<RankInfo> datas, RankBean ownRankBean) {
        // Replaces the whole list: clear it, then insert the new rows at position 0.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        mLoadingLayout.setVisibility(View.GONE);
        adapter.addData(0, datas);
        // With an own-rank record the thresholds shift by one. Two rows hide whiteHelpView and
        // keep the empty notice hidden, and one row shows "今天还没人上榜哦". Without the record, two rows
        // show whiteHelpView and only zero rows show the notice.
        if (null != ownRankBean) {
            whiteHelpView.setVisibility(datas.size() > 2 ? View.VISIBLE : View.GONE);
            mSelfRankLayout.setVisibility(View.VISIBLE);
            // Fills the self-rank panel from the same record.
            onUpdateSelfRankInfo(ownRankBean);
            if (datas.size() <= 1) {
                mTodayRankEmptyLayout.setVisibility(View.VISIBLE);
                mNoUserRank.setText("今天还没人上榜哦");
            } else {
                mTodayRankEmptyLayout.setVisibility(View.GONE);
            }
        } else {
            whiteHelpView.setVisibility(datas.size() > 1 ? View.VISIBLE : View.GONE);
            mSelfRankLayout.setVisibility(View.GONE);
            if (datas.size() <= 0) {
                mTodayRankEmptyLayout.setVisibility(View.VISIBLE);
                mNoUserRank.setText("还没人上榜哦");
            } else {
                mTodayRankEmptyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateDayRankList(List<RankInfo> datas) {
        // The day ranking never shows the self-rank panel or the empty notice, and always shows
        // whiteHelpView, even for an empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        whiteHelpView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mSelfRankLayout.setVisibility(View.GONE);
        mTodayRankEmptyLayout.setVisibility(View.GONE);
        adapter.addData(0, datas);
    }

    @Override
    public void onUpdateSelfRankInfo(RankBean rankBean) {
        String userImage;
        String winCount;
        // An empty userid is treated as not ranked, so the panel shows the logged-in user's avatar
        // and nickname with rank "--" and 0 wins.
        if (TextUtils.isEmpty(rankBean.getUserid())) {
            UserInfo curUserInfo = LoginManager.getInstance().getCurUserInfo();
            userImage = curUserInfo.headPic;
            winCount = "0 胜";
            mRankId.setText("--");
            mRankName.setText(curUserInfo.nickName);
            mVictoryNum.setNumber(0);
            mTvVictoryNum.setText(winCount);
        } else {
            userImage = rankBean.getHeadPic();
            winCount = rankBean.getWinNum() + " 胜";
            int rank = rankBean.getRank();
            // Ranks above 100 are capped in the text: 150 shows ">100" and 7 shows "7".
            mRankId.setText(String.valueOf(rank > 100 ? ">100" : rank));
            mRankName.setText(rankBean.getNickName());
            mVictoryNum.setNumber(rankBean.getWinNum());
            mTvVictoryNum.setText(winCount);
        }
        RequestOptions options = RequestOptions
                .centerCropTransform()
                .placeholder(R.drawable.head_default_user);

        // The avatar path is expanded by ImageManager.getFullPath and center-cropped, and the
        // default head drawable is shown while it loads.
        Glide.with(this).load(ImageManager.getFullPath(userImage))
                .apply(options)
                .into(mUserHead);
    }

    @Override
    public void onGetDataError(int errCode, String retMsg) {
        // Only the loading view is hidden; the list and panels keep whatever state they had.
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onTabSelect(String gameType, String dateType, String gameName) {
        // Stores the new selection in the shared fields that onGoFightClick and later reloads
        // read.
        this.gameType = gameType;
        this.dateType = dateType;
        this.gameName = gameName;
        mSelfRankLayout.setVisibility(View.GONE);
        mTodayRankEmptyLayout.setVisibility(View.GONE);
        // If rows are present, the first row is given the new date and game type before the
        // reload.
        if (adapter.getItemCount() > 0) {
            RankInfo first = adapter.getData().get(0);
            first.setDateType(dateType);
            first.setGameType(gameType);
        }
        if (DAYS.equals(dateType)) {
            presenter.requestDayRankList(gameType);
        } else {
            presenter.requestOtherDayRankList(gameType, dateType);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the tab view's current selection; onRankGameList splits this value on commas when
        // the activity is next opened from home.
        PreferencesUtil.putString(GAME_TYPE_RANK_TYPE, mRankTabView.getGameRankType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates RankListActivity_ViewBinding against the window's decor view, which fills the
        // view fields and wires up the go-fight button.
        ButterKnife.bind(this);
    }

}
