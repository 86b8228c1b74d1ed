package com.taltavik.gamemanager.collisions;

import com.esotericsoftware.spine.Skeleton;

import com.taltavik.gamemanager.Entity;

/**
 * One box around all the shown bounding boxes of its owner's skeleton; the named boxes are kept
 * too (boundsCollection) for code that measures a part.
 */
public class CollisionSpineAABB extends CollisionSpine {

    public CollisionSpineAABB(Skeleton skeleton, Entity owner) {
        super(skeleton);
        this.owner = owner;
    }

    /** Touching when the whole boxes overlap. */
    @Override
    public boolean collidesWith(Collision other) {
        return other != null && getLeft() <= other.getRight() && other.getLeft() <= getRight()
                && getTop() <= other.getBottom() && other.getTop() <= getBottom();
    }
}
