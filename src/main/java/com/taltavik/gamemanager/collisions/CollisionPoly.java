package com.taltavik.gamemanager.collisions;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A level polygon: points are relative to positionData (x, y). Type bits say what it is for
 * (solid ground, one-way platform, wall); the flags say how it behaves when touched.
 */
public class CollisionPoly {
    public static final int solidType = 1;
    public static final int platformType = 2;
    public static final int wallType = 4;
    public static final int COLLISION_TYPE_GROUND = solidType | platformType;
    public static final int defaultMask = -1;
    public static final int solidOrWallType = solidType | wallType;

    public String name;
    public int type = solidType;
    public int filterMask = -1;
    public float[] positionData = new float[2];
    public Point[] points;
    public Point[] edgePoints;
    public float left, top, right, bottom;

    public boolean isPassThrough;
    public boolean isDisabled;
    public boolean isDeathZone;
    public boolean isDamaging;
    public boolean isDamagingOnTop;
    public boolean isClimbable, isWater, isBouncy, isSlope;
    public boolean platform;
    public boolean blocksMovement;
    public float damageAmount;

    public float queryX, queryY;
    public GameObject entity;
    // An object standing on the polygon adds itself every frame; a set keeps it once.
    public Set<Entity> attachedEntities = new LinkedHashSet<>();

    public CollisionPoly(float x, float y, Point[] points) {
        positionData[0] = x;
        positionData[1] = y;
        this.points = points;
        this.edgePoints = points;
        refresh();
    }

    /** Sets the type bits and flags. */
    public void setFlags(int type, String[] flags, float damage) {
        this.type = type;
        for (String f : flags) {
            if (f.equals("passThrough")) isPassThrough = true;
            else if (f.equals("disabled")) isDisabled = true;
            else if (f.equals("deathZone")) isDeathZone = true;
            else if (f.equals("damaging")) isDamaging = true;
            else if (f.equals("damagingOnTop")) isDamagingOnTop = true;
            else if (f.equals("climbable")) isClimbable = true;
            else if (f.equals("water")) isWater = true;
            else if (f.equals("bouncy")) isBouncy = true;
            else if (f.equals("slope")) isSlope = true;
        }
        platform = (type & platformType) != 0;
        blocksMovement = (type & solidOrWallType) != 0 && !isPassThrough;
        damageAmount = damage;
    }

    /** Recomputes the world box after points or position changed. */
    public void refresh() {
        edgePoints = points;
        left = top = Float.MAX_VALUE;
        right = bottom = -Float.MAX_VALUE;
        for (Point p : points) {
            if (p == null) continue;
            left = Math.min(left, p.x + positionData[0]);
            right = Math.max(right, p.x + positionData[0]);
            top = Math.min(top, p.y + positionData[1]);
            bottom = Math.max(bottom, p.y + positionData[1]);
        }
    }

    public boolean matches(int typeMask, int filter) {
        return (type & typeMask) != 0 && (filterMask & filter) != 0;
    }

    /** Even-odd test of a world point against the outline. */
    public boolean contains(float x, float y) {
        if (x < left || x > right || y < top || y > bottom) return false;
        boolean inside = false;
        float ox = positionData[0], oy = positionData[1];
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = points[i].x + ox, yi = points[i].y + oy;
            float xj = points[j].x + ox, yj = points[j].y + oy;
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /** World y values where the vertical line at x crosses the outline, top first (top edges at even indices). */
    public float[] getIntersectionsY(float x) {
        return crossings(x, true);
    }

    /** World x values where the horizontal line at y crosses the outline, left first. */
    public float[] getIntersectionsX(float y) {
        return crossings(y, false);
    }

    /** Sorted crossings of the outline with the line x = at (vertical) or y = at. */
    private float[] crossings(float at, boolean vertical) {
        float[] out = new float[points.length];
        int n = 0;
        float ox = positionData[0], oy = positionData[1];
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float ai = vertical ? points[i].x + ox : points[i].y + oy, bi = vertical ? points[i].y + oy : points[i].x + ox;
            float aj = vertical ? points[j].x + ox : points[j].y + oy, bj = vertical ? points[j].y + oy : points[j].x + ox;
            // Half-open test, so a vertex shared by two edges counts once.
            if ((ai <= at) != (aj <= at)) {
                out[n++] = bi + (bj - bi) * (at - ai) / (aj - ai);
            }
        }
        float[] res = new float[n];
        System.arraycopy(out, 0, res, 0, n);
        Arrays.sort(res);
        return res;
    }

    /** x crossings of the given outline at the last query's y. */
    public float[] getIntersectionXs(Point[] outline) {
        return getIntersectionsX(queryY);
    }

    /**
     * Pairs (y, angle) where the vertical line at x crosses the outline, top first; the angle is
     * the crossed edge's rise in degrees (0 flat, positive rising to the right; -90..90).
     */
    public float[] getIntersectionsWithAngles(float x) {
        float[] out = new float[points.length * 2];
        int n = 0;
        float ox = positionData[0], oy = positionData[1];
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            float xi = points[i].x + ox, yi = points[i].y + oy;
            float xj = points[j].x + ox, yj = points[j].y + oy;
            if (xi != xj && x >= Math.min(xi, xj) && x <= Math.max(xi, xj)) {
                float angle = (float) Math.toDegrees(Math.atan((yi - yj) / (xj - xi)));
                out[n++] = yi + (yj - yi) * (x - xi) / (xj - xi);
                out[n++] = angle;
            }
        }
        for (int a = 0; a < n; a += 2) {
            for (int b = a + 2; b < n; b += 2) {
                if (out[b] < out[a]) {
                    float ty = out[a], ta = out[a + 1];
                    out[a] = out[b];
                    out[a + 1] = out[b + 1];
                    out[b] = ty;
                    out[b + 1] = ta;
                }
            }
        }
        float[] res = new float[n];
        System.arraycopy(out, 0, res, 0, n);
        return res;
    }

    public void draw(PolygonSpriteBatch g, Point cameraPos) {
        float ox = positionData[0] - cameraPos.x, oy = positionData[1] - cameraPos.y;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            Bitmap.drawLine(g, points[j].x + ox, points[j].y + oy, points[i].x + ox, points[i].y + oy, 2, 0, 255, 0, 255);
        }
    }

    public void deallocate() {
        points = null;
        edgePoints = null;
        entity = null;
        attachedEntities.clear();
    }
}
