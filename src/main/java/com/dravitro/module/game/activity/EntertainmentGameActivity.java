/*
 * Shows a looping carousel of entertainment games: an arc of icon tabs and a paging view with one
 * fragment per game are kept in step, the title follows the shown game, and a quick-start button
 * joins a challenge for it. The game list arrives through onLoadChallengeView from
 * ChallengePresenter, which builds the tab icons and the pages and then slides the views in.
 * Balances arrive through onUpdateBalance after each resume. Whenever the shown game changes, a
 * "get_entertainment_quick_start_condition" event carrying its game type is posted, and the
 * matching "entertainment_quick_start_condition" reply stores the ChallengeType that quick start,
 * onCoinsNotEnough and onPreJoinChallengeSuccess rely on. Three boolean flags coordinate the
 * callbacks caused by programmatic page jumps, tab clicks and user swipes.
 */
package com.dravitro.module.game.activity;

import android.app.Service;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.manager.PayManager;
import com.dravitro.fl.model.AutoExchangeInfo;
import com.dravitro.fl.model.JoinArenaInfo;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.module.game.fragment.EntertainmentGameFragment;
import com.dravitro.module.game.model.ChallengeType;
import com.dravitro.module.game.widget.ArcTabView;
import com.dravitro.module.game.widget.ScrollViewPager;
import com.dravitro.module.home.iView.IChallengeView;
import com.dravitro.module.home.model.ChallengeModel;
import com.dravitro.module.home.presenter.ChallengePresenter;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router path below; the caller may pass GAME_TYPE to choose the game shown
 * first.
 */
@Route(path = "/game/entertainmentGame")
public class EntertainmentGameActivity extends BaseMvpActivity implements ArcTabView.ArcTabSelectedListener,
        ScrollViewPager.OnPageScrollListener, IBalanceView, IChallengeView {

    /**
     * Key for the game type, used both as the intent extra that picks the starting game and as a
     * fragment argument in addFragment.
     */
    public static final String GAME_TYPE = "game_type";

    /**
     * Fragment argument key for the game icon path, taken from ChallengeModel.icon.
     */
    public static final String GAME_LOGO = "game_logo";

    /**
     * Fragment argument key for the game's display name.
     */
    public static final String GAME_NAME = "game_name";

    /**
     * Preference key; once it is stored as true, initTipView no longer shows the first-run swipe
     * tip.
     */
    public static final String FIRST_ENTER_ENTERTAINMENT_GAME = "first_enter_entertainment_game";

    @BindView(R.id.view_arc_tab)
    ArcTabView arcTabView;

    @BindView(R.id.game_view_pager)
    ScrollViewPager gameViewPager;

    @BindView(R.id.bg_entertainment)
    ImageView bgEntertainment;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.rl_info_layout)
    RelativeLayout infoLayout;

    @BindView(R.id.tv_start_des)
    TextView tvStartDes;

    @BindView(R.id.dou_text)
    ShapeTextView douText;

    @BindView(R.id.coins_text)
    ShapeTextView coinsText;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.iv_finger)
    ImageView ivFinger;

    @BindView(R.id.rl_tip_layout)
    RelativeLayout tipLayout;

    private Vibrator vibrator;

    /**
     * Set when a tab click drives the pager, so that onPageScroll stops feeding scroll progress
     * back to the arc; it is cleared once the pager goes idle.
     */
    private boolean isClickChildScroll = false;

    /**
     * Set when onTabSelect has already vibrated, so the idle callback that ends the resulting
     * scroll does not vibrate a second time.
     */
    private boolean isVibrator = false;

    /**
     * Set just before a programmatic setCurrentItem, so the first onPageScroll callback it causes
     * is dropped instead of moving the arc.
     */
    private boolean isSetCurrentItemScroll = false;

    /**
     * Pager pages in order: a copy of the last game, every game in list order, then a copy of the
     * first game. With n games there are n + 2 pages, and page p shows game p - 1.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Stays null until onLoadChallengeView receives a non-empty list.
     */
    private List<ChallengeModel> gamesList; // 游戏数据

    private GamePagerAdapter pagerAdapter;

    /**
     * Read from the intent; it selects the starting game when it matches an entry.
     */
    private String gameType; //游戏类型

    private ChallengePresenter presenter;

    private BalancePresenter balancePresenter;

    /**
     * Challenge for the currently shown game, filled by onQuickStartCondition; quick start does
     * nothing while it is null or belongs to another game.
     */
    private ChallengeType challengeType;

    /**
     * Last coins balance from onUpdateBalance, exposed through getCoins.
     */
    private int coins;

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent over the background image, passing view_need_offset as
        // the view to offset.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here so onQuickStartCondition receives replies on the main thread.
        EventBus.getDefault().register(this);
        initTipView();
        arcTabView.setArcTabSelectedListener(this);
        gameViewPager.registerPageChangeListener(this);
        // The pager height is fixed to 272dp in code, overriding the layout value.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameViewPager.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, 272);
        gameViewPager.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        gameType = getIntent().getStringExtra(GAME_TYPE);
        balancePresenter = new BalancePresenter(this, this);
        presenter = new ChallengePresenter(this, this);
        // Loads the game list; the carousel stays hidden until onLoadChallengeView gets data.
        presenter.queryChallengeList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so balances are re-read after returning from other screens
        // such as recharge.
        balancePresenter.requestBalance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entertainment_game;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * The arc holds 40 icon views cycling through the games, so a tab index maps to game index %
     * n; with 3 games, tab 7 is game 1 on page 2. The pager only moves when it is past page 0 and
     * not already on that game; isClickChildScroll then mutes scroll sync and a condition request
     * is posted for the new game. Vibration always runs here, and isVibrator prevents a second
     * buzz when the pager goes idle.
     */
    @Override
    public void onTabSelect(final int index) {
        // Ignores taps made before any game has loaded.
        if (gamesList == null || gamesList.size() <= 0) {
            return;
        }
        final int currentItem = gameViewPager.getCurrentItem();
        titleText.setText(gamesList.get(index % gamesList.size()).gameName);
        Log.i("entertainment", "index = " + index + "---gameName = " + titleText.getText());
        if (currentItem > 0) {
            if (index % gamesList.size() != gameViewPager.getCurrentItem() - 1) {
                isClickChildScroll = true;
                gameViewPager.setCurrentItem(index % gamesList.size() + 1, true);
                EventBus.getDefault().post(new NotifyEvent<>("get_entertainment_quick_start_condition",
                        gamesList.get(index % gamesList.size()).gameType));
            }
        }
        isVibrator = true;
        vibrator.vibrate(50);
    }

    /**
     * Mirrors a user swipe onto the arc. Percent is the swipe progress, made negative when moving
     * from a higher to a lower position so the arc turns the other way. The callback is dropped
     * for the first scroll after a programmatic jump, during tab-driven scrolls, and when percent
     * exceeds 1.
     */
    @Override
    public void onPageScroll(int enterPosition, int endPosition, float positionOffset, float percent) {
        if (isSetCurrentItemScroll) {
            isSetCurrentItemScroll = false;
            return;
        }
        Log.i("arcTabView", "enterPosition ->>" + enterPosition + "-->" + endPosition + " percent->>" + percent + "-->positionOffset-" + positionOffset);
        if (isClickChildScroll) {
            return;
        }
        if (percent > 1) {
            return;
        }
        arcTabView.changeTabStatus(enterPosition > endPosition ? -percent : percent);
    }

    /**
     * Maps the pager position to a game with (position + n - 1) % n, which also covers the two
     * copy pages: with 3 games, page 0 gives game 2, page 4 gives game 0 and page 2 gives game 1.
     * The start description stays hidden until a new condition reply arrives.
     */
    @Override
    public void onPageSelected(int position) {
        tvStartDes.setVisibility(View.GONE);
        EventBus.getDefault().post(new NotifyEvent<>("get_entertainment_quick_start_condition",
                gamesList.get((position + gamesList.size() - 1) % gamesList.size()).gameType));
    }

    /**
     * Performs the loop wrap when the pager goes idle (state 0). Landing on the copy at page 0
     * jumps silently to page n, and landing on the copy at page n + 1 jumps to page 1; both jumps
     * are marked with isSetCurrentItemScroll. Every branch then sets the title, requests the
     * quick-start condition and selects the arc tab for the real game index.
     */
    @Override
    public void onPageScrollStateChanged(int scrollState) {
        if (scrollState == 0) {
            // Vibrates only for user swipes, because a tab click has already vibrated.
            if (!isVibrator) {
                vibrator.vibrate(50);
            }
            isVibrator = false;
            final int currenItem = gameViewPager.getCurrentItem();
            int fixedIndex = currenItem - 1;
            // With 3 games, page 0 becomes page 3, which shows game 2.
            if (currenItem == 0) {
                fixedIndex = gamesList.size() - 1;
                isSetCurrentItemScroll = true;
                gameViewPager.setCurrentItem(gamesList.size(), false);
                titleText.setText(gamesList.get(gamesList.size() - 1).gameName);
                EventBus.getDefault().post(new NotifyEvent<>("get_entertainment_quick_start_condition",
                        gamesList.get(gamesList.size() - 1).gameType));
            } else if (currenItem == gamesList.size() + 1) {
                // Page n + 1 becomes page 1, which shows game 0.
                fixedIndex = 0;
                isSetCurrentItemScroll = true;
                gameViewPager.setCurrentItem(1, false);
                titleText.setText(gamesList.get(0).gameName);
                EventBus.getDefault().post(new NotifyEvent<>("get_entertainment_quick_start_condition",
                        gamesList.get(fixedIndex).gameType));
            } else {
                titleText.setText(gamesList.get(fixedIndex).gameName);
                EventBus.getDefault().post(new NotifyEvent<>("get_entertainment_quick_start_condition",
                        gamesList.get(fixedIndex).gameType));
            }
            arcTabView.selectTabIndex(fixedIndex, gamesList.size());
            // Ends the tab-driven scroll, so later swipes feed the arc again.
            if (isClickChildScroll) {
                isClickChildScroll = false;
            }
        }
    }

    /**
     * Serves the prebuilt fragments list by position; its count is always n + 2 after a load.
     */
    class GamePagerAdapter extends FragmentPagerAdapter {

        public GamePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Back closes the screen, and the two balance areas open the recharge route with
     * defaultShowType 0 or 1.
     */
    @OnClick({R.id.iv_back, R.id.dou_layout, R.id.coins_layout, R.id.btn_rank, R.id.btn_scroll_tip, R.id.btn_quick_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.dou_layout:
                //斗币
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0")).navigation();
                break;
            case R.id.coins_layout:
                //金币
                ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=1")).navigation();
                break;
            case R.id.btn_rank:
                // Converts the pager page to a game index with the same wrap used in
                // onPageScrollStateChanged, then opens today's rank for that game type.
                int index = gameViewPager.getCurrentItem();
                int fixedIndex = index - 1;
                if (index == 0) {
                    fixedIndex = gamesList.size() - 1;
                } else if (index == gamesList.size() + 1) {
                    fixedIndex = 0;
                }
                Uri uri = Uri.parse("/game/gameRank?rankDateType=today&rankGameType=" + gamesList.get(fixedIndex).gameType);
                ARouter.getInstance().build(uri).navigation();
                break;
            case R.id.btn_scroll_tip:
                // Dismissing the tip saves the flag so the tip is not shown again.
                PreferencesUtil.putBoolean(FIRST_ENTER_ENTERTAINMENT_GAME, true);
                ivFinger.clearAnimation();
                tipLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_quick_start:
                // Quick start needs a stored challenge and a loaded game list.
                if (challengeType == null || gamesList == null || gamesList.size() <= 0) {
                    break;
                }
                int currenItem = gameViewPager.getCurrentItem();
                int position = currenItem - 1;
                if (currenItem == 0) {
                    position = gamesList.size() - 1;
                } else if (currenItem == gamesList.size() + 1) {
                    position = 0;
                }
                // A challenge stored for another game is ignored, so a stale condition reply
                // cannot start the wrong game.
                if (!challengeType.getGameType().equals(gamesList.get(position).gameType)) {
                    break;
                }
                presenter.requestJoinChallenge(challengeType, true);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps coins for getCoins and shows dou and coins through BusinessUtil.formatNumOverWan; the
     * other values are not displayed here.
     */
    @Override
    public void onUpdateBalance(int dou, int score, int coins, int diamond, boolean isLoad, int expressdou) {
        this.coins = coins;
        douText.setText(BusinessUtil.formatNumOverWan(dou));
        coinsText.setText(BusinessUtil.formatNumOverWan(coins));
    }

    /**
     * Returns 0 until the first balance update arrives.
     */
    public int getCoins() {
        return coins;
    }

    @Override
    public void onLoadChallengeView(boolean isLoadMore, List<ChallengeModel> datas) {
        // A null or empty list leaves the screen unchanged.
        if (datas != null && datas.size() > 0) {
            if (gamesList == null) {
                gamesList = new ArrayList<>();
            }
            gamesList.clear();
            infoLayout.setVisibility(View.VISIBLE);
            gamesList = datas;
            // These views stay hidden until startArcAnim makes each one visible as its slide-in
            // starts.
            arcTabView.setVisibility(View.INVISIBLE);
            gameViewPager.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
            // The arc always gets 40 icon views cycling through the games, so with 3 games tabs 0,
            // 3, 6 and so on show game 0; onTabSelect reverses this with index % n.
            for (int i = 0; i < 40; i++) {
                ChallengeModel gameInfo = gamesList.get(i % gamesList.size());
                View view = LayoutInflater.from(this).inflate(R.layout.view_game_tab, null);
                ImageView imageView = view.findViewById(R.id.game_tab);
                Glide.with(this).load(ImageManager.getFullPath(gameInfo.icon)).apply(new RequestOptions().dontAnimate()).into(imageView);
                arcTabView.addView(view);
            }
            // Builds the n + 2 pages: a copy of the last game, all games, then a copy of the first
            // game. addFragment wraps each index with % n.
            addFragment(gamesList.size() - 1);
            for (int i = 0; i < gamesList.size(); i++)
                addFragment(i);
            addFragment(0);
            // Falls back to game 0 when no game type was passed or none matches.
            int defaultPos = 0;
            if (!TextUtils.isEmpty(gameType)) {
                for (int i = 0; i < gamesList.size(); i++) {
                    if (gameType.equals(gamesList.get(i).gameType)) {
                        defaultPos = i;
                        break;
                    }
                }
            }
            pagerAdapter = new GamePagerAdapter(getSupportFragmentManager());
            gameViewPager.setAdapter(pagerAdapter);
            // Marks the jump to page defaultPos + 1 so its scroll callback does not move the arc.
            isSetCurrentItemScroll = true;
            gameViewPager.setCurrentItem(defaultPos + 1, false);
            arcTabView.selectTabIndex(defaultPos, gamesList.size());
            titleText.setText(gamesList.get(defaultPos).gameName);
            // Posted so the animations start after layout. The arc drops in from 300dp above,
            // while the pager and the info area rise from 500dp below their current offset.
            arcTabView.post(new Runnable() {
                @Override
                public void run() {
                    startArcAnim(arcTabView, DensityUtil.dp2px(EntertainmentGameActivity.this, -300), 0);

                    startArcAnim(gameViewPager, gameViewPager.getTranslationY() + DensityUtil.dp2px(EntertainmentGameActivity.this, 500), gameViewPager.getTranslationY());
                    startArcAnim(infoLayout, infoLayout.getTranslationY() + DensityUtil.dp2px(EntertainmentGameActivity.this, 500), infoLayout.getTranslationY());
                }
            });
        }
    }

    /**
     * Places the view at start, then animates translationY to end over 500ms with a slight
     * anticipate-and-overshoot. The view becomes visible when the animation starts, which is what
     * reveals the views hidden in onLoadChallengeView.
     */
    public void startArcAnim(final View animView, float start, float end) {
        ViewHelper.setTranslationY(animView, start);
        ViewPropertyAnimatorCompat propertyAnim = ViewCompat.animate(animView).setDuration(500).translationY(end).setInterpolator(new AnticipateOvershootInterpolator(1)).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });
        propertyAnim.start();
    }


    /**
     * Appends one page for game index % n, passing its type, icon and name as arguments; this
     * method only ever adds to fragments.
     */
    public void addFragment(int index) {
        ChallengeModel gameInfo = gamesList.get(index % gamesList.size());
        Bundle bundle = new Bundle();
        bundle.putString(GAME_TYPE, gameInfo.gameType);
        bundle.putString(GAME_LOGO, gameInfo.icon);
        bundle.putString(GAME_NAME, gameInfo.gameName);
        EntertainmentGameFragment fragment = new EntertainmentGameFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * Finds the shown game with the usual page wrap and hands PayManager a JoinArenaInfo built
     * from that game and the challengeType field set by onQuickStartCondition.
     */
    @Override
    public void onCoinsNotEnough(AutoExchangeInfo autoExchangeInfo) {
        int currenItem = gameViewPager.getCurrentItem();
        int position = currenItem - 1;
        if (currenItem == 0) {
            position = gamesList.size() - 1;
        } else if (currenItem == gamesList.size() + 1) {
            position = 0;
        }
        ChallengeModel challengeModel = gamesList.get(position);
        PayManager.onChallengeCoinsNotEnough(EntertainmentGameActivity.this, autoExchangeInfo,
                new JoinArenaInfo("pkcreateroom",String.valueOf(challengeType.getId()),
                        challengeModel.gameName, challengeType.getGameType(), challengeType.getName(),
                        "", challengeType.getRuleInfo(), "true"), null);
    }

    /**
     * Uses the challenge passed in, which shadows the field, together with the shown game's name
     * and icon. A displayType of "2" opens the web game route with the small-game URL and a JSON
     * parameter string; any other value stores the same parameters in GameBridge and starts
     * TransitionActivity.
     */
    @Override
    public void onPreJoinChallengeSuccess(ChallengeType challengeType, String ruleNodes, boolean isCreate, String displayType) {
        int currenItem = gameViewPager.getCurrentItem();
        int position = currenItem - 1;
        if (currenItem == 0) {
            position = gamesList.size() - 1;
        } else if (currenItem == gamesList.size() + 1) {
            position = 0;
        }
        ChallengeModel challengeModel = gamesList.get(position);
        String url;
        String challengeParam;
        if (!StringUtil.isEmpty(displayType)
                && "2".equals(displayType)) {
            url = NetworkConfig.getSmallGameUrl(challengeType.getGameType());
            challengeParam = GameBridge.getJoinChallengeParamsJson("pkcreateroom",
                    String.valueOf(challengeType.getId()),
                    challengeType.getGameType(), challengeModel.gameName, challengeType.getName(), ruleNodes,
                    challengeType.getRuleInfo(), String.valueOf(isCreate));
            String gameType = challengeType.getGameType();
            ARouter.getInstance().build("/game/webGame")
                    .withString("url", url)
                    .withString("startParams", challengeParam)
                    .withString("gameType", gameType)
                    .withString("gameName", challengeModel.gameName)
                    .withString("gameLogo", challengeModel.icon)
                    .navigation();
        } else {
            GameBridge.setJoinChallengeParams("pkcreateroom",
                    String.valueOf(challengeType.getId()),
                    challengeType.getGameType(), challengeModel.gameName, challengeType.getName(), ruleNodes,
                    challengeType.getRuleInfo(), String.valueOf(isCreate));
            TransitionActivity.startActivity(this);
        }
    }

    /**
     * Accepts only replies tagged entertainment_quick_start_condition whose ChallengeType matches
     * the real game on the current page. Replies that arrive while a copy page is shown, or after
     * the user has moved on, are dropped. The event's text becomes the start description.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickStartCondition(NotifyEvent notifyEvent) {
        if (!"entertainment_quick_start_condition".equals(notifyEvent.tag)) {
            return;
        }
        ChallengeType challengeType = (ChallengeType) notifyEvent.extra;
        if (gameViewPager.getCurrentItem() == 0
                || gameViewPager.getCurrentItem() == gamesList.size() + 1) {
            return;
        }
        if (!gamesList.get(gameViewPager.getCurrentItem() - 1).gameType.equals(challengeType.getGameType())) {
            return;
        }
        this.challengeType = challengeType;
        tvStartDes.setVisibility(View.VISIBLE);
        tvStartDes.setText((String) notifyEvent.event);
    }

    /**
     * Shows the first-run swipe tip unless the preference is set. The overlay consumes every
     * touch, and lifting a finger anywhere on it saves the preference and hides the tip.
     */
    public void initTipView() {
        boolean isFirstEnterEntertainmentGame = PreferencesUtil.getBoolean(FIRST_ENTER_ENTERTAINMENT_GAME);
        if (isFirstEnterEntertainmentGame) {
            return;
        }
        tipLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                PreferencesUtil.putBoolean(FIRST_ENTER_ENTERTAINMENT_GAME, true);
                ivFinger.clearAnimation();
                tipLayout.setVisibility(View.GONE);
            }
            return true;
        });
        tipLayout.setVisibility(View.VISIBLE);
        // Posted so the animations start once the layout is shown. The arrow swings from -50 to 0
        // degrees about its horizontal center and the parent's bottom edge, and the finger rocks
        // from -40 to 60 degrees about its own center. Each takes one second and repeats until
        // cleared.
        tipLayout.post(() -> {
            //箭头
            RotateAnimation rotateAnimation = new RotateAnimation(-50, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 1f);
            //动画持续时间
            rotateAnimation.setDuration(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ivArrow.setVisibility(View.VISIBLE);
                    ivFinger.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            ivArrow.startAnimation(rotateAnimation);
            //手指
            RotateAnimation fingerAninmation = new RotateAnimation(-40, 60, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            //动画持续时间
            fingerAninmation.setDuration(1000);
            fingerAninmation.setFillAfter(true);
            fingerAninmation.setRepeatCount(Animation.INFINITE);
            ivFinger.startAnimation(fingerAninmation);
        });

    }

    /**
     * Updates both balance texts without touching the coins field, so getCoins keeps the value
     * from onUpdateBalance.
     */
    public void updateBalance(int doument, int collar) {
        douText.setText(BusinessUtil.formatNumOverWan(doument));
        coinsText.setText(BusinessUtil.formatNumOverWan(collar));
    }
}
