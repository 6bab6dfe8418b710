package com.dravitro.module.message.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.message.model.FriendModel;
import com.dravitro.module.message.widget.DragBadgeView;
import com.dravitro.module.message.widget.glide.transformation.GrayscaleTransformation;

import java.util.List;

/**
 * Friend rows for the chat list. Status 1 is online and 2 is in game. Any other value shows as
 * offline with a grayscale avatar.
 */
public class ChatFriendAdapter extends BaseQuickAdapter<FriendModel, BaseViewHolder> {
    private Context mContext;

    public ChatFriendAdapter(int layoutResId, @Nullable List<FriendModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendModel item) {
        helper.setText(R.id.user_name,item.getName());

        //1 在线 高亮
        if(item.getStatus() == 1){
            helper.setText(R.id.user_status,"在线");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_auxiliary_5));
            helper.setTextColor(R.id.user_name,mContext.getResources().getColor(R.color.color_weak_5));
            //通过Glide设置图片圆角
            Glide.with(mContext).load(ImageManager.getFullPath(item.getHeadpic()))
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(dp2px(mContext,3)))
                            .placeholder(R.drawable.img_friend_default))
                    .into((ImageView) helper.getView(R.id.icon_user));
        }else if(item.getStatus() == 2){
            helper.setText(R.id.user_status,"游戏中");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_primary_2));
            helper.setTextColor(R.id.user_name,mContext.getResources().getColor(R.color.color_weak_5));
            Glide.with(mContext).load(ImageManager.getFullPath(item.getHeadpic()))
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(dp2px(mContext,3)))
                            .placeholder(R.drawable.img_friend_default))
                    .into((ImageView) helper.getView(R.id.icon_user));
        }else {
            helper.setText(R.id.user_status,"离线");
            helper.setTextColor(R.id.user_status,mContext.getResources().getColor(R.color.color_weak_1));
            helper.setTextColor(R.id.user_name,mContext.getResources().getColor(R.color.color_weak_1));
            Glide.with(mContext).load(ImageManager.getFullPath(item.getHeadpic()))
                    .apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(dp2px(mContext,3)),new GrayscaleTransformation())
                            .placeholder(R.drawable.img_friend_default))
                    .into((ImageView) helper.getView(R.id.icon_user));
        }

        //显示新的消息数量
        if(item.newMsg > 0){
            helper.setVisible(R.id.iv_red_dot,true);
            ((DragBadgeView)helper.getView(R.id.iv_red_dot)).setText(""+item.newMsg);
        }else {
            helper.setVisible(R.id.iv_red_dot,false);
        }

        //是否选中
        if(item.select){
            helper.setVisible(R.id.iv_select,true);
        }else {
            helper.setVisible(R.id.iv_select,false);
        }


    }
    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
