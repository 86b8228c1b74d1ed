/*
 * Moves a chain of segments along a path taken from pathSource and keeps one collision polygon in
 * step with them. Each segment follows its own PathWay copy of that path, and these copies are
 * built lazily on the first update after creation or reset. Every update advances each segment,
 * writes its two rotated ends into the polygon from the front and from the back, then sets the
 * polygon's offset to the entity position and refreshes it. reset restores the initial copies and
 * unregisters the polygon, so the next update registers it again.
 */
package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PathWay;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;

public class SnakeCollision extends Entity {
    /**
     * Per segment, two end points relative to position; their midpoint is the segment's centre,
     * end 0 fills the front half of collisionPoly.points and end 1 the mirrored back half.
     */
    public Point[][] segmentEnds;
    public Point[] segmentDirections;
    public PathWay[] paths;
    public CollisionPoly collisionPoly;
    public float moveSpeed;
    /**
     * Reused scratch point holding a segment's world-space centre while it is moved along its
     * path.
     */
    public Point targetPoint;
    public Point anchorPoint;
    public boolean disposed;
    public Point initialPosition;
    public CollisionPoly initialPoly;
    public Entity pathSource;
    /**
     * Copies of segmentEnds that reset restores; it needs at least as many rows as segmentEnds.
     */
    public Point[][] initialPoints;

    @Override
    public void update(){
        // paths is null on the first run and after reset, so this rebuilds the paths and registers
        // the polygon again.
        if (paths==null)
            initPaths();

        for (int i = 0; i<paths.length; i++){
            updateSegment(i, moveSpeed);
        }

        // Polygon points stay relative; positionData carries the entity offset and is written only
        // after every segment has moved.
        collisionPoly.positionData[0] = position.x;
        collisionPoly.positionData[1] = position.y;

        collisionPoly.refresh();
     }

    public void initPaths() {
        PolygonMap.getInstance().collisionManager.addCollisionPoly(collisionPoly);
        this.path = pathSource.path;

        if (path==null)
            GameError.showError("Path is not found for SnakeCollision");

        this.paths = new PathWay[segmentEnds.length];

        for (int i = 0; i<this.paths.length; i++) {
            this.paths[i] = new PathWay(this.path);

            Point pnt = Utility.getMidPoint(segmentEnds[i]);
            pnt.x += position.x;
            pnt.y += position.y;
            // The starting heading points from the segment's world centre toward the path point at
            // the path's current index.
            this.segmentDirections[i] = Utility.getDirection(pnt, new Point(this.path.points[this.path.currentIndex][0], this.path.points[this.path.currentIndex][1]));
        }
        // Segment 0 keeps the source path's speed factors; every later segment gets 1 in each
        // slot, which needs each copy's array to be at least as long as the source's.
        for (int i = 1; i < paths.length; i++){
            for (int j = 0; j < path.speedFactors.length; j++ ) this.paths[i].speedFactors[j] = 1;
        }
    }

    /**
     * Moves segment id by twice speed and rewrites its two polygon slots. headPoint is taken
     * before the ends move, so the rotation pivot and the dx/dy check both use the centre from
     * before the move.
     */
    public final void updateSegment(int id, float speed) {
        Point headPoint = Utility.getMidPoint(segmentEnds[id]);
        targetPoint.set(headPoint.x + position.x, headPoint.y + position.y);
        segmentDirections[id] = paths[id].moveAlong(targetPoint, segmentDirections[id], speed * 2, 0);
        segmentEnds[id][0].x += segmentDirections[id].x * 2 * speed;
        segmentEnds[id][0].y += segmentDirections[id].y * 2 * speed;
        segmentEnds[id][1].x += segmentDirections[id].x * 2 * speed;
        segmentEnds[id][1].y += segmentDirections[id].y * 2 * speed;

        float angle = angleOf(segmentDirections[id]);
        // With 3 segments and 6 polygon points, segment 0 writes slots 0 and 5 and segment 2
        // writes slots 2 and 3, so the ends labelled 0 trace one side and the ends labelled 1 come
        // back along the other.
        collisionPoly.points[id] = rotatePoint(new Point(segmentEnds[id][0]), headPoint, angle);
        collisionPoly.points[collisionPoly.points.length - id - 1] = rotatePoint(new Point(segmentEnds[id][1]), headPoint, angle);

        // Any change moveAlong made to targetPoint shows up here as an offset from the centre
        // before the move, and both ends are shifted by that offset.
        float dx = targetPoint.x - (headPoint.x + position.x);
        float dy = targetPoint.y - (headPoint.y + position.y);

        if (dx!=0 || dy!=0){
            segmentEnds[id][0].x += dx;
            segmentEnds[id][0].y += dy;

            segmentEnds[id][1].x += dx;
            segmentEnds[id][1].y += dy;
        }
    }

    @Override
    public void onActivate() {

    }

    @Override
    public void onAnimationComplete(int event) {

    }

    @Override
    public void onAnimationEvent(int event, float delay, String eventData) {

    }

    /**
     * Draw the entity
     *
     * @param displayPoint The point to draw the entity at.
     */
    @Override
    public void draw(PolygonSpriteBatch gl, Point displayPoint) {
        if (!Debug.showCollisionBoundingBox) return;


        if (collisionPoly != null) collisionPoly.draw(gl, displayPoint);

        if (path != null) {
            path.draw(gl, displayPoint);
        }
    }

    /**
     * Fires when game is paused
     */
    @Override
    public void onPause() {

    }


    /**
     * Reset the entity to the initial state
     */
    @Override
    public void reset() {
        super.reset();
        position.x = initialPosition.x;
        position.y = initialPosition.y;
        for (int i = 0; i < segmentEnds.length; i++ ){
            segmentEnds[i][0].copyFrom(initialPoints[i][0]);
            segmentEnds[i][1].copyFrom(initialPoints[i][1]);
        }
        System.arraycopy(initialPoly.positionData, 0, collisionPoly.positionData, 0, initialPoly.positionData.length);
        System.arraycopy(initialPoly.points, 0, collisionPoly.points, 0, initialPoly.points.length);
        collisionPoly.refresh();

        // This pairs with initPaths: with paths set to null, the next update re-registers the
        // polygon and rebuilds the paths from pathSource.
        PolygonMap.getInstance().collisionManager.removeCollisionPoly(collisionPoly);

        paths = null;
    }

    @Override
    public void dispose() {
        // The flag blocks re-entry while this call runs, for example through pathSource.dispose or
        // super.dispose; it is cleared at the end, so a later call runs again.
        if(disposed) {
            return;
        }
        disposed = true;

        segmentEnds = null;
        segmentDirections = null;
        paths = null;
        if (collisionPoly != null) {
            PolygonMap.getInstance().collisionManager.removeCollisionPoly(collisionPoly);
            collisionPoly.deallocate();
        }
        collisionPoly = null;

        if (pathSource != null) {
            pathSource.dispose();
        }
        pathSource = null;


        if (initialPosition != null) {
            initialPosition.deallocate();
        }
        initialPosition = null;

        initialPoints = null;

        if (initialPoly != null) {
            initialPoly.deallocate();
        }
        initialPoly = null;

        if (targetPoint != null) {
            targetPoint.deallocate();
        }
        targetPoint = null;

        if (anchorPoint != null) {
            anchorPoint.deallocate();
        }
        anchorPoint = null;



        super.dispose();
        disposed = false;
    }

    /**
     * Rotates pnt in place about anc and returns the same object. With sin 1 and cos 0, an offset
     * of (1, 0) from the anchor becomes (0, 1).
     */
    public Point rotatePoint(Point pnt, Point anc, float angle) {
        float sina = Utility.sin(angle);
        float cosa = Utility.cos(angle);
        pnt.x = pnt.x - anc.x;
        pnt.y = pnt.y - anc.y;
        float xnew = pnt.x * cosa - pnt.y * sina;
        float ynew = pnt.x * sina + pnt.y * cosa;
        pnt.x = xnew + anc.x;
        pnt.y = ynew + anc.y;
        return pnt;
    }

    /**
     * A direction of (0, 1) gives atan2(0, 1) = 0, so a segment heading along +y is not rotated;
     * the value goes straight to rotatePoint.
     */
    public float angleOf(Point pnt){
        return - Utility.atan2(-pnt.x, pnt.y);
    }

}
