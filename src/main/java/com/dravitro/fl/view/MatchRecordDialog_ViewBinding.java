/*
 * Connects MatchRecordDialog's ten bound view fields to views in its layout, and unbind clears
 * them. The one-argument constructor looks in the dialog window's decor view, so it works only
 * after setContentView, as in onCreate. A missing id or a view of the wrong type fails at once.
 * unbind nulls its own target reference before the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchRecordDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MatchRecordDialog target;

    public MatchRecordDialog_ViewBinding(MatchRecordDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MatchRecordDialog_ViewBinding(MatchRecordDialog target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised if the view cannot be found or cast.
        target.mGetPrizeBtn = Utils.findRequiredViewAsType(source, R.id.btn_getprize, "field 'mGetPrizeBtn'", Button.class);
        target.mCloseImageView = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mCloseImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mRankLayout = Utils.findRequiredViewAsType(source, R.id.layout_rank, "field 'mRankLayout'", RelativeLayout.class);
        target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.tv_rank1, "field 'mRankTextView'", TextView.class);
        target.mLianshengTextView = Utils.findRequiredViewAsType(source, R.id.tv_liansheng1, "field 'mLianshengTextView'", TextView.class);
        target.mMoneyLayout = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'mMoneyLayout'", RelativeLayout.class);
        target.mRankTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_rank2, "field 'mRankTextView2'", TextView.class);
        target.mLianshengTextView2 = Utils.findRequiredViewAsType(source, R.id.tv_liansheng2, "field 'mLianshengTextView2'", TextView.class);
        target.mRewardTextView = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'mRewardTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MatchRecordDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGetPrizeBtn = null;
        target.mCloseImageView = null;
        target.mTitleTextView = null;
        target.mRankLayout = null;
        target.mRankTextView = null;
        target.mLianshengTextView = null;
        target.mMoneyLayout = null;
        target.mRankTextView2 = null;
        target.mLianshengTextView2 = null;
        target.mRewardTextView = null;
    }
}
