/*
 * Shows friend-battle games as 3x3 grid pages in a ViewPager, together with the player's dou and
 * score balances, and starts either joining or creating a room. initData builds the presenters and
 * asks for the game list. onUpdateGames puts an empty GameModel in front of the list as a
 * join-room entry and then calls initGameList, which builds the pages, the page dots and a
 * slide-in animation. The empty entry opens JoinRoomDialog, whose joinRoom callback asks the
 * presenter for the game type. Any other entry downloads its rule text over HTTP and routes to
 * room creation with it.
 */
package com.dravitro.module.game.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.adapter.ViewPagerAdapter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.iview.IBalanceView;
import com.dravitro.common.presenter.BalancePresenter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.util.DensityUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.util.ToastUtils;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.game.adapter.FriendGameAdapter;
import com.dravitro.module.game.dialog.JoinRoomDialog;
import com.dravitro.module.game.iview.IFriendGameView;
import com.dravitro.module.game.presenter.FriendGamePresenter;
import com.dravitro.module.home.model.GameModel;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.nineoldandroids.view.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 好友对战活动
 */
@Route(path = "/game/friendGame")
public class FriendGameActivity extends BaseMvpActivity implements IBalanceView, IFriendGameView,
    JoinRoomDialog.onJoinRoomListener {

  /**
   * These four fields are package-private so that FriendGameActivity_ViewBinding can assign them.
   */
  ShapeTextView douText;
  ShapeTextView scoreText;
  ViewPager gameViewPager;
  LinearLayout llDot;

  //网络管理类
  private FriendGamePresenter gamePresenter;
  //余额管理类
  private BalancePresenter balancePresenter;

  //数据集合
  private List<GameModel> dataList = new ArrayList<>();
  //游戏规则
  private String mCreateRule;
  private JoinRoomDialog mJoinRoomDialog;

  // item的高度和宽度
  int itemWidth;
  int itemHeight;
  /**
   * Ratio of height to width for a grid item; a 322px-wide item gives (int)(322 * 1.2803738) =
   * 412px.
   */
  float scale = 1.2803738F;

  /**
   * initGameList hands this instance to each adapter, so replacing it afterwards does not affect
   * pages that are already built.
   */
  public OnGameClickListener mOnGameClickListener;
  //游戏列表的页数
  private int pageCount;
  //每一页显示的数量
  private int pageSize = 9;
  /**
   * Index of the page whose dot is currently selected; onPageSelected uses it to deselect the old
   * dot.
   */
  private int curIndex = 0;
  private List<GridView> mPagerList;

  @Override
  protected void setStatusBar() {
    StatusBarUtil
        .setTranslucentForImageView(this, 0, findViewById(R.id.view_need_offset));
  }

  @Override
  public boolean isFitsSystemWindows() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_friend_game;
  }


  @Override
  protected void initView(Bundle mSavedInstanceState) {
    // Example: with a 1080px screen and 38dp = 114px, the width is (1080 - 114) / 3 = 322px.
    itemWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 38)) / 3;
    itemHeight = (int) (itemWidth * scale);
    mOnGameClickListener = new OnGameClickListener() {
      @Override
      public void click(final GameModel model) {
        // An empty game type marks the join-room entry that onUpdateGames inserted at index 0.
        if (TextUtils.isEmpty(model.getGameType())) {
          // Any earlier dialog is dismissed before a new one is created, so only one stays open.
          if (mJoinRoomDialog != null) {
            mJoinRoomDialog.dismiss();
          }
          mJoinRoomDialog = new JoinRoomDialog(FriendGameActivity.this, FriendGameActivity.this);
          mJoinRoomDialog.show();
        } else {
          downloadCreateRule(model.getGameType(), model.getGameName());
        }
      }
    };
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gameViewPager.getLayoutParams();
    // Three rows plus two 9dp gaps; at density 3 this is 3 * 412 + 2 * 27 = 1290px.
    int height = 3 * itemHeight + 2 * DensityUtil.dp2px(this, 9);
    layoutParams.height = height;
    gameViewPager.setLayoutParams(layoutParams);

  }

  /**
   * 下载玩法规则
   */
  public void downloadCreateRule(final String gameType, final String gameName) {
    // The URL template from NetworkConfig receives gameType through String.format.
    String url = String.format(NetworkConfig.getPkRuleDownloadUrl(), gameType);
    LoadingDialog.showDialog(this);
    OkHttpClient mClient = new OkHttpClient();
    final Request requestDownload
        = new Request.Builder().url(url).tag(getTagName()).build();
    // The request is asynchronous, and both callbacks dismiss the loading dialog shown above.
    mClient.newCall(requestDownload).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        LoadingDialog.dismissDialog();
        ToastUtils.showShortToast(FriendGameActivity.this, "获取游戏配置失败，请重新获取");
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        LoadingDialog.dismissDialog();
        if (!response.isSuccessful()) {
          // On a non-2xx status the response is closed to free its connection, and the toast is
          // posted to the UI thread.
          response.close();
          runOnUiThread(() -> ToastUtils.showShortToast(FriendGameActivity.this, "获取游戏配置失败，请重新获取"));
          return;
        }
        // The body can be read only once; the whole rule text is passed to /game/createRoom as the
        // createRule extra.
        String string = response.body().string();
        mCreateRule = string;
        ARouter.getInstance().build("/game/createRoom")
            .withString("createRule", mCreateRule)
            .withString("gameType", gameType)
            .withString("gameName", gameName)
            .navigation();
      }
    });
  }


  /**
   * 显示游戏列表
   */
  private void initGameList() {

    // When the list is empty, no pages or dots are built, which also keeps setOvalLayout from
    // reading a dot at index 0 that doesn't exist.
    if (dataList != null && dataList.size() > 0) {
      // Example: the placeholder plus 20 games gives 21 items, so ceil(21 / 9) = 3 pages, and the
      // last page holds 3 items.
      pageCount = (int) Math.ceil(dataList.size() * 1.0 / pageSize);
      mPagerList = new ArrayList<>();
      for (int i = 0; i < pageCount; i++) {
        //每个页面都是inflate出一个新实例
        GridView gridView = (GridView) LayoutInflater.from(this)
            .inflate(R.layout.item_friend_game_grid, gameViewPager, false);
        // Each adapter receives the full list along with its page index and the page size.
        FriendGameAdapter adapter = new FriendGameAdapter
            (this, dataList, i, pageSize, mOnGameClickListener);
        gridView.setAdapter(adapter);
        mPagerList.add(gridView);
      }
      //设置适配器
      gameViewPager.setAdapter(new ViewPagerAdapter<>(mPagerList));
      //小圆点
      setOvalLayout();
      //开始动画
      this.startAnimation();
    }

  }

  /**
   * 设置游戏列表下面的小圆点显示效果
   */
  private void setOvalLayout() {

    //每一页添加一个小圆点
    for (int i = 0; i < pageCount; i++) {
      llDot.addView(LayoutInflater.from(this).inflate(R.layout.friend_game_dot, null));
    }
    //默认显示第一页
    llDot.getChildAt(0).findViewById(R.id.select_dot).setVisibility(View.VISIBLE);
    llDot.getChildAt(0).findViewById(R.id.unselect_dot).setVisibility(View.INVISIBLE);
    gameViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // The dot at the old curIndex is switched off and the dot for the new position is switched
        // on; curIndex is updated only after both changes.
        llDot.getChildAt(curIndex).findViewById(R.id.select_dot).setVisibility(View.INVISIBLE);
        llDot.getChildAt(curIndex).findViewById(R.id.unselect_dot).setVisibility(View.VISIBLE);
        llDot.getChildAt(position).findViewById(R.id.select_dot).setVisibility(View.VISIBLE);
        llDot.getChildAt(position).findViewById(R.id.unselect_dot).setVisibility(View.INVISIBLE);
        curIndex = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * 游戏列表的弹出动画
   */
  private void startAnimation() {
    // The pager stays hidden until the animation starts, so it does not appear at its final place
    // before it is moved off-screen.
    gameViewPager.setVisibility(View.INVISIBLE);
    gameViewPager.postDelayed(() -> {
      //让视图从屏幕右侧滑入
      ViewHelper.setTranslationX(gameViewPager, ScreenUtil.getScreenWidth(this));
      ViewCompat.animate(gameViewPager)
          .setDuration(500)
          .translationX(0)
          .setInterpolator(new AnticipateOvershootInterpolator(3.f))
          .setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
              gameViewPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(View view) {
            }

            @Override
            public void onAnimationCancel(View view) {
            }
          }).start();
    }, 100);
  }

  @Override
  protected void onPause() {
    super.onPause();
    gameViewPager.clearAnimation();
  }

  @Override
  protected void initData() {
    gamePresenter = new FriendGamePresenter(this, this);
    balancePresenter = new BalancePresenter(this, this);
    gamePresenter.requestGameList();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The balance is requested on every resume, so values changed on other screens, such as
    // recharge, show up when the user returns.
    balancePresenter.requestBalance();
  }

  @Override
  public void onUpdateBalance(int i, int i1, int i2, int i3, boolean b, int i4) {
    // The first balance argument is shown as dou and the fourth as score; the other arguments are
    // not used here.
    douText.setText(BusinessUtil.formatNumOverWan(i));
    scoreText.setText(BusinessUtil.formatNumOverWan(i3));
  }

  @Override
  public void onUpdateGames(List<GameModel> gameModels) {
    if (gameModels == null) {
      return;
    }
    //第一项用于加入房间
    dataList.add(new GameModel());
    dataList.addAll(gameModels);
    //初始化游戏列表
    initGameList();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onGetGameType(String result) {
    // 跳转到过渡页面
    TransitionActivity.startActivity(this);
    if (mJoinRoomDialog != null) {
      mJoinRoomDialog.dismiss();
    }
  }

  @Override
  public void onLedouNotEnough() {
    new CommonDialog(this)
        .setTitle("您的乐豆不足，请前往充值")
        .setOKText("去充值")
        .setOnOkClickListener(v -> ARouter.getInstance().build("/pay/recharge").navigation())
        .show();
  }

  @Override
  public void joinRoom(String token) {
    // The token goes to the presenter, and the dialog is dismissed and released.
    gamePresenter.requestGameType(token);
    mJoinRoomDialog.dismiss();
    mJoinRoomDialog = null;
  }

  /**
   * The view binding calls this for the back, dou and score views and passes the clicked view.
   */
  public void onViewClicked(View view) {
    int i = view.getId();
    if (i == R.id.iv_back) {
      finish();
    } else if (i == R.id.dou_layout) {
      // 前往充值页面
      ARouter.getInstance().build(Uri.parse("/pay/recharge?defaultShowType=0"))
          .navigation();
    } else if (i == R.id.score_layout) {
      // 前往商城
      ARouter.getInstance().build("/shop/store").navigation();
    }
  }

  public interface OnGameClickListener {

    void click(GameModel model);
  }

  public void setOnGameClickListener(OnGameClickListener onGameClickListener) {
    mOnGameClickListener = onGameClickListener;
  }

}
