package com.taltavik.gamemanager;

/**
 * A 2D vector.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The vector from (x1, y1) to (x2, y2). */
    public static Vector2 fromPoints(float x1, float y1, float x2, float y2) {
        return new Vector2(x2 - x1, y2 - y1);
    }

    public float lengthSquared() {
        return x * x + y * y;
    }

    public float length() {
        return (float) Math.sqrt(lengthSquared());
    }

    /** Scales to length 1 in place; a zero vector stays zero. */
    public void normalize() {
        float len = length();
        if (len == 0) {
            return;
        }
        x /= len;
        y /= len;
    }
}
