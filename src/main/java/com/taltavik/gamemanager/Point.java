package com.taltavik.gamemanager;

/**
 * A 2D point or vector in world or screen units (y grows downward).
 */
public class Point {
    public float x;
    public float y;
    /** Depth (map depth of an enemy's position). */
    public float depth;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Point other) {
        this.x = other.x;
        this.y = other.y;
    }

    public void deallocate() {
    }
}
