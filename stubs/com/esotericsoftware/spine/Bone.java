// Stand-in for the Spine runtime's bone: local pose (x, y, rotation, scale) and its world transform.
package com.esotericsoftware.spine;

public class Bone {
    public BoneData data;
    public Bone parent;
    public float x, y, rotation, scaleX, scaleY;
    /** World transform: 2x2 matrix (a b / c d) and world position, set by updateWorldTransform. */
    public float a, b, c, d, worldX, worldY;

    public Bone(BoneData data, Bone parent) {
        this.data = data;
        this.parent = parent;
        setToSetupPose();
    }

    public void setToSetupPose() {
        x = data.x;
        y = data.y;
        rotation = data.rotation;
        scaleX = data.scaleX;
        scaleY = data.scaleY;
    }

    /** Computes the world transform from the parent's (or, for the root, the skeleton's position and flip). */
    public void updateWorldTransform(Skeleton skeleton) {
        float pa, pb, pc, pd, px, py;
        if (parent == null) {
            pa = skeleton.flipX ? -1 : 1;
            pb = 0;
            pc = 0;
            pd = 1;
            px = skeleton.x;
            py = skeleton.y;
        } else {
            pa = parent.a;
            pb = parent.b;
            pc = parent.c;
            pd = parent.d;
            px = parent.worldX;
            py = parent.worldY;
        }
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float la = cos * scaleX, lb = -sin * scaleY, lc = sin * scaleX, ld = cos * scaleY;
        worldX = pa * x + pb * y + px;
        worldY = pc * x + pd * y + py;
        a = pa * la + pb * lc;
        b = pa * lb + pb * ld;
        c = pc * la + pd * lc;
        d = pc * lb + pd * ld;
    }

    /** Sets the rotation in degrees. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    /** Sets the local position. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Sets both scales. */
    public void setScale(float scale) {
        scaleX = scale;
        scaleY = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public BoneData getData() {
        return data;
    }

    /** The rotation in degrees. */
    public float getRotation() {
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** The world rotation in degrees, y up as the runtime gives it for the game's y-down (y-flipped) skeletons. */
    public float getWorldRotationX() {
        return (float) -Math.toDegrees(Math.atan2(c, a));
    }

    public float getWorldX() {
        return worldX;
    }

    public float getWorldY() {
        return worldY;
    }
}
