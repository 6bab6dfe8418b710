/*
 * Shows a leaderboard prize, lets the user claim it from the server and plays a prize sound. The
 * constructor builds the text from the RankAward's JSON paramInfo and starts loading the sound,
 * which plays as soon as loading completes. Claiming sends a receiveaward request, reports success
 * to GetAwardListener and closes the dialog. dismiss releases the SoundPool, so the sound cannot
 * play again after the dialog closes.
 */
package com.dravitro.module.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.module.home.model.RankAward;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankAwardDialog extends BaseDialog {
    private Context mContext;
    @BindView(R.id.rank_id)
    TextView mRankId;
    @BindView(R.id.rank_des)
    TextView mRankDes;
    @BindView(R.id.coins_num)
    TextView mCoinsNum;
    private RankAward rankAward;
    private GetAwardListener mGetAwardListener;
    /**
     * Created in the constructor, then released and set to null in dismiss.
     */
    private SoundPool sp;
    private int effectId;

    public interface GetAwardListener {
        void onGetAwardSuccess();
    }


    public RankAwardDialog(Context context, RankAward rankAward) {
        super(context);
        mContext = context;
        this.rankAward = rankAward;
        // Not cancelable: back presses and outside taps do not close it. Within this class it
        // closes only after a claim response.
        setCancelable(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_rank_award);
        ButterKnife.bind(this);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wmlp);
        initView();
        // A pool of one stream, so at most one effect sounds at a time.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("audio/effect_getprize.mp3");
            try {
                // load returns at once and decodes in the background, so playback waits for the
                // completion callback set below.
                effectId = sp.load(afd, 1);
            } finally {
                // The descriptor is closed in finally even if load throws.
                afd.close();
            }
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                    sp.play(effectId, 1, 1, 0, 0, 1f);
                }
            });
        } catch (IOException e) {
            // A missing asset is only logged; the dialog still shows, without sound.
            e.printStackTrace();
        }

    }

    public void initView() {
        String paramInfo = rankAward.getParamInfo();
        try {
            // Reads rank, gameName and coins. optInt and optString return defaults for absent keys
            // instead of throwing. Example: rank 3 becomes "第" + numToChinese(3) + "名".
            JSONObject jsonObject = new JSONObject(paramInfo);
            String rankId = "第" + BusinessUtil.numToChinese(jsonObject.optInt("rank")) + "名";
            mRankId.setText(rankId);
            String rankDesStr = "恭喜你娱乐场" + jsonObject.optString("gameName") + "冲榜成功";
            mRankDes.setText(rankDesStr);
            mCoinsNum.setText(jsonObject.optInt("coins") + "乐豆");

        } catch (JSONException e) {
            // Malformed JSON leaves all three texts as the layout set them.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops and frees the sound after the window closes. sp is then set to null so the
        // released pool is not reused.
        sp.stop(effectId);
        sp.release();
        sp = null;
    }

    @OnClick(R.id.get_btn)
    public void onViewClicked() {
        requestGetAward();
    }

    public void requestGetAward() {
        Map<String, String> map = new HashMap<>();
        map.put("awardType", String.valueOf(rankAward.getType()));
        map.put("givenCode", rankAward.getGivenCode());
        // An uncancelable loading dialog blocks further taps until a success or failure callback
        // arrives.
        LoadingDialog.showDialogUncancel(mContext);
        NettyClient.getInstance().sendMessage(new Request("receiveaward", map, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog();
                // A response that fails checkResponse closes the dialog without notifying the
                // listener.
                if (!BusinessUtil.checkResponse(response)) {
                    dismiss();
                    return;
                }
                if (mGetAwardListener != null) {
                    mGetAwardListener.onGetAwardSuccess();
                }
                dismiss();
            }

            @Override
            public void onFail(int failCode) {
                // On failure only the loading dialog closes; this dialog stays open so the user
                // can tap claim again.
                LoadingDialog.dismissDialog();
            }
        }, ((Activity) mContext).getClass().getSimpleName()));
    }

    public void setGetAwardListener(GetAwardListener getAwardListener) {
        this.mGetAwardListener = getAwardListener;
    }

}
