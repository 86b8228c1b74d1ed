package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Base of the views (level list, gameplay, game complete). GameManager shows one at a time and
 * passes it the frame and the input.
 */
public class GameView {

    public int id;

    public GameView(int id) {
        this.id = id;
    }

    /** Called when the view is shown. */
    public void load() {
    }

    /** Called when another view replaces this one. */
    public void unload() {
    }

    public void update() {
    }

    public void paint(PolygonSpriteBatch g) {
    }

    public void pointerPressed(int pointer, int x, int y) {
    }

    public void pointerDragged(int pointer, int x, int y) {
    }

    public void pointerReleased(int pointer, int x, int y) {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
