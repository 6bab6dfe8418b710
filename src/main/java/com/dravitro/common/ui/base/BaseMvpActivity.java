/*
 * Runs a fixed setup in onCreate: set the layout from getLayoutId, bind ButterKnife fields, inject
 * ARouter extras, then call initView and initData. On destroy it unregisters from the default
 * EventBus if the activity is still registered.
 */
package com.dravitro.common.ui.base;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.fl.activity.BaseActivity;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

/**
 * MVP 页面基类。onCreate 里依次：设置布局、绑定视图、注入路由参数、initView、initData；
 * 子类在 initView/initData 中创建自己的 presenter。
 */
public abstract class BaseMvpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views exist, and injection runs before
        // initView so route extras are set when subclasses read them.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 子类在 initView/initData 中注册的 EventBus 在这里统一注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();
}
