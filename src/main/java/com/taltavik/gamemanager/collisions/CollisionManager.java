package com.taltavik.gamemanager.collisions;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.platform.ArrayList;

/**
 * Holds the level's collision polygons, the static ones from the level file and the moving ones
 * objects add while they live (SnakeCollision), and answers point queries against them.
 */
public class CollisionManager {
    public ArrayList<CollisionPoly> polygons = new ArrayList<>();

    public void addCollisionPoly(CollisionPoly poly) {
        if (poly != null && !polygons.contains(poly)) polygons.add(poly);
    }

    public void removeCollisionPoly(CollisionPoly poly) {
        polygons.remove(poly);
    }

    /** The last added polygon holding the point whose type and filter match, or null. */
    public CollisionPoly findAt(float x, float y, int typeMask, int filter) {
        for (int i = polygons.size() - 1; i >= 0; i--) {
            CollisionPoly poly = polygons.get(i);
            if (poly.matches(typeMask, filter) && poly.contains(x, y)) {
                poly.queryX = x;
                poly.queryY = y;
                return poly;
            }
        }
        return null;
    }

    /** Re-registers a moved object: its bounds are refreshed for the next queries. */
    public void updateObject(GameObject object) {
        object.updateBounds();
    }

    public void clear() {
        polygons.clear();
    }
}
