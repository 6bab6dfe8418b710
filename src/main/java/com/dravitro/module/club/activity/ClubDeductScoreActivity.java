/*
 * Screen for editing up to three deduction scores, two for timeouts and one for dissolving, which
 * returns them to the caller as an activity result. initView first fills the autowired launch
 * extras, then shows only the sections the two flags enable and pre-fills their inputs. onClick
 * clears one input or, for the OK button, validates each visible section and finishes with
 * RESULT_OK, leaving the screen open whenever a check fails.
 */
package com.dravitro.module.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.view.TitleBarView;

import java.util.regex.Pattern;

@Route(path = "/club/deductscore")
public class ClubDeductScoreActivity extends BaseMvpActivity{
    /**
     * View fields are package-private so the binding class in the same package can assign and
     * clear them; they are null before binding and after unbind.
     */
    TitleBarView titleBarView;
    ViewGroup singleLayout;
    EditText singleEditText;
    TextView singleDescView;
    ViewGroup allLayout;
    EditText allEditText;
    TextView allDescView;
    ViewGroup dissolveLayout;
    EditText dissolveEditText;
    TextView dissolveDescView;
    /**
     * showTimeOutDeduct controls both the single and the total timeout rows, showDissolveDeduct
     * only the dissolve row.
     */
    @Autowired
    boolean showTimeOutDeduct;
    @Autowired
    boolean showDissolveDeduct;
    @Autowired
    String singleTimeoutScore;
    @Autowired
    String totalTimeoutScore;
    @Autowired
    String dissolveScore;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_deduct_score;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before the lines below, which read the injected flags and scores.
        ARouter.getInstance().inject(this);
        titleBarView.setLeftListener(v -> finish());
        singleLayout.setVisibility(showTimeOutDeduct ? View.VISIBLE : View.GONE);
        singleDescView.setVisibility(showTimeOutDeduct ? View.VISIBLE : View.GONE);
        allLayout.setVisibility(showTimeOutDeduct ? View.VISIBLE : View.GONE);
        allDescView.setVisibility(showTimeOutDeduct ? View.VISIBLE : View.GONE);
        dissolveLayout.setVisibility(showDissolveDeduct ? View.VISIBLE : View.GONE);
        dissolveDescView.setVisibility(showDissolveDeduct ? View.VISIBLE : View.GONE);
        // A score passed as the text "null" leaves the input blank; an absent extra gives a null
        // field, which passes this check.
        if (!"null".equals(singleTimeoutScore))
            singleEditText.setText(singleTimeoutScore);
        if (!"null".equals(totalTimeoutScore))
            allEditText.setText(totalTimeoutScore);
        if (!"null".equals(dissolveScore))
            dissolveEditText.setText(dissolveScore);
    }

    /**
     * Called by the view binding for the three clear icons and the OK button; any other id falls
     * through the switch and does nothing.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_deduct_delete_single:
                singleEditText.setText("");
                break;
            case R.id.iv_deduct_delete_all:
                allEditText.setText("");
                break;
            case R.id.iv_deduct_delete_dissolve:
                dissolveEditText.setText("");
                break;
            case R.id.btn_ok:
                try {
                    // All three inputs are read even when their section is hidden, but only
                    // visible sections are checked or returned.
                    String singleNum = singleEditText.getText().toString().trim();
                    String allNum = allEditText.getText().toString().trim();
                    String dissolveNum = dissolveEditText.getText().toString().trim();
                    Intent data = new Intent();
                    if (showTimeOutDeduct) {
                        if (TextUtils.isEmpty(singleNum) || !isNumeric(singleNum) || TextUtils.isEmpty(allNum) || !isNumeric(allNum)) {
                            Toast.makeText(this, "请输入数字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both values must lie in 1 to 9999: "0" or "-5" gets the range toast,
                        // while "12" passes and is stored under "single" or "all" as an int.
                        if (Integer.valueOf(singleNum) < 1 || Integer.valueOf(singleNum) > 9999 || Integer.valueOf(allNum) < 1 || Integer.valueOf(allNum) > 9999) {
                            Toast.makeText(this, "设置范围为1～9999，请选择合理的分数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        data.putExtra("single", Integer.valueOf(singleNum));
                        data.putExtra("all", Integer.valueOf(allNum));
                    }
                    if (showDissolveDeduct) {
                        if (TextUtils.isEmpty(dissolveNum) || !isNumeric(dissolveNum)) {
                            Toast.makeText(this, "数值不合法", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (Integer.valueOf(dissolveNum) < 1 || Integer.valueOf(dissolveNum) > 9999) {
                            Toast.makeText(this, "设置范围为1～9999，请选择合理的分数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        data.putExtra("dissolve", Integer.valueOf(dissolveNum));
                    }
                    // If neither flag is set, the result is RESULT_OK with no extras.
                    setResult(RESULT_OK, data);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Matches an optional leading + or - followed by any number of digits, so "+3" and "-5" match
     * but "1.5" does not; range is checked by the caller.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }
}
