/*
 * Binds recent contacts in a BaseQuickAdapter list: each row gets the nickname, a sex icon, and an
 * avatar loaded by Glide behind a default-head placeholder.
 */
package com.dravitro.module.message.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.message.model.RecentUser;

import java.util.List;

public class RecentAdapter extends BaseQuickAdapter<RecentUser, BaseViewHolder> {
    /**
     * Set from the constructor argument and used as the Glide context for every row in convert.
     */
    private Context mContext;

    public RecentAdapter(int layoutResId, List<RecentUser> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentUser item) {
        helper.setText(R.id.user_name, item.getNickName());
        // Only "2" selects the girl icon; any other value, null included, shows the boy icon.
        helper.setImageResource(R.id.sex_icon, "2".equals(item.getSex()) ? R.drawable.icon_girl : R.drawable.icon_boy);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.head_default);
        Glide.with(mContext).load(ImageManager.getFullPath(item.getHeadPic()))
                .apply(options)
                .into((ImageView) helper.getView(R.id.head_icon));

    }

}
