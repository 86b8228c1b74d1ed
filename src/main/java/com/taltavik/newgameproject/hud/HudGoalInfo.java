package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.Bitmap;

/**
 * The level goal text shown under the top of the screen.
 */
public class HudGoalInfo {
    public String text;

    public void paint(PolygonSpriteBatch batch) {
        if (text != null) Bitmap.drawString(batch, text, 640, 70);
    }

    public void deallocate() {
        text = null;
    }
}
