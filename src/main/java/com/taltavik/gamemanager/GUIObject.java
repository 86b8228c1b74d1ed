package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.Bitmap;

/**
 * A screen-space button: an id, a box and its bitmaps (normal, and pressed if given).
 */
public class GUIObject {
    public int id;
    public float x, y, width, height;
    public Bitmap[] bitmaps;
    public boolean pressed;

    public GUIObject(int id, float x, float y, float width, float height, Bitmap[] bitmaps) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.bitmaps = bitmaps;
    }

    /** A button of the given size centred on (centerX, centerY). */
    public static GUIObject createCenteredButton(int id, float centerX, float centerY, Bitmap bitmap, float width, float height) {
        return new GUIObject(id, centerX - width / 2, centerY - height / 2, width, height, new Bitmap[]{bitmap});
    }

    /** A button with its top-left corner at (x, y), sized by its first bitmap. */
    public static GUIObject createButton(int id, int x, int y, Bitmap[] bitmaps) {
        return new GUIObject(id, x, y, bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps);
    }

    public boolean contains(int px, int py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public void press() {
        pressed = true;
    }

    public void paint(PolygonSpriteBatch g) {
        Bitmap bitmap = pressed && bitmaps.length > 1 ? bitmaps[1] : bitmaps[0];
        float scale = bitmap.getWidth() > 0 ? width / bitmap.getWidth() : 1;
        Bitmap.drawBitmapScaled(g, bitmap, x, y, scale);
    }

    public void deallocate() {
        bitmaps = null;
    }

    /** Frees the button's bitmaps. */
    public void dispose() {
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    b.dispose();
                }
            }
        }
        deallocate();
    }
}
