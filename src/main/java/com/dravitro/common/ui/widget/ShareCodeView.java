/*
 * Adds no behavior of its own: it only passes the context, parent and type on to InviteShareView's
 * constructor.
 */
package com.dravitro.common.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.dravitro.module.my.widget.InviteShareView;

/**
 * 分享邀请码卡片到微信（type 为微信的 scene：0 会话，1 朋友圈），即 InviteShareView。
 */
public class ShareCodeView extends InviteShareView {

    public ShareCodeView(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
    }
}
