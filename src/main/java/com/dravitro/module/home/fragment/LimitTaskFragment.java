/*
 * A placeholder fragment that inflates `fragment_limit_task`. It does no view setup and loads no
 * data.
 */
package com.dravitro.module.home.fragment;

import android.view.View;

import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.R;

public class LimitTaskFragment extends BaseMvpFragment {

    public LimitTaskFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_limit_task;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }
}
