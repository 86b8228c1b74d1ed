package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.collisions.CollisionPoly;

/**
 * Simple physics for small objects: gravity, and landing on level polygons.
 */
public class GameObjectUtils {

    /** Adds gravity to velocity.y (capped at maxFallSpeed) and moves position.y by it. */
    public static void applyGravity(GameObject object) {
        object.velocity.y += object.gravity * Entity.deltaTime;
        if (object.maxFallSpeed > 0 && object.velocity.y > object.maxFallSpeed) {
            object.velocity.y = object.maxFallSpeed;
        }
        object.position.y += object.velocity.y * Entity.deltaTime;
    }

    /**
     * Looks for a ground surface (of the typeMask kinds) at the object's x, from probe pixels
     * above its position down to its position. If found the object is placed on it and
     * isOnGround is set; the polygon is returned. Otherwise isOnGround is cleared and null is
     * returned. The velocity is left as it is.
     */
    public static CollisionPoly checkGroundCollision(GameObject object, float probe, int typeMask) {
        PolygonMap map = PolygonMap.getInstance();
        float x = object.position.x;
        // The window reaches from probe (plus this frame's fall) above the position down to it.
        float half = (probe + Math.abs(object.velocity.y * Entity.deltaTime)) / 2;
        float groundY = map.getGroundY(x, object.position.y - half, half, typeMask, object.physicsBody.floorCheckFilter);
        if (Float.isNaN(groundY)) {
            object.isOnGround = false;
            return null;
        }
        object.position.y = groundY;
        object.isOnGround = true;
        return map.getCollidingPoly(x, groundY + 1, typeMask, object.physicsBody.floorCheckFilter);
    }
}
