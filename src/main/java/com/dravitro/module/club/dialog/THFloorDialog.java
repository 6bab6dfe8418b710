/*
 * Bottom dialog for picking one of the current club's floors or its hall (floor -1). configView
 * binds the views, installs the grid click handler and the adapter, then sends a queryclubrulemap
 * request for the presenter's club id. The response fills the grid with one entry per floor found
 * among keys 1 to 10, fills the hall summary, sizes the grid and stores the floor numbers on
 * TeaHouseBusiness's table info. Choosing a floor or the hall writes that floor onto the same
 * table info, calls the presenter's switchFloor and dismisses the dialog.
 */
package com.dravitro.module.club.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.common.adapter.BaseAdapterHelper;
import com.dravitro.common.adapter.QuickAdapter;
import com.dravitro.common.ui.widget.ShapeTextView;
import com.dravitro.common.utils.BusinessUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.manager.ImageManager;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.view.BaseBottomAnimDialog;
import com.dravitro.module.club.business.TeaHouseBusiness;
import com.dravitro.module.club.model.ClubRuleDetail;
import com.dravitro.module.club.presenter.TeaHousePresenter;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class THFloorDialog extends BaseBottomAnimDialog {
	/**
	 * Labels compared with the third '|'-separated part of a floor's room description to pick the
	 * fee badge colour; any other value leaves the badge colour as it was.
	 */
	private static final String CHARGE_TYPE_FANGZHU="房主付费";
	private static final String CHARGE_TYPE_PINGTAN="平摊付费";
	private static final String CHARGE_TYPE_DAYINGJIA="大赢家付费";

	@BindView(R.id.floor_list_view)
	GridView mFloorListView;
	@BindView(R.id.tv_dating_gametypes)
	TextView gameTypeTextView;
	@BindView(R.id.tv_dating_status)
	TextView statusTextView;
	@BindView(R.id.iv_bg_selected)
    ImageView bgSelectedView;
	@BindView(R.id.iv_icon_selected)
    ImageView iconSelectedView;

	private Context mContext;
	private QuickAdapter<ClubRuleDetail> mAdapter;
	private List<ClubRuleDetail> dataList = new ArrayList<ClubRuleDetail>();
	private TeaHousePresenter mPresenter;

	public THFloorDialog(Context context, TeaHousePresenter presenter) {
		super(context, R.style.dialogStyle);
		mContext = context;
		mPresenter = presenter;
	}

	@Override
	public void configView(View v) {
		// Views must be bound first, because initData attaches the adapter to mFloorListView and
		// then sends the request.
		initView();
		initData();
	}

	public void initView() {
		ButterKnife.bind(this);
		mFloorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClubRuleDetail clubRuleDetail = (ClubRuleDetail) parent.getItemAtPosition(position);
				// Entries with an empty game type count as blank cells and do nothing; otherwise
				// the floor number taken from the response key is stored as a string before
				// switchFloor is called.
				if (TextUtils.isEmpty(clubRuleDetail.getGameType())) {
					// 忽略点击空白
					return;
				}
				TeaHouseBusiness.getInstance().getThTableInfo().floor = Integer.toString(clubRuleDetail.floor);
				mPresenter.switchFloor();
				dismiss();
			}
		});
	}

	@OnClick({R.id.layout_dating})
	void onClickDating() {
		// Floor "-1" means the hall; the response handler shows the hall markers only when
		// getFloor() returns -1.
		TeaHouseBusiness.getInstance().getThTableInfo().floor = "-1";
		mPresenter.switchFloor();
		dismiss();
    }

	public void initData() {
		mAdapter = new QuickAdapter<ClubRuleDetail>(getContext(), R.layout.item_dialog_floor_info) {
			@Override
			protected void convert(BaseAdapterHelper helper, final ClubRuleDetail item) {
				// When the room description has at least three '|'-separated parts, the cell shows
				// the member count with the room name, the rule text and the charge type; for
				// example, "A|B|C" with 4 members shows "(4人)A", "B" and "C".
				Glide.with(THFloorDialog.this.getContext()).load(ImageManager.getFullPath(ImageManager.getFullPath(item.getMainLogo())))
						.apply(new RequestOptions().placeholder(R.color.gray_bb).transform(new RoundedCorners(10)))
						.into((ImageView) helper.getView(R.id.game_icon));
				helper.setText(R.id.game_name, item.getGameName());
				if (!TextUtils.isEmpty(item.getRoomDesc())) {
					String[] arrDesc = item.getRoomDesc().split("\\|");
					if (arrDesc.length >= 3) {
						String roomName = arrDesc[0];
						String ruleDesc = arrDesc[1];
						String chargeType = arrDesc[2];
						helper.setText(R.id.game_num, "(" + item.getMaxMember() + "人)" + roomName);
						helper.setText(R.id.game_rule, ruleDesc);
						ShapeTextView shapeTextView = (ShapeTextView) helper.getView(R.id.game_fee_type);
						if(chargeType.equals(CHARGE_TYPE_FANGZHU)){
							shapeTextView.setSolidColor(THFloorDialog.this.getContext().getResources().getColor(R.color.color_feetype_1));
						}else if(chargeType.equals(CHARGE_TYPE_PINGTAN)){
							shapeTextView.setSolidColor(THFloorDialog.this.getContext().getResources().getColor(R.color.color_feetype_2));

						}else if(chargeType.equals(CHARGE_TYPE_DAYINGJIA)){
							shapeTextView.setSolidColor(THFloorDialog.this.getContext().getResources().getColor(R.color.color_feetype_3));
						}
						helper.setText(R.id.game_fee_type, chargeType);
					}
				}
				// Selection markers appear only on the cell whose floor equals the current floor.
				int curFloor = TeaHouseBusiness.getInstance().getFloor();
				helper.setVisible(R.id.iv_bg_selected, curFloor == item.floor);
				helper.setVisible(R.id.iv_icon_selected, curFloor == item.floor);
			}
        };
		mFloorListView.setAdapter(mAdapter);
        // The request is sent after the adapter is attached, because the response adds its items
        // to that adapter.
        requestFloorInfo();
    }

    public void requestFloorInfo() {
		Map<String, String> params = new HashMap<>();
		String clubId = mPresenter.getClubId();
		params.put("clubid", clubId);
        NettyClient.getInstance().sendMessage(new Request("queryclubrulemap", params, new ResponseListener() {
            @Override
            public void onSuccess(String content) {
                if (!BusinessUtil.checkResponse(content)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(content);
					JSONObject clubRuleDetailMap = json.optJSONObject("clubRuleDetailMap");
					List<Integer> floorLst = new ArrayList<>();
					Gson gson = new Gson();
	                // Floors are looked up under the string keys "1" to "10", and missing keys are
	                // skipped. Each found floor goes to the head of dataList, so the grid lists
	                // floors highest first while floorLst stays ascending: keys 1, 3 and 5 give
	                // dataList 5,3,1 and floorLst 1,3,5.
	                for (int i = 1; i <= 10; i++) {
						JSONObject floorJson = clubRuleDetailMap.optJSONObject(""+i);
						if (floorJson == null) continue;
						ClubRuleDetail ruleDetail = gson.fromJson(floorJson.toString(), ClubRuleDetail.class);
						ruleDetail.floor = i; // 记录楼层数
						dataList.add(0, ruleDetail);
						floorLst.add(i);
					}

					DatingBean datingBean;
					// Key "-1" holds the hall summary: the playing and total room counts for the
					// status text, and the game names joined with a full-width comma.
					JSONObject datingObject = clubRuleDetailMap.optJSONObject("-1");
					if (datingObject != null) {
						datingBean = gson.fromJson(datingObject.toString(), DatingBean.class);
						statusTextView.setText(String.format("大厅(正在玩%s/%s)", datingBean.gamingRoomCount,datingBean.allRoomCount));
						List<String> tmpList = datingBean.gameNames;
						StringBuilder builder = new StringBuilder();
						for(String tmp : tmpList){
							builder.append(tmp);
							builder.append("，");
						}
						// An empty name list shows the placeholder text; otherwise the trailing
						// comma is cut, so ["A","B"] becomes "A，B".
						if(builder.length() == 0){
							gameTypeTextView.setText("暂未开启玩法");
						}else{
							gameTypeTextView.setText(builder.substring(0, builder.length()-1));
						}
					}

					mAdapter.addAll(dataList);
					// 设置最多高度
					int maxNumLine = 3*2;
					int largeLineNum = Math.min(maxNumLine, dataList.size());
					ViewGroup.LayoutParams params = mFloorListView.getLayoutParams();
					params.height = largeLineNum * DipPixelUtil.dip2px(getContext(), 71.67f);
					mFloorListView.setLayoutParams(params);
					if(TeaHouseBusiness.getInstance().getThTableInfo() != null){
						TeaHouseBusiness.getInstance().getThTableInfo().floorList = floorLst;
					}
					// This mirrors the per-cell markers for the hall, showing its markers only
					// when the current floor is -1.
					int tmp = TeaHouseBusiness.getInstance().getFloor();
					if(tmp == -1){
						bgSelectedView.setVisibility(View.VISIBLE);
						iconSelectedView.setVisibility(View.VISIBLE);
					}else{
						bgSelectedView.setVisibility(View.GONE);
						iconSelectedView.setVisibility(View.GONE);
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode) {
                if (mContext == null && ((Activity) mContext).isFinishing()) {
                    return;
                }
            }
        }));
	}

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_floor_info;
    }

    /**
     * Gson target for the "-1" hall object, so its field names must match that object's JSON keys.
     */
    static class DatingBean {
		public List<String> gameNames;
		public int gamingRoomCount;
		public int allRoomCount;
	}
}
