/*
 * Shows a horizontal ranking row of RankBean entries, each with a rank number, nickname and
 * avatar. The top three also get a crown and a rank colour. Item widths are set when each holder
 * is created, so up to five entries split the screen width evenly. The displayed rank comes from
 * the holder's layout position, not from any field of the bean.
 */
package com.dravitro.module.game.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.game.model.RankBean;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class ChallengeUserAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {

    /**
     * 父布局左右边距dp
     */
    private int parentLeftRightMargin = 6;

    public ChallengeUserAdapter(int layoutResId, List<RankBean> data) {
        super(layoutResId, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Uses at most five columns, and the width is fixed at holder creation from the item count
        // at that moment. Example: a 1080 px screen at density 3 makes 6 dp = 18 px per side, so
        // (1080 - 36) / 5 = 208 px with five or more items, or 348 px with three.
        int size = getItemCount() < 5 ? getItemCount() : 5;
        int widthPixels = ScreenUtils.getScreenWidth(mContext);
        int itemWidth = (widthPixels - ScreenUtils.dip2px(mContext, parentLeftRightMargin) * 2) / size;

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth;
        holder.itemView.setLayoutParams(params);

        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {

        helper.setText(R.id.tv_id, String.valueOf(helper.getLayoutPosition() + 1));//排名
        helper.setText(R.id.tv_name, item.getNickName());//昵称

        TextView tv_id = helper.getView(R.id.tv_id);
        ImageView rank_crown = helper.getView(R.id.rank_crown);
        // The crown is made visible first so that a recycled holder that last showed a row below
        // the podium gets it back. Rows from the fourth on hide it with INVISIBLE, which still
        // keeps its layout space.
        rank_crown.setVisibility(View.VISIBLE);
        if(helper.getLayoutPosition() == 0) { // 第一
            tv_id.setTextColor(Color.parseColor("#CE6F11"));
            rank_crown.setImageResource(R.drawable.icon_top_rank_1);
        } else if(helper.getLayoutPosition() == 1) { // 第二
            tv_id.setTextColor(Color.parseColor("#6697B5"));
            rank_crown.setImageResource(R.drawable.icon_top_2_ranklist);
        } else if(helper.getLayoutPosition() == 2) { // 第三
            tv_id.setTextColor(Color.parseColor("#987644"));
            rank_crown.setImageResource(R.drawable.icon_top_3_ranklist);
        } else {
            rank_crown.setVisibility(View.INVISIBLE);
            tv_id.setTextColor(Color.parseColor("#FFFFFF"));
        }

        ImageView imageView = helper.getView(R.id.head_user);

        // Loads the avatar with the text view's context, centre-cropped, and shows the default
        // head until the image arrives.
        Glide.with(tv_id.getContext())
                .load(ImageManager.getFullPath(item.getHeadPic()))
                .apply(RequestOptions
                        .centerCropTransform()
                        .placeholder(R.drawable.head_default))
                .into(imageView);
    }
}
