/*
 * Helpers for server replies and number text. checkResponse and checkInRoom parse a JSON reply
 * into GsonModel.BaseModel: the first accepts code 1 and otherwise shows the decoded errorMsg as a
 * toast, and the second sends the user back to their room through BusinessManager when the code is
 * CODE_IN_ROOM. The formatters shorten counts with 千 or 万 and write integers in Chinese numerals.
 */
package com.dravitro.common.utils;

import android.text.TextUtils;

import com.dravitro.common.manager.BusinessManager;
import com.dravitro.common.model.GsonModel;
import com.dravitro.fl.App;
import com.dravitro.fl.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.URLDecoder;

/**
 * 业务通用方法：服务器回复的检查，数字的显示格式
 */
public class BusinessUtil {

    /**
     * 用户还在别的房间（或对局）里，加入新房间被拒绝
     */
    public static final int CODE_IN_ROOM = 10;

    /**
     * Chinese digits 0 to 9, indexed by digit value.
     */
    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Units for the four places of a section: ones, tens, hundreds, thousands.
     */
    private static final String[] CN_UNITS = {"", "十", "百", "千"};

    /**
     * code 为 1 时返回 true；否则提示服务器的 errorMsg（URL 编码）并返回 false
     */
    public static boolean checkResponse(String json) {
        GsonModel.BaseModel model = parse(json);
        // JSON that cannot be parsed counts as failure, with no toast.
        if (model == null) {
            return false;
        }
        if (model.code == 1) {
            return true;
        }
        if (!TextUtils.isEmpty(model.errorMsg)) {
            // URLDecoder.decode(String) uses the platform's default charset.
            ToastUtils.showShortToast(App.getContext(), URLDecoder.decode(model.errorMsg));
        }
        return false;
    }

    /**
     * 回复表示用户还在房间里时，重新 sessionlogin 回到那个房间，并返回 true（调用方不再处理这条回复）
     */
    public static boolean checkInRoom(String json) {
        GsonModel.BaseModel model = parse(json);
        if (model == null || model.code != CODE_IN_ROOM) {
            return false;
        }
        BusinessManager.sessionRoomId();
        return true;
    }

    private static GsonModel.BaseModel parse(String json) {
        try {
            // Only JsonSyntaxException is caught; other errors from Gson are passed on.
            return new Gson().fromJson(json, GsonModel.BaseModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 一万及以上显示为“x.x万”，如 12345 为 1.2万，10000 为 1万
     */
    public static String formatNumOverWan(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return formatUnit(num, 10000, "万");
    }

    /**
     * 一千及以上显示为“x.x千”，一万及以上按万显示
     */
    public static String formatNumOverQian(int num) {
        if (num < 1000) {
            return String.valueOf(num);
        }
        if (num < 10000) {
            // 9999 gives 9.9千; from 10000 on the 万 form is used.
            return formatUnit(num, 1000, "千");
        }
        return formatNumOverWan(num);
    }

    // 保留一位小数，其余舍去
    private static String formatUnit(int num, int unit, String unitName) {
        // Keeps the first decimal digit and cuts the rest: 12345 at unit 10000 gives 2345 / 1000 =
        // 2, so 1.2万, and 19999 gives 1.9万, never rounded up.
        int decimal = num % unit / (unit / 10);
        // A zero decimal is left out, so 10000 gives 1万 and 3050 gives 3千.
        return num / unit + (decimal == 0 ? "" : "." + decimal) + unitName;
    }

    /**
     * 非负整数转中文数字，如 3 为 三，12 为 十二，105 为 一百零五
     */
    public static String numToChinese(int num) {
        // Zero on its own is 零; zeros inside a number are handled by the section logic.
        if (num == 0) {
            return CN_DIGITS[0];
        }
        String text;
        if (num < 10000) {
            text = sectionToChinese(num);
        } else {
            // Splits the number into a 万 part and its low four digits; a low part under 1000 gets
            // a leading 零, so 10500 becomes 一万零五百.
            int low = num % 10000;
            text = numToChinese(num / 10000) + "万"
                    + (low == 0 ? "" : (low < 1000 ? CN_DIGITS[0] : "") + sectionToChinese(low));
        }
        // 10~19 读作“十几”
        return text.startsWith("一十") ? text.substring(1) : text;
    }

    // 0 < section < 10000
    private static String sectionToChinese(int section) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // Goes from the thousands place down to the ones place; base picks out the digit for the
        // current place.
        for (int i = 3, base = 1000; i >= 0; i--, base /= 10) {
            int digit = section / base % 10;
            if (digit == 0) {
                // A zero counts only after a non-zero digit, so leading and trailing zeros write
                // nothing and a run of inner zeros becomes a single 零: 1005 gives 一千零五.
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append(CN_DIGITS[0]);
                zero = false;
            }
            sb.append(CN_DIGITS[digit]).append(CN_UNITS[i]);
        }
        return sb.toString();
    }
}
