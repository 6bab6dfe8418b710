/*
 * Shows one shop item for exchange against the user's points balance and posts a purchase request
 * for it. initData fills the views from the launching intent's extras and keeps the item id. The
 * exchange button, through the binding class, calls onClick, which checks the entered phone number
 * before calling buy. buy posts to "/shop/buy" through HttpClient and maps the reply code to a
 * success dialog or an error toast.
 */
package com.dravitro.module.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.HttpClient;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.my.dialog.IntegralExchangeSuccDialog;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/shop/goodsExchange")
public class IntegralExchangeActivity extends BaseMvpActivity {

    TitleBarView titleBar;
    TextView nameTextView;
    ImageView picImageView;
    TextView descTextView;
    EditText phoneEditText;
    TextView priceTextView;
    Button exchangeBtn;

    /**
     * Taken from the "goodsid" extra in initData and sent by buy. It stays null if the extra is
     * missing.
     */
    private String goodsId;

    /**
     * Reads the item's extras and writes them into the bound views, so it relies on the view
     * fields being bound already.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("goodsName");
        String pic = intent.getStringExtra("goodspic");
        String desc = intent.getStringExtra("explain");
        // If the caller omits "price", 0 is shown.
        int price = intent.getIntExtra("price", 0);
        goodsId = intent.getStringExtra("goodsid");
        nameTextView.setText(String.format("您正在兑换：%s", name));
        descTextView.setText(desc);
        priceTextView.setText(Html.fromHtml("消耗 <font color='#E74A41'>" + price + "</font> 樱花兑换"));
        // The picture extra is passed to ImageManager.getFullPath before Glide loads it into the
        // image view.
        Glide.with(this).load(ImageManager.getFullPath(pic)).into(picImageView);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setTitle("商品兑换");
        titleBar.setLeftListener(view -> onBackPressed());
    }

    /**
     * Called by the binding's click listener on the exchange button.
     */
    void onClick(View view) {
        // The number is trimmed, so spaces alone count as empty.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a minimum of 11 characters is checked. For example, "1380013" (7 chars) is
        // rejected, while anything 11 or longer goes on to buy.
        if (phone.length() < 11) {
            Toast.makeText(this, "手机号长度错误", Toast.LENGTH_SHORT).show();
            return;
        }
        buy(phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_exchange;
    }

    /**
     * Shows a loading dialog and posts the item id and phone number. Each callback dismisses the
     * dialog first.
     */
    public void buy(String phone) {
        LoadingDialog.showDialog(this);
        Map<String, Object> params = new HashMap<>();
        params.put("goodsid", goodsId);
        params.put("phoneNum", phone);
        // The simple class name is passed as the request tag.
        HttpClient.getInstance().request("/shop/buy", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String res) {
                LoadingDialog.dismissDialog();
                GsonModel.BaseModel bean = new Gson().fromJson(res, GsonModel.BaseModel.class);
                // An unparsable or empty reply just returns after the dialog is dismissed, with no
                // message to the user.
                if (bean == null) {
                    return;
                }
                if (bean.code == 1) {
                    // Code 1 opens the success dialog, and its OK action closes this screen.
                    new IntegralExchangeSuccDialog(IntegralExchangeActivity.this)
                            .setOKListener(view -> finish())
                            .show();
                } else {
                    // Codes 301 to 305 each get a fixed local message. Any other code shows the
                    // server's URL-decoded errorMsg.
                    switch (bean.code) {
                        case 301:
                            Toast.makeText(IntegralExchangeActivity.this, "您的樱花不足，无法兑换", Toast.LENGTH_SHORT).show();
                            break;
                        case 302:
                            Toast.makeText(IntegralExchangeActivity.this, "该手机号码无法充值", Toast.LENGTH_SHORT).show();
                            break;
                        case 303:
                            Toast.makeText(IntegralExchangeActivity.this, "商品已售罄", Toast.LENGTH_SHORT).show();
                            break;
                        case 304:
                            Toast.makeText(IntegralExchangeActivity.this, "商品已达到限购上限", Toast.LENGTH_SHORT).show();
                            break;
                        case 305:
                            Toast.makeText(IntegralExchangeActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(IntegralExchangeActivity.this, URLDecoder.decode(bean.errorMsg), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                LoadingDialog.dismissDialog();
                Toast.makeText(IntegralExchangeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }, getClass().getSimpleName());
    }
}
