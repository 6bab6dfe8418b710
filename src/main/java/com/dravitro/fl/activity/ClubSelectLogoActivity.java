/*
 * Shows twelve club logos in a grid, lets the user highlight one, and returns its number in the
 * result under "clubLogo". The highlighted logo is held as a 1-based number in mSelectIndex, where
 * 0 means none. Grid positions are 0-based, so position p maps to number p+1. The caller's current
 * logo number is read from the intent as the starting selection.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravitro.common.ui.widget.ClickButtonView;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.CommonAdapter;
import com.dravitro.fl.adapter.ViewHolder;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ClubSelectLogoActivity extends BaseActivity {

    private TitleBarView mTitleBar;

    private GridView mClubLogoGridView;

    private ClickButtonView mSaveButton;

    private CommonAdapter mCommonAdapter;

    /**
     * 1-based logo number; the row at position p is highlighted only when this equals p+1.
     */
    private int mSelectIndex = 0;

    /**
     * The result comes back to the caller's onActivityResult under requestCode, and clubLogo
     * becomes the starting highlight.
     */
    public static void startActivity(Activity activity, int requestCode, int clubLogo){
        Intent intent = new Intent(activity, ClubSelectLogoActivity.class);
        intent.putExtra("selectIndex", clubLogo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_select_logo);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mClubLogoGridView = (GridView) findViewById(R.id.gv_logo);
        mSaveButton = (ClickButtonView) findViewById(R.id.btn_save);

        mTitleBar.setTitle("选择队徽");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Items are drawable resource ids; convert applies one as the logo background.
        mCommonAdapter = new CommonAdapter<Integer>(this, R.layout.item_club_logo_select){
            @Override
            public void convert(ViewHolder holder, Integer logo, int position){
                ImageView clubLogo = (ImageView) holder.getView(R.id.iv_club_logo);
                ImageView selectIcon = (ImageView) holder.getView(R.id.iv_select_icon);
                ImageView selectHide = (ImageView) holder.getView(R.id.iv_select_hide);
                if((mSelectIndex-1) == position){
                    selectIcon.setVisibility(View.VISIBLE);
                    selectHide.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                    selectHide.setVisibility(View.GONE);
                }
                View convertView = holder.getConvertView();
                // Cell width is a third of the screen width minus two 11dp margins; height keeps a
                // 106:117 ratio. If the screen is 1080px and 11dp is 33px, width = (1080-66)/3 =
                // 338 and height = 338*117/106 = 373, with integer division truncating.
                int single_width = (DeviceUtil.getScreenWidth(App.getContext()) - DipPixelUtil.dip2px(App.getContext(), 11)*2)/3;
                int single_height = single_width * 117/106;
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(single_width, single_height);
                convertView.setLayoutParams(layoutParams);

                // The logo takes 76/106 of the cell width at a 76:88 ratio. For a 338px cell that
                // gives 338*76/106 = 242 wide and 242*88/76 = 280 tall.
                int logo_width = single_width * 76/106;
                int logo_height = logo_width * 88/76;
                RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logo_width, logo_height);
                logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                clubLogo.setLayoutParams(logoParams);
                clubLogo.setBackgroundResource(logo);
            }
        };

        mClubLogoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts the 0-based grid position to the 1-based logo number, then redraws so
                // only the new row shows the selection marks.
                mSelectIndex = position+1;
                mCommonAdapter.notifyDataSetChanged();
            }
        });
        mClubLogoGridView.setAdapter(mCommonAdapter);

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns the current number, which stays 0 if the caller passed 0 and nothing was
                // tapped.
                intent.putExtra("clubLogo", mSelectIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        List<Integer> logoList = new ArrayList<>();
        // Runs i from 1 to 12, loading club_logo_orange_1 to club_logo_orange_12. List index i-1
        // holds logo i, which matches the position+1 mapping.
        for(int i=1; i<13; i++){
            int key = this.getResources().getIdentifier("club_logo_orange_"+i, "drawable", this.getPackageName());
            logoList.add(key);
        }

        mCommonAdapter.setData(logoList);
        // Set after the data, but rows are drawn only after onCreate returns, so the starting
        // highlight still appears on first display.
        mSelectIndex = getIntent().getIntExtra("selectIndex", 0);

    }
}
