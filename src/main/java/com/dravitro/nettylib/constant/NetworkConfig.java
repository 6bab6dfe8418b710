/*
 * Holds the server host, ports and key as mutable static fields, and builds every URL from HOST
 * and HTTP_PORT at call time, so values changed before a call are used by that call. A gate list
 * given through setGateList takes precedence over HOST and GATE_PORT.
 */
package com.dravitro.nettylib.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器配置。网关、HTTP 接口、静态资源和上传都在本机的服务端（stubs/gameserver），
 * 端口可由测试和启动器修改。
 */
public class NetworkConfig {

    /** 内网测试包 */
    public static boolean DEV = false;

    // 服务器地址和端口
    public static String HOST = "127.0.0.1";
    public static int GATE_PORT = 9601;
    public static int HTTP_PORT = 9602;

    /** 服务器的 RSA 公钥（X.509，base64），用来加密交换的 AES 密钥 */
    public static String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMxyy2SmXwbuELoAtP+lRkrbvNTYcQ+eBuuXwI7Vie4J9n6lzEvgzMjLjHn/JA68Bco6Fdjcy97sByOSfz6mbVkUH7LVchfJ0eUVF49E0t3GDKaYSCt6O82Qzux8x58fT0Cw1K2ectIG99G9IbIToDmVb8Dp1IFXznY7wcVegPzQIDAQAB";

    /** 版本接口下发的网关列表，每项为 host:port */
    private static String[] gateList;

    public static void setGateList(String[] list) {
        // The array reference is stored as given, not copied.
        gateList = list;
    }

    /** 没有下发网关列表时连本机网关 */
    public static String[] getGateList() {
        // A null or empty list falls back to a single entry built from HOST and GATE_PORT.
        if (gateList != null && gateList.length > 0) {
            return gateList;
        }
        return new String[]{HOST + ":" + GATE_PORT};
    }

    /** HTTP 接口、静态资源和上传的根地址 */
    public static String getHttpUrl() {
        return "http://" + HOST + ":" + HTTP_PORT;
    }

    public static String getSmallGameUrl(String gameType) {
        return getHttpUrl() + "/smallgame/" + gameType;
    }

    /** 玩法规则，%s 为 gameType */
    public static String getRuleDownloadUrl() {
        // A template for String.format: format(getRuleDownloadUrl(), "x") ends in
        // /native/games/x/rule.xml.
        return getHttpUrl() + "/native/games/%s/rule.xml";
    }

    public static String getPkRuleDownloadUrl() {
        return getHttpUrl() + "/native/games/%s/pkrule.xml";
    }

    public static String getWebLinkUrl() {
        return getHttpUrl() + "/agent/index.html";
    }

    /** 图片地址前缀，"a://x.png" 即 a 对应的地址加 x.png */
    public static Map<String, String> getImageUrlPrefix() {
        // A new map is built on each call, so it always reflects the current HOST and HTTP_PORT.
        Map<String, String> map = new HashMap<>();
        map.put("a", getHttpUrl() + "/img/datinghead/");
        map.put("c", getHttpUrl() + "/plat/");
        return map;
    }
}
