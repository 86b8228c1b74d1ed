package com.taltavik.newgameproject;

/**
 * Texts drawn by the result screens. a and c hold the same strings as scoreText and
 * enemiesKilledText.
 */
public class GameStrings {
    public static final String scoreText = "COINS EARNED";
    public static final String enemiesKilledText = "ENEMIES KILLED";
}
