package com.taltavik.newgameproject;

/**
 * Power-up variants of the bullet spawners. The shipped levels use none, so there is nothing to
 * load.
 */
public class BulletSpawnerPowerUpVariants {

    public static void loadVariants() {
    }
}
