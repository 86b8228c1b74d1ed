package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.newgameproject.menu.ButtonSelector;

/**
 * Base of the gameplay screens (loading, pause, level clear, game over...). The screen driver
 * (ViewGameplay) calls the hooks.
 * Shown: init() then activate(). Each frame: update(), prePaint(), paintBackground(), paint().
 * Left: onExit() then deinit(). Torn down: release().
 */
public class Screen {

    public int id;
    public String name;
    public GameView gameView;
    public ButtonSelector buttonSelector;

    public Screen(int id, GameView gameView, String name) {
        this.id = id;
        this.gameView = gameView;
        this.name = name;
    }

    public void initialize() {
    }

    /** Each time the screen is shown, before activate(). */
    public void init() {
    }

    public void activate() {
    }

    public void update() {
    }

    public void prePaint(PolygonSpriteBatch g) {
    }

    public void paintBackground(PolygonSpriteBatch g) {
    }

    public void paint(PolygonSpriteBatch g) {
    }

    /** The screen is being left; deinit() follows. */
    public void onExit() {
    }

    public void deinit() {
    }

    public void dispose() {
    }

    public void release() {
    }

    public void deallocate() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int pointer, int x, int y) {
    }

    public void pointerReleased(int pointer, int x, int y) {
    }

    public void pointerDragged(int pointer, int x, int y) {
        pointerDragged(x, y);
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerMoved(int pointer, int x, int y) {
    }

    public void onDialogResult(int dialogId, int button, String[] inputs) {
    }

    public void onMessage(String message) {
    }

    public void onAnimationComplete(int animationId) {
    }
}
