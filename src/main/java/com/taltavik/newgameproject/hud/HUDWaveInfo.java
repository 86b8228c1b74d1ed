package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.Bitmap;

/**
 * Progress of the current wave (0..1), drawn as a bar at the top of the screen while a wave runs.
 * The shown value eases toward the progress the waves report.
 */
public class HUDWaveInfo {
    public float progress;
    public float shownProgress;
    public boolean visible;

    public void setProgress(float progress) {
        this.progress = progress;
        visible = true;
    }

    /** A wave ended. */
    public void f() {
    }

    /** Per frame: ease the shown bar toward the progress. */
    public void update() {
        shownProgress += (progress - shownProgress) * 0.1f;
    }

    public void paint(PolygonSpriteBatch batch) {
        if (!visible) return;
        Bitmap.fillRect(batch, 490, 20, (int) (300 * shownProgress), 12, 255, 255, 255, 255);
    }

    public void deallocate() {
        visible = false;
    }
}
