package com.taltavik.newgameproject;

/**
 * A looping particle effect (emits until stopped). boundsScale widens its bounds.
 */
public class ParticleFX extends VFX {
    public static final String PARTICLE_NAME = "particle";
    /** Bounds multiplier. */
    public float boundsScale = 1;

    /** Loads the particle image. */
    public static void initParticleFXPool() {
        getBitmap(PARTICLE_NAME);
    }

    /** Lets the current cycle finish, then the effect ends. */
    public void stopEmitting() {
        loops = 1;
    }

    /** Removes the effect now. */
    public void dispose() {
        finish();
    }

    @Override
    public void updateBounds() {
        float half = 50 * boundsScale;
        left = position.x - half;
        right = position.x + half;
        top = position.y - half;
        bottom = position.y + half;
    }
}
