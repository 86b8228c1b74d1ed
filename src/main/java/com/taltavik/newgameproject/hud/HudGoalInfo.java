package com.taltavik.newgameproject.hud;

import c.b.a.s.s.e_2;

import com.taltavik.platform.Bitmap;

/**
 * The level goal text shown under the top of the screen.
 */
public class HudGoalInfo {
    public String text;

    public void paint(e_2 batch) {
        if (text != null) Bitmap.drawString(batch, text, 640, 70);
    }

    public void deallocate() {
        text = null;
    }
}
