package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.Bitmap;

/**
 * A background image repeated across the screen width, scrolling left by a set speed each time
 * it is drawn.
 */
public class GameBackground {
    public Bitmap bitmap;
    public float scrollSpeed;
    public float y;
    public float offset;

    public GameBackground(String path) {
        bitmap = new Bitmap(path);
    }

    /** Scroll speed in pixels per draw, and the y the image is drawn at. */
    public void setScroll(float speed, float y) {
        this.scrollSpeed = speed;
        this.y = y;
    }

    public void draw(PolygonSpriteBatch g) {
        int w = bitmap.getWidth();
        if (w <= 0) {
            return;
        }
        offset = (offset - scrollSpeed) % w;
        for (float x = offset; x < GameManager.screenWidth; x += w) {
            Bitmap.drawBitmap(g, bitmap, x, y);
        }
    }

    public void unload() {
        if (bitmap != null) {
            bitmap.dispose();
        }
        bitmap = null;
    }
}
