/*
 * Stores per-club settings in the "CLUB" preference file through BasePreference helpers. The rank
 * order type and rank game type are each kept under a fixed prefix joined to the club id, so every
 * club keeps its own values. A daily pay-reminder flag is keyed by club id and day; saving it also
 * deletes the flag for the previous day. Callers pass the same clubId and day strings to the save
 * and get methods so that the keys match.
 */
package com.dravitro.fl.data.prefrence;

import com.dravitro.common.utils.DateUtils;
import com.dravitro.fl.App;
import com.dravitro.fl.preference.BasePreference;

public class ClubPreference extends BasePreference {
    private static final String PREFERENCE_CLUB = "CLUB";
    private static final String PREFERENCE_KEY_RANK_ORDER_TYPE = "RANK_ORDER_TYPE";
    private static final String PREFERENCE_KEY_RANK_GAME_TYPE = "RANK_GAME_TYPE";

    /**
     *  记录俱乐部积分排名当前的排序方式
      * @param clubId
     * @param orderType
     */
    public static void saveOrderType(String clubId,String orderType){
        // The key is the prefix followed directly by the club id, with no separator; for example,
        // club "42" gives "RANK_ORDER_TYPE42".
        saveString(App.getContext(),PREFERENCE_CLUB,PREFERENCE_KEY_RANK_ORDER_TYPE+clubId,orderType);
    }
    
    public static String getOrderType(String clubId){
        // Reads the same prefix-plus-clubId key that saveOrderType writes, so a value round-trips
        // only for an identical clubId string.
        return getString(App.getContext(),PREFERENCE_CLUB,PREFERENCE_KEY_RANK_ORDER_TYPE+clubId);
    }

    /**
     *  记录俱乐部积分排名当前对应的游戏
     * @param clubId
     * @param gameType
     */
    public static  void saveGameType(String clubId,String gameType){
        // Uses the prefix "RANK_GAME_TYPE", so club "42" stores its value under
        // "RANK_GAME_TYPE42", separate from the order-type key.
        saveString(App.getContext(),PREFERENCE_CLUB,PREFERENCE_KEY_RANK_GAME_TYPE+clubId,gameType);
    }

    public static String getGameType(String clubId){
        return getString(App.getContext(),PREFERENCE_CLUB,PREFERENCE_KEY_RANK_GAME_TYPE+clubId);
    }

    /**
     * 当天是否已显示过支付提醒
     * @param clubId
     * @param eventDay
     */
    public static boolean getShowPayDialog(String clubId, String eventDay) {
        // The key joins clubId and eventDay with an underscore; for example, club "42" on day d
        // reads "42_d".
        return getBoolean(App.getContext(), PREFERENCE_CLUB, clubId + "_" + eventDay);
    }

    public static void saveShowPayDialog(String clubId, String eventDay) {
        //删除前一天的记录
        String yesterday= DateUtils.getDayBefore(eventDay);
        // Only the key for the single day DateUtils.getDayBefore computes is removed, so each club
        // normally keeps just one day's flag.
        remove(App.getContext(), PREFERENCE_CLUB, clubId + "_" + yesterday);
        saveBoolean(App.getContext(), PREFERENCE_CLUB, clubId + "_" + eventDay, true);
    }


    public static final String PREFERENCE_KEY_NOT_ENOUGH_LEDOU_2000="NOT_ENOUGH_LEDOU_2000";
    public static final String PREFERENCE_KEY_NOT_ENOUGH_FANGKA_20="NOT_ENOUGH_FANGKA_20";

    public static final String PREFERENCE_KEY_CAN_AUTO_CREATE_FANGKA="CAN_AUTO_CREATE_FANGKA";
    public static final String PREFERENCE_KEY_CAN_AUTO_CREATE_LEDOU="CAN_AUTO_CREATE_LEDOU";

}
