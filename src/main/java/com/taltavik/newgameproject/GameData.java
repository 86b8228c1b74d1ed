package com.taltavik.newgameproject;

import com.taltavik.platform.Storage;

/**
 * Saves and loads the player's progress through Storage: coins and the unlocked level.
 */
public class GameData {

    public static void save() {
        Storage.save("coins", "" + ScoreManager.getCoins());
        Storage.save("unlockedLevel", "" + LevelInfo.getUnlockedLevel());
    }

    public static void load() {
        ScoreManager.setCoins(Integer.parseInt(Storage.get("coins", "0")));
        LevelInfo.setUnlockedLevel(Integer.parseInt(Storage.get("unlockedLevel", "0")));
    }
}
