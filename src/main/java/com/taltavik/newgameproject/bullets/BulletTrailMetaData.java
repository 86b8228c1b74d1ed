package com.taltavik.newgameproject.bullets;

import c.d.a.e_2;

import com.taltavik.gamemanager.GameObject;

/**
 * What a BitmapTrail draws: its type (the image "Images/bullets/trails/<type>.png"), width and
 * offset, the bone it follows and how many points it keeps.
 */
public class BulletTrailMetaData {
    public String type;
    public int width;
    public int offset;
    public e_2 bone;
    public int length;

    public BulletTrailMetaData(String type, GameObject owner, int width, int offset, e_2 bone, int length, int alpha) {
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
