package com.taltavik.newgameproject.bullets;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.platform.ArrayList;

/**
 * Keeps the objects whose trails are live (registered each frame they draw) and frees them
 * when the level ends.
 */
public class CustomBulletManager {
    public static CustomBulletManager instance;
    public ArrayList<GameObject> trailOwners = new ArrayList<GameObject>();

    public static CustomBulletManager getInstance() {
        if (instance == null) {
            instance = new CustomBulletManager();
        }
        return instance;
    }

    public static CustomBulletManager f() {
        return getInstance();
    }

    /** Registers an object with live trails. */
    public void a(GameObject owner) {
        if (!trailOwners.contains(owner)) {
            trailOwners.add(owner);
        }
    }

    /** Level end: forgets the trail owners and the loaded trail images. */
    public void dispose() {
        trailOwners.clear();
        BulletTrailPool.trailBitmaps.clear();
    }
}
