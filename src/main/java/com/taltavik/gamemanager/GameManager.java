package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Holds the screen size and the current view, and runs the current view each frame.
 */
public class GameManager {

    public static int screenWidth = 1280;
    public static int screenHeight = 720;

    public static GameManager instance = new GameManager();
    public static Viewport viewport = new Viewport();
    public static boolean levelCompleted;

    public GameView currentView;
    public GameView nextView;
    public float speedMultiplier = 1.0f;

    /** The view the camera objects rotate; drawing is not rotated, so the rotation is not kept. */
    public static class Viewport {
        public void setRotation(float rotation) {
        }
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void resetView() {
        viewport.setRotation(0);
    }

    public void setSpeedMultiplier(float multiplier) {
        speedMultiplier = multiplier;
    }

    /** Delay before updates run (ScreenLoading sets 0). */
    public void setUpdateDelay(float delay) {
    }

    /** Switches to the view at the start of the next frame, so a view can ask from inside its own update. */
    public void setView(GameView view) {
        nextView = view;
    }

    public GameView getView() {
        return nextView != null ? nextView : currentView;
    }

    private void switchView() {
        if (nextView == null) return;
        GameView old = currentView;
        currentView = nextView;
        nextView = null;
        if (old != null && old != currentView) old.unload();
        currentView.load();
    }

    public void update(float frameSeconds) {
        switchView();
        // The frame factor of the level objects: 1.0 per frame at 60 fps, times the speed multiplier.
        Entity.deltaTime = frameSeconds * 60f * speedMultiplier;
        if (currentView != null) currentView.update();
        switchView();
    }

    public void paint(PolygonSpriteBatch g) {
        if (currentView != null) currentView.paint(g);
    }
}
