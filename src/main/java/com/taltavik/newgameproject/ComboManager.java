package com.taltavik.newgameproject;

/**
 * Kill combos of the level: kills in a row without dying. Each kill earns cash equal to the
 * combo it makes.
 */
public class ComboManager {

    public static int combo;
    public static int maxCombo;
    public static int cashEarned;

    public static void reset() {
        combo = 0;
        maxCombo = 0;
        cashEarned = 0;
    }

    public static void onKill() {
        combo++;
        if (combo > maxCombo) maxCombo = combo;
        cashEarned += combo;
    }

    public static void onPlayerDeath() {
        combo = 0;
    }

    public static int getMaxCombo() {
        return maxCombo;
    }

    public static int getCashEarned() {
        return cashEarned;
    }
}
