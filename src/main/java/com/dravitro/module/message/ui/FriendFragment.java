/*
 * Friends screen with a tab bar over a pager holding message, friend and recent pages, plus a
 * button that opens AddFriendActivity. initData builds the pages and tabs 50 ms later on a posted
 * Runnable. setIndicator then resizes each tab and shows the tab bar, which initView leaves
 * invisible until then. onResume registers the conversation page with StrangerBusiness as a
 * profile listener and refreshes it, but only once the delayed setup has created that page.
 */
package com.dravitro.module.message.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;
import com.dravitro.module.message.business.StrangerBusiness;
import com.dravitro.module.message.widget.NoScrollViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//好友
public class FriendFragment extends BaseMvpFragment {

    private FriendPagerAdapter pagerAdapter;
    private ConversationFragment mConversationFragment;
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;

    @Override
    public void initView(View root) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while the tabs are still
        // unstyled.
        mTabLayout.setVisibility(View.INVISIBLE);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps drive the pager; true requests a smooth scroll.
                mViewPager.setCurrentItem(tab.getPosition(),true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initData's delayed Runnable has run, so a resume before then skips this.
        if(mConversationFragment != null) {
            StrangerBusiness.getInstance().registerProfileListener(mConversationFragment);
            mConversationFragment.refreshConversation();
        }
    }

    @OnClick(R.id.btn_add_friend)
    void onClickAddFriend(){
        Intent intent = new Intent(getContext(),AddFriendActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Runs on the main thread 50 ms after initData, so mConversationFragment and pagerAdapter
        // are null until then.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationFragment = new ConversationFragment();
                fragments.add(mConversationFragment);
                fragments.add(new FriendChildFragment());
                fragments.add(new RecentFragment());
                // Uses the child FragmentManager, so these pages are managed by this fragment.
                pagerAdapter = new FriendPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(pagerAdapter);
                // The adapter supplies no page titles, so the tabs are labelled by index
                // afterwards; getTabAt(0) to getTabAt(2) relies on exactly three pages.
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.getTabAt(0).setText("消息");
                mTabLayout.getTabAt(1).setText("好友");
                mTabLayout.getTabAt(2).setText("最近");
                // Gives 10 dp side margins and a -10 dp bottom margin.
                setIndicator(mTabLayout,10,10,-10);
            }
        },50L);
    }

    /**
     * Reads the enclosing fragments list, so pages appear in the order initData added them.
     */
    class FriendPagerAdapter extends FragmentPagerAdapter{

        public FriendPagerAdapter(FragmentManager fm) {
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

    public void setIndicator(TabLayout tabs, int leftDip, int rightDip,int bottomDip) {
        try {
        // the tab strip is the first child of the TabLayout
        LinearLayout ll_tab = (LinearLayout) tabs.getChildAt(0);
        // Converts dp to pixels with the system display metrics; e.g. 10 dp at density 3.0 becomes
        // 30 px, truncated by the cast.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        int bottom = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Reads each tab's private mTextView by reflection. If the field is absent, the
            // exception is printed, the loop stops at that tab and the bar is still shown.
            Field mTextView = child.getClass().getDeclaredField("mTextView");
            mTextView.setAccessible(true);
            TextView tv = (TextView) mTextView.get(child);
            child.setPadding(0, 0, 0, 0);
            int width = tv.getWidth();
            // A tab not yet laid out reports width 0, so its text is measured unconstrained to get
            // its natural width.
            if ( width == 0) {
                tv.measure(0,0);
                width = tv.getMeasuredWidth() ;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Each tab becomes as wide as its label, with the dp margins around it.
            params.width = width ;
            params.leftMargin = left;
            params.rightMargin = right;
            params.bottomMargin = bottom;
            child.setLayoutParams(params);
            child.invalidate();
        }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Uses the field rather than tabs, so this fragment's own bar is shown even if a different
        // TabLayout was passed in.
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_friend;
    }

}
