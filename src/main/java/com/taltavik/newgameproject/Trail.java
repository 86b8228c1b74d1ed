package com.taltavik.newgameproject;

/**
 * A streak left along a moving object's path ("Images/vfx/trail.png").
 */
public class Trail extends VFX {
    public static final String TRAIL_NAME = "trail";

    /** Loads the trail image. */
    public static void initTrailPool() {
        getBitmap(TRAIL_NAME);
    }
}
