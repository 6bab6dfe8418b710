/*
 * Lists an entertainment game's room types in a grid and starts a game when an open one is tapped.
 * The presenter loads the types for the game type read from the fragment's arguments and returns
 * them through onUpdateCoinType. A tap stores the chosen type and asks the presenter to join,
 * which answers with onPreJoinChallengeSuccess or onCoinsNotEnough. The fragment also answers
 * EventBus quick-start requests: it picks the room that fits the user's coins and posts its label
 * and type back.
 */
package com.dravitro.module.game.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.adapter.BaseAdapterHelper;
import com.dravitro.common.adapter.QuickAdapter;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.common.ui.widget.ClickScaleLayout;
import com.dravitro.common.ui.widget.NoScrollGridView;
import com.dravitro.common.utils.AudioHelper;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.module.game.activity.EntertainmentGameActivity;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.game.presenter.EntertainmentGamePresenter;
import com.dravitro.module.home.iView.IEntertainmentGameView;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.nettylib.constant.NetworkConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntertainmentGameFragment extends BaseMvpFragment implements IEntertainmentGameView {

    NoScrollGridView challengeGrid;
    private String gameType;
    private String gameLogo;
    private String gameName;
    private QuickAdapter<ChallengeType> typeAdapter;
    private EntertainmentGamePresenter presenter;
    /**
     * Set by the last tap on an open room. onCoinsNotEnough reads it, so a tap must come before a
     * join fails for lack of coins.
     */
    private ChallengeType curChallengeType;
    /**
     * Rooms whose maxLimit reaches this value show only a lower bound. A user holding more coins
     * than this fits any open room whose minimum they meet.
     */
    private int coinsMaxLimit = 1000000000;//封顶值

    @Override
    public int getLayoutId() {
        return R.layout.fragment_entertainment_game;
    }

    @Override
    public void initView(View view) {
        // Registering lets getQuickStartCondition receive the quick-start requests posted on the
        // bus.
        EventBus.getDefault().register(this);
        gameType = getArguments().getString("game_type");
        gameLogo = getArguments().getString("game_logo");
        gameName = getArguments().getString("game_name");
    }

    @Override
    public void initData() {
        presenter = new EntertainmentGamePresenter(getActivity(), this);
        typeAdapter = new QuickAdapter<ChallengeType>(getActivity(), R.layout.item_entertainment_type) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ChallengeType item) {
                ClickScaleLayout root_layout = (ClickScaleLayout) helper.getView(R.id.root_layout);
                // openStatus 1 marks a closed room: it gets the overlay and no click scaling, and
                // only the other branch installs a click listener.
                if ("1".equals(String.valueOf(item.getOpenStatus()))) {
                    root_layout.setClick(false);
                    helper.setVisible(R.id.open_status_layout,true);
                } else {
                    root_layout.setClick(true);
                    helper.setVisible(R.id.open_status_layout,false);
                    root_layout.setOnClickListener(v -> {
                        AudioHelper.playEffect("effect_click_entertainment.m4a");
                        if("1".equals(String.valueOf(item.getOpenStatus()))){
                            return;
                        }
                        curChallengeType = item;
                        presenter.requestJoinChallenge(item, false);
                    });
                }
                // Four artwork variants cycle with room level. (level-1)%4+1 maps levels 1–4 to
                // 1–4, level 5 back to 1 and level 6 to 2; the drawable is then found by name at
                // run time.
                helper.setImageResource(R.id.iv_type,getResources().getIdentifier("bg_entertainment_type_"+((item.getRoomLevel()-1)%4+1),"drawable",getActivity().getPackageName()));
                helper.setImageResource(R.id.iv_base_score,getResources().getIdentifier("bg_base_score_"+((item.getRoomLevel()-1)%4+1),"drawable",getActivity().getPackageName()));
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_base_score, String.valueOf(item.getBaseScore()));
                helper.setText(R.id.tv_player_num, String.valueOf(item.getCurrPeopleCnt()));
                // A max at or above the cap prints as "<min> and above"; otherwise the range
                // prints as "<min>-<max>", both formatted through formatNumOverQian.
                if (item.getMaxLimit() >= coinsMaxLimit) {
                    helper.setText(R.id.tv_coins, BusinessUtil.formatNumOverQian(item.getMinLimit()) + "以上");
                } else {
                    helper.setText(R.id.tv_coins, BusinessUtil.formatNumOverQian(item.getMinLimit()) + "-" + BusinessUtil.formatNumOverQian(item.getMaxLimit()));
                }
            }
        };
        challengeGrid.setAdapter(typeAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the presenter created in initData; the result arrives in onUpdateCoinType.
        presenter.requestChallengeType(gameType);
    }

    @Override
    public void onCoinsNotEnough(AutoExchangeInfo autoExchangeInfo) {
        // Rebuilds the join request from the last tapped type, with an empty string and "false" in
        // the last slots. It then hands the request and the exchange info to PayManager.
        JoinArenaInfo joinArenaInfo = new JoinArenaInfo("pkcreateroom", String.valueOf(curChallengeType.getId()), gameName, curChallengeType.getGameType(), curChallengeType.getName(), "", curChallengeType.getRuleInfo(), "false");
        PayManager.onChallengeCoinsNotEnough(getActivity(), autoExchangeInfo, joinArenaInfo, null);
    }

    @Override
    public void onPreJoinChallengeSuccess(ChallengeType challengeType, String coinNum, boolean joinPublicMatch, String isQuickGame) {
        // isQuickGame "2" opens the game as a web page through the /game/webGame route, passing
        // the join parameters as a JSON string. Any other value stores them in GameBridge and
        // opens TransitionActivity instead.
        if (!StringUtil.isEmpty(isQuickGame) && "2".equals(isQuickGame)) {
            String gameUrl = NetworkConfig.getSmallGameUrl(challengeType.getGameType());
            String params = GameBridge.getJoinChallengeParamsJson("pkcreateroom", String.valueOf(challengeType.getId()),
                    challengeType.getGameType(), gameName, challengeType.getName(), coinNum,
                    challengeType.getRuleInfo(), String.valueOf(joinPublicMatch));
            String game_type = challengeType.getGameType();
            ARouter.getInstance().build("/game/webGame")
                    .withString("url", gameUrl)
                    .withString("startParams", params)
                    .withString("gameType", game_type)
                    .withString("gameName", gameName)
                    .withString("gameLogo", gameLogo)
                    .navigation();
        } else {
            GameBridge.setJoinChallengeParams("pkcreateroom", String.valueOf(challengeType.getId()),
                    challengeType.getGameType(), gameName, challengeType.getName(), coinNum,
                    challengeType.getRuleInfo(), String.valueOf(joinPublicMatch));
            TransitionActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onUpdateCoinType(List<ChallengeType> coinTypeList) {
        typeAdapter.replaceAll(coinTypeList);

        // Calls the handler directly with this fragment's own game type, so the quick-start
        // suggestion is republished as soon as the room list changes.
        getQuickStartCondition(new NotifyEvent<>("get_entertainment_quick_start_condition", gameType));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getQuickStartCondition(NotifyEvent event) {
        // Every registered fragment receives each request. The tag and game-type checks let only
        // the fragment for the requested game reply, and a detached fragment stays silent.
        if (!"get_entertainment_quick_start_condition".equals(event.tag)) {
            return;
        }
        String gameType = (String) event.event;
        if (!this.gameType.equals(gameType)) {
            return;
        }
        if (getActivity() == null) return;
        ChallengeType joinChallengeInfo = getJoinChallengeInfo();
        if (joinChallengeInfo == null) return;
        String format = joinChallengeInfo.getName() + "   底分" + joinChallengeInfo.getBaseScore();
        EventBus.getDefault().post(new NotifyEvent<>("entertainment_quick_start_condition", format, joinChallengeInfo));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private ChallengeType getJoinChallengeInfo() {
        int userCoin = ((EntertainmentGameActivity) getActivity()).getCoins();
        if (typeAdapter.getCount() <= 0) {
            return null;
        }
        ChallengeType item;
        // Scans from the last room back to the first and returns the first open room whose range
        // holds the user's coins. For example, with ranges 0-1000, 1000-10000 and 10000+ and 5000
        // coins, index 2 fails the minimum and index 1 matches.
        for (int i = typeAdapter.getCount() - 1; i >= 0; i--) {
            item = typeAdapter.getItem(i);
            if (item.getOpenStatus() == 1) {
                continue;
            }
            if (userCoin >= item.getMinLimit() && (userCoin <= item.getMaxLimit() || userCoin > coinsMaxLimit)) {
                return item;
            }
        }
        // When no open room fits, this falls back to the first item even if it is closed.
        return typeAdapter.getItem(0);
    }


}
