/*
 * Refresh head built entirely in code: a centred row with a small spinner shown at first and a
 * hidden text view. notHaveMore swaps them, hiding the spinner and showing the no-more-messages
 * text, and nothing in this class shows the spinner again.
 */
package com.dravitro.module.message.widget.refresh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 聊天记录下拉加载的头部：加载中显示转圈，没有更早的消息时显示提示
 */
public class MessageRefreshHeaderView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public MessageRefreshHeaderView(Context context) {
        super(context);
        // 10 dp of vertical padding, converted to pixels with the screen density.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setVisibility(GONE);
        addView(textView);
    }

    /**
     * 没有更多历史消息
     */
    public void notHaveMore() {
        progressBar.setVisibility(GONE);
        textView.setText("没有更多消息了");
        textView.setVisibility(VISIBLE);
    }
}
