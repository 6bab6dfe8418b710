/*
 * Pops up a sex filter dialog: tapping one of three radio buttons reports "0", "1" or "2" to an
 * optional listener and then closes the dialog. Selections are acted on only through the
 * RadioGroup's change callback, so nothing is reported until a button becomes newly checked.
 */
package com.dravitro.module.message.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Window;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;

/**
 * 选择显示性别的Dialog
 */
public class ChooseSexDialog extends BaseDialog {

    /**
     * These string codes are what onChooseSex receives. The other two constants follow the same
     * scheme.
     */
    public static final String SEX_ALL = "0";

    public static final String SEX_MALE = "1";

    public static final String SEX_FEMALE = "2";

    @BindView(R.id.rg_group)
    RadioGroup radioGroup;

    private OnCheckListener listener;

    public ChooseSexDialog(Context context) {
        super(context);

        // Replaces the window background with a BitmapDrawable that has no bitmap and so draws
        // nothing. The null check guards the case of a dialog without a window.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new BitmapDrawable());
        }


        // The content view must be set before ButterKnife.bind, because binding looks up rg_group
        // inside it and throws if it is absent.
        setContentView(R.layout.layout_find_menu);
        ButterKnife.bind(this);

        // 设置RadioGroup点击事件
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // The dialog closes even when no listener is set. Checked ids other than the three
            // buttons are ignored, and the dialog stays open.
            switch (checkedId) {
                case R.id.rb_all: {
                    if (listener != null) {
                        listener.onChooseSex(SEX_ALL);
                    }
                    dismiss();

                    break;
                }

                case R.id.rb_boy: {
                    if (listener != null) {
                        listener.onChooseSex(SEX_MALE);
                    }
                    dismiss();

                    break;
                }

                case R.id.rb_girl: {
                    if (listener != null) {
                        listener.onChooseSex(SEX_FEMALE);
                    }
                    dismiss();

                    break;
                }

                default:
                    break;
            }
        });
    }

    /**
     * The listener is read when a button is checked, so it may be set or replaced at any time
     * before then.
     */
    public void setSexCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {
        void onChooseSex(String sex);
    }

}
