package com.taltavik.newgameproject;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

/**
 * The list of levels (from maps/levels.txt, one map path a line), the current one, how far the
 * player has unlocked (saved by GameData), and the best rank of each level (saved).
 */
public class LevelInfo {
    /** Play mode; areaMode is the area (survival) mode flag, off for the shipped levels. */
    public static class Mode {
        public boolean areaMode;
    }

    /** An area groups levels; the shipped game has one, index 0. */
    public static class Area {
        public int index;

        public int getIndex() {
            return index;
        }
    }

    public static Mode mode = new Mode();
    public static ArrayList<Level> levels;
    public static Level currentLevel;
    public static Area currentArea = new Area();
    public static int unlockedLevel;

    public static void loadLevels() {
        if (levels != null) return;
        levels = new ArrayList<>();
        String[] lines = PlatformService.readLines("maps/levels.txt");
        ArrayList<String> paths = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) paths.add(line);
        }
        for (int i = 0; i < paths.size(); i++) {
            levels.add(new Level(i, paths.get(i), i == paths.size() - 1));
        }
    }

    public static int getLevelCount() {
        loadLevels();
        return levels.size();
    }

    public static Level getLevel(int index) {
        loadLevels();
        return levels.get(index);
    }

    public static void setCurrentLevel(int index) {
        currentLevel = getLevel(index);
    }

    public static Level getCurrentLevel() {
        return currentLevel;
    }

    /** Highest level index the player may start. */
    public static int getUnlockedLevel() {
        return unlockedLevel;
    }

    public static void setUnlockedLevel(int index) {
        unlockedLevel = index;
    }

    public static boolean isUnlocked(int index) {
        return index <= unlockedLevel;
    }

    public static void unlockNextLevel() {
        if (currentLevel == null) return;
        int next = currentLevel.getIndex() + 1;
        if (next < getLevelCount() && next > unlockedLevel) unlockedLevel = next;
    }

    public static void setCompletion(float percent) {
    }

    /** Best rank of a level, kept in Storage under "bestRank_<index>". */
    public static int getBestRank(Level level) {
        return Integer.parseInt(Storage.get("bestRank_" + level.getIndex(), "0"));
    }

    public static void setBestRank(Level level, int rank) {
        Storage.save("bestRank_" + level.getIndex(), "" + rank);
    }

    public static Area getCurrentArea() {
        return currentArea;
    }

    public static void setCurrentArea(int index) {
        currentArea.index = index;
    }
}
