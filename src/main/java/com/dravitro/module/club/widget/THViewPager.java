/*
 * Shows numbered TeaHousePageFragment pages in a ViewPager, with one dot per page in the row
 * beneath it. newTable and refreshTable take the page count from TeaHouseBusiness.getPageNum(),
 * while initPageFragments fills three fixed pages. Whenever the adapter or the page count changes,
 * setOvalLayout rebuilds the dots, so the page-change listener can move the highlight from
 * curIndex to the new page. refreshTable falls back to newTable when no fragments exist yet.
 */
package com.dravitro.module.club.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravitro.fl.R;
import com.dravitro.module.club.adapter.THPagerAdapter;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.fragment.TeaHousePageFragment;

import java.util.ArrayList;
import java.util.List;

public class THViewPager extends LinearLayout {
    private Context mContext;
    private ViewPager        mPager;
    private LinearLayout     mLlDot;
    private THPagerAdapter   mPagerAdapter;
    private LayoutInflater   inflater;
    private List<TeaHousePageFragment> fragments = new ArrayList<>();
    /**
     * Number of dots setOvalLayout inflates; newTable and refreshTable overwrite it from
     * getPageNum().
     */
    private int pageCount = 3;      //页数
    private int pageSize = 8;       //每页显示个数
    /**
     * Index of the page whose dot is highlighted; onPageSelected reads it to clear the previous
     * dot before highlighting the new one.
     */
    private int curIndex = 0;       //当前页

    public THViewPager(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public THViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public THViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView(){
        inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.view_teahouse_viewpager, this);
        mPager = (ViewPager) root.findViewById(R.id.viewpager);
        mLlDot = (LinearLayout) root.findViewById(R.id.ll_dot);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                //取消圆点选中
                getDot(mLlDot, curIndex).setImageResource(R.drawable.th_dot_unselect);
                //选中当前页面的圆点
                getDot(mLlDot, i).setImageResource(R.drawable.th_dot_selected);
                // Stored only after both dot updates, so the next page change knows which dot to
                // clear.
                curIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    /** 初始化Fragment */
    public void initPageFragments() {
        // Builds pages only on an empty list, so repeated calls keep the existing three fragments.
        if (fragments.size()<=0){
            fragments.add(TeaHousePageFragment.newInstance(1));
            fragments.add(TeaHousePageFragment.newInstance(2));
            fragments.add(TeaHousePageFragment.newInstance(3));
        }
    }

    /** 更新ViewPager界面 */
    public void notifyDataSetChanged(FragmentManager manager, int item) {
        // Fragments must exist before the adapter is built. The dot row is then rebuilt with the
        // current page's dot selected.
        initPageFragments();
        mPagerAdapter = new THPagerAdapter(manager, fragments);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(item);
        // Read back from the pager rather than copied from item, so the stored index is whatever
        // page ViewPager settled on.
        curIndex = mPager.getCurrentItem();
        setOvalLayout(curIndex);
    }

    public void clearFloorInfo() {
        fragments.clear();
        mPager.setAdapter(null);
    }

    /** 创建桌子 */
    public void newTable() {
        pageCount = TeaHouseBusiness.getInstance().getPageNum();
        // Captured before the new adapter replaces the old one, so the same page index is restored
        // afterwards.
        curIndex = mPager.getCurrentItem();

        for (int i=0;i<pageCount;i++){
            fragments.add(TeaHousePageFragment.newInstance(i+1));
        }

        // Requires mContext to be a FragmentActivity; the cast fails for any other context.
        mPagerAdapter = new THPagerAdapter(((FragmentActivity)mContext).getSupportFragmentManager(), fragments);
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(curIndex);
        setOvalLayout(curIndex);
    }

    /** 刷新桌子 */
    public void refreshTable() {
        if(fragments.size() <= 0) {
            newTable();
        }else{
            int nPageCnt = TeaHouseBusiness.getInstance().getPageNum();
            pageCount = nPageCnt;
            curIndex = mPager.getCurrentItem();
            // With an unchanged count, only the fragments are refreshed; pager position and dots
            // stay as they are.
            if(nPageCnt != fragments.size()) {
                if(nPageCnt > fragments.size()) {
                    // 动态添加页数
                    for(int i = fragments.size(); i < nPageCnt; i++) {
                        fragments.add(TeaHousePageFragment.newInstance(i + 1));
                    }
                } else {
                    // 动态删除页数
                    for(int i = fragments.size() - 1; i >= nPageCnt; i--) {
                        fragments.remove(i);
                    }
                }
                mPagerAdapter.notifyDataSetChanged();
                // Example: on page 4 of 5 when the count drops to 3, curIndex 4 >= 3, so the pager
                // jumps to page 0.
                if(curIndex >= fragments.size()) {
                    // 页数减少,指向0页
                    mPager.setCurrentItem(0);
                    setOvalLayout(0);
                } else {
                    mPager.setCurrentItem(curIndex);
                    setOvalLayout(curIndex);
                }
            }
            for(TeaHousePageFragment fragment : fragments) {
                // 刷新桌子
                fragment.refresh();
            }
        }
    }

    private void setOvalLayout(int index) {
        // 清除已有圆点
        mLlDot.removeAllViews();
        // 添加新的圆点
        for(int i = 0; i < pageCount; i++) {
            // Each dot is inflated with a null parent and gets the row's default layout params
            // when added.
            mLlDot.addView(inflater.inflate(R.layout.view_teahouse_pager_dot, null));
        }
        // 设置默认页选中
        getDot(mLlDot, index).setImageResource(R.drawable.th_dot_selected);
    }

    private ImageView getDot(ViewGroup group, int index) {
        // Null when index is not below the child count, which makes the caller throw, so the dots
        // must already match the pages.
        View vDot = group.getChildAt(index);
        return (ImageView) vDot.findViewById(R.id.v_dot);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public THViewPager setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getCurIndex() {
        return curIndex;
    }

}
