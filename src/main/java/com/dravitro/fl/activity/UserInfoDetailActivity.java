/*
 * Shows a read-only profile for one FindItem.ResultEntity passed in the launch intent: head
 * picture, nickname, age, sex icon and user id. onCreate looks up the views first and fills them
 * second, so initView must run before initData. The back button is the only control, and it closes
 * the screen.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.util.Util;

public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The entity travels as a Parcelable extra under the key data, which initData reads back.
     */
    public static void startActivity(Activity activity,FindItem.ResultEntity data){
        Intent intent = new Intent(activity,UserInfoDetailActivity.class);
        intent.putExtra("data",data);
        activity.startActivity(intent);
    }
    private ImageView img_head;
    private ImageButton btn_back;
    private TextView t_name;
    private ImageView img_sex;
    private TextView t_age;
    private TextView t_proxy;
    private TextView t_user_id;
    private FindItem.ResultEntity data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        data = intent.getParcelableExtra("data");
        // Without data in the intent, every view keeps its layout defaults.
        if(data != null){
            // The picture loads only when a path is present, and a failed load shows the same
            // default drawable as the placeholder.
            if(!StringUtil.isEmpty(data.headPic)){
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.icon_find_big_default)
                        .error(R.drawable.icon_find_big_default);
                Glide.with(this)
                        .load(ImageManager.getFullPath(data.headPic))
                        .apply(options)
                        .into(img_head);
            }
            if(!StringUtil.isEmpty(data.nickName)){
                t_name.setText(data.nickName);
            }
            if(!StringUtil.isEmpty(data.birth)){
                // Util.getAge turns the birth string into an age, which is shown as a plain
                // number.
                t_age.setText(String.valueOf(Util.getAge(data.birth)));
            }
            // Only a sex value of 2 shows the girl icon; any other value, including null, shows
            // the boy icon.
            if("2".equals(data.sex)){
                img_sex.setImageResource(R.drawable.icon_girl_age);
            }else {
                img_sex.setImageResource(R.drawable.icon_boy_age);
            }
            if(!StringUtil.isEmpty(data.userid)) {
                t_user_id.setText("ID:" + data.userid);
            }
        }
    }

    private void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        t_name = (TextView) findViewById(R.id.t_name);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        t_age = (TextView) findViewById(R.id.t_age);
        t_proxy = (TextView) findViewById(R.id.t_proxy);
        t_user_id = (TextView) findViewById(R.id.t_user_id);
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; the back button is the only view registered with this
        // listener.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
