/*
 * Process-wide holder for the list of mini games: a lazily created singleton whose getter returns
 * the stored list itself, so changes made through it are seen by every caller.
 */
package com.dravitro.module.message.business;

import com.dravitro.module.message.model.MiniGame;

import java.util.ArrayList;
import java.util.List;

public class MiniGameBusiness {
    private static volatile MiniGameBusiness instance;
    private List<MiniGame> games = new ArrayList<>();

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static MiniGameBusiness getInstance() {
        if (instance == null) {
            synchronized (MiniGameBusiness.class) {
                if (instance == null) {
                    instance = new MiniGameBusiness();
                }
            }
        }
        return instance;
    }

    public List<MiniGame> getGames() {
        return games;
    }

    public void setGames(List<MiniGame> games) {
        this.games = games;
    }
}
