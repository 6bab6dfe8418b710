/*
 * Signs platform user info with MD5 and rewrites avatar URLs whose scheme appears in
 * ServerConfig.imageBaseUrls.
 */
package unnamed;

import android.text.TextUtils;

import com.dravitro.sdk.model.FLUserInfo;

import java.util.Map;
import java.util.Set;

public class LoginHelper {

  public static String signUserInfo(FLUserInfo userInfo) {
    // Fields are joined with no separator in this fixed order, and the sign is the MD5 hex of the
    // result.
    String sign = userInfo.getPlatid() + userInfo.getPlatuserid() +
        userInfo.getNickname() + userInfo.getHeadpic() + userInfo.getKey();
    return Md5Utils.md5Hash(sign);
  }

  /**
   * 头像URL处理
   */
  public static String resolveUrlScheme(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }

    Set<Map.Entry<String,String>> entries = ServerConfig.imageBaseUrls.entrySet();
    for (Map.Entry<String,String> entry : entries) {
      String protocol = entry.getKey() + "://";
      if (url.indexOf(protocol) >= 0) {
        url = entry.getValue() + url.substring(protocol.length());
        break;
      }
    }

    return url;
  }
}
