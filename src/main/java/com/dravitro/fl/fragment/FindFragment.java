/*
 * Shows a swipeable deck of user cards fetched ten at a time with the "exploreuser" request over
 * the Netty client, plus a grid of up to four recent games for the card in view and a dialog that
 * filters by sex. A reply flows through initGameTypes, which fills gameTypeMap, then setContent,
 * which updates findList and the pager adapter together, then initGridView, which resolves game
 * names through gameTypeMap. currentSex and currentPage carry the filter and page from one request
 * to the next, and reaching the last card triggers loadMore. initView must run before onResume,
 * because it creates the adapters the replies write into.
 */
package com.dravitro.fl.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.model.GsonModel;
import com.dravitro.common.ui.base.BaseMvpFragment;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.adapter.FindRecentGameAdapter;
import com.dravitro.fl.adapter.FindViewPagerAdapter;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.fl.response.model.FindItem;
import com.dravitro.fl.response.model.FindRecentGame;
import com.dravitro.fl.transformer.RotatePageTransformer;
import com.dravitro.fl.util.DeviceUtil;
import com.dravitro.fl.util.LogUtils;
import com.dravitro.fl.util.PreferencesUtil;
import com.dravitro.fl.util.SizeUtils;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.BaseDialog;
import com.dravitro.module.message.business.ConversationBusiness;
import com.dravitro.module.message.ui.ChatActivity;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMConversationType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseMvpFragment implements FindRecentGameAdapter.OnSelectItemListener, View.OnClickListener {

	@BindView(R.id.loading_view) ViewGroup loadingView;
	@BindView(R.id.content_view) View contentView;
	@BindView(R.id.viewpager) ViewPager viewpager;
	@BindView(R.id.ll_game) LinearLayout gameBar;
	@BindView(R.id.grid_view) GridView grid_view;
	@BindView(R.id.img_menu) ImageView img_menu;
	@BindView(R.id.img_target) ImageView img_target;
	@BindView(R.id.linear_main) LinearLayout linear_main;
	private FindViewPagerAdapter adapter;

	/**
	 * Holds cards in pager order, filled alongside the adapter, so a pager position indexes the
	 * matching card's recentGame.
	 */
	private List<FindItem.ResultEntity> findList = new ArrayList<>();
	private FindRecentGameAdapter findRecentAdapter;
	private Gson gson;
	private String currentSex = "";
	private int currentPage = 0;

	private Dialog sexChooseDialog;

	/**
	 * Set only by a successful first-page reply, so every onResume before one arrives sends the
	 * request again.
	 */
	private boolean isGetData = false;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_find;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView(View root) {
		// When LoginManager.isShenhe() is true the game bar and grid are hidden but still take up
		// their space.
		if(LoginManager.isShenhe()){
			gameBar.setVisibility(View.INVISIBLE);
			grid_view.setVisibility(View.INVISIBLE);
		}
		//init attr
		contentView.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		findRecentAdapter = new FindRecentGameAdapter(getActivity(), R.layout.item_find_recent_games);
		findRecentAdapter.setOnSelectItemListener(this);
		grid_view.setAdapter(findRecentAdapter);
		// Fits four columns in the screen width after 90dp of gaps; for example, a 1080px screen
		// at 3px per dp gives (1080 - 270) / 4 = 202px per item and a grid height of 202 + 102 =
		// 304px.
		int itemWidth = (DeviceUtil.getScreenWidth(App.getContext()) - SizeUtils.dp2px(30 * 3)) / 4;
		int gridHeight = itemWidth + SizeUtils.dp2px(34);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHeight);
		params.setMargins(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), SizeUtils.dp2px(10));
		grid_view.setLayoutParams(params);

		// The flag is written as soon as the guide is shown, so the linear_main overlay appears on
		// the first visit only, even if the user never taps it away.
		boolean hasShowTarget = PreferencesUtil.getBoolean("is_first_show_tip", false);

		if(!hasShowTarget){
			PreferencesUtil.putBoolean("is_first_show_tip", true);
			if(!LoginManager.isShenhe()){
				linear_main.setVisibility(View.VISIBLE);
			}
			// Sizes the highlight frame one item wide plus 10dp and offsets it by one frame and
			// 20dp; with 3px per dp and a 1080px screen that is 232px square at 292px from the
			// left.
			int targetWidth = (DeviceUtil.getScreenWidth(App.getContext()) - SizeUtils.dp2px(90)) / 4 + SizeUtils.dp2px(10);
			int marginLeft = SizeUtils.dp2px(20) + targetWidth;
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(targetWidth, targetWidth);
			params1.setMargins(marginLeft, 0, 0, SizeUtils.dp2px(39));
			img_target.setLayoutParams(params1);
		}
		// Created once here; onClick shows it for img_menu, so taps before initView would find no
		// dialog.
		sexChooseDialog = new ChooseSexDialog(getContext());
		initViewPager();
	}


	@Override
	public void onResume() {
		super.onResume();

		if (!isGetData) {
			// Always asks for all users ("0"); only the sex dialog sends "1" or "2".
			initData("0");
		}
	}

	private void initViewPager() {
		viewpager.setPageMargin(30);

		// Keeps up to five pages on each side of the current one attached, so the transformer has
		// neighbours to draw.
		viewpager.setOffscreenPageLimit(5);
		viewpager.setPageTransformer(true, new RotatePageTransformer(45.0f));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Valid because findList and the adapter grow together in setContent.
				initGridView(findList.get(position).recentGame);
				// Showing the last card fetches the next page of ten.
				if (position == findList.size() - 1) {
					loadMore();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		adapter = new FindViewPagerAdapter(getContext());
		viewpager.setAdapter(adapter);

		adapter.setCardItemClickListener(new FindViewPagerAdapter.CardItemClickListener() {
			@Override
			public void OnCardItemClick(FindItem.ResultEntity resultEntity) {
				ARouter.getInstance().build(Uri.parse("/friends/userProfile?userid=" + resultEntity.userid)).navigation();
			}
		});
	}

	/**
	 * Maps a game type key to its parsed game; entries build up across replies, a repeated key
	 * replacing the earlier entry, and the map is never cleared.
	 */
	private Map<String, FindRecentGame> gameTypeMap = new HashMap<>();
	private void initData(final String sex) {
		gson = new Gson();
		Map<String, String> params = new HashMap<>();
		params.put("pageSize", "10");
		params.put("page", "0");
		params.put("sex", sex);
		// Stored when sending, so a later loadMore reuses this filter.
		currentSex = sex;
		NettyClient.getInstance().sendMessage(new Request("exploreuser", params, new ResponseListener() {
			@Override
			public void onSuccess(String data) {
				LogUtils.i("zjz", "data=" + data);
				isGetData = true;
				FindItem findItem = gson.fromJson(data, FindItem.class);
				// Runs before setContent because setContent may call initGridView, which looks
				// names up in gameTypeMap.
				initGameTypes(data);
				setContent(findItem, true);
				// A fresh list restarts paging, so the next loadMore asks for page 1.
				currentPage = 0;
				contentView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onFail(int errcode) {
				LogUtils.i("zjz", "errcode=" + errcode);
			}
		}, getActivity().getClass().getSimpleName()));
	}

	private void loadMore() {
		gson = new Gson();
		// The page number is advanced before sending, so the first loadMore after a refresh asks
		// for page 1.
		currentPage++;
		Map<String, String> params = new HashMap<>();
		params.put("pageSize", "10");
		params.put("page", String.valueOf(currentPage));
		params.put("sex", currentSex);
		NettyClient.getInstance().sendMessage(new Request("exploreuser", params, new ResponseListener() {
			@Override
			public void onSuccess(String data) {
				LogUtils.i("zjz", "data=" + data);
				FindItem findItem = gson.fromJson(data, FindItem.class);
				initGameTypes(data);
				setContent(findItem, false);
			}

			@Override
			public void onFail(int errcode) {
				LogUtils.i("zjz", "errcode=" + errcode);
			}
		}, getActivity().getClass().getSimpleName()));
	}

	/**
	 * Reads each key of the reply's gameTypes object into a FindRecentGame; any exception,
	 * including a reply with no gameTypes object, is printed and leaves the entries added so far.
	 */
	private void initGameTypes(String data) {

		try {
			JSONObject rootObj = new JSONObject(data);
			JSONObject typeObj = rootObj.optJSONObject("gameTypes");
			Iterator<String> types = typeObj.keys();
			while (types.hasNext()) {
				String type = types.next();
				JSONObject gameObj = typeObj.optJSONObject(type);

				FindRecentGame recentGame = new FindRecentGame();
				recentGame.backgroudPic = gameObj.optString("backgroudPic");
				recentGame.gameAddress = gameObj.optString("gameAddress");
				recentGame.gameName = gameObj.optString("gameName");
				recentGame.gameType = gameObj.optString("gameType");
				recentGame.iconPic = gameObj.optString("iconPic");
				recentGame.urlPic = gameObj.optString("urlPic");

				gameTypeMap.put(type, recentGame);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setContent(FindItem findItem, boolean isRefresh) {
		// An empty or missing result leaves the current cards untouched, even on refresh.
		if (findItem.result == null || findItem.result.size() == 0)
			return;
		if (isRefresh) {
			findList.clear();
			findList.addAll(findItem.result);
			adapter.setLists(findItem.result);
		} else {
			findList.addAll(findItem.result);
			adapter.addData(findItem.result);
		}
		// The grid is refreshed from the first card of the received page whenever that card lists
		// games.
		if (!StringUtil.isEmpty(findItem.result.get(0).recentGame)) {
			initGridView(findItem.result.get(0).recentGame);
		}
	}

	private void initGridView(String recentGame) {
		// recentGame is a comma-separated list of gameTypeMap keys; null or empty gives an empty
		// grid.
		String[] strs = StringUtil.isEmpty(recentGame) ? new String[0] : recentGame.split(",");
		// Caps the grid at four; "a,b,c,d,e" splits into five names and only the first four are
		// shown.
		int length = strs.length < 4 ? strs.length : 4;
		List<FindRecentGame> list = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			list.add(gameTypeMap.get(strs[i]));
		}
		findRecentAdapter.setData(list);
		findRecentAdapter.notifyDataSetChanged();
	}

	/**
	 * Popup whose radio buttons restart the card list with a new sex filter.
	 */
	class ChooseSexDialog extends BaseDialog {
        @BindView(R.id.rg_group) RadioGroup radioGroup;

		public ChooseSexDialog(Context context) {
			super(context);
			if (getWindow() != null) {
				getWindow().setBackgroundDrawable(new BitmapDrawable());
			}
			setContentView(R.layout.layout_find_menu);
			// Binding must follow setContentView, since the views are looked up in the window's
			// content.
			ButterKnife.bind(this);

			// rb_all, rb_boy and rb_girl send "0", "1" and "2"; each closes the dialog and reloads
			// from page 0.
			radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
				switch (checkedId){
					case R.id.rb_all:
						dismiss();
						initData("0");
						break;
					case R.id.rb_boy:
						dismiss();
						initData("1");
						break;
					case R.id.rb_girl:
						dismiss();
						initData("2");
						break;
				}
			});
		}

	}

	@Override
	public void onItemClick(final FindRecentGame game) {
		// The card is read before sending, so the invite goes to the user shown at tap time even
		// if the pager moves.
		final FindItem.ResultEntity item = adapter.getItemAtPosition(viewpager.getCurrentItem());
		Map<String, String> params = new HashMap<>();
		params.put("gameType", game.gameType);
		params.put("action", "s-createyaoqing");
		NettyClient.getInstance().sendMessage(new Request("coregame", params, new ResponseListener() {
			@Override
			public void onSuccess(String data) {
				// Parses with the field gson, which the first initData call creates.
				Type model = new TypeToken<GsonModel.MiniGameCodeModel<String>>() {}.getType();
				GsonModel.MiniGameCodeModel<String> codeModel = gson.fromJson(data, model);
				if (codeModel == null) return;

				// Only code 1 with a non-empty invite code opens the chat; any other reply shows
				// the server's errorMsg.
				if (codeModel.code == 1 && !TextUtils.isEmpty(codeModel.yaoQingCode)) {
					JSONObject jsonObject = new JSONObject();

					try {
						jsonObject.put("cusType", "littleGame");
						jsonObject.put("yaoQingCode", codeModel.yaoQingCode);
						// Embeds the whole tapped game, serialized by Gson, as a nested object in
						// the message.
						jsonObject.put("gameInfo",new JSONObject(new Gson().toJson(game)));

						// Sends the invite as a one-to-one custom message to the card's user, then
						// opens ChatActivity on that conversation.
						ConversationBusiness.getInstance().sendCustomMessage(
								TIMConversationType.C2C, item.userid,
								jsonObject.toString());

						Intent intent = new Intent(getContext(), ChatActivity.class);
						intent.putExtra("identify", item.userid);
						intent.putExtra("conversationType", TIMConversationType.C2C);
						startActivity(intent);

					} catch (JSONException e) {
						// A JSON build error is printed and neither the message nor the chat
						// screen goes out.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getContext(), codeModel.errorMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int errcode) {

			}
		}));
	}

	@Override
	public void onClick(View v) {

		// Both the menu image and the guide overlay route here, told apart by view id.
		switch (v.getId()){
			case R.id.img_menu:
				sexChooseDialog.show();
				break;
			case R.id.linear_main:
				linear_main.setVisibility(View.GONE);
				break;
		}
	}
}
