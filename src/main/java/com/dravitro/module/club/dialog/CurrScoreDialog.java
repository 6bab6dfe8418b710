/*
 * Shows the current scores of up to four players in fixed slots. onCreate fills one slot per list
 * entry with a circular avatar loaded by Glide, the nickname and the total score, then hides the
 * slots that remain. Slot views are found through five parallel id arrays indexed by slot number.
 * An optional background resource, set through setBackgroundRes before the dialog is first shown,
 * replaces the background of the root layout.
 */
package com.dravitro.module.club.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.club.response.QueryClubRoomUserInfoResp;

import java.util.List;

public class CurrScoreDialog extends BaseDialog {

    /**
     * All five arrays have slots 0 to 3, so userScoreList may hold at most four entries; a fifth
     * entry would index past their end.
     */
    private int[] layoutIds = {R.id.layout_player_1,R.id.layout_player_2,R.id.layout_player_3,R.id.layout_player_4};
    private int[] headIds = {R.id.iv_headpic_1,R.id.iv_headpic_2,R.id.iv_headpic_3,R.id.iv_headpic_4};
    private int[] ownerIds = {R.id.iv_owner_1,R.id.iv_owner_2,R.id.iv_owner_3,R.id.iv_owner_4};
    private int[] nameIds = {R.id.tv_nickname_1,R.id.tv_nickname_2,R.id.tv_nickname_3,R.id.tv_nickname_4};
    private int[] scoreIds = {R.id.tv_score_1,R.id.tv_score_2,R.id.tv_score_3,R.id.tv_score_4};

    private int backgroundRes;
    private List<QueryClubRoomUserInfoResp.UserScoreListBean> userScoreList;
    private String userid;

    public CurrScoreDialog(@NonNull Context context, List<QueryClubRoomUserInfoResp.UserScoreListBean> userScoreList, String userid) {
        super(context, R.style.dialogStyle);
        this.userScoreList = userScoreList;
        this.userid = userid;
    }

    /**
     * Read only in onCreate, so it must be called before the first show. It returns this so it can
     * be chained after the constructor.
     */
    public CurrScoreDialog setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_curr_score);

        ViewGroup mRootView = findViewById(R.id.root_layout);
        // A value of 0 counts as unset and keeps the background from the layout.
        if (backgroundRes != 0) {
            mRootView.setBackgroundResource(backgroundRes);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        for (int i = 0; i < userScoreList.size(); i++) {
            findViewById(layoutIds[i]).setVisibility(View.VISIBLE);
            ImageView headIV = findViewById(headIds[i]);
            // The owner badge is hidden in every filled slot.
            findViewById(ownerIds[i]).setVisibility(View.INVISIBLE);
            // The stored head path is expanded by ImageManager.getFullPath and cropped to a
            // circle. The default circle image shows while loading and when loading fails.
            Glide.with(getContext()).load(ImageManager.getFullPath(userScoreList.get(i).headpic))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_default_circle).error(R.drawable.head_default_circle))
                    .into(headIV);

            TextView nameTV = findViewById(nameIds[i]);
            nameTV.setText(userScoreList.get(i).nickname);
            TextView scoreTV = findViewById(scoreIds[i]);
            scoreTV.setText(String.valueOf(userScoreList.get(i).totalscore));
        }

        // 隐藏没有玩家的位置
        for (int i = userScoreList.size(); i < 4; i++) {
            // Slots from the list size up to index 3 are made invisible but keep their space; with
            // two players, slots 2 and 3 are hidden.
            findViewById(layoutIds[i]).setVisibility(View.INVISIBLE);
        }
    }
}
