/*
 * Callbacks a cache screen gets for loading the game list and for clearing a game's cache.
 */
package com.dravitro.module.my.iview;

import com.dravitro.fl.response.model.GameTypeInfo;

import java.util.List;

public interface ICacheCleanView {
    void getGameListSucc(List<GameTypeInfo> list);

    void getGameListFail();

    void clearGameSucc();


}
