package com.taltavik.newgameproject;

/**
 * One playable level: its 0-based index, and the map file it loads.
 */
public class Level {
    /** Kind of a level whose key is not a number; no shipped level has it. */
    public static final int NON_NUMERIC_LEVEL = -1;
    /** Index of the level that loads the help prompts (the first one). */
    public static final int HELP_PROMPTS_LEVEL = 0;

    public int index;
    public String mapPath;
    public boolean isLastLevel;

    public Level(int index, String mapPath, boolean isLastLevel) {
        this.index = index;
        this.mapPath = mapPath;
        this.isLastLevel = isLastLevel;
    }

    public int getIndex() {
        return index;
    }

    /** The number shown to the player and sent to analytics: index + 1. */
    public int getNumber() {
        return index + 1;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setCleared(boolean cleared) {
    }

    /** The level key as text. */
    public String getKey() {
        return "" + getNumber();
    }
}
