/*
 * Renders one row per game in a cache-cleaning list: the game's name, the size on disk of its
 * resource folder, and its logo. Taps on a row's clear button go to a registered CleanListener.
 * Both folder roots are fixed under the app's private files directory when the adapter is built.
 * The entry whose gameType is "hall" maps to the shared update folder, and every other entry maps
 * to a subfolder named after its gameType. getGamePath applies the same mapping, so a caller can
 * find the folder to delete.
 */
package com.dravitro.module.my.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.util.CacheCleanUtil;

import java.util.List;

public class CacheCleanAdapter extends BaseQuickAdapter<GameTypeInfo, BaseViewHolder> {

    private Context mContext;
    private String gamePath;//游戏资源文件路径
    private String commonResPath;//游戏大厅更新包文件路径
    private CleanListener mCleanListener;

    public CacheCleanAdapter(int layoutResId, List<GameTypeInfo> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        // The trailing slash lets gameType be appended directly, e.g. gameType "poker" gives
        // "<filesDir>/newUpdateGames/poker".
        gamePath = mContext.getFilesDir().getPath() + "/newUpdateGames/";
        commonResPath = mContext.getFilesDir().getPath() + "/update/";
    }

    @Override
    protected void convert(BaseViewHolder holder, GameTypeInfo item) {
        holder.setText(R.id.tv_game_name, item.gameName);
        //图标设置
        int placeDrawableId;
        long gameSize = 0;
        // The hall entry uses the app icon as its placeholder and measures the whole update
        // folder. Other games get a gray placeholder and only their own subfolder.
        if ("hall".equals(item.gameType)) {
            placeDrawableId = R.mipmap.ic_launcher;
            // The size is measured again each time a row is bound, so it reflects the folder after
            // a clean once the row is rebound.
            gameSize = CacheCleanUtil.getDirSize(commonResPath);
        } else {
            placeDrawableId = R.color.gray_bb;
            gameSize = CacheCleanUtil.getDirSize(gamePath + item.gameType);
        }
        // The listener is read at click time, not at bind time, so setCleanListener may be called
        // after rows are already bound.
        holder.getView(R.id.btn_clear_cache).setOnClickListener(v -> {
            if (mCleanListener != null) {
                mCleanListener.onClickClean(item);
            }

        });
        holder.setText(R.id.tv_cache_size, CacheCleanUtil.getFormatSize(gameSize));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(placeDrawableId);
        String fullPath = ImageManager.getFullPath(ImageManager.getFullPath(item.mainLogo));
        Glide.with(mContext)
                .load(fullPath)
                .apply(requestOptions)
                .into((ImageView) holder.getView(R.id.iv_game_logo));
    }

    /**
     * Uses the same hall/other rule as convert, so the folder returned here is the one whose size
     * the row displays.
     */
    public String getGamePath(GameTypeInfo item) {
        String gamePath;
        if ("hall".equals(item.gameType)) {
            gamePath = this.commonResPath;
        } else {
            gamePath = this.gamePath + item.gameType;
        }
        return gamePath;
    }

    public void setCleanListener(CleanListener cleanListener) {
        this.mCleanListener = cleanListener;
    }

    public interface CleanListener {
        void onClickClean(GameTypeInfo gameTypeInfo);
    }
}
