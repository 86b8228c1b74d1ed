/*
 * Builds additive glow effects whose ids start at DASH_TRAIL: an id minus 100 indexes
 * ADDITIVE_NAMES for the image name, initAdditiveVFXPool fetches each image through getBitmap
 * ahead of use, and both factories make a new AdditiveVFX and start it either at a given point or
 * at a bone's current world position.
 */
package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;

/**
 * The glow effects (dash trail, collect flash).
 */
public class AdditiveVFX extends VFX {
    public static final int DASH_TRAIL = 100, collectEffect = 101;
    public static final String[] ADDITIVE_NAMES = {"dashTrail", "collectEffect"};

    public static String additiveName(int id) {
        // Only 100 and 101 are valid: 101 - 100 = 1 gives "collectEffect", and any other id falls
        // outside the array.
        return ADDITIVE_NAMES[id - DASH_TRAIL];
    }

    /** Loads the images of the additive effects. */
    public static void initAdditiveVFXPool() {
        for (int i = 0; i < ADDITIVE_NAMES.length; i++) {
            getBitmap(ADDITIVE_NAMES[i]);
        }
    }

    public static AdditiveVFX createEffect(int id, float x, float y, int loops, GameObject owner) {
        AdditiveVFX vfx = new AdditiveVFX();
        vfx.start(id, additiveName(id), x, y, loops, owner);
        return vfx;
    }

    /** At the bone and following it when follow is set. */
    public static AdditiveVFX createAdditiveVFX(int id, int loops, boolean flip, Entity owner, boolean follow, Bone bone) {
        AdditiveVFX vfx = new AdditiveVFX();
        vfx.flip = flip;
        vfx.start(id, additiveName(id), bone.getWorldX(), bone.getWorldY(), loops, owner);
        vfx.followBone = follow ? bone : null;
        return vfx;
    }
}
