/*
 * A dialog that shows a player's name card. onCreate fills the avatar, nickname and id from the
 * PlayerRecord it was built with, then sends a querynamecardV2 request over NettyClient for the
 * record's raw user id. A reply with code 1 passes its picture and remark strings to
 * showVisitingCard, which splits each into up to two slots and fills the two picture and remark
 * views. Any other reply leaves those views as laid out.
 */
package com.dravitro.module.message.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.message.model.PlayerRecord;
import com.dravitro.module.my.model.VisitingCardModel;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class VisitingCardDialog extends BaseDialog {
    /**
     * Read without null checks in onCreate and queryData, so it must be non-null.
     */
    private PlayerRecord record;

    public VisitingCardDialog(Context context, PlayerRecord record) {
        super(context);
        this.record = record;
    }

    /**
     * The bound fields are package-private so that the view binding class can assign them.
     */
    @BindView(R.id.img_qrcode_1)
    ImageView pictureView1;

    @BindView(R.id.et_remark_1)
    TextView remarkEditText1;

    @BindView(R.id.img_qrcode_2)
    ImageView pictureView2;

    @BindView(R.id.et_remark_2)
    TextView remarkEditText2;

    @BindView(R.id.iv_headpic)
    ImageView headIcon;

    @BindView(R.id.tv_nickname)
    TextView nickTv;

    @BindView(R.id.tv_id)
    TextView useridTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_visiting_card);
        // A transparent window background, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Binding comes after setContentView because it looks views up in the window's decor view,
        // which holds the content only after that call.
        ButterKnife.bind(this);
        // The avatar path is expanded by ImageManager.getFullPath; the default head image shows
        // while loading and on error.
        Glide.with(getContext()).load(ImageManager.getFullPath(record.getHeadPic())).apply(new RequestOptions().placeholder(R.drawable.head_default).error(R.drawable.head_default)).into(headIcon);
        nickTv.setText(record.getNickName());
        useridTv.setText(record.getUserid());
        queryData();
    }

    @OnClick(R.id.btn_close)
    void onClick(View view) {
        this.dismiss();
    }

    private void queryData() {
        Map<String, String> params = new HashMap<>();
        // The request uses the raw user id, while the id label shows getUserid.
        params.put("queryUserid", record.getRawUserid());
        Request request = new Request("querynamecardV2", params, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(response);
                VisitingCardModel.QueryVisitingCardModel visitingCardModel = new Gson().fromJson(response, VisitingCardModel.QueryVisitingCardModel.class);
                if (visitingCardModel == null || visitingCardModel.code != 1) {
                    return;
                }
                showVisitingCard(visitingCardModel.persNameCard, visitingCardModel.persNCRemark);
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
        NettyClient.getInstance().sendMessage(request);
    }

    private void showVisitingCard(String pictrue, String remark) {
        // Remarks are split on #&# and pictures on a comma. Slot one takes the first part, and
        // slot two only when there are exactly two parts: a,b fills both, a,b,c fills only the
        // first, and a, gives a single part because split drops trailing empty strings.
        String[] remarkArray = remark == null ? new String[0] : remark.split("#&#");
        String remark1 = "", remark2 = "";
        if (remarkArray.length > 0) {
            remark1 = remarkArray[0];
        }
        if (remarkArray.length == 2) {
            remark2 = remarkArray[1];
        }
        String[] pictureArray = pictrue == null ? new String[0] : pictrue.split(",");
        String url1 = "", url2 = "";
        if (pictureArray.length > 0) {
            url1 = pictureArray[0];
        }
        if (pictureArray.length == 2) {
            url2 = pictureArray[1];
        }
        // An empty URL skips loading and keeps the view's current image, while both remark labels
        // are always set, even to empty text.
        if (!TextUtils.isEmpty(url1)) {
            Glide.with(getContext()).load(url1).into(pictureView1);
        }
        remarkEditText1.setText(remark1);
        if (!TextUtils.isEmpty(url2)) {
            Glide.with(getContext()).load(url2).into(pictureView2);
        }
        remarkEditText2.setText(remark2);
    }
}
