/*
 * Drives the password red-packet screen: initData creates the presenter and asks for the user's
 * packet state and the claim records, and the presenter answers through the IRedPackView callbacks
 * below, which switch the input, withdraw, content and empty panels on and off. Clicks wired up by
 * the view-binding class arrive at onClick, which passes the typed word, withdraw requests and
 * record queries to the presenter. The single dialog field holds whichever popup is current, and
 * hideDialog closes it before a new one replaces it. Choosing share in the packet dialog sets
 * isSharing, and the next onResume reports the share to the presenter.
 */
package com.dravitro.module.home.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.R;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.home.dialog.AlertLimitTaskDialog;
import com.dravitro.module.home.dialog.LimitTaskRuleDialog;
import com.dravitro.module.home.dialog.RedPackDialog;
import com.dravitro.module.home.iView.IRedPackView;
import com.dravitro.module.home.model.QueryRedpacketRecordModel;
import com.dravitro.module.home.model.UserHongBaoModel;
import com.dravitro.module.home.presenter.RedPackPresenter;
import com.dravitro.module.home.widget.MarqueeView;
import com.dravitro.module.home.widget.RedPackShareView;

import java.util.ArrayList;
import java.util.List;

public class RedPackActivity extends BaseMvpActivity implements IRedPackView {

    /**
     * Both are filled from the "shareinfo" and "openhongbao" intent extras, by the autowired
     * injector and again in initView; mShareInfo goes to the share view, and an autoSetWord of
     * "true" makes showInputView claim the packet without user input.
     */
    String mShareInfo;
    String autoSetWord;

    EditText codeEditText;
    ViewGroup inputView;
    TextView tipsTextView;
    ViewGroup withdrawView;
    ViewGroup withdrawView1;
    TextView moneyTextView;
    ViewGroup contentView;
    ViewGroup emptyView;
    ViewGroup rootView;
    TitleBarView titleBarView;
    ClickButtonView receiveBtn;
    ViewGroup walkText;
    MarqueeView marqueView;
    TextView emptyRecordView;

    private RedPackPresenter presenter;

    private Dialog dialog;
    private boolean isResume;
    private boolean isSharing;
    /**
     * Last withdrawable amount from showWithdrawView; it starts at 0, so a withdraw click before
     * the server has reported an amount is refused by the threshold check in onClick.
     */
    private double money = 0;

    /**
     * Handles the bound button clicks; an id not listed here matches no case and does nothing.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receive:
                // Trimmed, so a word made only of spaces counts as empty and is rejected with a
                // toast before any request is sent.
                String word = codeEditText.getText().toString().trim();

                if (TextUtils.isEmpty(word)) {
                    Toast.makeText(RedPackActivity.this, "口令不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                presenter.receiveRedPacket(word);

                break;
            case R.id.btn_withdraw:
                // 提现
                try {
                    // Amounts under 18 never reach the confirm dialog; e.g. money 17.5 shows the
                    // toast, while 18.0 opens the dialog whose OK button calls
                    // presenter.withdrawMoney.
                    if (money < 18) {
                        Toast.makeText(RedPackActivity.this, "未达提现额度，无法提现", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {

                }

                new CommonDialog(RedPackActivity.this)
                        .setTitle("您确定要提现吗？")
                        .setOnOkClickListener(v1 -> {
                            presenter.withdrawMoney();
                        })
                        .show();
                break;

            case R.id.tv_record:
                presenter.queryRecordList();
                break;
            case R.id.btn_desc:
                new LimitTaskRuleDialog(this, "http://apppage.example/task.html").show();
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the soft keyboard closed on entry even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        titleBarView.setTitle("口令红包");
        titleBarView.setLeftListener(v -> {

            onBackPressed();
        });

        mShareInfo = getIntent().getStringExtra("shareinfo");
        autoSetWord = getIntent().getStringExtra("openhongbao");

    }

    @Override
    protected void initData() {

        // onResume and the click handlers both call the presenter, so it must exist before they
        // run; the two queries after it fill the panels and the marquee through the view callbacks
        // below.
        presenter = new RedPackPresenter(this);

        presenter.queryUserHongBao();

        presenter.queryRecordList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpack;
    }

    @Override
    public void showRedPacketStatus(UserHongBaoModel.HongbaoBean hongbaoBean) {
        // Only the "normal" type changes the layout here, showing the input panel and hiding the
        // withdraw panel; any other type leaves the views as they are.
        String hongbaotype = hongbaoBean.hongbaotype;
        switch (hongbaotype) {
            case "normal":

                inputView.setVisibility(View.VISIBLE);
                withdrawView.setVisibility(View.GONE);

                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isSharing is set when share is picked in the packet dialog, so the first resume after
        // leaving for the share reports it once; clearing the flag afterwards keeps later resumes
        // from repeating the report.
        if (isSharing) {
            // 如果已经完成分享任务则发请求到服务器
            presenter.shareRedPacket();
        }

        isSharing = false;
        isResume = true;

    }


    @Override
    public void onReceiveRedPacket(UserHongBaoModel.HongbaoBean item) {

        // Closes any earlier popup first, because the dialog field tracks only one.
        hideDialog();

        dialog = new RedPackDialog(this, item)
                .setDoubleClicklistener(view -> {

                    // Each navigation case opens an ARouter route and finishes this screen; the
                    // share case stays here and sets isSharing so that onResume can report the
                    // share.
                    String hongbaotype = item.hongbaotype;

                    switch (hongbaotype) {
                        case "recharge":

                            // 给我充值
                            Uri uri = Uri.parse("/pay/recharge?defaultShowType=0");
                            ARouter.getInstance().build(uri).navigation();

                            finish();

                            break;
                        case "game_pk":
                            // 跑得快对局
                            Uri gameUri = Uri.parse("/game/entertainmentGame?game_type=paodekuai");
                            ARouter.getInstance().build(gameUri).navigation();
                            finish();

                            break;
                        case "game_friend":
                            // 好友约战
                            Uri fuir = Uri.parse("/game/friendGame");
                            ARouter.getInstance().build(fuir).navigation();
                            finish();

                            break;
                        case "share":
                            isSharing = true;
                            // 弹出分享框
                            new RedPackShareView(RedPackActivity.this, rootView, mShareInfo);
                            break;
                    }
                });
        // Re-querying on dismiss refreshes the panels after the packet just received.
        dialog.setOnDismissListener(dialogInterface -> presenter.queryUserHongBao());

        dialog.show();
    }

    @Override
    public void onDoubleTaskComplete(UserHongBaoModel.HongbaoBean item) {
    }

    @Override
    public void onReceiveRedPacketFailed(int code, String errorString) {

        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRedPacketRecordList(List<QueryRedpacketRecordModel.ReceiveBean> data) {
        // Groups the records four to a marquee page as HTML; e.g. 10 records give pages for items
        // 0–3, 4–7 and 8–9, with the first two written out when i reaches 4 and 8 and the last
        // after the loop.
        List<Spanned> list = new ArrayList<>();

        int totalSize = data.size();

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < totalSize; i++) {
            // The emptiness check keeps i = 0 from adding a blank page.
            if (i % 4 == 0 && !StringUtil.isEmpty(stringBuilder.toString())) {

                list.add(Html.fromHtml(stringBuilder.toString()));

                stringBuilder = new StringBuilder();
            }

            QueryRedpacketRecordModel.ReceiveBean item = data.get(i);

            // Each line holds the name passed through StringUtil.subString with limit 4, the edit
            // time and the amount, with the name and the amount in red.
            stringBuilder.append("恭喜<font color='#CB3340'>" + StringUtil.subString(item.name, 4)
                    + "</font>在" + item.editTime
                    + "获得<font color='#CB3340'>" + item.amount + "</font>元<br><br>");
        }

        if (!StringUtil.isEmpty(stringBuilder.toString()))
            list.add(Html.fromHtml(stringBuilder.toString()));

        marqueView.startWithList(list);

        // With no records the marquee gets an empty list, and the empty-record text is shown
        // instead.
        emptyRecordView.setVisibility(data.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onLimitTaskClose() {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onLimitTaskOpen() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWithdrawSucc() {

        hideDialog();
        dialog = new AlertLimitTaskDialog(this)
                .setTitle("你已成功发起提现,请到“星辰圈”公众号查收")
                .hideCancelBtn()
                .setOKText("确定");
        dialog.show();

        // Re-queries the packet state after a successful withdrawal so the panels update.
        presenter.queryUserHongBao();
    }

    @Override
    public void onWithdrawFailed(int code, String errorMsg) {

        hideDialog();

        // Codes 202, 205, 206 and 207 each get a fixed alert; any other code shows the server
        // message as a toast, or the generic failure text when that message is null or empty.
        switch (code) {
            case 202:
                dialog = new AlertLimitTaskDialog(this)
                        .setTitle("亲，还没达到可提现的金额哦")
                        .hideCancelBtn();
                dialog.show();
                break;
            case 205:

                dialog = new AlertLimitTaskDialog(this)
                        .setTitle("发起提现失败,你需关注“星辰圈”公众号并开通红包通道。")
                        .hideCancelBtn();
                dialog.show();
                break;
            case 206:
                dialog = new AlertLimitTaskDialog(this)
                        .setTitle("未达到所需提现金额哦。红包金额可用于乐豆充值抵扣，未使用的金额将在三天后0点清零")
                        .hideCancelBtn();
                dialog.show();
                break;
            case 207:
                dialog = new AlertLimitTaskDialog(this)
                        .setTitle("没有红包，请先领取红包")
                        .hideCancelBtn();
                dialog.show();
                break;
            default:

                Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? "提现失败" : errorMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onShareRedPackSucc() {

        // Both buttons do the same thing: they re-query the limit task status.
        dialog = new AlertLimitTaskDialog(this)
                .setTitle("恭喜您，红包已翻倍成功")
                .setOKText("去看看")
                .setCancelText("取消")
                .setOKListener(v -> {

                    presenter.queryLimitTaskStatus();
                })
                .setCancelListener(v -> {
                    presenter.queryLimitTaskStatus();
                });
        dialog.show();
    }

    @Override
    public void showTips(String info) {
        tipsTextView.setText(info);
        walkText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInputView(String needf) {

        // needf is used as the word for the automatic claim; otherwise the input panel and the
        // receive button are shown for manual entry.
        if ("true".equals(autoSetWord)) {
            // 自动领取
            presenter.receiveRedPacket(needf);
        } else {
            inputView.setVisibility(View.VISIBLE);
            receiveBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideWithdrawView() {
        withdrawView.setVisibility(View.GONE);
        withdrawView1.setVisibility(View.GONE);
    }

    @Override
    public void hideInputView() {
        inputView.setVisibility(View.GONE);
        receiveBtn.setVisibility(View.GONE);
    }

    @Override
    public void showWithdrawView(double amount) {
        withdrawView.setVisibility(View.VISIBLE);
        withdrawView1.setVisibility(View.VISIBLE);
        // Also kept in money, which the withdraw click compares against the threshold of 18.
        moneyTextView.setText(amount + "");
        money = amount;
    }

    /**
     * Dismisses only a dialog that is still showing; the field keeps its reference until the next
     * assignment.
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
