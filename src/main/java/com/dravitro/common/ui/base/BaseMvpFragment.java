/*
 * Inflates the root view once and keeps it for the fragment's whole life: the first onCreateView
 * inflates it, binds ButterKnife and calls initView then initData, and later calls return the same
 * view. It stores the host activity on attach and unregisters from the default EventBus in
 * onDestroy.
 */
package com.dravitro.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * MVP Fragment 基类。根布局只创建一次：首次 onCreateView 时绑定视图并依次调用 initView、initData，
 * ViewPager 回收后再次创建时复用同一个根布局。
 */
public abstract class BaseMvpFragment extends Fragment {

    protected Activity mActivity;

    protected Gson mGson = new Gson();

    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast fails if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRootView);
            initView(mRootView);
            initData();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 子类在 initView 中注册的 EventBus 在这里统一注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();
}
