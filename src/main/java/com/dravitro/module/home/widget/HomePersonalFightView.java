/*
 * Animates a home-screen panel. Every 4 seconds a runnable spawns shooting and twinkling star
 * images in a frame layout and flips the three game icons to the next page of the game list. The
 * loop runs on a Handler owned by the view: construction and startAnim start it, detaching pauses
 * it, attaching resumes it while animRunning is true, and stopAnim ends it. gameAnimIndex is the
 * shared page counter; the runnable advances it, and each icon reads it when its shrink ends to
 * pick its next image. Star views remove themselves when their animators end.
 */
package com.dravitro.module.home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.module.home.model.GameModel;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Random;

public class HomePersonalFightView extends LinearLayout{


    @BindView(R.id.mstar_ll)
    FrameLayout mStarLayout;
    @BindView(R.id.mgame_ll)
    LinearLayout mGameLayout;
    @BindView(R.id.marquee_view)
    MarqueeView mMarqueeView;
    private View rootView;

    private List<GameModel> gameList;
    /**
     * Page of three icons currently shown; 0 is the first three games.
     */
    private int gameAnimIndex =0;
    /**
     * Stays set while the loop should run, so a reattach reposts it; detaching does not clear it.
     */
    private boolean animRunning;
    private Handler handler = new Handler();
    public HomePersonalFightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_personal_fight,this);
        ButterKnife.bind(this,rootView);
        initView();
    }

    public void initView(){
        // The first cycle starts 1s after construction or attach, even if startAnim is never called.
        handler.postDelayed(animRunnable,1000);
        animRunning = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animRunning){
            // Removing first keeps a single pending post even if the runnable was already queued.
            handler.removeCallbacks(animRunnable);
            handler.postDelayed(animRunnable,1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(animRunnable);
        super.onDetachedFromWindow();
    }

    @OnClick({R.id.games_layout, R.id.iv_gameicon, R.id.iv_gameicon2, R.id.iv_gameicon3})
    void onClickPersonalGames(){
        ARouter.getInstance().build("/game/webGameList").navigation();
    }

    public void setTips(List<String> tips){
        mMarqueeView.startWithList(tips);
    }

    public void setGameList(List<GameModel> gameList){
        this.gameList = gameList;
        // Only the first three games are drawn here, and the first three children of mGameLayout
        // must be ImageViews.
        for (int i = 0; i < gameList.size() && i < 3; i++){
            ImageView imageView = (ImageView) mGameLayout.getChildAt(i);
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(ImageManager.getFullPath(gameList.get(i).getIconPic())).apply(new RequestOptions().placeholder(R.color.color_464c63)).into(imageView);
        }
    }

    public void stopAnim(){
        mMarqueeView.stopFlipping();
        handler.removeCallbacks(animRunnable);
        animRunning = false;
        // Clearing the star layout drops every star view, including ones still waiting on a start
        // delay.
        for (int i= 0; i < mStarLayout.getChildCount(); i++){
            mStarLayout.getChildAt(i).clearAnimation();
        }
        mStarLayout.removeAllViews();
        // Assumes mGameLayout has at least three children.
        for (int i =0; i < 3 ; i++){
            mGameLayout.getChildAt(i).clearAnimation();
        }
        gameAnimIndex = 0;
    }

    public void startAnim(){
        // Stopping first keeps a repeated startAnim call from queuing a second copy of the
        // runnable.
        stopAnim();
        mMarqueeView.startFlipping();
        handler.postDelayed(animRunnable,1000);
        animRunning = true;
    }


    public void playAnim(){
        int starLayHeight = mStarLayout.getMeasuredWidth();
        int starLayWidth = mStarLayout.getMeasuredHeight();
        // Shooting stars are spread over three equal columns: with a 900 px measured width, and
        // 100dp at 300 px, each column is (900 + 300) / 3 = 400 px wide.
        int starInterval = (starLayHeight + ScreenUtil.dp2px(getContext(),100)) / 3;

        for (int i = 0; i < 3;i++){
            // Each column gets a small star delayed an extra second and a big star with no extra
            // delay, which makes six shooting stars per tick.
            playSingleStarAnim(i, R.drawable.shoot_star_small,starLayWidth,starInterval,1000);
            playSingleStarAnim(i, R.drawable.shoot_star_big,starLayWidth,starInterval,0);
        }

        // Five twinkle columns. This interval must be positive, because Random.nextInt throws on a
        // bound of zero, so a measured width under 5 px would fail.
        int flashInterval = starLayHeight / 5;
        for (int i = 0; i < 5;i++){
            playSingleFlashAnim(i,R.drawable.home_star,starLayWidth,flashInterval);
        }
        for (int i = 0; i < 3;i++){

            // Icons shrink one after another, 100 ms apart, each over 300 ms.
            playIconScaleSmallAnim(i, (ImageView) mGameLayout.getChildAt(i),i * 100,300);
        }

    }

    public void playSingleStarAnim(int index,int imgRes,int starLayWidth,int interval,int delayTime){
        ImageView star = createStar(imgRes);
        // Posting waits until the star has been measured, so its height can set where it starts.
        star.post(new Runnable() {
            @Override
            public void run() {
                // Example: interval 400 and index 1 give an x from 400 to 799. The star starts one
                // star height above the top, then travels left by starLayWidth plus its height and
                // down to starLayWidth plus its height.
                int xIndes = index * interval + new Random().nextInt(interval);
                int yIndes = - star.getMeasuredHeight();
                int startX = xIndes;
                int startY = yIndes;
                int endX = xIndes - (star.getMeasuredHeight()+ starLayWidth);
                int endY = starLayWidth + star.getMeasuredHeight();
                // Start delay is 0–1999 ms plus delayTime and duration is 1000–2999 ms, so the
                // stars of one tick do not fall together.
                int randomStartDelay = new Random().nextInt(2000) + delayTime;

                int randomDuration =  new Random().nextInt(2000) + 1000;
                playShootStarAnim(star,startX,startY,endX,endY,randomStartDelay,randomDuration);
            }
        });
    }

    public void playSingleFlashAnim(int index,int imgRes,int starLayWidth,int interval){
        ImageView star = createStar(imgRes);
        star.post(new Runnable() {
            @Override
            public void run() {
                int xIndes = index * interval + new Random().nextInt(interval);
                // y stays at least 20dp from both ends of the range given by starLayWidth, which
                // must exceed 40dp or nextInt throws.
                int yIndes = new Random().nextInt(starLayWidth - ScreenUtil.dp2px(getContext(),20) * 2) + ScreenUtil.dp2px(getContext(),20);
                int startX = xIndes;
                int startY = yIndes;
                int randomStartDelay = new Random().nextInt(2000);

                int randomDuration =  new Random().nextInt(2000) + 1000;
                playStarFlashAnim(star,startX,startY,randomStartDelay,randomDuration);
            }
        });

    }

    public ImageView createStar(int imgRes){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(imgRes);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stars stay invisible until their animation sets a start position, so they don't show at
        // the layout's top-left corner first.
        imageView.setVisibility(INVISIBLE);
        mStarLayout.addView(imageView);
        return imageView;
    }

    public void playShootStarAnim(View view,int startX,int startY,int endX,int endY,int startDelay,int duration){
        ViewHelper.setTranslationX(view, startX);
        ViewHelper.setTranslationY(view, startY);
        ViewHelper.setRotation(view, 45);
        view.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationX", startX, endX),
                ObjectAnimator.ofFloat(view,"translationY",startY,endY)
        );
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(duration).start();

        // The end listener is added after start() and is still in place in time, because the set
        // lasts at least 1000 ms.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished star keeps the layout from collecting views across ticks.
                mStarLayout.removeView(view);
            }
        });
    }

    public void playStarFlashAnim(View view,int startX,int startY,int startDelay,int duration){
        ViewHelper.setTranslationX(view, startX);
        ViewHelper.setTranslationY(view, startY);
        ViewHelper.setScaleX(view,0.1f);
        ViewHelper.setScaleY(view,0.1f);
        ViewHelper.setAlpha(view,0);
        view.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The star grows from 10% to 150% and back while fading in to full opacity and out to 20%,
        // and is then removed.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.5f,0.1f),
                ObjectAnimator.ofFloat(view,"scaleY", 0.1f, 1.5f,0.1f),
                ObjectAnimator.ofFloat(view,"alpha", 0f, 1f,0.2f)
        );

        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(duration).start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStarLayout.removeView(view);
            }
        });
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with seven games: successive ticks move the page to 1, then 2, then back to
            // 0, because 3 × 3 = 9 is not under 7.
            gameAnimIndex += 1;
            //当游戏列表的数量不超过3个时，无需切换显示游戏
            if (null == gameList || gameList.size() <= 3)
                gameAnimIndex = 0;
            if (gameList != null && gameAnimIndex * 3 >= gameList.size()){
                gameAnimIndex = 0;
            }
            playAnim();
            // Reposts itself, so the loop only ends through stopAnim or detaching from the window.
            handler.postDelayed(animRunnable,4000);

        }
    };

    public void playIconScaleSmallAnim(int index,ImageView ivGameIcon,int startDelay,int duration){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(ivGameIcon, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(ivGameIcon, "scaleY", 1f, 0));
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is swapped while the icon is scaled to zero, so the change is hidden.
                loadImageResByIndex(ivGameIcon,index);
                playIconScaleBigAnim(ivGameIcon,0,duration);

            }
        });
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(duration).start();
    }

    public void loadImageResByIndex(ImageView iv,int index){
        // With three games or fewer, the icons keep the images that setGameList loaded.
        if (null == gameList || gameList.size() <= 3){
            return;
        }
        int newIndex = gameAnimIndex * 3 + index;
        int listSize = gameList.size();
        // Wraps the last page: with seven games on page 2, indices 6, 7 and 8 become 6, 0 and 1.
        if (newIndex >= listSize){
            int mod = newIndex - listSize;
            mod = mod % 3;
            newIndex = mod;
        }
        GameModel gameModel = gameList.get(newIndex);
        Glide.with(getContext()).load(ImageManager.getFullPath(gameModel.getIconPic())).into(iv);
    }

    public void playIconScaleBigAnim(ImageView ivGameIcon,int startDelay,int duration){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(ivGameIcon, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(ivGameIcon, "scaleY", 0f, 1));
        // The decelerating growth mirrors the accelerating shrink, so an icon with a 200 ms delay
        // and a 300 ms duration is back to full size at 800 ms.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(duration).start();
    }
}
