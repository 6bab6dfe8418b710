/*
 * Base class for animated loading views, driven by one linear ValueAnimator that runs 0 to 1 over
 * 500 ms per cycle. Subclasses supply the repeat count and mode and react to updates, repeats and
 * resets through the abstract hooks. Leaving the window stops the animation, and reattaching
 * restarts it if it was running at detach. initView runs inside the base constructor, before the
 * subclass's own field initializers, so a field that initView sets must not have an initializer or
 * it will be overwritten.
 */
package com.dravitro.sdk.ui.widget.load;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class LoadBaseView extends View {


    /**
     * Replaced with a new animator on every startLoading; null until the first start.
     */
    public ValueAnimator animator ;
    /**
     * Records whether the animation was running at detach, so that attach can restart it.
     */
    private boolean resumeOnAttach;

    public LoadBaseView(Context context)
    {
        this(context,null);
    }

    public LoadBaseView(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public LoadBaseView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void startLoading(){
        // Stopping first ensures only one animator drives the view at a time.
        stopLoading();
        animate(0.0f,1.0f,500);
    }
    public void stopLoading(){
        // The repeat count is set to 0 before cancel and end, so an infinite animator cannot start
        // another cycle; resetState then lets the subclass clear its drawing state.
        if( null!=animator ){
            this.clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            if( resetState()==0 ){
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if( resumeOnAttach ){
            resumeOnAttach = false;
            startLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before stopLoading, which ends the animator and makes isRunning false.
        resumeOnAttach = null!=animator && animator.isRunning();
        stopLoading();
        super.onDetachedFromWindow();
    }

    private ValueAnimator animate(float start,float end,long duration){
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // A subclass returning -1 gets endless repetition (ValueAnimator.INFINITE).
        animator.setRepeatCount(getRepeatCount());
        // 1 and 2 are ValueAnimator.RESTART and REVERSE; any other value keeps the default restart
        // mode.
        if( 1==getRepeatMode() ){
            animator.setRepeatMode(getRepeatMode());
        }else if( 2==getRepeatMode() ){
            animator.setRepeatMode(getRepeatMode());
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                onAnimationUpdated(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation){
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // With endless repetition this is the subclass's only per-cycle hook.
                onAnimationRepeated(animation);
            }
        });

        // A freshly built animator is never running, so the start hook and start() run on every
        // call.
        if( !animator.isRunning() ){
            onAnimationStarted();
            animator.start();
        }
        return animator;
    }

    protected abstract int getRepeatCount();
    protected abstract int getRepeatMode();//1重新开始 2反向播放
    protected abstract void onAnimationStarted();
    protected abstract void onAnimationUpdated(final ValueAnimator animation);
    protected abstract int resetState();
    protected abstract void initView();
    protected abstract void onAnimationRepeated(Animator animator);

}
