package com.taltavik.newgameproject;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Storage;

/**
 * Supplies bought in the shop that the player takes into every level: extra health points, kept
 * in Storage as "extraHealth".
 */
public class PlayerSupplies {
    public static int extraHealth;

    public static void loadSupplies() {
        extraHealth = Integer.parseInt(Storage.get("extraHealth", "0"));
    }

    public static void applySupplies(Player player) {
        if (extraHealth <= 0) return;
        player.maxHP += extraHealth;
        player.currentHP += extraHealth;
    }
}
