/*
 * Confirmation dialog asking whether to remove one game's downloaded resources. On confirm it
 * passes the game and its folder to CachePresenter.clearGameCache, then closes. The views are
 * filled by ButterKnife.bind in the constructor, so the title text can only be set after that
 * call.
 */
package com.dravitro.module.my.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.response.model.GameTypeInfo;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.my.presenter.CachePresenter;

public class GameCacheCleanDialog extends BaseDialog {

    Button mBtnSure;
    TextView mTvTitle;
    Button mBtnCancel;

    private CachePresenter mCachePresenter;
    private Context mContext;
    private GameTypeInfo gameTypeInfo;

    public GameCacheCleanDialog(Context context, GameTypeInfo gameTypeInfo, CachePresenter mCachePresenter) {
        super(context);
        mContext = context;
        this.mCachePresenter = mCachePresenter;
        this.gameTypeInfo = gameTypeInfo;

        Window window = this.getWindow();
        if (window != null) {
            // An empty BitmapDrawable replaces the default window background, so only the layout's
            // own shape shows.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_game_cache_clean);
        ButterKnife.bind(this);

        // Centered and stretched to full width. This runs after setContentView so the layout is
        // already attached to the window.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);

        mTvTitle.setText("您将卸载【"+gameTypeInfo.gameName+"】游戏，是否继续？");
    }

    /**
     * Reached through the view binding for both the cancel and the sure button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                if (mCachePresenter != null) {
                    // Builds the same path as CacheCleanAdapter.getGamePath: "hall" maps to
                    // "<filesDir>/update/", and any other type maps to
                    // "<filesDir>/newUpdateGames/<gameType>".
                    String path = "hall".equals(gameTypeInfo.gameType) ? mContext.getFilesDir().getPath() + "/update/" :
                            mContext.getFilesDir().getPath() + "/newUpdateGames/" + gameTypeInfo.gameType;
                    mCachePresenter.clearGameCache(gameTypeInfo, path);

                }
                // The dialog closes whether or not a presenter was supplied.
                dismiss();
                break;
        }
    }
}
