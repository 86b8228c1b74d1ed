package com.taltavik.gamemanager;

import c.b.a.s.s.e_2;

import com.taltavik.newgameproject.menu.ButtonSelector;

/**
 * Base of the gameplay screens (loading, pause, level clear, game over...). The screen driver
 * (ViewGameplay) calls the readable hooks; the base body of each readable hook calls the
 * obfuscated one, so a subclass that overrides either name is reached once.
 * Shown: init() then activate(). Each frame: update(), prePaint(), paintBackground(), paint().
 * Left: onExit() then deinit(). Torn down: release().
 */
public class Screen {

    public int id;
    public String name;
    public GameView gameView;
    public ButtonSelector buttonSelector;
    public ButtonSelector d;

    public Screen(int id, GameView gameView, String name) {
        this.id = id;
        this.gameView = gameView;
        this.name = name;
    }

    /** One-time build; subclass constructors call it themselves. */
    public void initialize() {
        g();
    }

    public void g() {
    }

    /** Each time the screen is shown, before activate(). */
    public void init() {
    }

    /** Each time the screen is shown. */
    public void activate() {
        e();
    }

    public void e() {
    }

    public void update() {
        j();
    }

    public void j() {
    }

    public void prePaint(e_2 g) {
    }

    public void paintBackground(e_2 g) {
        a(g);
    }

    public void a(e_2 g) {
    }

    public void paint(e_2 g) {
        b(g);
    }

    public void b(e_2 g) {
    }

    /** The screen is being left; deinit() follows. */
    public void onExit() {
    }

    public void deinit() {
    }

    public void dispose() {
    }

    public void release() {
        d();
    }

    public void d() {
    }

    public void deallocate() {
    }

    public void pause() {
        f();
    }

    public void f() {
    }

    public void resume() {
        h();
    }

    public void h() {
    }

    public void keyPressed(int keyCode) {
        c(keyCode);
    }

    public void c(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        d(keyCode);
    }

    public void d(int keyCode) {
    }

    public void pointerPressed(int pointer, int x, int y) {
        b(pointer, x, y);
    }

    public void b(int pointer, int x, int y) {
    }

    public void pointerReleased(int pointer, int x, int y) {
        c(pointer, x, y);
    }

    public void c(int pointer, int x, int y) {
    }

    public void pointerDragged(int pointer, int x, int y) {
        pointerDragged(x, y);
    }

    public void pointerDragged(int x, int y) {
        b(x, y);
    }

    public void b(int x, int y) {
    }

    public void pointerMoved(int pointer, int x, int y) {
        a(pointer, x, y);
    }

    public void a(int pointer, int x, int y) {
    }

    public void onDialogResult(int dialogId, int button, String[] inputs) {
        a(dialogId, button, inputs);
    }

    public void a(int dialogId, int button, String[] inputs) {
    }

    public void onTextInput(String text) {
        onMessage(text);
    }

    public void onMessage(String message) {
        b(message);
    }

    public void b(String message) {
    }

    /** Called by SpineSkeleton when an animation this screen's skeleton played finishes. */
    public void onAnimationComplete(int animationId) {
        b(animationId);
    }

    public void b(int animationId) {
    }
}
