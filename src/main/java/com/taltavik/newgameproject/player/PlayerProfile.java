package com.taltavik.newgameproject.player;

import com.taltavik.platform.Storage;

/**
 * Lives and waves survived, kept in Storage. A death takes a life; a retry after game over gives
 * the starting lives back.
 */
public class PlayerProfile {
    public static final int START_LIVES = 3;

    public static int lives = START_LIVES;
    public static int wavesSurvived;
    /** The upgrade button is offered on game over while this is set. */
    public static boolean upgradeAvailable = false;

    public static void loadProfile() {
        lives = Integer.parseInt(Storage.get("lives", "" + START_LIVES));
        if (lives <= 0) lives = START_LIVES;
        wavesSurvived = 0;
    }

    public static void saveProfile() {
        Storage.save("lives", "" + lives);
    }

    public static int getLives() {
        return lives;
    }

    public static void loseLife() {
        if (lives > 0) lives--;
        saveProfile();
    }

    public static void addLife() {
        lives++;
        saveProfile();
    }

    /** Retry after game over: the lives are filled again. */
    public static void refillLives(Object level) {
        lives = START_LIVES;
        saveProfile();
    }

    /** A survival wave was survived. */
    public static void addWaveSurvived() {
        wavesSurvived++;
    }

    public static int getWavesSurvived() {
        return wavesSurvived;
    }
}
