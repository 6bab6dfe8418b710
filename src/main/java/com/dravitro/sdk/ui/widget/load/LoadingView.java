/*
 * A RelativeLayout overlay that inflates view_loading and holds a game icon, a name label and a
 * dots animation. The dots start as soon as the view is built. showGame fills in the icon and name
 * and makes them visible.
 */
package com.dravitro.sdk.ui.widget.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.sdk.R;
import com.dravitro.sdk.ui.widget.roundedimageview.RoundedImageView;

import unnamed.LoginHelper;

public class LoadingView extends RelativeLayout {

    private LoadDotsView dotsView;
    private Context context;
    private RoundedImageView iconView;
    private TextView nameView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls in initViews find them.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        initViews();
    }

    public void initViews() {
        iconView = (RoundedImageView) findViewById(R.id.game_icon);
        nameView = (TextView) findViewById(R.id.game_name);
        dotsView = (LoadDotsView) findViewById(R.id.loading_dots);
        // Started at construction; LoadBaseView stops it on detach and restarts it on reattach, so
        // hiding the overlay does not need to stop it.
        dotsView.startLoading();
    }

    public void showGame(String iconUrl, String gameName) {
        // The icon URL goes through resolveUrlScheme, and a gray placeholder shows until Glide
        // finishes loading it.
        Glide.with(context).load(LoginHelper.resolveUrlScheme(iconUrl))
                .apply(new RequestOptions().placeholder(R.color.gray_66))
                .into(iconView);
        iconView.setVisibility(View.VISIBLE);
        nameView.setText(gameName);
        nameView.setVisibility(View.VISIBLE);
    }
}
