package com.taltavik.newgameproject.player;

import com.taltavik.platform.Storage;

/**
 * The coins the player owns between levels, kept in Storage under "cash".
 */
public class PlayerWallet {
    public static int getCash() {
        return Integer.parseInt(Storage.get("cash", "0"));
    }

    /** Adds the amount times the multiplier (1 for plain coins, 2 for doubled). */
    public static void addCash(int amount, int multiplier) {
        Storage.save("cash", "" + (getCash() + amount * multiplier));
    }
}
