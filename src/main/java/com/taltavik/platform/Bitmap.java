package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.Point;

import java.io.IOException;

/**
 * An image loaded from a PNG under assets/ (the path with or without ".png"). Its size comes from the PNG
 * header. Drawing logs "bitmap <path> <x> <y>" to the batch, (x, y) being the top-left on screen; filled
 * rectangles log "rect <x> <y> <w> <h>", lines "line <x1> <y1> <x2> <y2>", points "point <x> <y>" and
 * circles "circle <x> <y> <radius>".
 */
public class Bitmap {

    /** The atlas group bitmaps loaded from now on are packed into. */
    public enum Packing {
        NONE, HUD, DEFAULT
    }

    private static Packing packing = Packing.NONE;
    private static boolean atlasDirty;

    public final String path;
    private Texture texture;

    public Bitmap(String path) {
        this.path = path.endsWith(".png") ? path : path + ".png";
        try {
            texture = new Texture(Gdx.files.internal(this.path));
        } catch (IOException e) {
            throw new RuntimeException("cannot load image " + this.path + ": " + e.getMessage(), e);
        }
        if (packing != Packing.NONE) atlasDirty = true;
    }

    public int getWidth() {
        return texture.getWidth();
    }

    public int getHeight() {
        return texture.getHeight();
    }

    /** Sets the texture wrap in u and v. */
    public void setWrap(int wrapU, int wrapV) {
    }

    public void dispose() {
        texture.dispose();
    }

    /**
     * Bitmaps loaded from now on are packed into the mode's atlas. Each bitmap keeps its own texture; only
     * whether bitmaps were loaded for an atlas since it was last built is recorded.
     */
    public static void setPacking(Packing mode) {
        packing = mode;
    }

    public static void endPacking() {
        setPacking(Packing.NONE);
    }

    public static boolean needsAtlasRebuild() {
        return atlasDirty;
    }

    public static void rebuildAtlas() {
        atlasDirty = false;
    }

    /** Loads a folder of bitmaps packed together; with one texture per bitmap there is nothing to load. */
    public static void loadPackedBitmaps(String folder) {
    }

    private static void log(PolygonSpriteBatch batch, String line) {
        batch.log(line);
    }

    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y) {
        log(batch, "bitmap " + bitmap.path + " " + Math.round(x) + " " + Math.round(y));
    }

    public static void drawBitmapScaled(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float scale) {
        drawBitmap(batch, bitmap, x, y);
    }

    /** Draws at x, y scaled by scaleX, scaleY and rotated by rotation degrees about originX, originY. */
    public static void drawBitmapTransformed(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY) {
        drawBitmap(batch, bitmap, x, y);
    }

    /** drawBitmapTransformed with an alpha 0-255. */
    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, float originX, float originY, float rotation, float scaleX, float scaleY, int alpha) {
        drawBitmapTransformed(batch, bitmap, x, y, originX, originY, rotation, scaleX, scaleY);
    }

    /**
     * Draws the region srcX, srcY (-1: the whole image) stretched to width x height, rotated about
     * originX, originY, at x, y less the camera offset.
     */
    public static void drawBitmapRegion(PolygonSpriteBatch batch, Bitmap bitmap, float x, float y, int srcX, int srcY, float width, float height, float originX, float originY, float rotation, float scaleX, float scaleY, Point offset) {
        drawBitmapTransformed(batch, bitmap, x - offset.x, y - offset.y, originX, originY, rotation, scaleX, scaleY);
    }

    public static void fillRect(PolygonSpriteBatch batch, float x, float y, float width, float height, int r, int g, int b, int a) {
        log(batch, "rect " + Math.round(x) + " " + Math.round(y) + " " + Math.round(width) + " " + Math.round(height));
    }

    public static void drawLine(PolygonSpriteBatch batch, float x1, float y1, float x2, float y2, int width, int r, int g, int b, int a) {
        log(batch, "line " + Math.round(x1) + " " + Math.round(y1) + " " + Math.round(x2) + " " + Math.round(y2));
    }

    /** A debug point at x, y less the camera position. */
    public static void drawPoint(PolygonSpriteBatch batch, float x, float y, Point camera, ColorRGBA color) {
        log(batch, "point " + Math.round(x - camera.x) + " " + Math.round(y - camera.y));
    }

    /** A debug circle around centre, less the camera offset, drawn with lineWidth and segments. */
    public static void drawCircle(PolygonSpriteBatch batch, Point centre, float radius, int lineWidth, int segments, int r, int g, int b, int a, Point offset) {
        log(batch, "circle " + Math.round(centre.x - offset.x) + " " + Math.round(centre.y - offset.y) + " " + Math.round(radius));
    }

    public static void drawString(PolygonSpriteBatch batch, String text, float x, float y) {
        log(batch, "text " + text + " " + Math.round(x) + " " + Math.round(y));
    }
}
