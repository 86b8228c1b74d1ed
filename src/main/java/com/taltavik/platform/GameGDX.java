package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;

/**
 * The game's start: the application listener the backend (the device) calls. create() makes the
 * game and shows the first view (500, the level list); render() runs one frame; the input methods
 * pass touches and keys to the current view.
 */
public class GameGDX {

    /** Host callbacks the game asks of the device, which sets appListener. */
    public interface AppListener {
        void openRatePage();

        void showDialog(int id, String title, String text);

        void showMessage(String title, String text);
    }

    public static GameGDX instance;
    /** Top safe-area offset added to HUD y positions. */
    public static float safeAreaTop = 0;
    /** True while the quick shop is hidden. */
    public static boolean quickShopHidden;
    public static boolean controllerConnected;

    public AppListener appListener;
    public PolygonSpriteBatch batch;
    public boolean paused;

    public GameGDX() {
        instance = this;
    }

    public void create() {
        GameManager.setScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch = new PolygonSpriteBatch();
        Game.load();
        Game.showView(Game.VIEW_LEVEL_LIST);
    }

    public void resize(int width, int height) {
        GameManager.setScreenSize(width, height);
    }

    public void render() {
        if (paused) return;
        GameManager.instance.update(Gdx.graphics.getDeltaTime());
        batch.begin();
        GameManager.instance.paint(batch);
        batch.end();
    }

    public void pause() {
        paused = true;
        GameView view = GameManager.instance.getView();
        if (view != null) view.pause();
    }

    public void resume() {
        paused = false;
        GameView view = GameManager.instance.getView();
        if (view != null) view.resume();
    }

    public void dispose() {
        GameView view = GameManager.instance.currentView;
        if (view != null) view.unload();
        Game.unload();
        GameManager.instance = new GameManager();
    }

    public boolean touchDown(int x, int y, int pointer) {
        GameView view = GameManager.instance.getView();
        if (view != null) view.pointerPressed(pointer, x, y);
        return true;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        GameView view = GameManager.instance.getView();
        if (view != null) view.pointerDragged(pointer, x, y);
        return true;
    }

    public boolean touchUp(int x, int y, int pointer) {
        GameView view = GameManager.instance.getView();
        if (view != null) view.pointerReleased(pointer, x, y);
        return true;
    }

    public boolean keyDown(int keyCode) {
        GameView view = GameManager.instance.getView();
        if (view != null) view.keyPressed(keyCode);
        return true;
    }

    public boolean keyUp(int keyCode) {
        GameView view = GameManager.instance.getView();
        if (view != null) view.keyReleased(keyCode);
        return true;
    }
}
