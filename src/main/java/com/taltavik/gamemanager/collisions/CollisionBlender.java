package com.taltavik.gamemanager.collisions;

import com.taltavik.gamemanager.GameObject;

/**
 * A box drawn in the level editor: bounds hold left, top, right and bottom offsets from the
 * owner's position.
 */
public class CollisionBlender extends Collision {
    public float[] bounds;

    public CollisionBlender(GameObject owner, float[] bounds) {
        this.owner = owner;
        this.bounds = bounds;
        update();
    }

    @Override
    public void update() {
        float x = owner.position.x, y = owner.position.y;
        setBox(x + bounds[0], y + bounds[1], x + bounds[2], y + bounds[3]);
    }
}
