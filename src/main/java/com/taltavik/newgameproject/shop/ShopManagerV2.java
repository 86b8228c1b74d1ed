package com.taltavik.newgameproject.shop;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.ScoreManager;

/**
 * Grants bought packs: a cash pack adds its coins.
 */
public class ShopManagerV2 {

    public static void a(String pack, int amount, int type) {
        Debug.log("ShopManagerV2 grant " + pack + " " + amount);
        ScoreManager.setCoins(ScoreManager.getCoins() + amount);
        GameData.save();
    }
}
