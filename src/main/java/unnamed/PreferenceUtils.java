/*
 * Reads and writes strings in the private "share_cache" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
  public static String prefsName = "share_cache";

  public static boolean putString(Context context, String key, String value) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    // commit writes synchronously and reports success; the callers shown here ignore the result.
    return editor.commit();
  }

  /**
   * Returns null when the key has never been stored.
   */
  public static String getString2(Context context, String key) {
    return getString(context, key, null);
  }

  public static String getString(Context context, String key, String defaultValue) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    return preferences.getString(key, defaultValue);
  }
}
