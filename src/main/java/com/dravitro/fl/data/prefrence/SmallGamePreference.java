/*
 * Stores a version string for each small game id in the "SMALL_GAME" preference file, under the
 * key "game_type_" followed by the id.
 */
package com.dravitro.fl.data.prefrence;

import com.dravitro.fl.App;
import com.dravitro.fl.preference.BasePreference;

/**
 * 小游戏相关偏好设置类
 */
public class SmallGamePreference extends BasePreference {
    private static final String PREFERENCE_SMALL_GAME = "SMALL_GAME";
    private static final String PREFERENCE_KEY_GAME_TYPE = "game_type_";

    public static void saveGameVersion(String gameId, String version) {
        saveString(App.getContext(), PREFERENCE_SMALL_GAME, PREFERENCE_KEY_GAME_TYPE + gameId, version);
    }

    /**
     * The parameter is the same game id passed to saveGameVersion; for example, id "7" reads the
     * key "game_type_7".
     */
    public static String getGameVersion(String key) {
        return getString(App.getContext(), PREFERENCE_SMALL_GAME, PREFERENCE_KEY_GAME_TYPE + key);
    }



}
