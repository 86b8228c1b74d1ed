package com.taltavik.gamemanager.collisions;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

/**
 * The bounding boxes of a skeleton: one named box per shown bounding-box attachment (its name is
 * the attachment name), refitted to the current pose by update(). The whole box covers them all.
 */
public class CollisionSpine extends Collision {
    public Skeleton skeleton;

    public CollisionSpine(Skeleton skeleton) {
        this.skeleton = skeleton;
        update();
    }

    @Override
    public void update() {
        boundsCollection.boxes.clear();
        for (Slot slot : skeleton.getBoundingBoxSlots()) {
            float[] v = skeleton.getBoxVertices(slot);
            Box box = new Box(slot.attachment);
            box.left = box.top = Float.MAX_VALUE;
            box.right = box.bottom = -Float.MAX_VALUE;
            for (int i = 0; i + 1 < v.length; i += 2) {
                box.left = Math.min(box.left, v[i]);
                box.right = Math.max(box.right, v[i]);
                box.top = Math.min(box.top, v[i + 1]);
                box.bottom = Math.max(box.bottom, v[i + 1]);
            }
            boundsCollection.boxes.add(box);
        }
        float[] b = skeleton.getBounds();
        setBox(b[0], b[1], b[2], b[3]);
    }

    /** The result screens compare the name at once (name.equals), so no box gives "". */
    @Override
    public String getBoxAt(float x, float y) {
        String name = super.getBoxAt(x, y);
        return name == null ? "" : name;
    }

    /** Touching when any of this shape's boxes overlaps the other shape's box. */
    @Override
    public boolean collidesWith(Collision other) {
        if (!super.collidesWith(other)) return false;
        if (boundsCollection.size() == 0) return true;
        for (int i = 0; i < boundsCollection.size(); i++) {
            Box box = boundsCollection.getBox(i);
            if (box.left <= other.getRight() && other.getLeft() <= box.right
                    && box.top <= other.getBottom() && other.getTop() <= box.bottom) return true;
        }
        return false;
    }
}
