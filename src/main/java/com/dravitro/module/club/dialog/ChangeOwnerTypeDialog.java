/*
 * Builds and shows a dialog for choosing when an ownership transfer takes effect: right away, or
 * at a time picked from a picker limited to today. The radio group shows or hides the time text,
 * and tapping that text opens the picker built by initTimePicker. The picker callback stores an
 * accepted pick in mSelectTime. The confirm handler checks that value again and passes it, or
 * null, to OnChangeTypeSelectListener.onConfirm. All three handlers share mSelectTime, and the
 * picker must exist before the time text can be tapped.
 */
package com.dravitro.module.club.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.util.TimeUtil;
import com.dravitro.fl.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 文件描述：转让类型选择弹窗
 */
public class ChangeOwnerTypeDialog extends Dialog {

    private Context mContext;
    @BindView(R.id.rg_change_type)
    RadioGroup mSelectTypeRadioGroup;
    @BindView(R.id.tv_select_time)
    TextView mSelectTimeTextView;
    @BindView(R.id.btn_confirm)
    ClickButtonView mConfirmBtn;
    @BindView(R.id.btn_cancel)
    ClickButtonView mCancelBtn;
    private TimePickerView mTimePickerView;
    /**
     * Holds the last accepted pick as yyyy-MM-dd HH:mm text. It is null until a time is accepted
     * and becomes null again after switching to rb_type_1, and it is exactly what onConfirm
     * receives.
     */
    private String mSelectTime;

    /**
     * 转让类型选择回调
     */
    private OnChangeTypeSelectListener mListener;

    public ChangeOwnerTypeDialog(Context context, OnChangeTypeSelectListener listener) {
        super(context, R.style.dialogStyle);
        mContext = context;
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_owner_select_time);
        ButterKnife.bind(this);

        mSelectTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching back to immediate clears any picked time, so confirm passes null.
                // Choosing rb_type_2 keeps an earlier pick, and with none picked confirm is
                // refused.
                switch (checkedId){
                    case R.id.rb_type_1://立即生效
                        mSelectTimeTextView.setVisibility(View.INVISIBLE);
                        mSelectTime = null;
                        break;
                    case R.id.rb_type_2://选择交接时间
                        mSelectTimeTextView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        mSelectTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTimePickerView is assigned by initTimePicker at the end of onCreate, so it
                // exists before any tap on the time text can be handled.
                mTimePickerView.show();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pick can fall behind the clock while the dialog stays open, so it is parsed
                // and compared with now again; for example, a pick of 14:05 confirmed at 14:07 is
                // refused with a toast.
                if(!TextUtils.isEmpty(mSelectTime)){
                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm" );
                    try {
                        Date date = sdf.parse(mSelectTime);
                        if(date.before(new Date())){
                            ToastUtils.showShortToast(App.getContext(),"交接时间必须大于当前时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // A value that fails to parse only logs the error and returns, leaving the
                        // dialog open with no message.
                        e.printStackTrace();
                        return;
                    }
                }
                // With rb_type_1 checked, an empty time is valid and goes out as null; with
                // rb_type_2 checked, it is refused.
                if(mSelectTypeRadioGroup.getCheckedRadioButtonId() == R.id.rb_type_2
                        && TextUtils.isEmpty(mSelectTime)){
                    ToastUtils.showShortToast(App.getContext(),"请选择交接时间");
                    return;
                }
                // Without a listener, confirm neither reports nor dismisses, so the dialog stays
                // shown.
                if(mListener != null){
                    mListener.onConfirm(mSelectTime);
                    dismiss();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        initTimePicker();
    }

    private void initTimePicker(){
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range starts at 00:00 today. Because set with five fields leaves seconds and
        // milliseconds untouched, those keep their current values.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH),0,0);
        Calendar endDate = Calendar.getInstance();
        // The lenient default Calendar rolls minute 60 forward, so 23:60 today becomes 00:00
        // tomorrow, and the selectable range runs from today's midnight to the next one.
        endDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH),23,60);
        // The callback runs when the user submits. A time earlier than now is refused with a
        // toast, and mSelectTime and the shown text keep their previous pick.
        mTimePickerView = new TimePickerView.Builder(mContext, (date, v) -> {
            if(date.before(new Date())){
                ToastUtils.showShortToast(App.getContext(),"交接时间必须大于当前时间");
                return;
            }
            // This pattern must match the one the confirm handler parses, or every confirm after a
            // pick would fail to parse.
            mSelectTime = TimeUtil.getTimeFormat(date,"yyyy-MM-dd HH:mm");
            mSelectTimeTextView.setText(mSelectTime);
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setTitleText("选择交接时间")
                .setTitleColor(getContext().getResources().getColor(R.color.color_333333))
                .setCancelColor(getContext().getResources().getColor(R.color.color_msg_type_home))
                .setSubmitColor(getContext().getResources().getColor(R.color.color_msg_type_home))
                .isDialog(true)
                .build();
    }

    public interface OnChangeTypeSelectListener{

        /**
         * 点击确定回调
         * @param mSelectTime 选择时间值，如果立即生效，则返回null，否则返回数据格式为：yyyy-MM-dd HH:mm
         */
        void onConfirm(String mSelectTime);
    }
}
