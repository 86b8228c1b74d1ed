package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Timer;

/**
 * The coin magnet power-up: while its timer runs, coins are pulled toward the player by the
 * lerp fractions pullSpeedX / pullSpeedY per frame.
 */
public class MagnetBooster {
    public static Timer timer;
    public static float pullSpeedX = 0.1f;
    public static float pullSpeedY = 0.1f;

    /** Turns the magnet on for the given seconds. */
    public static void activate(float seconds) {
        timer = new Timer(seconds);
        timer.start();
    }

    /** Call once per frame: stops the magnet when its time is up. */
    public static void update() {
        if (timer != null && timer.update()) {
            timer.stop();
        }
    }
}
