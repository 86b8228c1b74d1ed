package com.taltavik.gamemanager.collisions;

import com.taltavik.gamemanager.GameObject;

/**
 * A box that follows its owner: the owner's map box (bounds offsets from its position, scaled)
 * when it has one, else a box of DEFAULT_SIZE centred on its position.
 */
public class CollisionAABB extends Collision {
    public static final float DEFAULT_SIZE = 60;

    public CollisionAABB(GameObject owner) {
        this.owner = owner;
        update();
    }

    @Override
    public void update() {
        float x = owner.position.x, y = owner.position.y;
        float[] b = owner.entityMapInfo != null ? owner.entityMapInfo.bounds : null;
        if (b != null && b[2] > b[0] && b[3] > b[1]) {
            setBox(x + b[0] * owner.scaleX, y + b[1] * owner.scaleY, x + b[2] * owner.scaleX, y + b[3] * owner.scaleY);
        } else {
            float half = DEFAULT_SIZE / 2;
            setBox(x - half, y - half, x + half, y + half);
        }
    }
}
