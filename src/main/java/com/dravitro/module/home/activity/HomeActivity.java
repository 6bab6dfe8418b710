/*
 * Hosts the three home pages in a pager without scroll animation and keeps the bottom tab bar in
 * step with it. Its tab order differs from the page order, so onTabSelected maps tabs to pages and
 * getTabIndex maps pages back. initView reads the route extras, and initData then starts the
 * presenter, notifications, the unread counts and the popup queue. onResume and the event handler
 * use the presenter to refresh the club unread count and the limited-task status, and the back key
 * is handed to the presenter as well.
 */
package com.dravitro.module.home.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.fl.R;
import com.dravitro.fl.common.business.NotifyBusiness;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.module.home.adapter.HomePagerAdapter;
import com.dravitro.module.home.business.PopDialogManager;
import com.dravitro.module.home.dialog.AlertLimitTaskDialog;
import com.dravitro.module.home.iView.IHomeView;
import com.dravitro.module.home.model.UserHongBaoModel;
import com.dravitro.module.home.presenter.HomePresenter;
import com.dravitro.module.home.widget.HomeTabView;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.event.NotifyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：HomePagerAdapter 的三个页面（游戏、好友、我的），由底部 HomeTabView 切换
 */
@Route(path = "/home/home")
public class HomeActivity extends BaseMvpActivity implements IHomeView {

    //页面下标，与 HomePagerAdapter 一致
    private static final int PAGE_GAME = 0;
    private static final int PAGE_FRIEND = 1;
    private static final int PAGE_MY = 2;

    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.home_tab_view)
    HomeTabView mHomeTabView;

    /**
     * 路由参数（@Autowired 使路由按类型传值）。本页没有生成的注入类，在 initView 中从 Intent 读取
     */
    @Autowired
    String bindAgentInfo; //新用户绑定代理的信息，交给弹窗队列
    /**
     * Read in initView with PAGE_GAME as the default when the extra is absent.
     */
    @Autowired
    int selectIndex; //打开时显示的页面

    private HomePresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * 沉浸式，各页面自己留出状态栏的高度
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindAgentInfo = getIntent().getStringExtra("bindAgentInfo");
        selectIndex = getIntent().getIntExtra("selectIndex", PAGE_GAME);
        // With three pages, a limit of 2 keeps both other pages alive whichever page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        mHomeTabView.setOnTabSelectedListener(this::onTabSelected);
        // selectTab moves the pager and highlights the matching tab, so both start out in step.
        selectTab(selectIndex);
    }

    @Override
    protected void initData() {
        // Events arrive in onEvent on the main thread.
        EventBus.getDefault().register(this);
        //服务器推送的通知（俱乐部申请、邀请、转让等）
        NotifyBusiness.getInstance().init();
        // onResume uses mPresenter, so this method has to have run before the first onResume.
        mPresenter = new HomePresenter(this, this);
        mPresenter.reportCrashInfo();
        // This sets the starting count only; later changes come through the "message_unread_num"
        // event.
        mHomeTabView.updateFriendUnReadNum(ConversationBusiness.getInstance().getTotalUnReadNum());
        //启动弹窗队列
        PopDialogManager.getInstance().init(this, bindAgentInfo);
        PopDialogManager.getInstance().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both are asked again on every resume, so counts and task status catch up after returning
        // from other screens.
        mPresenter.requestClubUnReadNum();
        mPresenter.queryLimitTaskStatus();
    }

    /**
     * HomeTabView 的下标：0 好友、1 游戏、2 俱乐部（审核版显示为我的）、3 我的
     */
    private void onTabSelected(int tabIndex) {
        // Tab 0 maps to page 1 and tab 1 maps to page 0. Any other tab index does nothing.
        switch (tabIndex) {
            case 0:
                mViewPager.setCurrentItem(PAGE_FRIEND, false);
                break;
            case 1:
                mViewPager.setCurrentItem(PAGE_GAME, false);
                break;
            case 2:
                // In the review build, tab 2 opens the My page, the same as tab 3.
                if (LoginManager.isShenhe()) {
                    mViewPager.setCurrentItem(PAGE_MY, false);
                    break;
                }
                //俱乐部不在首页页面中，打开俱乐部列表，tab 仍指向当前页面
                ARouter.getInstance().build("/club/clubList").navigation();
                // Puts the highlight back on the tab of the page still showing. For example, if
                // the game page (0) is showing, tab 1 is highlighted again.
                mHomeTabView.selectTab(getTabIndex(mViewPager.getCurrentItem()));
                break;
            case 3:
                mViewPager.setCurrentItem(PAGE_MY, false);
                break;
        }
    }

    /**
     * The default covers PAGE_GAME and any unknown page, both of which give tab 1.
     */
    private int getTabIndex(int page) {
        switch (page) {
            case PAGE_FRIEND:
                return 0;
            case PAGE_MY:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * 切换到页面 index（PAGE_GAME、PAGE_FRIEND、PAGE_MY）
     */
    public void selectTab(int index) {
        // false switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false);
        mHomeTabView.selectTab(getTabIndex(index));
    }

    public int getClubUnReadNum() {
        return mHomeTabView.getClubUnReadNum();
    }

    @Override
    public void onRefreshClubUnReadNum(int originUnReadNum) {
        // The value is passed to the tab view unchanged.
        mHomeTabView.updateClubUnReadNum(originUnReadNum);
    }

    @Override
    public void onDoubleTaskComplete(UserHongBaoModel.HongbaoBean hongbaoModel) {
        new AlertLimitTaskDialog(this)
                .setTitle("恭喜您，红包已翻倍成功")
                .hideCancelBtn()
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent event) {
        // Any other tag is ignored.
        switch (event.tag) {
            case "message_unread_num":
                mHomeTabView.updateFriendUnReadNum(ConversationBusiness.getInstance().getTotalUnReadNum());
                break;
            case "club_apply_query":
                mPresenter.requestClubUnReadNum();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back action does not run here; the presenter decides
        // what happens.
        mPresenter.clickBackKey();
    }
}
