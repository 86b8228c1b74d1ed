/*
 * Holds an axis-aligned box as its four edge coordinates rather than as origin and size. setX and
 * setY move the box while keeping its width and height, while setWidth and setHeight move only the
 * right or bottom edge. overlaps treats touching edges as overlapping.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.Bitmap;

/**
 * An axis-aligned rectangle held as its four edges.
 */
public class Rect {
    /**
     * Pre-incremented when each rect is created, so the first rect gets id 1.
     */
    private static int nextId;

    public float left;
    public float top;
    public float right;
    public float bottom;
    /** Identity of this rect, fixed at creation (used to recognise a particular rect). */
    public final int id = ++nextId;

    public Rect() {
    }

    public Rect(float x, float y, float width, float height) {
        set(x, y, width, height);
    }

    public void set(float x, float y, float width, float height) {
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
    }

    public void setX(float x) {
        // Width is read before left changes; for example, left 10 and right 30 with setX(50) gives
        // right 70.
        float w = getWidth();
        left = x;
        right = x + w;
    }

    public void setY(float y) {
        float h = getHeight();
        top = y;
        bottom = y + h;
    }

    public void setWidth(float width) {
        right = left + width;
    }

    public void setHeight(float height) {
        bottom = top + height;
    }

    public float getWidth() {
        return right - left;
    }

    public float getHeight() {
        return bottom - top;
    }

    public float getCenterY() {
        return (top + bottom) / 2;
    }

    /** Right edge. */
    public float getRight() {
        return right;
    }

    public void copyFrom(Rect other) {
        left = other.left;
        top = other.top;
        right = other.right;
        bottom = other.bottom;
    }

    public boolean overlaps(float l, float t, float r, float b) {
        // Inclusive comparisons, so a box whose r equals this left edge still counts as
        // overlapping.
        return l <= right && r >= left && t <= bottom && b >= top;
    }

    public void paintDebug(PolygonSpriteBatch g, String label, Point cameraPos, int r, int gr, int b, int a, int width) {
        // Edges are shifted into screen space by the camera position, then drawn clockwise, with
        // the label at the top-left corner.
        float l = left - cameraPos.x, t = top - cameraPos.y, rr = right - cameraPos.x, bb = bottom - cameraPos.y;
        Bitmap.drawLine(g, l, t, rr, t, width, r, gr, b, a);
        Bitmap.drawLine(g, rr, t, rr, bb, width, r, gr, b, a);
        Bitmap.drawLine(g, rr, bb, l, bb, width, r, gr, b, a);
        Bitmap.drawLine(g, l, bb, l, t, width, r, gr, b, a);
        Bitmap.drawString(g, label, l, t);
    }

    public void dispose() {
    }
}
