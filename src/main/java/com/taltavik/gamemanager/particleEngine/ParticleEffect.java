package com.taltavik.gamemanager.particleEngine;

/**
 * Particle effect data. Effects are loaded when first used, so preloading has nothing to do.
 */
public class ParticleEffect {

    public static void preloadEffects() {
    }
}
