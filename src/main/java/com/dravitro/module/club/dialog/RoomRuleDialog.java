/*
 * Room rule dialog built entirely in its constructor. The constructor inflates the layout, binds
 * the views, centers the window, and fills the player count and three rule fields from a
 * ClubRoomInfo. The dissolve image is shown only when isOwner is true. Join and dissolve listeners
 * are attached afterwards through chaining setters. Each of the three buttons runs its matching
 * listener, if one is set, and then dismisses the dialog.
 */
package com.dravitro.module.club.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravitro.fl.R;
import com.dravitro.fl.response.model.ClubRoomInfo;
import com.dravitro.fl.view.BaseDialog;

/**
 * 文件描述：房间规则弹窗
 */
public class RoomRuleDialog extends BaseDialog {

    @BindView(R.id.tv_player_num)
    TextView playerNumTextView;
    @BindView(R.id.tv_num)
    TextView numTextView;
    @BindView(R.id.tv_rule)
    TextView ruleTextView;
    @BindView(R.id.tv_fee_type)
    TextView feeTypeTextView;
    @BindView(R.id.iv_dissolve_room)
    ImageView dissolveView;

    /**
     * Both listeners are optional; a tap with none set still dismisses the dialog.
     */
    private View.OnClickListener listener;
    private View.OnClickListener dissolveListener;

    public RoomRuleDialog setOnJoinListener(View.OnClickListener listener){
        this.listener = listener;
        return this;
    }

    public RoomRuleDialog setOnDissolveListener(View.OnClickListener listener){
        this.dissolveListener = listener;
        return this;
    }

    public RoomRuleDialog(Context context,ClubRoomInfo result,boolean isOwner) {
        super(context);
        // Because the dialog is not cancelable, neither the back key nor an outside touch closes
        // it, so only the buttons do.
        setCancelable(false);
        Window dialogWindow = getWindow();
        if(null !=dialogWindow){
            // An empty BitmapDrawable replaces the window background from the theme, so only what
            // the layout draws is visible.
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(R.layout.dialog_th_rule_dialog);
        ButterKnife.bind(this);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);

        // The pipe is escaped because split takes a regex. roomDesc needs at least three segments:
        // "a|b|c" puts a, b and c into numTextView, ruleTextView and feeTypeTextView, and fewer
        // than three segments throw.
        String[] strings = result.roomDesc.split("\\|");
        playerNumTextView.setText(result.maxMemberNum+"人");
        numTextView.setText(strings[0]);
        ruleTextView.setText(strings[1]);
        feeTypeTextView.setText(strings[2]);

        dissolveView.setVisibility(isOwner ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_close,R.id.iv_joinroom,R.id.iv_dissolve_room})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_joinroom:
                if(listener != null){
                    listener.onClick(view);
                }
                break;
            case R.id.iv_dissolve_room:
                if(dissolveListener != null){
                    dissolveListener.onClick(view);
                }
                break;
            default:
                break;
        }
        // This runs for every bound id, after any listener, so btn_close, join and dissolve all
        // close the dialog.
        dismiss();
    }

}
