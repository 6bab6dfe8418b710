/*
 * Button that shows its disabled state by dimming itself.
 */
package com.dravitro.module.message.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 按钮，不可用时变暗
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        super(context);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha follows every setEnabled call, so a disabled button is drawn at half opacity and
        // enabling it again restores full opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
