/*
 * Builds a game-rule settings form from an XML config downloaded for one game type, keeps every
 * chosen option in mCreateRuleMap, and on save either sends that map to the server as an auto-room
 * plan or hands it to GameBridge for a personal room. Control runs from onCreate through initUI,
 * initData and loadCreateRoomConfig; the OkHttp callback stores the XML and posts queryCoins to
 * the main thread, and its reply fills the server cost table and calls doLayout and then
 * updateCoins. doLayout stacks every control inside a RelativeLayout by absolute top margin, using
 * the running offset mItemGroupMarginTop. Each radio change clears the layout, resets that offset
 * to 13 and calls doLayout again, so group and item conditions are checked against the updated
 * map. The map is the shared state read by the layout conditions, the cost lookup, the
 * deduct-score page and both save paths.
 */
package com.dravitro.fl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dravitro.common.dialog.CommonDialog;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.App;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.log.FLLog;
import com.dravitro.fl.response.BaseResponse;
import com.dravitro.fl.response.QueryCoinsResponse;
import com.dravitro.fl.response.model.CityInfo;
import com.dravitro.fl.response.model.CreateRuleInfo;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.FixGsonDoubleAsIntUtil;
import com.dravitro.fl.util.IdUtil;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.ScreenUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.LoadingDialog;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.util.GPSUtil;
import com.dravitro.nettylib.constant.NetworkConfig;
import com.dravitro.nettylib.netty.NettyClient;
import com.dravitro.nettylib.netty.Request;
import com.dravitro.nettylib.netty.ResponseListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 所有玩法设置界面
 */
public class ClubAutoSettingActivity extends BaseActivity {
    /**
     * Extra keys written by the three static start methods and read back in initData and the save
     * listener.
     */
    private static final String INTENT_DATA_GAMETYPE = "gameType";                //游戏类型
    private static final String INTENT_DATA_CLUBID = "clubID";
    private static final String INTENT_DATA_PLANID = "planID";
    private static final String INTENT_DATA_CREATE_RULE = "createRule";
    private static final String INTENT_DATA_OPTION_TYPE = "optType";              //界面操作类型
    /**
     * The option types pick the initData branch; only type 3 saves through GameBridge, and types 1
     * and 2 save through modifyCreateRule.
     */
    private static final int INTENT_DATA_OPTION_TYPE_ADD = 1;                    //新增
    private static final int INTENT_DATA_OPTION_TYPE_MODIFY = 2;                 //修改
    private static final int INTENT_DATA_OPTION_TYPE_PERSONAL = 3;               //个人



    /**
     * Live rule being edited. Keys come from XML params elements plus gameType, planid, the colour
     * and the deduct scores. Values are Strings, Integers or whatever Gson produced when an
     * existing rule was parsed. The whole map is serialized on save.
     */
    private Map<String, Object> mCreateRuleMap = new HashMap<>();   //创建房间规则信息
    private RelativeLayout mRootLayout;
    /**
     * Raw config XML, written on the OkHttp callback thread and read on the main thread by
     * doLayout after the post through mHandler.
     */
    private String mXmlConfig;
    private String mPlanName;                                            //规则名称
    private TextView mCostTextView;                                      //消费
    private String mCurrencyType;                                        //货币类型, 2:房卡
    private ImageView deductBtn;
    private TitleBarView mTitleBar;
    private Button mSaveBtn;
    private View mRemarkLayout;
    private EditText mRemarkEditText;
    private String gametype;
    /**
     * Main-looper handler used to move from OkHttp's background callback to the UI thread before
     * any view work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlanID;
    private String mClubId;

    /**
     * The margin constants are in dp and are converted with DipPixelUtil at each use.
     */
    private static final int ITEM_GROUP_MARGIN_LEFT = 82;                 //分组选项距离屏幕左侧的距离
    private static final int SECOND_OPTION_MARGIN_LEFT = 210;             //在分组选项左边右边的那一组
    private static final int TEXT_MARGIN_LEFT = 17;                       //提示文字距离屏幕左侧的距离
    private static final int LINE_SPACE_MARGIN = 40;                      //行间距
    /**
     * Running top offset in dp for the next control; each row adds LINE_SPACE_MARGIN, each divider
     * adds 5, and every rebuild resets it to 13 to match this starting value.
     */
    private int mItemGroupMarginTop = 13;                                 //控件距离上面的距离

    /**
     * Maps a radio group's param key to the index of the RadioGroup row that holds its selected
     * button, so a listener can tell when the selection moved to another row.
     */
    private Map mRadioGroupSelectIndexMap = new HashMap();
    /**
     * Filled from the coinsNew attributes of radio items, keyed as
     * firstParamText_chargeType_position.
     */
    private Map<String, String> mCostCoinsMap = new HashMap<>();          //本地计算消费
    /**
     * Filled from the querycoins reply, keyed as serverKey_chargeType_position, and read by
     * updateCoins.
     */
    private Map<String, String> mServerCostCoinsMap = new HashMap<>();    //服务器返回的消费信息

    private final String TH_COLOR_KEY = "color";
    private Dialog mConfirmDialog;
    /**
     * Parallel to TH_COLOR_VALUE: the button at index j gets background TH_COLOR_IDS[j] and stores
     * TH_COLOR_VALUE[j], and addTHLayout's itemCount of 10 relies on both arrays having ten
     * entries.
     */
    private final int[] TH_COLOR_IDS =
            {
                    R.drawable.rb_th_color_0, R.drawable.rb_th_color_1, R.drawable.rb_th_color_4,
                    R.drawable.rb_th_color_3, R.drawable.rb_th_color_2, R.drawable.rb_th_color_5,
                    R.drawable.rb_th_color_6, R.drawable.rb_th_color_7, R.drawable.rb_th_color_8,
                    R.drawable.rb_th_color_9
            };
    private final String[] TH_COLOR_VALUE = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    /**
     * 新增方案
     *
     * @param activity
     * @param planID
     */
    public static void startActivity(Activity activity, String gametype, String planID, String clubid) {
        // Add mode carries the game type and plan id but no rule, so the form starts from the XML
        // defaults.
        Intent intent = new Intent(activity, ClubAutoSettingActivity.class);
        intent.putExtra(INTENT_DATA_GAMETYPE, gametype);
        intent.putExtra(INTENT_DATA_PLANID, planID);
        intent.putExtra(INTENT_DATA_OPTION_TYPE, INTENT_DATA_OPTION_TYPE_ADD);
        intent.putExtra(INTENT_DATA_CLUBID, clubid);
        activity.startActivity(intent);
    }

    /**
     * 修改方案
     *
     * @param activity
     * @param createRuleInfo
     */
    public static void startActivityForUpdate(Activity activity, CreateRuleInfo createRuleInfo, String clubid) {
        // Modify mode passes the whole CreateRuleInfo; the game type is later read from its
        // decoded rule, not from an extra.
        Intent intent = new Intent(activity, ClubAutoSettingActivity.class);
        intent.putExtra(INTENT_DATA_CREATE_RULE, createRuleInfo);
        intent.putExtra(INTENT_DATA_OPTION_TYPE, INTENT_DATA_OPTION_TYPE_MODIFY);
        intent.putExtra(INTENT_DATA_CLUBID, clubid);
        activity.startActivity(intent);
    }

    /**
     * 个人亲友圈
     *
     * @param activity
     * @param gametype
     */
    public static void startActivityForPersonal(Activity activity, String gametype, String clubid) {
        // Personal mode has no plan id; saving passes the rule to GameBridge instead of the
        // server.
        Intent intent = new Intent(activity, ClubAutoSettingActivity.class);
        intent.putExtra(INTENT_DATA_GAMETYPE, gametype);
        intent.putExtra(INTENT_DATA_OPTION_TYPE, INTENT_DATA_OPTION_TYPE_PERSONAL);
        intent.putExtra(INTENT_DATA_CLUBID, clubid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI binds the views that initData touches (title bar, remark field
        // and layout), and initData must put gameType into the map before loadCreateRoomConfig
        // builds the download URL from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        initUI();
        initData();
        loadCreateRoomConfig();
    }

    private void initUI() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("玩法设置");
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSaveBtn = findViewById(R.id.btn_save);
        mCostTextView = findViewById(R.id.tv_cost);
        mRootLayout = findViewById(R.id.layout_root);
        mRemarkLayout = findViewById(R.id.layout_remark);
        mRemarkEditText = findViewById(R.id.et_remark);
        deductBtn = findViewById(R.id.iv_deduct);
        // Opens the deduct-score page with the current flags and scores under request code 1,
        // which onActivityResult matches. String.valueOf turns a missing score into the text
        // "null".
        deductBtn.setOnClickListener(v -> {
            ARouter.getInstance().build("/club/deductscore")
                    .withBoolean("showTimeOutDeduct", "2".equals(mCreateRuleMap.get("timeoutDeductScore")))
                    .withBoolean("showDissolveDeduct", "2".equals(mCreateRuleMap.get("dissolveDeductScore")))
                    .withString("singleTimeoutScore", String.valueOf(mCreateRuleMap.get("singleTimeoutScore")))
                    .withString("totalTimeoutScore", String.valueOf(mCreateRuleMap.get("totalTimeoutScore")))
                    .withString("dissolveScore", String.valueOf(mCreateRuleMap.get("dissolveScore")))
                    .navigation(this, 1);
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In personal mode a fangZuoBi value of "2" requires location permission and GPS
                // on; if either is missing the GPS dialog is shown and nothing is saved. Otherwise
                // every map entry is copied into a JSONObject, a failing put is only logged, and
                // the rule goes to GameBridge before TransitionActivity opens.
                if (getIntent().getIntExtra(INTENT_DATA_OPTION_TYPE, 0) == INTENT_DATA_OPTION_TYPE_PERSONAL) {
                    if("2".equals(String.valueOf(mCreateRuleMap.get("fangZuoBi"))) && (!GpsUtil.hasPermission(ClubAutoSettingActivity.this) || !GpsUtil.isOPen(ClubAutoSettingActivity.this))){
                        //需要开启GPS防作弊功能，并且用户没有开启GPS
                        GPSUtil.showGpsDialog(ClubAutoSettingActivity.this);
                    }else{
                        JSONObject args = new JSONObject();
                        for (String key : mCreateRuleMap.keySet()) {
                            try {
                                args.put(key, mCreateRuleMap.get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        GameBridge.setCreateRoomParams(gametype, mClubId, args, null);
                        TransitionActivity.startActivity(ClubAutoSettingActivity.this);
                    }
                } else {
                    // Add and modify both save through the server with isOpen true; the delete
                    // path passes false.
                    modifyCreateRule(true);
                }
            }
        });
    }

    /**
     * Sends the full rule over Netty as modifyautocreateroom. isOpen is true for save and false
     * for the delete confirmation. The plan name comes from the remark field.
     */
    private void modifyCreateRule(boolean isOpen) {
        Map<String, String> params = new HashMap<>();
        params.put("clubid", mClubId);
        params.put("planid", mPlanID);
        params.put("isOpen", String.valueOf(isOpen));
        params.put("planName", mRemarkEditText.getText().toString());
        // The rule is Gson JSON, then URL-encoded; initData reverses this with URLDecoder before
        // parsing, so both steps must stay paired.
        String createRule = mGson.toJson(mCreateRuleMap);
        createRule = URLEncoder.encode(createRule);
        params.put("rule", createRule);

        Request request = new Request("modifyautocreateroom", params, new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = mGson.fromJson(json, BaseResponse.class);
                if (baseResponse != null) {
                    // Code 1 opens the club's auto-room list with the club id in the query and
                    // closes this screen; any other code shows the URL-decoded errorMsg.
                    if (baseResponse.code == 1) {
                        String path = "/club/clubAutoRoomList" + "?clubid=" + mClubId;
                        ARouter.getInstance()
                                .build(Uri.parse(path))
                                .navigation();
                        finish();
                    } else {
                        Toast.makeText(App.getContext(), URLDecoder.decode(baseResponse.errorMsg), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFail(int code) {

            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    private void initData() {
        // A missing option type reads as 0 and falls through to the last branch, the same as
        // personal mode.
        mClubId = getIntent().getStringExtra(INTENT_DATA_CLUBID);
        if (getIntent().getIntExtra(INTENT_DATA_OPTION_TYPE, 0) == INTENT_DATA_OPTION_TYPE_ADD) {
            mPlanID = getIntent().getStringExtra(INTENT_DATA_PLANID);
            mPlanName = "";
            gametype = getIntent().getStringExtra(INTENT_DATA_GAMETYPE);
            if (!StringUtil.isEmpty(gametype)) {
                mCreateRuleMap.put("gameType", gametype);
            }
            // Reads the same extra as mPlanID and stores it in the rule under "planid" only when
            // non-empty.
            String planID = getIntent().getStringExtra(INTENT_DATA_PLANID);
            if (!StringUtil.isEmpty(planID)) {
                mCreateRuleMap.put("planid", planID);
            }
        } else if (getIntent().getIntExtra(INTENT_DATA_OPTION_TYPE, 0) == INTENT_DATA_OPTION_TYPE_MODIFY) {
            // The decoded rule replaces the empty map, so all earlier choices carry into the form.
            // gametype is taken from that map; if the key is absent it stays null, and the
            // download URL is formatted with the text "null".
            CreateRuleInfo createRuleInfo = getIntent().getParcelableExtra(INTENT_DATA_CREATE_RULE);
            mPlanID = createRuleInfo.planid;
            mPlanName = createRuleInfo.planName;
            mCreateRuleMap = parseRule(URLDecoder.decode(createRuleInfo.rule));
            gametype = (String) mCreateRuleMap.get("gameType");
            // Adds a delete action to the title bar; confirming it calls modifyCreateRule(false).
            mTitleBar.setRightText("删除方案");
            mTitleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirmDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            modifyCreateRule(false);
                        }
                    });
                }
            });
            mRemarkEditText.setText(mPlanName);
        } else {
            gametype = getIntent().getStringExtra(INTENT_DATA_GAMETYPE);
            if (!StringUtil.isEmpty(gametype)) {
                mCreateRuleMap.put("gameType", gametype);
            }
            // Personal mode has no plan name to edit, so the remark row is hidden.
            mRemarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * json串转为Map
     *
     * @param json
     * @return
     */
    private Map<String, Object> parseRule(String json) {
        // Parses the JSON into Map<String, Object>. FixGsonDoubleAsIntUtil is registered for that
        // same map type, so that adapter, not Gson's default, builds the map; the two TypeTokens
        // describe one identical type.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();

        Type type2 = new TypeToken<Map<String, Object>>() {
        }.getType();
        gsonBuilder.registerTypeAdapter(type2, new FixGsonDoubleAsIntUtil());
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json, type);
    }

    /**
     * 下载游戏配置xml文件
     */
    private void loadCreateRoomConfig() {
        // The URL is NetworkConfig's download pattern with the game type put in. The call is
        // asynchronous; on failure or a non-2xx status nothing more runs, so no form is built and
        // the cost query is never sent.
        String gameType = (String) mCreateRuleMap.get("gameType");
        String url = String.format(NetworkConfig.getRuleDownloadUrl(), gameType);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An HTTP error is treated like a failure.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // The body is read in full on the OkHttp thread, and queryCoins is posted to the
                // main looper because its reply goes on to build views.
                mXmlConfig = response.body().string();
                FLLog.log("RuleConfig", mXmlConfig);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queryCoins();
                    }
                });
            }
        });
    }

    /**
     * 从服务器取消耗数据
     */
    private void queryCoins() {
        Map<String, String> params = new HashMap<>();
        // areaCode is sent only when a current city is stored; roomType is always "2".
        CityInfo cityInfo = LocationPreference.getCurrentCityInfo();
        if (cityInfo != null) {
            params.put("areaCode", cityInfo.areaCode);
        }
        params.put("clubid", mClubId);
        params.put("gameType", gametype);
        params.put("roomType", "2");
        Request request = new Request("querycoins", params, new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                // The loading dialog is dismissed on both success and failure. The form is built
                // only after a successful coin query, so a failed query leaves the screen without
                // options.
                LoadingDialog.dismissDialog();
                QueryCoinsResponse response = mGson.fromJson(json, QueryCoinsResponse.class);
                if (response != null && response.code == 1) {
                    if (response.data.coins != null) {
                        Iterator<Map.Entry<String, String>> it = response.data.coins.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, String> entry = it.next();
                            String value = entry.getValue();
                            String key = entry.getKey();
                            // Each value has the form "chargeType:c1,c2|chargeType:...". For
                            // example, key "8" with value "4:2,3|3:1,2" gives 8_4_1=2, 8_4_2=3,
                            // 8_3_1=1 and 8_3_2=2. A segment without a colon makes split(":")[1]
                            // throw ArrayIndexOutOfBoundsException.
                            String[] strings = value.split("\\|");
                            for (int i = 0; i < strings.length; i++) {
                                String chargeType = strings[i].split(":")[0];
                                String[] coins = strings[i].split(":")[1].split(",");
                                for (int j = 0; j < coins.length; j++) {
                                    mServerCostCoinsMap.put(key + "_" + chargeType + "_" + (j + 1), coins[j]);
                                }
                            }
                        }
                    }
                    // A currency type of "2" makes updateCoins show 房卡; any other value shows 乐豆.
                    mCurrencyType = response.data.currencyType;
                    // doLayout returns true only when the XML parsed, so costs are shown only for
                    // a form that exists.
                    if (doLayout()) {
                        updateCoins();
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LoadingDialog.dismissDialog();
            }
        }, getTagName());
        NettyClient.getInstance().sendMessage(request);
    }

    /**
     * 布局格式
     */
    private boolean doLayout() {
        // Runs once after the coin query and again after every radio change, always into an
        // emptied mRootLayout. Each child of the root is a group; an optional condition child
        // hides the group unless the map value for the condition's key, turned into a String,
        // equals the condition text. For example, an Integer 4 matches "4", and a missing key
        // compares as "null".
        if (StringUtil.isEmpty(mXmlConfig)) {      //没有配置文件，则隐藏布局。
            return false;
        }
        Document document = null;
        try {
            // External entities are turned off before reading. If a feature cannot be set, that is
            // only logged and parsing continues.
            SAXReader reader = new SAXReader();
            //禁止解析外部实体
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
            // A DocumentException drops to the return false at the end. Views already added before
            // the failure stay in the layout.
            document = reader.read(new StringReader(mXmlConfig));
            Element rootElt = document.getRootElement();       //获取根节点

            //遍历Group标签
            for (Iterator iterGroup = rootElt.elementIterator(); iterGroup.hasNext(); ) {
                Element groupElt = (Element) iterGroup.next();    //Group标签

                Element condition = groupElt.element("condition");
                if (condition != null) {           //如果有条件就先决断 是否显示
                    //如果 根据条件判断，选项不对应 则跳过
                    if (!condition.getText().equals(String.valueOf(mCreateRuleMap.get(condition.attributeValue("key"))))) {
                        continue;

                    }
                }

                // The group label sits at the text margin on the same top as the group's first
                // row, because the offset is not advanced for it.
                String groupName = groupElt.attributeValue("name");
                if (!StringUtil.isEmpty(groupName)) {
                    TextView groupNameView = new TextView(this);
                    groupNameView.setText(groupName);
                    groupNameView.setTextColor(ResourceUtil.getColor(R.color.color_000000));
                    groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    RelativeLayout.LayoutParams groupLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    groupLayoutParams.setMargins(DipPixelUtil.dip2px(this, TEXT_MARGIN_LEFT), DipPixelUtil.dip2px(this, mItemGroupMarginTop),
                            0, 0);
                    groupNameView.setLayoutParams(groupLayoutParams);
                    mRootLayout.addView(groupNameView);
                }

                // Only radiobox and checkbox add controls; any other btnType still gets the
                // divider below. The attribute must be present, since equals is called on it.
                String type = groupElt.attributeValue("btnType");    //该选项是多选还是单选
                List itemList = groupElt.elements("Item");
                //单选block
                if (type.equals("radiobox")) {
                    //根据Condition 做条件筛选
                    //遍历Item标签
                    for (Iterator iterItem = itemList.iterator(); iterItem.hasNext(); ) {
                        // Radio items with any failing condition are removed from itemList before
                        // layout, and the break stops checking that item's remaining conditions.
                        // Checkbox groups skip this filter.
                        Element itemElt = (Element) iterItem.next();
                        List conditionList = itemElt.elements("condition");
                        for (Iterator itemConditionIt = conditionList.iterator(); itemConditionIt.hasNext(); ) {
                            Element itemCondition = (Element) itemConditionIt.next();
                            if (itemCondition != null) {           //如果有条件就先决断 是否显示
                                if (!itemCondition.getText().equals(String.valueOf(mCreateRuleMap.get(itemCondition.attributeValue("key"))))) {
                                    iterItem.remove();
                                    break;
                                }
                            }
                        }
                    }
                    layoutRadioGroup(itemList);
                } else if (type.equals("checkbox")) {
                    //多选的
                    layoutCheckBox(itemList);
                }

                // Despite its name, hideLine true means a divider is drawn: there is no attribute,
                // or the attribute is not "true".
                boolean hideLine = true;
                if (groupElt.attribute("hideLine") != null) {
                    hideLine = !(Boolean.parseBoolean(groupElt.attributeValue("hideLine")));
                }

                if (hideLine) {
                    View lineView = new View(this);
                    lineView.setBackgroundColor(ResourceUtil.getColor(R.color.color_E6E6E6));

                    // The divider is 2 px high, starts 64dp from the left at the current offset,
                    // and the next group starts 5dp lower.
                    final RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    lineParams.setMargins(DipPixelUtil.dip2px(this, 64), DipPixelUtil.dip2px
                            (this, mItemGroupMarginTop), 0, 0);
                    lineView.setLayoutParams(lineParams);
                    mRootLayout.addView(lineView);

                    mItemGroupMarginTop += 5;
                }
            }
            //野路子实现。
            if ("2".equals(mCreateRuleMap.get("timeoutDeductScore"))
                    || "2".equals(mCreateRuleMap.get("dissolveDeductScore"))) {
                deductBtn.setVisibility(View.VISIBLE);
            } else {
                deductBtn.setVisibility(View.GONE);
            }

            // The colour rows are always appended after all XML groups, using the offset left by
            // the last group.
            addTHLayout();

            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Draws the fixed 茶楼 section: ten colour buttons, five per RadioGroup row, each row tagged
     * TH_COLOR_KEY. The chosen value is written back into the map, so a missing or unknown colour
     * becomes "1".
     */
    private void addTHLayout() {
        TextView groupNameView = new TextView(this);
        groupNameView.setText("茶楼");
        groupNameView.setTextColor(ResourceUtil.getColor(R.color.color_000000));
        groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams groupLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        groupLayoutParams.setMargins(DipPixelUtil.dip2px(this, TEXT_MARGIN_LEFT), DipPixelUtil.dip2px(this, mItemGroupMarginTop),
                0, 0);
        groupNameView.setLayoutParams(groupLayoutParams);
        mRootLayout.addView(groupNameView);

        String checkedValue = getTHCheckItemValue();

        final int itemCount = 10;
        // Rounds up to whole rows: 10 items at 5 per row gives 2 rows.
        int count = itemCount % 5 == 0 ? itemCount / 5 : itemCount / 5 + 1;
        for (int i = 0; i < count; i++) {
            RelativeLayout.LayoutParams radioGroupLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroupLayoutParams.setMargins(DipPixelUtil.dip2px(this, ITEM_GROUP_MARGIN_LEFT), DipPixelUtil.dip2px
                    (this, mItemGroupMarginTop), 0, 0);
            mItemGroupMarginTop += LINE_SPACE_MARGIN;
            final RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setTag(TH_COLOR_KEY);
            radioGroup.setLayoutParams(radioGroupLayoutParams);
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
            radioGroup.setWeightSum(5);

            for (int j = i * 5; j < (i + 1) * 5 && j < itemCount; j++) {
                boolean isSelected = false;
                String value = TH_COLOR_VALUE[j];
                if (value.equals(checkedValue)) {
                    mCreateRuleMap.put(TH_COLOR_KEY, value);
                    isSelected = true;
                    mRadioGroupSelectIndexMap.put(TH_COLOR_KEY, i);
                }
                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(IdUtil.generateViewId());

                // Spreads five buttons over the space right of the left margin; the fifth button
                // has no right margin. For example, width 1080 px at density 3 gives (1080 - 246 -
                // 81 - 315) / 4 = 109 px.
                int radioMarginRight = j % 5 == 4 ? 0 : (ScreenUtil.getScreenWidth(this)
                        - DipPixelUtil.dip2px(this, ITEM_GROUP_MARGIN_LEFT)
                        - DipPixelUtil.dip2px(this, 27)
                        - 5 * DipPixelUtil.dip2px(this, 21)) / 4;

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, radioMarginRight, 0);
                radioButton.setLayoutParams(layoutParams);
                // The tag carries the row index and the colour value for the change listener.
                radioButton.setTag(new RadioInfo(i, value));
                radioButton.setButtonDrawable(R.drawable.selector_rb_th);
                radioButton.setBackgroundResource(TH_COLOR_IDS[j]);
                radioButton.setChecked(isSelected);
                radioGroup.addView(radioButton);
            }

            // Only user checks act; clears fire with no checked button and are skipped. A pick in
            // another row than the one recorded clears the other colour rows, the colour is
            // stored, and the form is rebuilt so conditions and costs follow the new value.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = group.findViewById(checkedId);
                    if (radioButton != null && radioButton.isChecked()) {
                        final RadioInfo radioInfo = (RadioInfo) radioButton.getTag();
                        //根据位置索引取消之前item的选择状态
                        if (radioInfo.groupIndex != ((Integer) mRadioGroupSelectIndexMap.get(TH_COLOR_KEY))) {  //这里目的在于解决修改操作选择某一个item选项。
                            resetUnselectedRadioGroupStatus("茶楼", radioInfo.groupIndex);
                        }
                        mRadioGroupSelectIndexMap.put("茶楼", radioInfo.groupIndex);

                        //保存规则数据
                        mCreateRuleMap.put(TH_COLOR_KEY, radioInfo.value);

                        // The rebuild also removes the group this listener belongs to; the offset
                        // goes back to 13 so the new form starts at the top.
                        mRootLayout.removeAllViews();
                        mItemGroupMarginTop = 13;
                        if (doLayout()) {
                            updateCoins();
                        }
                    }
                }
            });
            mRootLayout.addView(radioGroup);
        }
    }

    /**
     * Returns the stored colour if it is one of TH_COLOR_VALUE, else the first value "1".
     * String.valueOf makes Integer 3 compare as "3" and a missing key as "null", which matches
     * nothing.
     */
    private String getTHCheckItemValue() {
        String checkedValue = String.valueOf(mCreateRuleMap.get(TH_COLOR_KEY));
        String firstValue = "";
        boolean isChecked = false;
        for (int i = 0; i < TH_COLOR_IDS.length; i++) {
            int id = TH_COLOR_IDS[i];
            if (i == 0) {
                firstValue = TH_COLOR_VALUE[i];
            }
            if (TH_COLOR_VALUE[i].equals(checkedValue)) {
                isChecked = true;
                break;
            }
        }

        String resultValue;
        if (isChecked) {
            resultValue = checkedValue;
        } else {
            resultValue = firstValue;
        }
        return resultValue;
    }

    /**
     * Picks the value a radio group starts with. A stored value matching any item's first params
     * text wins; otherwise the last item marked default="true" before a match; otherwise the first
     * item. For example, texts "4","8","16" with "8" as default and no stored value give "8". The
     * list must be non-empty and every item must have a params child.
     */
    private String getCheckItemValue(final List<Element> itemList) {
        boolean isChecked = false;
        String firstValue = "";
        String lastValue = "";

        List paramList = itemList.get(0).elements("params");
        // The group's key is the key of the first params element of the first item; every item in
        // the group is expected to share it.
        final String paramsKey = ((Element) paramList.get(0)).attributeValue("key");
        //从本地规则中获取该key对应的value与configs中的item对比，如果存在一致的那么就选中该项，否则设置为默认项。
        String checkedValue = String.valueOf(mCreateRuleMap.get(paramsKey));

        for (int i = 0; i < itemList.size(); i++) {
            final Element itemElt = itemList.get(i);      //Item标签
            List params = itemElt.elements("params");
            Element element = (Element) params.get(0);
            if (i == 0) {
                firstValue = element.getText();
            }
            if (checkedValue != null && element.getText().equals(checkedValue)) {
                isChecked = true;
                break;
            } else if (itemElt.attribute("default") != null && Boolean.parseBoolean(itemElt.attributeValue("default"))) {
                lastValue = element.getText();
            }
        }

        String resultValue;
        if (isChecked) {
            resultValue = checkedValue;
        } else {
            if (!StringUtil.isEmpty(lastValue)) {
                resultValue = lastValue;
            } else {
                resultValue = firstValue;
            }
        }
        return resultValue;
    }

    /**
     * 获取参数值
     *
     * @param param
     * @return
     */
    private Object getParamValue(Element param) {
        // type="int" turns the text into an Integer, which is serialized as a JSON number rather
        // than a string. Non-numeric text throws NumberFormatException.
        if (param.attribute("type") != null && param.attributeValue("type").equals("int")) {
            return Integer.parseInt(param.getText());
        } else {
            return param.getText();
        }
    }

    /**
     * A checkbox's ticked value is its params' checked attribute; the element text is the unticked
     * value.
     */
    private Object getParamCheckedValue(Element param) {
        if (param.attribute("type") != null && param.attributeValue("type").equals("int")) {
            return Integer.parseInt(param.attributeValue("checked"));
        } else {
            return param.attributeValue("checked");
        }
    }

    /**
     * Lays a radio group out two buttons per row, using ceil(n/2) rows, so 5 items give 3 rows
     * with one button in the last. Each row is its own RadioGroup tagged with the group key,
     * because a RadioGroup keeps only its own buttons exclusive; exclusivity across rows is done
     * by resetUnselectedRadioGroupStatus. All buttons share one weighted LayoutParams.
     */
    private void layoutRadioGroup(final List<Element> itemList) {
        int itemSize = itemList.size();
        if (itemSize > 0) {
            List paramListFirst = itemList.get(0).elements("params");
            final String paramsKey = ((Element) paramListFirst.get(0)).attributeValue("key");
            int count = itemSize % 2 == 0 ? itemSize / 2 : itemSize / 2 + 1;
            //计算LayoutParams
            RadioGroup.LayoutParams radioButtonLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            String checkedValue = getCheckItemValue(itemList);
            for (int i = 0; i < count; i++) {
                RelativeLayout.LayoutParams radioGroupLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                radioGroupLayoutParams.setMargins(DipPixelUtil.dip2px(this, ITEM_GROUP_MARGIN_LEFT), DipPixelUtil.dip2px
                        (this, mItemGroupMarginTop), 0, 0);
                mItemGroupMarginTop += LINE_SPACE_MARGIN;
                final RadioGroup radioGroup = new RadioGroup(this);
                radioGroup.setTag(paramsKey);
                radioGroup.setLayoutParams(radioGroupLayoutParams);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                radioGroup.setWeightSum(2);

                //遍历Item标签
                for (int j = i * 2; j < (i + 1) * 2 && j < itemSize; j++) {
                    boolean isSelected = false;
                    final Element itemElt = itemList.get(j);      //Item标签
                    List params = itemElt.elements("params");
                    Element element = (Element) params.get(0);
                    // The selected item's params are all copied into the map, so one choice can
                    // set several keys, and its row index is recorded for the listener.
                    if (element.getText().equals(checkedValue)) {
                        Iterator<Element> iter = params.iterator();
                        while (iter.hasNext()) {
                            Element param = iter.next();
                            String key = param.attributeValue("key");                                   //玩法配置key
                            mCreateRuleMap.put(key, getParamValue(param));              //保存到Map中
                        }
                        isSelected = true;
                        mRadioGroupSelectIndexMap.put(paramsKey, i);
                    }

                    //记录所有单选按钮的组合消耗
                    if (itemElt.attribute("coins") != null && itemElt.attribute("coinsNew") != null) {
                        String coins = itemElt.attributeValue("coinsNew");
                        //存放第一个参数的值。
                        String paramsValue = itemElt.elements("params").get(0).getText();
                        //存储所有组合的消耗
                        String[] strings = coins.split("\\|");
                        for (int k = 0; k < strings.length; k++) {
                            String chargeType = strings[k].split(":")[0];
                            String[] coinses = strings[k].split(":")[1].split(",");
                            for (int m = 0; m < coinses.length; m++) {
                                mCostCoinsMap.put(paramsValue + "_" + chargeType + "_" + (m + 1), coinses[m]);
                            }
                        }
                    }

                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setId(IdUtil.generateViewId());
                    radioButton.setLayoutParams(radioButtonLayoutParams);
                    radioButton.setText(itemElt.attributeValue("name"));
                    // The tag holds the row index and this item's params list so the listener can
                    // copy all of them.
                    radioButton.setTag(new RadioInfo(i, itemElt.elements("params")));
                    radioButton.setButtonDrawable(R.drawable.selector_radiobutton);
                    radioButton.setPadding(14, 0, 0, 0);
                    radioButton.setChecked(isSelected);
                    radioGroup.addView(radioButton);
                }

                // Clears fire this listener with no checked button and are ignored by the null and
                // isChecked tests. A check in a different row than the recorded one first clears
                // the other rows of this key, then all params of the chosen item are stored and
                // the form is rebuilt, so conditions and costs follow the new choice.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton radioButton = group.findViewById(checkedId);
                        if (radioButton != null && radioButton.isChecked()) {
                            final RadioInfo radioInfo = (RadioInfo) radioButton.getTag();
                            //根据位置索引取消之前item的选择状态
                            if (radioInfo.groupIndex != ((Integer) mRadioGroupSelectIndexMap.get(paramsKey))) {  //这里目的在于解决修改操作选择某一个item选项。
                                resetUnselectedRadioGroupStatus(paramsKey, radioInfo.groupIndex);
                            }
                            mRadioGroupSelectIndexMap.put(paramsKey, radioInfo.groupIndex);

                            Iterator<Element> iter = ((List) radioInfo.value).iterator();
                            while (iter.hasNext()) {
                                Element param = iter.next();
                                String key = param.attributeValue("key");                       //玩法配置key
                                mCreateRuleMap.put(key, getParamValue(param));  //保存到Map中
                            }

                            mRootLayout.removeAllViews();
                            mItemGroupMarginTop = 13;
                            if (doLayout()) {
                                updateCoins();
                            }
                        }
                    }
                });
                mRootLayout.addView(radioGroup);
            }
        }
    }

    /**
     * 重置未选择的RadioGroup的状态
     *
     * @param groupTagValue
     * @param selectGroupIndex
     */
    private void resetUnselectedRadioGroupStatus(String groupTagValue, int selectGroupIndex) {
        // Counts RadioGroups with the given tag in child order and clears every one except the row
        // at selectGroupIndex. For example, rows 0–2 with a pick in row 2 clear rows 0 and 1. This
        // relies on rows being added in row order and on every RadioGroup child having a tag.
        if (mRootLayout != null) {
            int rootLayoutCount = mRootLayout.getChildCount();
            int radioGroupCount = 0;
            for (int i = 0; i < rootLayoutCount; i++) {
                View view = mRootLayout.getChildAt(i);
                if (view != null && view instanceof RadioGroup && view.getTag().equals(groupTagValue)) {
                    if (radioGroupCount != selectGroupIndex) {
                        ((RadioGroup) view).clearCheck();
                    }
                    radioGroupCount++;
                }
            }
        }

    }

    /**
     * groupIndex is the row index within a group. value is a colour String from addTHLayout or a
     * List of params Elements from layoutRadioGroup, and each listener casts it accordingly.
     */
    class RadioInfo {
        public int groupIndex;
        public Object value;

        public RadioInfo(int index, Object value) {
            this.groupIndex = index;
            this.value = value;
        }
    }

    /**
     * Places checkboxes two per line, even ones at 82dp and odd ones at 210dp. The offset grows by
     * 40dp before each new pair except the first and once more after the loop. For example, 3
     * items put items 0 and 1 at T, item 2 at T+40, and the next group at T+80.
     */
    private void layoutCheckBox(List<Element> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            final Element itemElt = itemList.get(i);      //Item标签

            final CheckBox checkBox = new CheckBox(this);
            checkBox.setText(itemElt.attributeValue("name"));
            checkBox.setButtonDrawable(R.drawable.selector_checkbox);

            RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (i % 2 == 0) {
                if (i != 0) {   //第一个不增加
                    mItemGroupMarginTop += LINE_SPACE_MARGIN;
                }
            }
            itemLayoutParams.setMargins(DipPixelUtil.dip2px(this, i % 2 == 0 ? ITEM_GROUP_MARGIN_LEFT : SECOND_OPTION_MARGIN_LEFT),
                    DipPixelUtil.dip2px(this, mItemGroupMarginTop), 0, 0);
            checkBox.setLayoutParams(itemLayoutParams);

            final List paramsList = itemElt.elements("params");
            String paramsKey = ((Element) paramsList.get(0)).attributeValue("key");
            boolean checked = false;
            // The default, key and both values all come from the first params element; other
            // params are only written to the map.
            if (((Element) paramsList.get(0)).attribute("default") != null) {
                checked = Boolean.parseBoolean(((Element) paramsList.get(0)).attributeValue("default"));
            }
            String paramsValue = ((Element) paramsList.get(0)).getText();
            String paramsCheckeValue = ((Element) paramsList.get(0)).attributeValue("checked");

            //从本地规则中获取该key对应的value与configs中的item对比，如果存在一致的那么就选中该项，否则设置为默认项。
            Object localParamsCheckValueObj = mCreateRuleMap.get(paramsKey);
            if (localParamsCheckValueObj == null) {
                checkBox.setChecked(checked);
                Iterator<Element> iter = paramsList.iterator();
                while (iter.hasNext()) {
                    Element param = iter.next();
                    String key = param.attributeValue("key");                                  //玩法配置key
                    mCreateRuleMap.put(key, checked ? getParamCheckedValue(param) : getParamValue(param));              //保存到Map中
                }
            } else {
                String localParamsCheckValue;
                if (localParamsCheckValueObj instanceof Double) {
                    localParamsCheckValue = String.valueOf(((Double) localParamsCheckValueObj).intValue());
                } else {
                    localParamsCheckValue = String.valueOf(localParamsCheckValueObj);
                }
                checked = localParamsCheckValue.equals(paramsCheckeValue);
                checkBox.setChecked(checked);
            }
            mRootLayout.addView(checkBox);
            // The listener is attached after the initial setChecked, so restoring state does not
            // fire it. A toggle writes all params and updates the deduct button, but does not
            // rebuild the form.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        Iterator<Element> iter = paramsList.iterator();
                        while (iter.hasNext()) {
                            Element param = iter.next();
                            String key = param.attributeValue("key");                                  //玩法配置key
                            mCreateRuleMap.put(key, getParamCheckedValue(param));              //保存到Map中
                        }
                    } else {
                        Iterator<Element> iter = paramsList.iterator();
                        while (iter.hasNext()) {
                            Element param = iter.next();
                            String key = param.attributeValue("key");                         //玩法配置key
                            mCreateRuleMap.put(key, getParamValue(param));  //保存到Map中
                        }
                    }

                    if ("2".equals(mCreateRuleMap.get("timeoutDeductScore"))
                            || "2".equals(mCreateRuleMap.get("dissolveDeductScore"))) {
                        deductBtn.setVisibility(View.VISIBLE);
                    } else {
                        deductBtn.setVisibility(View.GONE);
                    }
                }
            });
        }
        mItemGroupMarginTop += LINE_SPACE_MARGIN;
    }

    /**
     * Looks up the server cost by totalGameNums_maxMember_roomChargeType; for example, 8, 4 and 1
     * give "8_4_1". With no entry, the text is left unchanged.
     */
    private void updateCoins() {
        String count = String.valueOf(mCreateRuleMap.get("totalGameNums"));
        String maxNum = String.valueOf(mCreateRuleMap.get("maxMember"));
        String roomChargeType = String.valueOf(mCreateRuleMap.get("roomChargeType"));
        String coins = mServerCostCoinsMap.get(count + "_" + maxNum + "_" + roomChargeType);
        if (coins != null) {
            String currency = "2".equals(mCurrencyType) ? "房卡" : "乐豆";
            mCostTextView.setText(currency + "x" + coins);
            // A zero cost hides the text but keeps its space. The cost must be an integer string,
            // since parseInt throws otherwise.
            mCostTextView.setVisibility(Integer.parseInt(coins) > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The dialog is built once with the first listener passed in; later calls show that same
     * instance.
     */
    private void showConfirmDialog(View.OnClickListener onClickListener) {
        if (mConfirmDialog == null) {
            mConfirmDialog = new CommonDialog(this)
                    .setTitle("确定要删除该方案?")
                    .setOnOkClickListener(onClickListener);
        }
        mConfirmDialog.show();
    }

    /**
     * Called from onDestroy so a dialog still showing is dismissed before the window goes; the
     * field is cleared so a later showConfirmDialog builds a new dialog.
     */
    private void dismissConfirmDialog() {
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissConfirmDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the deduct-score page. Missing extras read as 0, and the three scores
        // are stored as Integers that go out with the next save; the form is not rebuilt.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            int single = data.getIntExtra("single", 0);
            int all = data.getIntExtra("all", 0);
            int dissolve = data.getIntExtra("dissolve", 0);
            mCreateRuleMap.put("singleTimeoutScore", single);
            mCreateRuleMap.put("totalTimeoutScore", all);
            mCreateRuleMap.put("dissolveScore", dissolve);
        }
    }
}
