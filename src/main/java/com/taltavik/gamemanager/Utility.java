package com.taltavik.gamemanager;

/**
 * Math helpers. Angles are in degrees. Screen y grows downward; angles between points use
 * the y-up convention (up = 90, down = 270).
 */
public class Utility {

    public static float absolute(float v) {
        return v < 0 ? -v : v;
    }

    public static float sign(float v) {
        return v > 0 ? 1 : (v < 0 ? -1 : 0);
    }

    /** Sign as -1 or +1 (zero counts as +1). */
    public static int signNonZero(float v) {
        return v < 0 ? -1 : 1;
    }

    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    /** Moves v toward 0 by the fraction t; snaps to exactly 0 once it is tiny. */
    public static float lerpToZero(float v, float t) {
        float r = v - v * t;
        if (absolute(r) < 0.01f) {
            return 0;
        }
        return r;
    }

    /** Moves value toward target by at most step. */
    public static float moveTowards(float value, float target, float step) {
        if (value < target) {
            return Math.min(value + step, target);
        }
        return Math.max(value - step, target);
    }

    public static float clamp(float min, float max, float v) {
        return v < min ? min : (v > max ? max : v);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1, dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance(Point a, Point b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float distanceSquared(Point a, Point b) {
        float dx = b.x - a.x, dy = b.y - a.y;
        return dx * dx + dy * dy;
    }

    public static float cos(float deg) {
        return (float) Math.cos(Math.toRadians(deg));
    }

    public static float sin(float deg) {
        return (float) Math.sin(Math.toRadians(deg));
    }

    /** Degrees of atan2(y, x). */
    public static float atan2(float y, float x) {
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /** Angle in degrees of the vector (dx, dy). */
    public static float angleFromComponents(float dx, float dy) {
        return atan2(dy, dx);
    }

    /** Wraps an angle into [0, 360). */
    public static float normalizeAngle(float deg) {
        float a = deg % 360f;
        if (a < 0) {
            a += 360f;
        }
        return a;
    }

    /** Signed shortest difference to - from, in (-180, 180]. */
    public static float angleDifference(float from, float to) {
        float d = normalizeAngle(to - from);
        if (d > 180f) {
            d -= 360f;
        }
        return d;
    }

    public static float addAngle(float a, float b) {
        return normalizeAngle(a + b);
    }

    /** Moves the angle current toward target along the shortest way by the fraction t. */
    public static float lerpAngle(float current, float target, float t) {
        return normalizeAngle(current + angleDifference(current, target) * t);
    }

    /**
     * Angle from one point to another, y-up (up = 90, down = 270). Straight right is 360, not 0, as
     * VirtualJoystick tests; the same two points give 0 (no direction).
     */
    public static double angleBetween(Point from, Point to) {
        float a = normalizeAngle(atan2(-(to.y - from.y), to.x - from.x));
        return a == 0 && to.x > from.x ? 360 : a;
    }

    /** x of (px, py) rotated by deg around (cx, cy). */
    public static float rotateX(float cx, float cy, float px, float py, float deg) {
        return cx + (px - cx) * cos(deg) - (py - cy) * sin(deg);
    }

    /** y of (px, py) rotated by deg around (cx, cy). */
    public static float rotateY(float cx, float cy, float px, float py, float deg) {
        return cy + (px - cx) * sin(deg) + (py - cy) * cos(deg);
    }

    /**
     * Position of a piece cut at slashAngle: it moves away from the parent (px, py) along the
     * slash direction, keeping its distance and adding the thickness. x part.
     */
    public static float slashPositionX(float px, float py, float x, float y, float slashAngle, float thickness) {
        return px + (distance(px, py, x, y) + thickness) * cos(slashAngle);
    }

    /** y part of the slash placement (y-up angle). */
    public static float slashPositionY(float px, float py, float x, float y, float slashAngle, float thickness) {
        return py - (distance(px, py, x, y) + thickness) * sin(slashAngle);
    }

    public static float nearestValue(float[] values, float target) {
        return values[indexOfNearestIn(values, target, 0, 1)];
    }

    /** Index of the value nearest to target among the even slots of a value,angle pair array. */
    public static int indexOfNearest(float[] values, float target) {
        return indexOfNearestIn(values, target, 0, 2);
    }

    private static int indexOfNearestIn(float[] values, float target, int start, int step) {
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = start; i < values.length; i += step) {
            float d = absolute(values[i] - target);
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    public static Point getMidPoint(Point[] ends) {
        return new Point((ends[0].x + ends[1].x) / 2, (ends[0].y + ends[1].y) / 2);
    }

    /** Unit vector from one point toward another (zero when they coincide). */
    public static Point getDirection(Point from, Point to) {
        float dx = to.x - from.x, dy = to.y - from.y;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len == 0) {
            return new Point();
        }
        return new Point(dx / len, dy / len);
    }

    public static String[] split(String text, String regex) {
        if (text == null) {
            return new String[0];
        }
        return text.split(regex);
    }

    /** Whether the object's bounds overlap the rect. */
    public static boolean isInRect(Entity entity, Rect rect) {
        return entity.left <= rect.right && entity.right >= rect.left
                && entity.top <= rect.bottom && entity.bottom >= rect.top;
    }
}
