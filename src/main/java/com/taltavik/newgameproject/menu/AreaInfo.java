package com.taltavik.newgameproject.menu;

/**
 * The current area of the area (survival) mode: the health multiplier for its enemies and the
 * number of survived waves that completes it.
 */
public class AreaInfo {

    /** The current area. */
    public static AreaInfo current = new AreaInfo();

    public float healthMultiplier = 1.0f;
    public int wavesToComplete = 10;

    /** True once enough waves are survived to complete the current area. */
    public static boolean isAreaComplete(int wavesSurvived) {
        return wavesSurvived >= current.wavesToComplete;
    }
}
