/*
 * Plays a looping rise-and-fade effect on seven images from an inflated layout. startFlyAnimation
 * gives each image its own start offset and duration, and stopFlyAnimation clears them. Each image
 * moves from its offset to 400 px above its laid-out spot while fading from full opacity to 30%,
 * then restarts.
 */
package com.dravitro.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.R;

public class FlyView extends RelativeLayout {

    @BindView(R.id.iv_fly_1)
    ImageView mFlyImageView1;
    @BindView(R.id.iv_fly_2)
    ImageView mFlyImageView2;
    @BindView(R.id.iv_fly_3)
    ImageView mFlyImageView3;
    @BindView(R.id.iv_fly_4)
    ImageView mFlyImageView4;
    @BindView(R.id.iv_fly_5)
    ImageView mFlyImageView5;
    @BindView(R.id.iv_fly_6)
    ImageView mFlyImageView6;
    @BindView(R.id.iv_fly_7)
    ImageView mFlyImageView7;
    private View rootView;
    public FlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children to it, and inflate
        // returns this view itself, so the image fields can be bound against rootView right away.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_fly,this);
        ButterKnife.bind(this,rootView);
    }

    public void startFlyAnimation(){
        // Offsets and durations differ per image so the images don't move in step: the first
        // travels 400 px in 8 s, and the third travels 700 px (from 300 to -400) in 13 s.
        startSingleFlayAnimation(mFlyImageView1,0,8000);
        startSingleFlayAnimation(mFlyImageView2,200,10000);
        startSingleFlayAnimation(mFlyImageView3,300,13000);
        startSingleFlayAnimation(mFlyImageView4,350,12000);
        startSingleFlayAnimation(mFlyImageView5,400,11000);
        startSingleFlayAnimation(mFlyImageView6,450,10000);
        startSingleFlayAnimation(mFlyImageView7,300,14000);


    }

    private void startSingleFlayAnimation(View view,float fromY,long duration){
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, fromY, -400.0f);//向上移动飞出屏幕
        tranAnim.setRepeatMode(Animation.RESTART);
        tranAnim.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0.3f);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        AnimationSet animSet = new AnimationSet(true);
        animSet.setFillAfter(true);
        // The set's duration is pushed down to both child animations, so travel and fade share one
        // cycle length; setFillAfter keeps the last frame if the set ends.
        animSet.setDuration(duration);
        animSet.addAnimation(tranAnim);
        animSet.addAnimation(alphaAnimation);
        view.startAnimation(animSet);
    }

    public void stopFlyAnimation(){
        // The null checks let this run after the bindings are cleared, since unbinding sets every
        // image field to null.
        if (mFlyImageView1 != null){
            mFlyImageView1.clearAnimation();
        }
        if (mFlyImageView2 != null){
            mFlyImageView2.clearAnimation();
        }
        if (mFlyImageView3 != null){
            mFlyImageView3.clearAnimation();
        }
        if (mFlyImageView4 != null){
            mFlyImageView4.clearAnimation();
        }
        if (mFlyImageView5 != null){
            mFlyImageView5.clearAnimation();
        }
        if (mFlyImageView6 != null){
            mFlyImageView6.clearAnimation();
        }
        if (mFlyImageView7 != null){
            mFlyImageView7.clearAnimation();
        }
    }

}
