/*
 * Binds Record items to BaseQuickAdapter rows, looking up each record's game type in the list
 * given to setGameTypeInfos in order to choose a logo. The lookup is a linear scan; the chosen
 * logo path goes through ImageManager.getFullPath and is loaded by Glide, while the remaining text
 * comes straight from the record.
 */
package com.dravitro.fl.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.response.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 战绩列表：每格一个房间，显示玩法图标、名称、房间号和结束时间
 */
public class RecordAdapter extends BaseQuickAdapter<Record, BaseViewHolder> {

    private List<GameTypeInfo> mGameTypeInfos = new ArrayList<>();

    public RecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setGameTypeInfos(List<GameTypeInfo> gameTypeInfos) {
        // Keeps the caller's list reference rather than a copy; callers must pass a non-null list
        // because getGameInfo iterates it.
        mGameTypeInfos = gameTypeInfos;
    }

    /**
     * 按玩法查找，找不到为 null
     */
    public GameTypeInfo getGameInfo(String gameType) {
        for (GameTypeInfo info : mGameTypeInfos) {
            // Entries with a null gameType are skipped, and the first match wins, so duplicate
            // game types resolve to the earliest entry.
            if (info.gameType != null && info.gameType.equals(gameType)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, Record item) {
        GameTypeInfo gameTypeInfo = getGameInfo(item.gameType);
        // 玩法信息里有图标时优先使用，否则用战绩自带的图标
        String logo = gameTypeInfo != null && gameTypeInfo.mainLogo != null && !gameTypeInfo.mainLogo.isEmpty()
                ? gameTypeInfo.mainLogo : item.mainLogo;
        ImageView logoView = helper.getView(R.id.iv_game_logo);
        Glide.with(mContext).load(ImageManager.getFullPath(logo)).into(logoView);
        helper.setText(R.id.tv_game_name, item.gameName);
        helper.setText(R.id.tv_room_id, "房间ID:" + item.roomid);
        helper.setText(R.id.tv_time, item.endTime);
    }
}
