package com.taltavik.gamemanager;

/**
 * An interval timer. The interval is given in seconds; it is advanced by frame factors
 * (1.0 per frame at 60 fps, the unit of Entity.deltaTime), so one second is 60 units.
 * A new timer is stopped. Once started it fires each time the interval passes and keeps
 * running (repeating) until stopped.
 */
public class Timer {
    public static final float FRAMES_PER_SECOND = 60f;

    public float interval;
    public float elapsedFrames;
    public boolean active;
    public boolean finished;

    public Timer(float seconds) {
        this.interval = seconds;
    }

    /** Converts a count of frames into seconds. */
    public static float framesToSeconds(float frames) {
        return frames / FRAMES_PER_SECOND;
    }

    /** Starts (or restarts) counting from zero. */
    public void start() {
        active = true;
        finished = false;
        elapsedFrames = 0;
    }

    public void stop() {
        active = false;
    }

    public void setInterval(float seconds) {
        interval = seconds;
    }

    /** Advances by the current frame factor (Entity.deltaTime). */
    public boolean update() {
        return update(Entity.deltaTime);
    }

    /** Advances by dt frames; true once each time the interval passes. False while stopped. */
    public boolean update(float dt) {
        if (!active) {
            return false;
        }
        elapsedFrames += dt;
        float intervalFrames = interval * FRAMES_PER_SECOND;
        if (elapsedFrames >= intervalFrames) {
            elapsedFrames = intervalFrames > 0 ? elapsedFrames - intervalFrames : 0;
            finished = true;
            return true;
        }
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /** True once a started timer has run out at least once. */
    public boolean hasFinished() {
        return finished;
    }

    /** Frames counted since the last start or firing. */
    public int getElapsedFrames() {
        return Math.round(elapsedFrames);
    }

    public void deallocate() {
        active = false;
    }
}
