package com.taltavik.newgameproject.bullets;

import com.taltavik.gamemanager.GameObject;

/**
 * Frees the loaded trail images when the level ends. The objects with trails draw them
 * themselves, so registering one keeps nothing.
 */
public class CustomBulletManager {
    public static CustomBulletManager instance;

    public static CustomBulletManager getInstance() {
        if (instance == null) {
            instance = new CustomBulletManager();
        }
        return instance;
    }

    /** Called each frame by an object with live trails. */
    public void registerTrails(GameObject owner) {
    }

    /** Level end: forgets the loaded trail images. */
    public void dispose() {
        BulletTrailPool.trailBitmaps.clear();
    }
}
