package com.taltavik.newgameproject.bullets;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.GameObject;

/**
 * What a BitmapTrail draws: its type (the image "Images/bullets/trails/<type>.png"), width and
 * offset, the bone it follows and how many points it keeps.
 */
public class BulletTrailMetaData {
    public String type;
    public int width;
    public int offset;
    public Bone bone;
    public int length;

    public BulletTrailMetaData(String type, GameObject owner, int width, int offset, Bone bone, int length, int alpha) {
        this.type = type;
        this.width = width;
        this.offset = offset;
        this.bone = bone;
        this.length = length;
    }

    public void deallocate() {
        bone = null;
    }
}
