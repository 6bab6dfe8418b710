/*
 * Shows a voice-recording overlay. The constructor inflates a layout and finds a tip label and
 * four microphone level images. Callers then report volume and switch the label between the
 * sending and cancel looks, and release returns it to the sending look.
 */
package com.dravitro.module.message.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.fl.R;

public class VoiceSendingView extends RelativeLayout {
    private TextView tipText;
    private ValueAnimator valueAnimator;

    private ImageView microphoneView1;
    private ImageView microphoneView2;
    private ImageView microphoneView3;
    private ImageView microphoneView4;


    public VoiceSendingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_voice_sending, this);
        tipText = (TextView) findViewById(R.id.tip_text);


        microphoneView1 = (ImageView)findViewById(R.id.microphone_1);
        microphoneView2 = (ImageView)findViewById(R.id.microphone_2);
        microphoneView3 = (ImageView)findViewById(R.id.microphone_3);
        microphoneView4 = (ImageView)findViewById(R.id.microphone_4);


        showRecording();
    }

    /**
     * Shows only the first `volume` images: 2 shows images 1 and 2, 0 or less hides all, and 4 or
     * more shows all four.
     */
    public void updateVolume(int volume){
        microphoneView1.setVisibility((volume >= 1)?VISIBLE:INVISIBLE);
        microphoneView2.setVisibility((volume >= 2)?VISIBLE:INVISIBLE);
        microphoneView3.setVisibility((volume >= 3)?VISIBLE:INVISIBLE);
        microphoneView4.setVisibility((volume >= 4)?VISIBLE:INVISIBLE);
    }


    public void showRecording() {
    }

    public void showCancel() {
        tipText.setText("松开手指，取消发送");
        // Only the cancel state sets a background; showSending and release clear it with resource
        // 0.
        tipText.setBackgroundResource(R.drawable.bg_voice_sending_text);
    }

    public void showSending() {
        tipText.setText("手指上滑，取消发送");
        tipText.setTextColor(getResources().getColor(R.color.white));
        tipText.setBackgroundResource(0);
    }

    public void release() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Sets the same text, colour and background as showSending, so the view reads as sending
        // again after release.
        tipText.setText("手指上滑，取消发送");
        tipText.setTextColor(getResources().getColor(R.color.white));
        tipText.setBackgroundResource(0);
    }
}
