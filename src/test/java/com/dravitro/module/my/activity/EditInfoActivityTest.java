/*
 * Tests the profile editor reached from the my tab of the home screen, against an in-process game
 * server whose store holds the user. setUp seeds a birth date and a signature, opens home, waits
 * for the edit button and switches to the my tab, so openEditInfo can tap that button. Each test
 * then changes fields through menu dialogs, child screens or activity results, and waits until the
 * server's user or the client's login state shows the change. The helpers find views inside
 * dialogs and recycler rows, hand results back for started activities, and let the main looper run
 * so lists are laid out after typing.
 */
package com.dravitro.module.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.fl.AppHost;
import com.dravitro.fl.R;
import com.dravitro.fl.activity.ChooseCityActivity;
import com.dravitro.fl.data.prefrence.LocationPreference;
import com.dravitro.fl.manager.LoginManager;
import com.dravitro.module.home.activity.HomeActivity;

import gameserver.GameServer;
import gameserver.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile from the my page: picture, sex, birthday, city, nickname and signature. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    private GameServer server;
    private Store.User user;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        user = AppHost.returningSession(server);
        // These values are set before home opens, and the editor later shows them.
        user.birth = "1995-06-15";
        user.signature = "旧签名";
        home = AppHost.home();
        // Waits until the edit button is in the view tree, because openEditInfo taps it.
        AppHost.waitFor(() -> home.findViewById(R.id.btn_edit) != null);
        AppHost.tap(home.findViewById(R.id.tab_my));
    }

    @After
    public void tearDown() {
        AppHost.stop(server);
    }

    /**
     * Each call taps the edit button again and returns the newly started editor. A test that
     * finishes the editor can therefore reopen it and check what it loads.
     */
    private EditInfoActivity openEditInfo() throws Exception {
        AppHost.tap(home.findViewById(R.id.btn_edit));
        return AppHost.next(EditInfoActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The user picks a picture in the gallery that the screen opened with request code 188. */
    static void pickImage(Activity activity) throws Exception {
        // The screen's own started intent is handed back with the result, so receiveResult matches
        // the request the screen made.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real 64 by 64 PNG is written to the cache directory, so the screen receives a
        // decodable file rather than just a URI.
        File image = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /**
     * Menu dialogs hold their items in lv_menu, counted from 0. For example, item 1 of the sex
     * menu is the second entry, which stores sex "2".
     */
    private static void chooseMenuItem(int position) {
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
        shadowOf(menu).performItemClick(position);
    }

    @Test
    public void theUserChangesPictureSexAndBirthday() throws Exception {
        EditInfoActivity edit = openEditInfo();
        assertEquals(user.nickName, text(edit, R.id.et_nickName));
        // setUp does not set the sex or the city. These expected values are what the returning
        // session starts with.
        assertEquals("男", text(edit, R.id.tv_sex));
        assertEquals("1995-06-15", text(edit, R.id.tv_birthday));
        assertEquals("深圳市", text(edit, R.id.tv_location));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_head_tip).getVisibility());

        AppHost.tap(edit.findViewById(R.id.rl_sex));
        chooseMenuItem(1);
        // The label changes once the server's user holds "2", and the success toast follows the
        // server's reply.
        AppHost.waitFor(() -> "2".equals(user.sex));
        assertEquals("女", text(edit, R.id.tv_sex));
        AppHost.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));

        // the picture goes up to the upload server, its address into the profile
        AppHost.tap(edit.findViewById(R.id.rl_head));
        chooseMenuItem(0);
        pickImage(edit);
        // Only the upload path is checked, because the full address comes from the upload server.
        AppHost.waitFor(() -> user.headPic.contains("/upload/"));
        // the server's reply reaches the client after the server has stored it
        AppHost.waitFor(() -> user.headPic.equals(LoginManager.getInstance().getCurUserInfo().headPic));
        // Once a picture is set, the tip is hidden but keeps its space.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.tv_head_tip).getVisibility());

        AppHost.tap(edit.findViewById(R.id.rl_birthday));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 2 means the third month, as the expected birth
        // string shows.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 2, 8);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitFor(() -> "1990-03-08".equals(user.birth));
        assertEquals("1990-03-08", text(edit, R.id.tv_birthday));
    }

    /**
     * Depth-first search that returns the first view of the class, the root included, or null when
     * none matches. The loop re-checks for ViewGroup on each turn, so a leaf ends the loop at
     * once.
     */
    static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nicknameAndSignatureAreCheckedForLengthAndEmptiness() throws Exception {
        EditInfoActivity edit = openEditInfo();
        assertEquals("旧签名", text(edit, R.id.tv_signature));

        AppHost.tap(edit.findViewById(R.id.rl_nickName));
        EditNickNameActivity nick = AppHost.next(EditNickNameActivity.class);
        // The nickname editor's field reuses the id et_signature. The counter shows 16 minus the
        // length, so a 4-character nickname would show 12.
        assertEquals(user.nickName, text(nick, R.id.et_signature));
        assertEquals("还可输入" + (16 - user.nickName.length()) + "字", text(nick, R.id.tv_words_limit));
        // typing stops at 16
        ((EditText) nick.findViewById(R.id.et_signature)).setText("一二三四五六七八九十一二三四五六七八");
        // 18 characters are typed and only 16 are kept, which brings the counter to zero.
        assertEquals(16, text(nick, R.id.et_signature).length());
        assertEquals("还可输入0字", text(nick, R.id.tv_words_limit));
        ((EditText) nick.findViewById(R.id.et_signature)).setText("");
        // An empty nickname is refused by the screen itself, since its toast is checked without
        // waiting. Spaces instead go to the server, whose refusal needs the wait below.
        AppHost.tap(nick.findViewById(R.id.right_text));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // only spaces: the server refuses, its message is shown and the screen stays
        ((EditText) nick.findViewById(R.id.et_signature)).setText("  ");
        AppHost.tap(nick.findViewById(R.id.right_text));
        AppHost.waitFor(() -> "资料不完整".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) nick.findViewById(R.id.et_signature)).setText("小 明");
        AppHost.tap(nick.findViewById(R.id.right_text));
        AppHost.waitFor(nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The space inside the name is stored exactly as typed.
        assertEquals("小 明", user.nickName);

        AppHost.tap(edit.findViewById(R.id.rl_signature));
        EditSignatureActivity sign = AppHost.next(EditSignatureActivity.class);
        assertEquals("旧签名", text(sign, R.id.et_signature));
        // The old signature has 3 characters, and with a limit of 32 that leaves 29.
        assertEquals("还可以输入29个字", text(sign, R.id.tv_words_limit));
        ((EditText) sign.findViewById(R.id.et_signature)).setText(new String(new char[40]).replace('\0', '好'));
        // 40 identical characters were typed, built by replacing the zero chars of a 40-char
        // array, and they are cut to 32.
        assertEquals(32, text(sign, R.id.et_signature).length());
        assertEquals("还可以输入0个字", text(sign, R.id.tv_words_limit));
        ((EditText) sign.findViewById(R.id.et_signature)).setText("");
        AppHost.tap(sign.findViewById(R.id.right_text));
        assertEquals("请输入签名内容", ShadowToast.getTextOfLatestToast());
        ((EditText) sign.findViewById(R.id.et_signature)).setText("今天也要赢&开心");
        AppHost.tap(sign.findViewById(R.id.right_text));
        AppHost.waitFor(sign::isFinishing);
        // The & goes through to the server and comes back unchanged.
        assertEquals("今天也要赢&开心", user.signature);

        // back on the profile screen, opened again
        edit.finish();
        edit = openEditInfo();
        assertEquals("小 明", text(edit, R.id.et_nickName));
        assertEquals("今天也要赢&开心", text(edit, R.id.tv_signature));
    }

    /**
     * Builds a city entry in the shape the server's recommendations use, keeping insertion order.
     * firstChar is the first letter of headChar, so "CD" gives "C".
     */
    private static Map<String, String> city(String province, String city, String pinyin, String headChar, String areaCode) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("province", province);
        info.put("city", city);
        info.put("pinyin", pinyin);
        info.put("headChar", headChar);
        info.put("firstChar", headChar.substring(0, 1));
        info.put("areaCode", areaCode);
        return info;
    }

    /** The city list comes from the app's city.json; above it the server's recommendations and the history. */
    @Test
    public void theCityIsSearchedRecommendedAndRemembered() throws Exception {
        // Two recommendations fill the first two cells of row 0, so the third cell stays
        // invisible.
        server.store.recommendCities.add(city("四川省", "成都市", "chengdu", "CD", "510100"));
        server.store.recommendCities.add(city("湖北省", "武汉市", "wuhan", "WH", "420100"));
        EditInfoActivity edit = openEditInfo();

        AppHost.tap(edit.findViewById(R.id.rl_location));
        // The request is peeked, not consumed, before AppHost.next takes the started activity. Its
        // intent is needed later to deliver the city screen's result.
        ShadowActivity.IntentForResult request = shadowOf(edit).peekNextStartedActivityForResult();
        ChooseCityActivity choose = AppHost.next(ChooseCityActivity.class);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // the recommendations arrive first in the list, then the (empty) history, then the letters
        AppHost.waitFor(() -> row(list, 0) != null && rowText(list, 0, R.id.tv_city_1).equals("成都市"));
        assertEquals("武汉市", rowText(list, 0, R.id.tv_city_2));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_city_3).getVisibility());
        // Row 1 holds the history, which is hidden and takes no space while empty.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_history).getVisibility());
        assertEquals("B", rowText(list, 2, R.id.tv_city_char));
        assertEquals("北京市", rowText(list, 3, R.id.tv_city));

        // search by the initials of the pinyin, any case: 苏州 and 深圳 are both SZ
        EditText search = choose.findViewById(R.id.et_city);
        // The result list is a header row and then the two matches, three items in all.
        type(search, "sz");
        assertEquals("搜索结果", rowText(list, 0, R.id.tv_city_char));
        assertEquals("深圳市", rowText(list, 1, R.id.tv_city));
        assertEquals("苏州市", rowText(list, 2, R.id.tv_city));
        assertEquals(3, list.getAdapter().getItemCount());
        type(search, "拉萨");
        // A query with no match shows the empty view. The delete button then clears the search and
        // hides that view.
        assertTrue(choose.findViewById(R.id.emptyView).isShown());
        AppHost.tap(choose.findViewById(R.id.btn_delete));
        assertEquals(View.INVISIBLE, choose.findViewById(R.id.emptyView).getVisibility());
        type(search, "su");
        // Row 1 is the first result under the header.
        AppHost.tap(row(list, 1));
        assertTrue(choose.isFinishing());
        // Robolectric does not deliver the result by itself. The city screen's result code and
        // intent are passed to the editor under the request captured earlier.
        shadowOf(edit).receiveResult(request.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("江苏省-苏州市", text(edit, R.id.tv_location));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The pick is also stored as the current city in LocationPreference.
        assertEquals("苏州市", LocationPreference.getCurrentCityInfo().city);

        // next time the pick is in the history, and the profile shows it
        edit.finish();
        edit = openEditInfo();
        // Reopened, the editor shows only the city, without the province.
        assertEquals("苏州市", text(edit, R.id.tv_location));
        AppHost.tap(edit.findViewById(R.id.rl_location));
        ChooseCityActivity again = AppHost.next(ChooseCityActivity.class);
        RecyclerView history = again.findViewById(R.id.recyclerView);
        // Waits until row 1 is bound as the history row before reading it.
        AppHost.waitFor(() -> row(history, 1) != null && row(history, 1).findViewById(R.id.ll_history) != null);
        assertEquals("苏州市", rowText(history, 1, R.id.tv_city_1));
        // Tapping a history city closes the screen the same way a list row does.
        AppHost.tap(row(history, 1).findViewById(R.id.tv_city_1));
        assertTrue(again.isFinishing());
    }

    /** Typing, and the frame after it that lays out the list. */
    private static void type(EditText field, String text) {
        // Setting the text starts filtering. Idling the main looper for 100 ms lets the posted
        // layout run, so the view holders exist when rows are read.
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns null for a position that has not been laid out, which the waits above rely on.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
