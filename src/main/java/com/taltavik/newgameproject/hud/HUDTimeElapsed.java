package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Timer;
import com.taltavik.platform.Bitmap;

/**
 * Count-down of a timed goal, drawn as whole seconds left. isTimeUp() is true once the time is up.
 */
public class HUDTimeElapsed {
    public float framesLeft;

    public boolean isTimeUp() {
        return framesLeft <= 0;
    }

    public void paint(PolygonSpriteBatch batch) {
        Bitmap.drawString(batch, "" + (int) Math.ceil(Math.max(0, framesLeft) / Timer.FRAMES_PER_SECOND), 640, 40);
    }

    public void deallocate() {
        framesLeft = 0;
    }
}
