/*
 * Shows a popup that cannot be cancelled, centred and full width, with an image from the model's
 * popimg that Glide loads. The close button dismisses it. Tapping the image reads model.link,
 * takes the part after "?url=", URL-decodes it and opens it in the common web route through
 * ARouter, then dismisses. The constructor reads model.popimg at once and the click handler reads
 * model.link later, so the model must not be null.
 */
package com.dravitro.module.home.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.home.model.ActPopListModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ActivityPopDialog extends BaseDialog {
    /**
     * Kept for the image click handler, which reads its link on every tap.
     */
    private ActPopListModel.ActPopModel model;

    @BindView(R.id.image)
    ImageView imageView;

    public ActivityPopDialog(final Context context, ActPopListModel.ActPopModel model) {
        super(context);
        // The back key and outside taps do not close it; only btn_close or an image tap that
        // navigates does.
        setCancelable(false);
        this.model = model;
        Window window = getWindow();
        if (window != null) {
            // An empty BitmapDrawable replaces the default window background, so only the layout's
            // own background shows.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_activity_pop);
        // Must come after setContentView so the bound views exist in the window.
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //控制Dialog的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        Glide.with(context).load(ImageManager.getFullPath(model.popimg)).into(imageView);

    }

    @OnClick({R.id.btn_close, R.id.image})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.image:
                if (TextUtils.isEmpty(model.link)) {
                    return;
                }
                // The "?" is escaped because split takes a regex. Example: "page?url=a%2Fb" splits
                // into ["page", "a%2Fb"]. A link without "?url=" gives one element and the tap
                // does nothing.
                String[] arr = model.link.split("\\?url=");
                // If the tap is ignored here or below, the dialog stays open.
                if (arr.length < 2) {
                    return;
                }
                String path = arr[0];
                String url = arr[1];
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
                    return;
                }

                try {
                    // If decoding throws, url keeps its encoded form and navigation still goes
                    // ahead.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The decoded address is passed under the key "url" to the /web/common route.
                ARouter.getInstance()
                        .build("/web/common")
                        .withString("url", url)
                        .navigation();
                dismiss();
                break;
        }
    }
}
