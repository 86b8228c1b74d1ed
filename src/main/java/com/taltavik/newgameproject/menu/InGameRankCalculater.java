package com.taltavik.newgameproject.menu;

/**
 * The level rank from 0 to 10: a tenth of the shot accuracy (rounded), less 2 per death.
 */
public class InGameRankCalculater {

    public static int calculateRank(int deaths, int accuracy) {
        int rank = Math.round(accuracy / 10.0f) - deaths * 2;
        return Math.max(0, Math.min(10, rank));
    }

    /** The appreciation sound key for the ranks below 3 (ScreenLevelClear names the others). */
    public static String getAppreciation(int rank) {
        return "complete";
    }
}
