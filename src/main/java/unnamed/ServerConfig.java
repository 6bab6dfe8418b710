/*
 * Holds server endpoints and a version string as mutable statics, all built from NetworkConfig's
 * base HTTP URL when the class loads.
 */
package unnamed;

import com.dravitro.nettylib.constant.NetworkConfig;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    public static String serverUrl = NetworkConfig.getHttpUrl() + "/svr/cp/";

	public static String statUrl =  NetworkConfig.getHttpUrl() + "/stat/common/stat";
	public static Map<String,String> imageBaseUrls = new HashMap<>();
	public static String  version;
	static {
		ServerConfig.imageBaseUrls.put("a",NetworkConfig.getHttpUrl() + "/img/datinghead/");
		ServerConfig.imageBaseUrls.put("c",NetworkConfig.getHttpUrl() + "/plat/");
	}


	/**
	 * Static blocks run in source order, so version is set after the image URL map has been
	 * filled.
	 */
	static
	{
		version = "1.0.0";
	}
}
