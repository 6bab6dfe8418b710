/*
 * Turns stored image references into full addresses: getFullPath swaps a key-based prefix for its
 * mapped base from NetworkConfig, and getHeadPicHttps then upgrades the result to https.
 */
package com.dravitro.fl.manager;

import com.dravitro.fl.util.StringUtil;
import com.dravitro.nettylib.constant.NetworkConfig;

import java.util.Map;

public class ImageManager {

    public static String getFullPath(String header) {
        if (StringUtil.isEmpty(header)) return "";
        for (Map.Entry<String, String> entry : NetworkConfig.getImageUrlPrefix().entrySet()) {
            String prefix = entry.getKey() + "://";
            if (header.indexOf(prefix) >= 0) {
                header = entry.getValue() + header.substring(prefix.length());
                break;
            }
        }
        return header;
    }

    public static String getHeadPicHttps(String path){
        String src = getFullPath(path);
        if (!src.startsWith("https")){
            src = src.replaceFirst("http", "https");
        }
        return src;
    }
}
