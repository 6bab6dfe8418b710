/*
 * Shows a tournament's details in a dialog whose radio group switches between three texts: entry
 * conditions, a prize table, and HTML rules. initView parses the tournament's ruleInfo JSON into
 * the conditions and prize strings, then starts on the conditions text. The generated binding
 * fills the view fields and sends both button clicks to onClick.
 */
package com.dravitro.module.game.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.home.response.QueryMatchListModel;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentDialog extends BaseDialog {

    TextView titleView;
    ShapeTextView descTextView;
    RadioGroup radioGroup;
    ImageView divider;
    /**
     * Both stay null if the ruleInfo JSON fails to parse, and the matching tabs then show no text.
     */
    private String prize, overflow;
    private String ruleDesc = "";


    private final QueryMatchListModel.MatchArenaMapBean.MatchBean challengeType;

    private View.OnClickListener onClickListener;


    public TournamentDialog(Context context, QueryMatchListModel.MatchArenaMapBean.MatchBean challengeType, View.OnClickListener listener) {
        super(context, R.style.dialogStyle);
        this.challengeType = challengeType;
        onClickListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tournament);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view. It must also come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        titleView.setText(challengeType.name);
        // The listener reads the strings only when a tab is checked, so it sees the values
        // assigned further down.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_overflow) {
                    descTextView.setText(overflow);
                    divider.setImageResource(R.drawable.divider_dialog_tournament_1);
                } else if (checkedId == R.id.tv_prize) {
                    descTextView.setText(prize);
                    divider.setImageResource(R.drawable.divider_dialog_tournament_2);
                } else {
                    descTextView.setText(Html.fromHtml(ruleDesc));
                    divider.setImageResource(R.drawable.divider_dialog_tournament_3);
                }
            }
        });
        ruleDesc = challengeType.explains;
        String expand = challengeType.ruleInfo;
        try {
            JSONObject jbean = new JSONObject(expand);
            int joinPeopleCnt = jbean.optInt("joinPeopleCnt");
            int bonusBank = jbean.optInt("bonusBank");
            overflow = String.format(Locale.CHINA, "比赛条件：满%d人开赛\n",  joinPeopleCnt) + String.format(Locale.CHINA, "奖励名词：前%d名\n", bonusBank) + String.format(Locale.CHINA, "比赛门票：%d金币", challengeType.ticket);
            String bonusConf = jbean.optString("bonusConf");
            // For example, "1:500|2-3:200" yields rank 1 with 500 and ranks 2~3 with 200, each
            // followed by the unit word. Only bonusType 1 gets the coin unit.
            String rule[] = bonusConf.split("\\|");
            int bonusType = jbean.optInt("bonusType");
            String bonusUnit ="金币";
            if (bonusType != 1) {
                bonusUnit = "樱花";
            }
            StringBuilder prizeBuilder = new StringBuilder();
            for (String str : rule) {
                String[] grade  = str.split(":");
                // Entries without ':' are skipped. An empty bonusConf splits into one empty entry,
                // so the prize text ends up empty.
                if (grade.length < 2) continue;
                if(grade[0].contains("-")){
                    grade[0] = grade[0].replace("-","~");
                    prizeBuilder.append(String.format(Locale.CHINA, "第%s名：%s%s\n", grade[0], grade[1], bonusUnit));
                }else {
                    prizeBuilder.append(String.format(Locale.CHINA, "第%s名：%s%s\n", grade[0], grade[1], bonusUnit));
                }

            }
            prize = prizeBuilder.toString();
            descTextView.setText(overflow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sign-up forwards the click to the optional listener and then dismisses; close only
     * dismisses.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                if (onClickListener != null)
                    onClickListener.onClick(v);
                dismiss();
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
