/*
 * Shows a looping, square gallery of mini games built from the intent's game list, opened on the
 * game passed in, and keeps the title in step with the page being scrolled. The field gameInfo
 * starts as the game from the intent and is replaced as the gallery scrolls. The quick start and
 * rules buttons read it, so each opens pages for the game currently shown.
 */
package com.dravitro.fl.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.InviteCodeActivity;
import com.dravitro.fl.activity.SimpleWebActivity;
import com.dravitro.fl.common.ui.X5WebActivity;
import com.dravitro.fl.game.adapter.MiniGameAdapter;
import com.dravitro.fl.game.iview.IMiniGameInfoView;
import com.dravitro.fl.game.model.MiniGameInfo;
import com.dravitro.fl.game.presenter.MiniGameInfoPresenter;
import com.dravitro.fl.response.model.GameHall;
import com.dravitro.fl.transformer.AlphaAndScalePageTransformer;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.fl.view.InfiniteViewPager.InfinitePagerAdapter;
import com.dravitro.fl.view.InfiniteViewPager.InfiniteViewPager;

import java.util.List;

public class MiniGameInfoActivity extends BaseMvpActivity implements IMiniGameInfoView {

    @BindView(R.id.recycler_view)
    InfiniteViewPager galleryView;
    @BindView(R.id.tv_title)
    TextView titleView;
    private MiniGameInfoPresenter presenter;
    private MiniGameAdapter miniGameAdapter;
    private List<GameHall.GamesEntity> gameList;
    private GameHall.GamesEntity gameInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_game_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this, 0);
        // Both extra keys must match the ones the launching screen used; gameList is not checked
        // here.
        gameInfo = getIntent().getParcelableExtra("gameInfo");
        gameList = getIntent().getParcelableArrayListExtra("gameList");
        // With no selected game the screen closes, and the return keeps the title and sizing code
        // below from dereferencing null.
        if (gameInfo == null) {
            finish();
            return;
        }
        titleView.setText(gameInfo.gameName);
        // The gallery is the screen width minus a 76 dp margin. For example, if dip2px gives 228
        // px for 76 dp on a 1080 px screen, the gallery is 852 px.
        int galleryWidth = ScreenUtil.getScreenWidth(this) - DipPixelUtil.dip2px(this, 76);
        ViewGroup.LayoutParams params = galleryView.getLayoutParams();
        params.width = galleryWidth;
        // Height is set equal to width, so each page is square.
        params.height = galleryWidth;
        galleryView.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        // indexOf matches by equals and gives -1 if the selected game is not in the list.
        int position = gameList.indexOf(gameInfo);
        miniGameAdapter = new MiniGameAdapter(this, gameList);
        // Wrapping the adapter in InfinitePagerAdapter lets the pager keep cycling past the last
        // game.
        galleryView.setAdapter(new InfinitePagerAdapter(miniGameAdapter));
        galleryView.setPageTransformer(true, new AlphaAndScalePageTransformer());
        // Set after the adapter so the position refers to pages that now exist.
        galleryView.setCurrentItem(position);
        // Keeps up to three pages on each side attached, so neighbouring cards stay drawn while
        // the transformer fades and scales them.
        galleryView.setOffscreenPageLimit(3);
        galleryView.setPageMargin(DipPixelUtil.dip2px(this, 18));
        galleryView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reads the pager's current item rather than the callback's position, so the title
                // switches only once the pager's current item changes. The -1 check skips the
                // lookup when there is no valid item.
                int currentItem = galleryView.getCurrentItem();
                if (currentItem != -1) {
                    GameHall.GamesEntity gamesEntity = gameList.get(currentItem);
                    gameInfo = gamesEntity;
                    updateUI(gameInfo);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Forwards touches on the whole root layout to the gallery, so swipes outside the narrower
        // pager still move it.
        findViewById(R.id.rl_root).setOnTouchListener((v, event) -> galleryView.dispatchTouchEvent(event));
        presenter = new MiniGameInfoPresenter(this);

    }

    private void updateUI(GameHall.GamesEntity gameInfo) {
        titleView.setText(gameInfo.gameName);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void showSmallGameInfo(MiniGameInfo data) {

    }

    /**
     * Both buttons share one handler that branches on the clicked view's id.
     */
    @OnClick({R.id.btn_quick_start, R.id.btn_invite})
    void onClickBtn(View view){
        switch (view.getId()) {
            case R.id.btn_quick_start:
                // Opens the web screen on the current game's address, with an appAction extra set
                // to "pipei".
                Intent intent = new Intent(MiniGameInfoActivity.this, X5WebActivity.class);
                intent.putExtra("appAction", "pipei");
                intent.putExtra("url", gameInfo.gameAddress);
                startActivity(intent);
                break;
            case R.id.btn_invite:
                startActivity(new Intent(this, InviteCodeActivity.class));
                break;
        }
    }

    @OnClick(R.id.btn_back)
    void onClickBack(){
        onBackPressed();
    }

    @OnClick(R.id.btn_rule)
    void onClickHelp(){
        // Passes the current game's name and help address, so the rules follow the page on screen.
        SimpleWebActivity.startActivity(this, gameInfo.gameName, gameInfo.helpAddress);
    }
}
