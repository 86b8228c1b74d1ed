package com.taltavik.newgameproject.hud;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.Timer;
import com.taltavik.platform.Bitmap;

/**
 * Count-down of a timed goal, drawn as whole seconds left. b() is true once the time is up.
 */
public class HUDTimeElapsed {
    public float framesLeft;

    public boolean isTimeUp() {
        return framesLeft <= 0;
    }

    public void paint(e_2 batch) {
        Bitmap.drawString(batch, "" + (int) Math.ceil(Math.max(0, framesLeft) / Timer.FRAMES_PER_SECOND), 640, 40);
    }

    public void deallocate() {
        framesLeft = 0;
    }
}
