package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A named path of waypoints (world x, y). A follower moves toward points[currentIndex] and goes
 * on to the next point when it gets there; after the last point it starts again at the first.
 * Each waypoint has a speed factor applied while moving toward it.
 */
public class PathWay {
    public String name;
    /** points[i][0] = x, points[i][1] = y. */
    public float[][] points;
    public float[] speedFactors;
    public int currentIndex;

    public PathWay(String name, float[][] points) {
        this.name = name;
        this.points = points;
        speedFactors = new float[points.length];
        for (int i = 0; i < speedFactors.length; i++) {
            speedFactors[i] = 1;
        }
    }

    /** A copy with its own progress and speed factors. */
    public PathWay(PathWay other) {
        name = other.name;
        points = other.points;
        speedFactors = other.speedFactors.clone();
        currentIndex = other.currentIndex;
    }

    /**
     * Direction for a follower at target that moves speed this step: the unit vector toward the
     * current waypoint, scaled by that waypoint's speed factor. When the waypoint is within
     * reach, the follower goes on to the next one (after the last, the first). target is not
     * moved; mode is not used.
     */
    public Point moveAlong(Point target, Point direction, float speed, int mode) {
        float dx = points[currentIndex][0] - target.x;
        float dy = points[currentIndex][1] - target.y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        if (dist <= speed * speedFactors[currentIndex]) {
            currentIndex = (currentIndex + 1) % points.length;
            dx = points[currentIndex][0] - target.x;
            dy = points[currentIndex][1] - target.y;
            dist = (float) Math.sqrt(dx * dx + dy * dy);
        }
        if (dist == 0) {
            return direction;
        }
        float factor = speedFactors[currentIndex];
        return new Point(dx / dist * factor, dy / dist * factor);
    }

    /** Index of the waypoint nearest to (x, y). */
    public int nearestIndex(float x, float y) {
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < points.length; i++) {
            float dx = points[i][0] - x, dy = points[i][1] - y;
            float d = dx * dx + dy * dy;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** Restarts the path for entity from index, or from the waypoint nearest to it for -1. */
    public void restart(Entity entity, int index) {
        currentIndex = index >= 0 ? index % points.length : nearestIndex(entity.position.x, entity.position.y);
    }

    public static PathWay findPath(ArrayList<PathWay> paths, String pathName) {
        if (paths == null || pathName == null) {
            return null;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).name.equals(pathName)) {
                return paths.get(i);
            }
        }
        return null;
    }

    /** Gives each entity whose map record has path=NAME its own copy of that path. */
    public static void assignPaths(ArrayList<PathWay> paths, ArrayList<? extends Entity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            if (entity == null || entity.entityMapInfo == null) {
                continue;
            }
            PathWay found = findPath(paths, entity.entityMapInfo.attributes.get("path"));
            if (found != null) {
                entity.path = new PathWay(found);
            }
        }
    }

    public void draw(PolygonSpriteBatch g, Point cameraPos) {
        for (int i = 0; i < points.length; i++) {
            float[] a = points[i];
            float[] b = points[(i + 1) % points.length];
            Bitmap.drawLine(g, a[0] - cameraPos.x, a[1] - cameraPos.y, b[0] - cameraPos.x, b[1] - cameraPos.y, 2, 0, 255, 0, 255);
        }
    }
}
