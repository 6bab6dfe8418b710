/*
 * Lays out challenge games as a list where the first two games each get a wide row and the rest
 * are paired two to a row. setData groups the incoming ChallengeModel list into ChallengeGameItem
 * entries, each tagged with a view type. getItemViewType hands that type to onCreateViewHolder,
 * which inflates the matching layout, and onBindViewHolder fills the row from the entry at the
 * same position. Tapping a game opens the /game/leitaiGame route through ARouter with its type,
 * name, icon and category, while a second cell whose gameType is null opens /game/leitaiList.
 */
package com.dravitro.module.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.home.model.ChallengeModel;

import java.util.ArrayList;
import java.util.List;

public class ChallengeGameAdapterNew extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Rebuilt from scratch by each setData call; RecyclerView position n is entry n here.
     */
    private List<ChallengeGameItem> mChallengeGameItemList = new ArrayList<>();

    /**
     * View types stored in ChallengeGameItem.itemType: LONG rows hold one model, SHORT rows hold
     * two.
     */
    public static final int CHALLENGE_TYPE_LONG = 1;
    public static final int CHALLENGE_TYPE_SHORT = CHALLENGE_TYPE_LONG+1;

    public ChallengeGameAdapterNew(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Edits the caller's list in place when it pads it. With 5 models the count is above 2 and
     * odd, so a sixth entry is appended; i=0 and i=1 become LONG items 0 and 1; i=2 gives newType
     * 2 while the list holds 2 items, so SHORT item 2 is created; i=3 also gives 2 and joins it;
     * i=4 and i=5 form SHORT item 3, for 4 rows in all.
     */
    public void setData(List<ChallengeModel> challengeModels) {
        mChallengeGameItemList.clear();
        // Padding to an even count keeps every SHORT item at two models, which onBindViewHolder
        // reads at indexes 0 and 1; with 2 or fewer models there is no padding and only LONG items
        // are made.
        if (challengeModels.size() > 2) {
            if(challengeModels.size()%2 == 1) {
                ChallengeModel more = new ChallengeModel();
                more.gameName = "更多游戏";
                more.desc = "根本停不下来";
                challengeModels.add(more);
            }
        }
        for (int i=0; i<challengeModels.size(); i++) {
            if (i == 0 || i == 1) {
                ChallengeGameItem item = new ChallengeGameItem();
                item.itemType = CHALLENGE_TYPE_LONG;
                item.challengeModels.add(challengeModels.get(i));
                mChallengeGameItemList.add(item);
            } else {
                // newType is a row index, not a view type: models 2k and 2k+1 share row k+1,
                // because the two LONG rows take positions 0 and 1.
                int newType = i / 2 + 1;
                // The row is missing exactly when i is even, so even indexes open a SHORT item and
                // odd indexes complete it.
                if (mChallengeGameItemList.size() <= newType) {
                    ChallengeGameItem item = new ChallengeGameItem();
                    item.itemType = CHALLENGE_TYPE_SHORT;
                    item.challengeModels.add(challengeModels.get(i));
                    mChallengeGameItemList.add(item);
                } else {
                    ChallengeGameItem item = mChallengeGameItemList.get(newType);
                    item.challengeModels.add(challengeModels.get(i));
                }
            }
        }
        // Redraws the whole list, since rows may change in type and number.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than LONG gets the paired layout.
        if(viewType == CHALLENGE_TYPE_LONG) {
            View view =inflater.inflate(R.layout.item_challenge_new,parent,false);
            return new LongViewHolder(view);
        }else{
            View view =inflater.inflate(R.layout.item_challenge_new2,parent,false);
            return new ShortViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LongViewHolder) {
            final ChallengeModel challengeModel = mChallengeGameItemList.get(position).challengeModels.get(0);
            LongViewHolder viewHolder = (LongViewHolder) holder;
            // Background drawables are looked up by name and cycle through four by position, so
            // row 0 uses challenge_color_0 and row 4 returns to it; setting it on every bind keeps
            // a recycled view from showing an earlier row's colour.
            viewHolder.mBgImageView.setImageResource(mContext.getResources().getIdentifier("challenge_color_"+position%4, "drawable", mContext.getPackageName()));
            Glide
                    .with(mContext)
                    .load(ImageManager.getFullPath(challengeModel.icon))
                    .into(viewHolder.mChallengeIconImageView);
            viewHolder.mGameNameTextView.setText(challengeModel.gameName);

            if (challengeModel.rank <= 0) {
                viewHolder.mRankTextView.setText("当前排名 --");
                viewHolder.mSuccessNumTextView.setText("0 胜");
            } else {
                viewHolder.mRankTextView.setText("当前排名 " + challengeModel.rank);
                viewHolder.mSuccessNumTextView.setText(challengeModel.winNum + " 胜");
            }
            // The listener is replaced on every bind, so a recycled view always opens the game it
            // currently shows.
            viewHolder.mBgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the name and icon go through Uri.encode. The other values are inserted
                    // into the route as they are.
                    Uri parse = Uri.parse("/game/leitaiGame?gameType=" + challengeModel.gameType +
                            "&gameName=" + Uri.encode(challengeModel.gameName)
                            + "&gameLogo=" + Uri.encode(challengeModel.icon) +
                            "&gameCategory=" + challengeModel.gameCategory);
                    ARouter.getInstance().build(parse).navigation();
                }
            });
        } else {
            final ChallengeModel challengeModel1 = mChallengeGameItemList.get(position).challengeModels.get(0);
            final ChallengeModel challengeModel2 = mChallengeGameItemList.get(position).challengeModels.get(1);
            ShortViewHolder viewHolder = (ShortViewHolder) holder;
            // The first cell's colour index is (position-2)*2 and the second cell's is one more,
            // both taken mod 4: row 2 uses 0 and 1, row 3 uses 2 and 3, and row 4 starts again at
            // 0 and 1.
            viewHolder.mBgImageView1.setImageResource(mContext.getResources().getIdentifier("challenge_color_s_"+((position-2)*2)%4, "drawable", mContext.getPackageName()));
            Glide
                    .with(mContext)
                    .load(ImageManager.getFullPath(challengeModel1.icon))
                    .into(viewHolder.mLogoImageView1);
            viewHolder.mGameNameTextView1.setText(challengeModel1.gameName);
            if (challengeModel1.rank <= 0) {
                viewHolder.mGameRankTextView1.setText("当前排名 --");
            } else {
                viewHolder.mGameRankTextView1.setText("当前排名 " + challengeModel1.rank);
            }
            viewHolder.mBgImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri parse = Uri.parse("/game/leitaiGame?gameType=" + challengeModel1.gameType +
                            "&gameName=" + Uri.encode(challengeModel1.gameName)
                            + "&gameLogo=" + Uri.encode(challengeModel1.icon) +
                            "&gameCategory=" + challengeModel1.gameCategory);
                    ARouter.getInstance().build(parse).navigation();
                }
            });

            viewHolder.mBgImageView2.setImageResource(mContext.getResources().getIdentifier("challenge_color_s_"+((position-2)*2+1)%4, "drawable", mContext.getPackageName()));
            // A null icon marks the more-games entry, which gets a fixed logo and shows its desc
            // where a rank would go.
            if(challengeModel2.icon == null){
                viewHolder.mLogoImageView2.setImageResource(R.drawable.challenge_icon_more);
                // 更多游戏
                viewHolder.mGameRankTextView2.setText(challengeModel2.desc);
            } else {
                Glide.with(mContext)
                        .load(ImageManager.getFullPath(challengeModel2.icon))
                        .into(viewHolder.mLogoImageView2);

                if (challengeModel2.rank <= 0) {
                    viewHolder.mGameRankTextView2.setText("当前排名 --");
                } else {
                    viewHolder.mGameRankTextView2.setText("当前排名 " + challengeModel2.rank);
                }
            }

            // The name is set for both kinds of second cell, so the more-games entry shows its own
            // gameName.
            viewHolder.mGameNameTextView2.setText(challengeModel2.gameName);
            viewHolder.mBgImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any second cell whose gameType is null, including the padded entry if its
                    // gameType stays unset, opens the list route instead of a single game.
                    if(challengeModel2.gameType == null) {
                        // 如果没有gameType， 默认跳转到擂台列表
                        ARouter.getInstance().build("/game/leitaiList").navigation();
                    }else {
                        Uri parse = Uri.parse("/game/leitaiGame?gameType=" + challengeModel2.gameType +
                                "&gameName=" + Uri.encode(challengeModel2.gameName)
                                + "&gameLogo=" + Uri.encode(challengeModel2.icon) +
                                "&gameCategory=" + challengeModel2.gameCategory);
                        ARouter.getInstance().build(parse).navigation();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type, so the layout chosen in onCreateViewHolder matches how setData
        // grouped that position.
        return mChallengeGameItemList.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return mChallengeGameItemList.size();
    }

    /**
     * Holder for a wide row; ButterKnife fills its fields from the item view in the constructor.
     */
    class LongViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView mBgImageView;
        @BindView(R.id.game_name)
        TextView mGameNameTextView;
        @BindView(R.id.game_rank)
        TextView mRankTextView;
        @BindView(R.id.tv_success_num)
        TextView mSuccessNumTextView;
        @BindView(R.id.challenge_icon)
        ImageView mChallengeIconImageView;

        public LongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a paired row; fields ending in 1 belong to the first model and those ending in 2
     * to the second.
     */
    class ShortViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg_1)
        ImageView mBgImageView1;
        @BindView(R.id.iv_gamelogo_1)
        ImageView mLogoImageView1;
        @BindView(R.id.tv_game_name_1)
        TextView mGameNameTextView1;
        @BindView(R.id.tv_game_rank_1)
        TextView mGameRankTextView1;

        @BindView(R.id.iv_bg_2)
        ImageView mBgImageView2;
        @BindView(R.id.iv_gamelogo_2)
        ImageView mLogoImageView2;
        @BindView(R.id.tv_game_name_2)
        TextView mGameNameTextView2;
        @BindView(R.id.tv_game_rank_2)
        TextView mGameRankTextView2;

        public ShortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One row of the list: itemType picks the layout, and once setData finishes challengeModels
     * holds one model for a LONG row or two for a SHORT row.
     */
    public class ChallengeGameItem {
        public int itemType;
        public List<ChallengeModel> challengeModels = new ArrayList<>();


    }
}
