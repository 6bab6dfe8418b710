/*
 * Binds SignActivity's view fields to the views in its layout and clears them again on unbind.
 * Each lookup fails if an id is missing or the view has the wrong type, so the layout must contain
 * all seven ids.
 */
package com.dravitro.module.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.common.ui.widget.ClickImageView;
import com.dravitro.fl.R;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    public SignActivity_ViewBinding(SignActivity target) {
        // Without an explicit source view, lookups run against the window's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public SignActivity_ViewBinding(SignActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws instead of returning null, so a layout change that
        // drops an id shows up at bind time.
        target.mCloseImageView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseImageView'", ImageView.class);
        target.mSignImageView = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'mSignImageView'", ImageView.class);
        target.mSignDoubleImageView = Utils.findRequiredViewAsType(source, R.id.iv_sign_double, "field 'mSignDoubleImageView'", ClickImageView.class);
        target.mGiftImageView = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mGiftImageView'", ImageView.class);
        target.mGiftTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_gift_title, "field 'mGiftTitleTextView'", TextView.class);
        target.mGiftContentView = Utils.findRequiredViewAsType(source, R.id.tv_gift_content, "field 'mGiftContentView'", TextView.class);
        target.mGiftLightImageView = Utils.findRequiredViewAsType(source, R.id.iv_gift_light, "field 'mGiftLightImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        // A second unbind call throws, because the target reference is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mCloseImageView = null;
        target.mSignImageView = null;
        target.mSignDoubleImageView = null;
        target.mGiftImageView = null;
        target.mGiftTitleTextView = null;
        target.mGiftContentView = null;
        target.mGiftLightImageView = null;
    }
}
