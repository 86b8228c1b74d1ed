package com.taltavik.newgameproject;

/**
 * Texts drawn by the result screens.
 */
public class GameStrings {
    public static final String scoreText = "COINS EARNED";
    public static final String enemiesKilledText = "ENEMIES KILLED";
}
