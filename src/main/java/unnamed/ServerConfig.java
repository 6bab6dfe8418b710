package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable global settings. Image base URLs are keyed "a" and "c".
 */
public class ServerConfig {
    public static String serverUrl = "https://gateway.game.example/svr/cp/";

	public static String statUrl =  "https://stats.game.example/stat/common/stat";
	public static Map<String,String> imageBaseUrls = new HashMap<>();
	public static String  version;
	static {
		ServerConfig.imageBaseUrls.put("a","http://static.game.example/img/datinghead/");
		ServerConfig.imageBaseUrls.put("c","http://static.game.example/plat/");
	}


	/**
	 * Static blocks run in textual order, so this runs after the URL map is filled.
	 */
	static
	{
		version = "1.0.0";
	}
}
