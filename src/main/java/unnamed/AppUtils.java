/*
 * Returns the package name of the app running this code.
 */
package unnamed;

import android.content.Context;

public class AppUtils {

	/**
	 * 当前运行的应用包名，用来区分是在本应用中还是作为 SDK 嵌在其他应用中
	 */
	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}
}
