package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.Player;

/**
 * Supplies bought in the shop that the player takes into every level. The shop sells none, so
 * there is nothing to load or apply.
 */
public class PlayerSupplies {

    public static void loadSupplies() {
    }

    public static void applySupplies(Player player) {
    }
}
