package com.taltavik.gamemanager;

/**
 * The ground/wall probe settings of a GameObject: the point probes start from (the object's own
 * position) and the collision filters passed to PolygonMap.getCollidingPoly (-1 = all).
 */
public class PhysicsBody {
    public Point position;
    public int floorCheckFilter = -1;
    public int wallCheckFilter = -1;

    public PhysicsBody(Point position) {
        this.position = position;
    }
}
