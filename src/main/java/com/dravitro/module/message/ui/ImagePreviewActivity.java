/*
 * Full-screen image viewer. It loads the "imageUrl" extra into a zoomable PhotoView, and a tap on
 * or outside the photo closes it. The status bar is black, and so is the navigation bar on
 * Lollipop and later. The screen switches to landscape while CocosActivity reports being in a
 * room. Finishing it clears CocosActivity's launchActivityFromCocos flag.
 */
package com.dravitro.module.message.ui;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.common.ui.CocosActivity;
import com.dravitro.fl.util.StatusBarUtil;
import com.luck.picture.lib.photoview.PhotoView;

/*
  图片详情
 */
public class ImagePreviewActivity extends BaseMvpActivity {
    private PhotoView mPhotoView;

    private String imageUrl;
    private int defaultRes;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        // setNavigationBarColor exists only from API 21 (Lollipop), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhotoView = (PhotoView) findViewById(R.id.photo_view);

        mPhotoView.setOnPhotoTapListener((view, x, y) -> onBackPressed());
        mPhotoView.setOnOutsidePhotoTapListener(view -> onBackPressed());

        // 在房间内时为横屏
        if(CocosActivity.isInRoom){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void initData() {
        imageUrl = getIntent().getStringExtra("imageUrl");
        defaultRes = getIntent().getIntExtra("default", 0);
        RequestOptions displayOptions = new RequestOptions().error(defaultRes);
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(imageUrl);
        // A "default" of 0 means no fallback drawable was supplied, so an error image is set only
        // for a non-zero resource.
        if (defaultRes != 0)
            requestBuilder = requestBuilder.apply(displayOptions);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
                .into(mPhotoView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is reset only when the screen is actually closing, not when it is merely
        // covered by another.
        if(isFinishing()){
            CocosActivity.launchActivityFromCocos=false;
        }
    }
}
