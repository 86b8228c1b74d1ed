package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * Base of the object collision shapes: a world box (left, top, right, bottom) refitted by
 * update(), plus named boxes for shapes made of several parts. The filter says whom the map lets
 * it touch: "ignoreCollisions" nobody, "onlyWithPlayer" the players only, "enemyLayer" not other
 * enemy-layer shapes; anything else touches everyone.
 */
public class Collision {
    /** Padding of the box; negative values enlarge it. */
    public static class AABB {
        public float paddingX;
        public float paddingY;
    }

    /** One named box in world coordinates. */
    public static class Box {
        public String name;
        public float left, top, right, bottom;

        public Box(String name) {
            this.name = name;
        }

        public float getTop() {
            return top;
        }

        public float getBottom() {
            return bottom;
        }

        public boolean contains(float x, float y) {
            return x >= left && x <= right && y >= top && y <= bottom;
        }
    }

    /** The named boxes of a shape, in order. */
    public static class BoundsCollection {
        public ArrayList<Box> boxes = new ArrayList<>();

        public Box getBox(int index) {
            return boxes.get(index);
        }

        public int size() {
            return boxes.size();
        }
    }

    /** The entity this shape belongs to (null for shapes of screens). */
    public Entity owner;
    public float left, top, right, bottom;
    public String filter = "";
    public AABB aabb = new AABB();
    public BoundsCollection boundsCollection = new BoundsCollection();

    /** Refits the box to its owner. */
    public void update() {
    }

    public float getLeft() {
        return left + aabb.paddingX;
    }

    public float getRight() {
        return right - aabb.paddingX;
    }

    public float getTop() {
        return top + aabb.paddingY;
    }

    public float getBottom() {
        return bottom - aabb.paddingY;
    }

    public float getWidth() {
        return getRight() - getLeft();
    }

    public float getHeight() {
        return getBottom() - getTop();
    }

    public void setCollisionFilter(String filter) {
        this.filter = filter;
    }

    public void setTag(String tag) {
    }

    /** Sets the box from a position and edge offsets. */
    public final void setBox(float l, float t, float r, float b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    public boolean collidesWith(Collision other) {
        if (other == null) return false;
        return getLeft() <= other.getRight() && other.getLeft() <= getRight()
                && getTop() <= other.getBottom() && other.getTop() <= getBottom();
    }

    /** Name of the first named box holding the point, or null. */
    public String getBoxAt(float x, float y) {
        for (int i = 0; i < boundsCollection.size(); i++) {
            if (boundsCollection.getBox(i).contains(x, y)) return boundsCollection.getBox(i).name;
        }
        return null;
    }

    /** Debug outline of the box, drawn only while collision boxes are shown. */
    public void paint(PolygonSpriteBatch g, Point cameraPos) {
        if (!Debug.showCollisionBoundingBox) return;
        float l = getLeft() - cameraPos.x, t = getTop() - cameraPos.y;
        float r = getRight() - cameraPos.x, b = getBottom() - cameraPos.y;
        Bitmap.drawLine(g, l, t, r, t, 2, 255, 0, 0, 255);
        Bitmap.drawLine(g, r, t, r, b, 2, 255, 0, 0, 255);
        Bitmap.drawLine(g, r, b, l, b, 2, 255, 0, 0, 255);
        Bitmap.drawLine(g, l, b, l, t, 2, 255, 0, 0, 255);
    }

    /** Frees the shape. */
    public final void dispose() {
        boundsCollection.boxes.clear();
    }
}
