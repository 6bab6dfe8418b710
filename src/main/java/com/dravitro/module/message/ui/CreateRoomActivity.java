/*
 * Builds a room-creation form from an XML rule passed in the intent and collects the choices into
 * a rule map. On create, it hands that map to the game bridge as JSON. initData parses the XML
 * once, and doLayout then rebuilds every view from scratch, placing each by a running top offset
 * inside a RelativeLayout. A radio change rewrites the map and lays out again, so groups and items
 * whose condition depends on that choice appear or vanish; checkbox changes only update the map.
 * The cost label is looked up from coinsNew values collected during layout.
 */
package com.dravitro.module.message.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravitro.common.ui.base.BaseMvpActivity;
import com.dravitro.common.utils.GpsUtil;
import com.dravitro.fl.R;
import com.dravitro.fl.bridge.GameBridge;
import com.dravitro.fl.common.ui.TransitionActivity;
import com.dravitro.fl.util.DipPixelUtil;
import com.dravitro.fl.util.IdUtil;
import com.dravitro.fl.util.ResourceUtil;
import com.dravitro.fl.util.StringUtil;
import com.dravitro.fl.view.TitleBarView;
import com.dravitro.module.message.util.GPSUtil;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建房间：按玩法规则（xml，见 ClubAutoSettingActivity）列出选项，显示消耗，创建后进入游戏
 */
@Route(path = "/game/createRoom")
public class CreateRoomActivity extends BaseMvpActivity {
    /**
     * All four margins are in dp, and getItemLayoutParams converts them to pixels with dip2px.
     */
    private static final int ITEM_GROUP_MARGIN_LEFT = 82;                 //选项距离屏幕左侧的距离
    private static final int SECOND_OPTION_MARGIN_LEFT = 210;             //第二列选项距离屏幕左侧的距离
    private static final int TEXT_MARGIN_LEFT = 17;                       //分组名距离屏幕左侧的距离
    /**
     * Added to the running top offset once per row of options, so each row sits 40 dp below the
     * previous one.
     */
    private static final int LINE_SPACE_MARGIN = 40;                      //行间距

    RelativeLayout mRootLayout;
    TitleBarView mTitleBarView;
    TextView costView;
    Button mBtnCreate;

    private String gameType;
    /**
     * Each child of this root is one option group. It stays null when the intent has no rule or
     * parsing fails, and in both cases initData returns before doLayout runs.
     */
    private Element mRuleRoot;
    /**
     * 当前选择的规则，key 为 xml 里 params 的 key
     */
    private Map<String, Object> mCreateRuleMap = new HashMap<>();
    /**
     * 各局数选项的消耗，key 为 局数_人数_付费方式
     */
    private Map<String, String> mCostCoinsMap = new HashMap<>();
    /**
     * 下一个控件距离顶部的距离（dp），每次重新布局从 13 开始
     */
    private int mItemGroupMarginTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_room;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gameType = getIntent().getStringExtra("gameType");
        // gameType goes into the map first, so it is sent with the other choices and a condition
        // keyed gameType can match it.
        mCreateRuleMap.put("gameType", gameType);
        mTitleBarView.setTitle(getIntent().getStringExtra("gameName"));
        mTitleBarView.setLeftListener(v -> finish());
    }

    @Override
    protected void initData() {
        String rule = getIntent().getStringExtra("createRule");
        // Without a rule string the options area stays empty and updateCoins is never called.
        if (StringUtil.isEmpty(rule)) {
            return;
        }
        try {
            SAXReader reader = new SAXReader();
            //禁止解析外部实体
            try {
                // External entities are switched off so the reader does not load anything the rule
                // text refers to. A parser that rejects these features only logs the error, and
                // parsing goes on.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                e.printStackTrace();
            }
            Document document = reader.read(new StringReader(rule));
            mRuleRoot = document.getRootElement();
        } catch (DocumentException e) {
            e.printStackTrace();
            return;
        }
        doLayout();
    }

    /**
     * 按当前选择重新布局：分组和选项的 condition 与已选的值一致才显示
     */
    private void doLayout() {
        // Every pass clears all views and restarts the offset at 13 dp, so the form depends only
        // on mRuleRoot and the current rule map.
        mRootLayout.removeAllViews();
        mItemGroupMarginTop = 13;
        for (Element groupElt : mRuleRoot.elements()) {
            // A group without a condition child is always shown; otherwise the condition text must
            // equal the map value for its key.
            if (!isConditionMatched(groupElt.element("condition"))) {
                continue;
            }
            String groupName = groupElt.attributeValue("name");
            if (!StringUtil.isEmpty(groupName)) {
                TextView groupNameView = new TextView(this);
                groupNameView.setText(groupName);
                groupNameView.setTextColor(ResourceUtil.getColor(R.color.color_000000));
                groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mRootLayout.addView(groupNameView, getItemLayoutParams(TEXT_MARGIN_LEFT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Filtering works on this copy, so the group's own elements stay untouched for later
            // re-layouts.
            List<Element> itemList = new ArrayList<>(groupElt.elements("Item"));
            String type = groupElt.attributeValue("btnType");    //该选项是多选还是单选
            if ("radiobox".equals(type)) {
                // Walks backwards so a removal does not shift items still to be checked. The break
                // stops after the first failed condition, so index i is never removed twice.
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    for (Element condition : itemList.get(i).elements("condition")) {
                        if (!isConditionMatched(condition)) {
                            itemList.remove(i);
                            break;
                        }
                    }
                }
                layoutRadioGroup(itemList);
            } else if ("checkbox".equals(type)) {
                // Checkbox items get no item-level condition filtering, and any other btnType
                // draws no options, only the name and line.
                layoutCheckBox(itemList);
            }

            //hideLine="true" 时不画分割线
            if (!Boolean.parseBoolean(groupElt.attributeValue("hideLine"))) {
                View lineView = new View(this);
                lineView.setBackgroundColor(ResourceUtil.getColor(R.color.color_E6E6E6));
                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                // The 2 px line sits at the current offset, indented 64 dp, and the offset then
                // grows by only 5 dp.
                lineParams.setMargins(DipPixelUtil.dip2px(this, 64), DipPixelUtil.dip2px(this, mItemGroupMarginTop), 0, 0);
                mRootLayout.addView(lineView, lineParams);
                mItemGroupMarginTop += 5;
            }
        }
        // Runs after every layout, because a radio change may alter the round count, member count
        // or charge type used in the cost key.
        updateCoins();
    }

    private boolean isConditionMatched(Element condition) {
        // Compares as strings, so an Integer 8 stored for an int param matches condition text "8".
        // A key not yet in the map becomes "null" and matches only the literal text null.
        return condition == null
                || condition.getText().equals(String.valueOf(mCreateRuleMap.get(condition.attributeValue("key"))));
    }

    private RelativeLayout.LayoutParams getItemLayoutParams(int marginLeft, int width) {
        // Views are positioned only by left and top margins, so vertical order comes solely from
        // mItemGroupMarginTop at the time of the call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DipPixelUtil.dip2px(this, marginLeft), DipPixelUtil.dip2px(this, mItemGroupMarginTop), 0, 0);
        return params;
    }

    /**
     * 单选，每行两个；选中项的全部 params 存入规则，选择改变后重新布局
     */
    private void layoutRadioGroup(List<Element> itemList) {
        // A group whose items were all filtered out draws nothing and stores nothing.
        if (itemList.isEmpty()) {
            return;
        }
        // Computed before the loop, so the params of the item chosen by getCheckItemValue get
        // stored and its button starts checked.
        String checkedValue = getCheckItemValue(itemList);
        RadioGroup radioGroup = null;
        for (int i = 0; i < itemList.size(); i++) {
            Element itemElt = itemList.get(i);
            final List<Element> params = itemElt.elements("params");
            // The first params element identifies the item, and its text is also the round-count
            // part of the cost key; an item without params throws here.
            String value = params.get(0).getText();
            if (value.equals(checkedValue)) {
                putParams(params, false);
            }

            //记录局数选项的消耗，如 coinsNew="4:3,2|3:2" 得到 8_4_1=3, 8_4_2=2, 8_3_1=2
            String coins = itemElt.attributeValue("coinsNew");
            if (coins != null) {
                for (String chargeCoins : coins.split("\\|")) {
                    String[] split = chargeCoins.split(":");
                    String[] coinList = split[1].split(",");
                    for (int m = 0; m < coinList.length; m++) {
                        // Entries are written on every layout pass and never cleared, so costs
                        // from items hidden later stay in the map.
                        mCostCoinsMap.put(value + "_" + split[0] + "_" + (m + 1), coinList[m]);
                    }
                }
            }

            // Each even index starts a new horizontal RadioGroup of weight sum 2, which pairs
            // buttons two per row. Exclusivity holds only within one row, and a check in another
            // row is resolved by the re-layout that follows, which redraws with only the new value
            // checked.
            if (i % 2 == 0) {
                radioGroup = new RadioGroup(this);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                radioGroup.setWeightSum(2);
                mRootLayout.addView(radioGroup, getItemLayoutParams(ITEM_GROUP_MARGIN_LEFT, ViewGroup.LayoutParams.MATCH_PARENT));
                mItemGroupMarginTop += LINE_SPACE_MARGIN;
            }
            RadioButton radioButton = new RadioButton(this);
            // RadioGroup tracks its checked child by id, so each button gets a fresh generated id.
            radioButton.setId(IdUtil.generateViewId());
            radioButton.setText(itemElt.attributeValue("name"));
            radioButton.setButtonDrawable(R.drawable.selector_radiobutton);
            // setPadding takes pixels, not dp.
            radioButton.setPadding(14, 0, 0, 0);
            // Set before the listener is attached, so the initial state triggers neither putParams
            // nor a re-layout.
            radioButton.setChecked(value.equals(checkedValue));
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        putParams(params, false);
                        // Posted rather than run inline, because doLayout removes this button's
                        // group while its listener is still running.
                        mRootLayout.post(() -> doLayout());
                    }
                }
            });
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 已选的值在选项中时选它，否则选 default="true" 的项，都没有时选第一项
     */
    private String getCheckItemValue(List<Element> itemList) {
        // The key comes from the first item's first params, so the lookup fits only when every
        // item's first params uses that key.
        String key = itemList.get(0).element("params").attributeValue("key");
        // A missing key yields "null", which matches no item value other than the literal text
        // null.
        String checkedValue = String.valueOf(mCreateRuleMap.get(key));
        String defaultValue = null;
        for (Element itemElt : itemList) {
            String value = itemElt.element("params").getText();
            if (value.equals(checkedValue)) {
                return value;
            }
            // The first item marked default="true" becomes the default, later ones are ignored,
            // and a match on the stored value still returns at once.
            if (defaultValue == null && Boolean.parseBoolean(itemElt.attributeValue("default"))) {
                defaultValue = value;
            }
        }
        // For item values 4, 8 and 16 with nothing stored: if 8 is the default the result is "8",
        // and with no default it is "4".
        return defaultValue != null ? defaultValue : itemList.get(0).element("params").getText();
    }

    /**
     * 多选，每行两个；勾选时存 params 的 checked 值，不勾选时存其文本
     */
    private void layoutCheckBox(List<Element> itemList) {
        for (int i = 0; i < itemList.size(); i++) {
            final List<Element> params = itemList.get(i).elements("params");
            Element first = params.get(0);
            boolean checked;
            // A stored value means an earlier layout already recorded this box, which is then
            // checked only if that value equals the checked attribute.
            Object localValue = mCreateRuleMap.get(first.attributeValue("key"));
            if (localValue == null) {
                // First time seen, the default attribute decides, and params are stored at once,
                // so an unchecked box still sends its text value.
                checked = Boolean.parseBoolean(first.attributeValue("default"));
                putParams(params, checked);
            } else {
                // String.valueOf lets an Integer 1 stored for an int param match checked="1".
                checked = String.valueOf(localValue).equals(first.attributeValue("checked"));
            }

            // Indices 0 and 1 share the first row, 2 and 3 the next, and so on; the offset
            // advances at the start of each later row.
            if (i % 2 == 0 && i != 0) {
                mItemGroupMarginTop += LINE_SPACE_MARGIN;
            }
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(itemList.get(i).attributeValue("name"));
            checkBox.setButtonDrawable(R.drawable.selector_checkbox);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    putParams(params, isChecked);
                }
            });
            // Even indices go in the left column at 82 dp and odd ones in the second column at 210
            // dp.
            mRootLayout.addView(checkBox, getItemLayoutParams(i % 2 == 0 ? ITEM_GROUP_MARGIN_LEFT : SECOND_OPTION_MARGIN_LEFT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Moves past the last row. This runs even for an empty list, which still adds a 40 dp gap.
        mItemGroupMarginTop += LINE_SPACE_MARGIN;
    }

    /**
     * 把选项的 params 存入规则，type="int" 的存为数字
     *
     * @param checked 多选项勾选时取 checked 属性，否则取文本
     */
    private void putParams(List<Element> params, boolean checked) {
        for (Element param : params) {
            // Radio items always pass false and store the text. Checkboxes store the checked
            // attribute when ticked and the text otherwise.
            String value = checked ? param.attributeValue("checked") : param.getText();
            // Integer.parseInt throws NumberFormatException on non-numeric or absent text, for
            // example a checked attribute missing from an int param.
            mCreateRuleMap.put(param.attributeValue("key"),
                    "int".equals(param.attributeValue("type")) ? (Object) Integer.parseInt(value) : value);
        }
    }

    /**
     * 按 局数_人数_付费方式 显示消耗，没有消耗时隐藏
     */
    private void updateCoins() {
        // Concatenation turns missing map values into "null", e.g. 8_null_1, which finds no cost;
        // values 8, 4 and 1 give key 8_4_1.
        String coins = mCostCoinsMap.get(mCreateRuleMap.get("totalGameNums") + "_" + mCreateRuleMap.get("maxMember")
                + "_" + mCreateRuleMap.get("roomChargeType"));
        // A zero or negative cost hides the label; a non-numeric cost string throws in parseInt.
        if (coins == null || Integer.parseInt(coins) <= 0) {
            costView.setVisibility(View.INVISIBLE);
        } else {
            costView.setText("乐豆x" + coins);
            costView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建房间：开启防作弊的规则需要先开启定位
     */
    void onCreateClicked() {
        // String.valueOf makes the check work whether the param was stored as Integer 2 or as text
        // "2". Without location permission, or with location turned off, the prompt is shown and
        // creation stops.
        if ("2".equals(String.valueOf(mCreateRuleMap.get("fangZuoBi")))
                && (!GpsUtil.hasPermission(this) || !GpsUtil.isOPen(this))) {
            GPSUtil.showGpsDialog(this);
            return;
        }
        // Every key in the map goes into the JSON, including values left behind by groups that a
        // later choice hid, because the map is never pruned.
        GameBridge.setCreateRoomParams(gameType, null, new JSONObject(mCreateRuleMap), null);
        TransitionActivity.startActivity(this);
    }
}
