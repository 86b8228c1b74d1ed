package com.taltavik.newgameproject.shop;

import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.ScoreManager;

/**
 * Grants bought packs: a cash pack adds its coins.
 */
public class ShopManagerV2 {

    public static void grantPack(String pack, int amount, int type) {
        ScoreManager.setCoins(ScoreManager.getCoins() + amount);
        GameData.save();
    }
}
