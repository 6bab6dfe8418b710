package com.dravitro.module.home.fragment;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.LazyLoadFragment;
import com.dravitro.common.ui.widget.NoScrollViewPager;
import com.dravitro.common.ui.widget.xtablayout.XTabLayout;
import com.dravitro.fl.R;
import com.dravitro.fl.util.StatusBarUtil;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.event.NotifyEvent;
import com.dravitro.module.message.ui.ConversationFragment;
import com.dravitro.module.message.ui.FriendChildFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */

public class FriendFragment extends LazyLoadFragment {

    XTabLayout mTabLayout;
    NoScrollViewPager mViewPager;
    ImageView mRedDot;
    FrameLayout mTopLayout;

    private String[] tabs = {"消息", "好友"};
    private List<Fragment> fragments = new ArrayList<>();
    private FriendPagerAdapter pagerAdapter;

    @Override
    public void initView(View view) {
        // Must run before unread events are posted, or onFriendsUnReadNum never sees them.
        EventBus.getDefault().register(this);
        mTabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
                // Opening the message tab clears its red dot.
                if (tab.getPosition() == 0) {
                    mRedDot.setVisibility(View.GONE);
                }
                View tabView = tab.getCustomView();
                if (tabView == null) return;
                TextView tabTitle = tabView.findViewById(R.id.tab_title);
                // 27 selected and 18 unselected must match the starting sizes set in initData.
                tabTitle.setTextSize(27);

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView == null) return;
                TextView tabTitle = tabView.findViewById(R.id.tab_title);
                tabTitle.setTextSize(18);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Pushes the top bar below the status bar by adding its height to the existing margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((ViewGroup.MarginLayoutParams) mTopLayout.getLayoutParams()).topMargin += StatusBarUtil.getStatusBarHeight(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) return;
        // Each time the page becomes visible it returns to the message tab, so the dot is cleared
        // as well.
        mViewPager.setCurrentItem(0);
        mRedDot.setVisibility(View.GONE);
    }

    void onClickAddFriend() {
        ARouter.getInstance().build("/friends/addFriend").navigation();
    }

    void onClick() {
        ARouter.getInstance().build("/friends/searchFriend").navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsUnReadNum(NotifyEvent event) {
        if (!"message_unread_num".equals(event.tag)) return;
        // While the message tab is on screen no dot is shown, since its unread items are already
        // visible.
        if (mViewPager.getCurrentItem() == 0) {
            return;
        }
        // The dot follows the overall unread count: shown above 0, hidden at 0.
        int dot = ConversationBusiness.getInstance().getTotalUnReadNum();
        if (dot > 0) {
            mRedDot.setVisibility(View.VISIBLE);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_friend;
    }

    @Override
    public void initData() {
        // The order must match tabs: messages first, friends second.
        fragments.add(new ConversationFragment());
        fragments.add(new FriendChildFragment());
        pagerAdapter = new FriendPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 3 keeps both fragments alive when switching.
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates one tab per page, which is why tabs can be fetched by index
        // below.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setIndicatorGradientColor(Color.parseColor("#FF902D"), Color.parseColor("#FFC136"));
        // tabs must not have more entries than fragments, or getTabAt returns null and the loop
        // throws.
        for (int i = 0; i < tabs.length; i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_custom_tab_item);

            TextView title = tab.getCustomView().findViewById(R.id.tab_title);
            title.setText(tabs[i]);
            // The first tab starts selected, so it gets the larger size.
            title.setTextSize(i == 0 ? 27 : 18);
        }
    }

    class FriendPagerAdapter extends FragmentPagerAdapter {

        public FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initData; the list must be filled before the adapter
            // is set.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
