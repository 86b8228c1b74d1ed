package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.GameObject;

/**
 * Smoke puff left behind at a bone (missiles, burning enemies). The id picks the puff's size.
 */
public class SmokeTrailVFX extends VFX {
    public static final String SMOKE_NAME = "smokeTrail";

    public static SmokeTrailVFX createSmokeTrail(int id, Bone bone, boolean follow, int loops, GameObject owner) {
        SmokeTrailVFX vfx = new SmokeTrailVFX();
        vfx.effectScale = 1 + 0.25f * id;
        vfx.start(id, SMOKE_NAME, bone.getWorldX(), bone.getWorldY(), loops, owner);
        vfx.followBone = follow ? bone : null;
        if (owner != null) {
            vfx.drawOrder = owner.drawOrder - 1;
        }
        return vfx;
    }
}
