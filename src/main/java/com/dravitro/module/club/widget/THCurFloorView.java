/*
 * Shows the currently selected tea house table, read from the shared TeaHouseBusiness model. Floor
 * -1 shows a lobby panel, and any other floor shows that floor's game panel. The constructor
 * inflates, binds and fills the views at once, and refreshFloorInfo can be called again whenever
 * the shared model changes. The lobby panel lists the running and total room counts and the game
 * names. The floor panel shows the rule's logo, name, player count, rule text and charge type.
 */
package com.dravitro.module.club.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.dialog.THFloorDialog;
import com.dravitro.module.club.model.ClubModel;
import com.dravitro.module.club.model.ClubRuleDetail;
import com.dravitro.module.club.presenter.TeaHousePresenter;

import java.util.List;

public class THCurFloorView extends RelativeLayout {
    private static final String CHARGE_TYPE_FANGZHU = "房主付费";
    private static final String CHARGE_TYPE_PINGTAN = "平摊付费";
    private static final String CHARGE_TYPE_DAYINGJIA = "大赢家付费";

    private View rootView;
    ImageView mGameIcon;
    TextView mGameName;
    TextView mGameNum;
    ShapeTextView mGameFeeType;
    TextView mGameRule;
    LinearLayout mGameInfoLayout;
    ViewGroup gameView;
    ViewGroup datingView;
    TextView datingStatusTextView;
    TextView datingGameTypeTextView;
    private TeaHousePresenter mPresenter;

    public THCurFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_teahouse_current_floor, this);
        // Binding must come before initView, because refreshFloorInfo writes to the bound fields.
        ButterKnife.bind(this, rootView);
        initView();
    }

    public void initView() {
        refreshFloorInfo();
    }

    public void init(TeaHousePresenter presenter) {
        // Sets the presenter the floor dialog gets on click; without this call the dialog receives
        // null.
        mPresenter = presenter;
    }

    public void refreshFloorInfo(){
        ClubModel.QueryTHTableModel thTableModel = TeaHouseBusiness.getInstance().getThTableInfo();
        // With no table info, the view keeps its current visibility and contents.
        if(thTableModel==null){
            return;
        }
        this.setVisibility(VISIBLE);
        //-1 大厅，其他楼层
        Integer floor = Integer.valueOf(thTableModel.floor);
        if(floor==-1){
            //大厅
            datingView.setVisibility(View.VISIBLE);
            gameView.setVisibility(View.GONE);
            //状态:（正在玩/总房间数
            datingStatusTextView.setText(String.format("大厅(正在玩%s/%s)",thTableModel.gamingRoomCount,thTableModel.allRoomCount));
            //大厅玩法
            List<String> gameNames = thTableModel.gameNames;
            StringBuilder sb = new StringBuilder();
            // Each name is followed by a full-width comma, so [A, B] builds "A，B，" and the last
            // character is cut to give "A，B". An empty list leaves the builder empty, and the
            // no-game text is shown instead.
            for(String gameName:gameNames){
                sb.append(gameName);
                sb.append("，");
            }
            if(sb.length()==0){
                datingGameTypeTextView.setText("暂未开启玩法");
            }else {
                datingGameTypeTextView.setText(sb.substring(0,sb.length()-1));
            }

        }else {
            //楼层
            datingView.setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
            ClubRuleDetail clubRuleDetail = thTableModel.clubRuleDetail;
            // Without rule details, the icon falls back to the launcher image and the info and
            // rule rows are hidden.
            if(clubRuleDetail==null){
                mGameIcon.setImageResource(R.mipmap.ic_launcher);
                mGameInfoLayout.setVisibility(View.GONE);
                mGameRule.setVisibility(View.GONE);
            }else {
                //设置信息
                mGameInfoLayout.setVisibility(View.VISIBLE);
                mGameRule.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(ImageManager.getFullPath(ImageManager.getFullPath(clubRuleDetail.getMainLogo())))
                        .apply(new RequestOptions()
                                .placeholder(R.color.gray_bb)
                                .transform(new RoundedCorners(10)))
                        .into(mGameIcon);
                mGameName.setText(clubRuleDetail.getGameName());
                if(!TextUtils.isEmpty(clubRuleDetail.getRoomDesc())){
                    String[] strings = null;
                    // split takes a regex, so the pipe is escaped. roomDesc needs at least three
                    // parts: tip, rule text and charge type, as in "tip|rule|房主付费".
                    strings = clubRuleDetail.getRoomDesc().split("\\|");
                    // With fewer than three parts, the count, rule and fee views keep their
                    // earlier text.
                    if(strings.length>=3){
                        String tip = strings[0];
                        // The player count comes from the rule's maximum members, so 4 members
                        // with tip T give "(4人)T".
                        mGameNum.setText("("+clubRuleDetail.getMaxMember()+"人)"+tip);
                        mGameRule.setText(strings[1]);

                        String chargeMsg = strings[2];
                        // A known charge type picks a fee colour, while any other text is still
                        // shown but keeps the earlier colour.
                        if(chargeMsg.equals(CHARGE_TYPE_FANGZHU)){
                            mGameFeeType.setSolidColor(getResources().getColor(R.color.color_feetype_1));
                        }else if(chargeMsg.equals(CHARGE_TYPE_PINGTAN)){
                            mGameFeeType.setSolidColor(getResources().getColor(R.color.color_feetype_2));
                        }else if(chargeMsg.equals(CHARGE_TYPE_DAYINGJIA)){
                            mGameFeeType.setSolidColor(getResources().getColor(R.color.color_feetype_3));
                        }
                        mGameFeeType.setText(chargeMsg);

                    }
                }

            }


        }

    }

    public void onViewClicked() {
       new THFloorDialog(getContext(), mPresenter).show();
    }
}
