/*
 * A pull-to-refresh header for the SmartRefresh layout library, showing an animated image and a
 * status line. The layout is inflated once and its views are bound with ButterKnife. The library
 * then drives onStateChanged, which swaps the text and starts frame animations for each phase, and
 * onFinish, which shows the result and sets how long the header stays before retracting. The
 * animation is stopped when the header leaves the window.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class FLRefreshHeader extends InternalAbstract implements RefreshHeader {


    @BindView(R.id.iv_srl)
    ImageView imageView;
    @BindView(R.id.tv_srl)
    TextView textView;

    public FLRefreshHeader(Context context) {
        this(context, null);
    }

    public FLRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running frame animation once the header is detached.
        stopAnim();
    }

    private void initView() {
        // Translate style makes the header move along with the pulled content.
        mSpinnerStyle = SpinnerStyle.Translate;
        // Inflated without a parent, so addView gives the root the params from
        // generateDefaultLayoutParams: full width, wrapped height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_srl_header, null);
        // Binding must happen here, before any state callback, since every callback uses imageView
        // or textView.
        ButterKnife.bind(this, view);
        addView(view);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        textView.setText(success ? "刷新成功！" : "刷新失败！");
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        switch (newState) {
            case PullDownToRefresh:
                // Each new pull loads a fresh animation from resources and starts it.
                startAnim(R.drawable.anim_srl_pull);
                textView.setText("下拉可以刷新");
                break;
            case ReleaseToRefresh:
                textView.setText("够了，快松开人家嘛~");
                break;
            case Refreshing:
            case RefreshReleased:
                textView.setText("正在刷新");
                break;
            case RefreshFinish:
                // Loads the refresh animation and stops it at once, so the image holds still while
                // onFinish's text shows.
                startAnim(R.drawable.anim_srl_refresh);
                stopAnim();
                break;
        }
    }


    private void stopAnim() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    private void startAnim(int resId) {
        // The resource must be a frame animation, or the cast throws ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(resId);
        imageView.setImageDrawable(anim);
        anim.start();
    }
}
