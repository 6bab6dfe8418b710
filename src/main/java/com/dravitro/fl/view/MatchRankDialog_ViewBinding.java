/*
 * Connects MatchRankDialog's nine bound view fields to views in its layout and clears them again.
 * The one-argument constructor searches the dialog window's decor view, so it needs the content
 * view set first, as onCreate does before binding. Each lookup by id fails at once if the view is
 * missing or of another type. unbind drops the target before nulling the fields, so a second call
 * throws.
 */
package com.dravitro.fl.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.fl.R;

public class MatchRankDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MatchRankDialog target;

    public MatchRankDialog_ViewBinding(MatchRankDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MatchRankDialog_ViewBinding(MatchRankDialog target, View source) {
        this.target = target;

        // The description string names the field in the error raised when this id is not found.
        target.mLeftImageView = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftImageView'", ImageView.class);
        target.mRightImageView = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightImageView'", ImageView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDateTextView'", TextView.class);
        target.mDataListView = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mDataListView'", ListView.class);
        target.mHeadPicImageView = Utils.findRequiredViewAsType(source, R.id.iv_headpic, "field 'mHeadPicImageView'", ImageView.class);
        target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_rank, "field 'mRankTextView'", TextView.class);
        target.mRewardTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_reward, "field 'mRewardTextView'", TextView.class);
        target.mWinTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_win, "field 'mWinTextView'", TextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MatchRankDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftImageView = null;
        target.mRightImageView = null;
        target.mDateTextView = null;
        target.mDataListView = null;
        target.mHeadPicImageView = null;
        target.mRankTextView = null;
        target.mRewardTextView = null;
        target.mWinTextView = null;
        target.mBottomLayout = null;
    }
}
