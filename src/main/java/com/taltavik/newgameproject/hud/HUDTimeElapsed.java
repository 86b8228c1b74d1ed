package com.taltavik.newgameproject.hud;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.Timer;

/**
 * Count-down of a timed goal, drawn as whole seconds left. b() is true once the time is up.
 */
public class HUDTimeElapsed {
    public Timer timer;
    public float seconds;
    public float framesLeft;

    public HUDTimeElapsed(float seconds) {
        this.seconds = seconds;
        framesLeft = seconds * Timer.FRAMES_PER_SECOND;
    }

    public void update(float deltaTime) {
        if (framesLeft > 0) framesLeft -= deltaTime;
    }

    public boolean b() {
        return framesLeft <= 0;
    }

    public void a(e_2 batch) {
        int left = (int) Math.ceil(Math.max(0, framesLeft) / Timer.FRAMES_PER_SECOND);
        batch.log("text " + left + " 640 40");
    }

    public void a() {
        deallocate();
    }

    public void deallocate() {
        framesLeft = 0;
    }
}
