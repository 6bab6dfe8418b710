/*
 * Holds string identifiers shared by the messaging module: instant-messaging app settings, the
 * system-message sender id, the room id prefix and the room type codes.
 */
package com.dravitro.module.message;

import com.dravitro.nettylib.constant.NetworkConfig;

public class Constant {
    public static final String SDK_APPID = "YOUR_SDK_APPID"; // 腾讯云im sdkappid
    public static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE"; // 腾讯云im 账号类型

    public static final String SYSTEM_MSG_IDENTIFY = "FlSysMsg"; // 系统消息

    public static final String ROOM_IDENTIFY_PREFIX = "Voice@"; // 室聊前缀
    public static final String ROOM_ACTIVE_INFO = "#DFJAOIEKLSJFEI#";


    /**
     * 大厅房间标识，区分测试与正式环境
     */
    public static String getHomeIdentify(){
        // Returns the test lobby room id when NetworkConfig.DEV is true, otherwise the production
        // one.
        return NetworkConfig.DEV ?  "BChatRoom@fanletest" : "AVChatRoom@fanleprod";
    }

    /**
     * Room type codes are the strings "1" through "6".
     */
    public interface RoomType{
        String COMMON = "1"; // 普通语音房间
        String CLUB = "2"; // 俱乐部房间
        String MATCH = "3"; // 约赛房间
        String FRIEND = "4"; // 好友房间
        String AWARD = "5"; // 得奖关房间
        String TOURNAMENT = "6"; // 大赛房间
    }
}
