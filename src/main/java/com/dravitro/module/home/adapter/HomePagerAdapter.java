/*
 * Supplies the three home pages to a ViewPager: the first page depends on LoginManager.isShenhe(),
 * while the second and third are always FriendFragment and MyFragment.
 */
package com.dravitro.module.home.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dravitro.fl.fragment.FindFragment;
import com.dravitro.fl.fragment.MyFragment;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.module.home.fragment.FriendFragment;
import com.dravitro.module.home.fragment.GameFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页pager的adapter
 * </p>
 */
public class HomePagerAdapter extends FragmentPagerAdapter{
    private Activity mActivity;
    /**
     * Built once in the constructor; getItem returns these same instances, and getCount is always
     * 3.
     */
    private List<Fragment> fragments;
    public HomePagerAdapter(Activity context, FragmentManager fm) {
        super(fm);
        mActivity= context;
        fragments = new ArrayList<>();
        // When isShenhe() is true the first page is FindFragment, otherwise GameFragment; the
        // value is read only once, when the adapter is created.
        if(LoginManager.isShenhe()) {
            fragments.add(new FindFragment());
            fragments.add(new FriendFragment());
            fragments.add(new MyFragment());
        }else{
            fragments.add(new GameFragment());
            fragments.add(new FriendFragment());
            fragments.add(new MyFragment());
        }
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
