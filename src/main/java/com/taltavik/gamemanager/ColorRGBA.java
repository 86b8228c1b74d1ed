/*
 * Holds one RGBA colour as four public int fields, and provides shared red and yellow constants at
 * full alpha.
 */
package com.taltavik.gamemanager;

/**
 * An RGBA colour, components 0-255.
 */
public class ColorRGBA {
    /**
     * These constants are shared instances whose fields can still be written, so a change through
     * one reaches every user.
     */
    public static final ColorRGBA red = new ColorRGBA(255, 0, 0, 255);
    public static final ColorRGBA yellow = new ColorRGBA(255, 255, 0, 255);

    public int r, g, b, a;

    /**
     * Stores the values as given, without clamping them to 0-255.
     */
    public ColorRGBA(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
