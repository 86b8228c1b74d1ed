package com.taltavik.newgameproject.bullets;

import com.taltavik.gamemanager.GameObject;

/**
 * What a BitmapTrail draws: its type (the image "Images/bullets/trails/<type>.png"), its owner,
 * width and offset, the bone it follows, how many points it keeps and its alpha (0-255).
 */
public class BulletTrailMetaData {
    public String type;
    public GameObject owner;
    public int width;
    public int offset;
    public c.d.a.e_2 bone;
    public int length;
    public int alpha;

    public BulletTrailMetaData(String type, GameObject owner, int width, int offset, c.d.a.e_2 bone, int length, int alpha) {
        this.type = type;
        this.owner = owner;
        this.width = width;
        this.offset = offset;
        this.bone = bone;
        this.length = length;
        this.alpha = alpha;
    }

    public void deallocate() {
        owner = null;
        bone = null;
    }
}
