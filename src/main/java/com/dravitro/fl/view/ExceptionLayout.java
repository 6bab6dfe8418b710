/*
 * Placeholder that shows either a spinning loading image or an image with a message for network
 * errors and empty data. setExceptionState records the state in mCurState, switches the content
 * and makes the layout visible. A tap outside the loading state switches to loading and calls the
 * refresh listener 3 seconds later. dismiss or hideExceptionView hide the layout.
 */
package com.dravitro.fl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.fl.App;
import com.dravitro.fl.R;

public class ExceptionLayout extends LinearLayout {

    private LinearLayout mExceptionLy;
    private ImageView mExceptionImage;
    private TextView mRefreshText;
    private OnClickListener mOnRefreshListener;
    /**
     * Starts as null even though the view begins with the loading look, so the first tap is not
     * blocked by the click guard.
     */
    private ExceptionState mCurState;

    public ExceptionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public ExceptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ExceptionLayout(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        this.initUI();
    }

    private void initUI() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        // Because the root is non-null, inflate attaches the layout and returns this view itself,
        // so the click listener below covers the whole placeholder.
        mExceptionLy = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.layout_exception, this);
        mExceptionImage = (ImageView) this.findViewById(R.id.exception_image);
        mRefreshText = (TextView) this.findViewById(R.id.exception_refresh_text);// 刷新文字

        this.initListener();
        this.refreshingState();
    }

    private void initListener() {
        mExceptionLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Taps while in Refresh are dropped. The state stays Refresh until a caller sets
                // another one, so each error screen triggers one refresh.
                if (mCurState == ExceptionState.Refresh) {
                    return;
                }
                ExceptionLayout.this.setExceptionState(ExceptionState.Refresh, 0);
                // The listener receives the tapped view, which is this layout, 3000 ms after the
                // tap. The pending call is not cancelled if the state changes in the meantime.
                ExceptionLayout.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onClick(v);
                        }
                    }
                }, 3000);
            }
        });
    }

    /*
     * 设置无气泡界面
	 */
    public void setExceptionState(ExceptionState state, int idRes) {
        this.mCurState = state;
        // Resets the animation and text visibility first, so an error state set after loading
        // shows its message. The Refresh branch then hides the text again.
        this.initException();
        switch (state) {
            // 网络异常
            case Error_NetWork:
                this.setExceptionLayout(R.drawable.image_empty, R.string.error_network, 38);
                break;
            // 无数据
            case Error_Empty:
                // An idRes of 0 makes setExceptionLayout return early, leaving the previous image
                // and text in place.
                this.setExceptionLayout(R.drawable.image_empty, idRes, 38);
                break;
            // 刷新中
            case Refresh:
                this.refreshingState();
                break;
            default:
                break;
        }
        this.setVisibility(View.VISIBLE);
    }

    /*
     * 将气泡恢复初始状态
	 */
    public void initException() {
        this.mExceptionImage.clearAnimation();// 动画停掉
        this.mRefreshText.setVisibility(TextView.VISIBLE);// 刷新文字处理
    }

    /*
     * 设置无气泡资源
	 */
    private void setExceptionLayout(int imgresid, int txtresid, int bottomMargin) {
        // Any zero argument leaves the current image, text and margin untouched.
        if (imgresid == 0 || txtresid == 0 || bottomMargin == 0) {
            return;
        }

        this.mExceptionImage.setImageResource(imgresid);
        this.mRefreshText.setText(txtresid);

        LayoutParams tvparams = (LayoutParams) this.mRefreshText.getLayoutParams();
        // The value named bottomMargin is applied as the text's top margin, 38 for both error
        // states, by changing the existing params object in place.
        tvparams.topMargin = bottomMargin;
    }

    public void setImageView(int imgresid) {
        this.mExceptionImage.clearAnimation();
        this.mExceptionImage.setImageResource(imgresid);
    }

    /*
     * 消失
	 */
    public void dismiss() {
        this.mExceptionImage.clearAnimation();// 动画停掉
        this.setVisibility(View.GONE);
    }

    /*
     * 刷新中状态
     */
    private void refreshingState() {
        this.mRefreshText.setVisibility(TextView.GONE);
        this.mExceptionImage.setImageResource(R.drawable.loading_circle);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(App.getContext(),
                R.anim.rotate);
        this.mExceptionImage.startAnimation(animation);
    }

    public enum ExceptionState {
        Error_NetWork, Error_Empty, Refresh
    }

    public ExceptionState getCurState() {
        return this.mCurState;
    }

    public void setRefreshListener(OnClickListener l) {
        this.mOnRefreshListener = l;
    }

    /*
     * 隐藏异常提示UI
     */
    public void hideExceptionView() {
        this.setVisibility(View.GONE);
    }

    public void setTextColor(int textColorResId) {
        // Takes a color resource id, not a color value.
        mRefreshText.setTextColor(getResources().getColor(textColorResId));
    }
}
