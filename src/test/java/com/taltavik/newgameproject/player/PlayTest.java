package com.taltavik.newgameproject.player;

import com.badlogic.gdx.backend.Device;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.Storage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the device does (GameGDX at 1280x720, 1/60 s frames), touches a level in the
 * level list and runs frames until play begins; then drives frames, touches and keys.
 */
public class PlayTest {
    public GameGDX game;
    /** What the game asked of the host (the device): "rate page", dialog and message titles. */
    public final List<String> host = new ArrayList<>();

    /** Starts the game as a new process would, on a fresh storage file holding saved, and runs 5 frames. */
    public static PlayTest start(String saved) throws Exception {
        File storage = File.createTempFile("storage", ".properties");
        storage.deleteOnExit();
        Files.writeString(storage.toPath(), saved);
        System.setProperty("storage.file", storage.getPath());
        // the game reads its storage once a process and no call reads it again: each test starts as a new process would
        Field read = Storage.class.getDeclaredField("properties");
        read.setAccessible(true);
        read.set(null, null);
        PlayTest t = new PlayTest();
        Device.makeScreen(1280, 720);
        t.game = new GameGDX();
        t.game.appListener = new GameGDX.AppListener() {
            public void openRatePage() {
                t.host.add("rate page");
            }

            public void showDialog(int id, String title, String text) {
                t.host.add(title);
            }

            public void showMessage(String title, String text) {
                t.host.add(title);
            }
        };
        t.game.create();
        t.game.resize(1280, 720);
        t.frames(5);
        return t;
    }

    /** Starts with level index unlocked and the saved lines (e.g. "coins=10"), touches it in the list and plays until play begins. */
    public static PlayTest startLevel(int index, String... saved) throws Exception {
        PlayTest t = start("unlockedLevel=" + index + "\n" + String.join("\n", saved));
        int x = 190 + index * 225;
        t.game.touchDown(x, 250, 0);
        t.game.touchUp(x, 250, 0);
        for (int i = 0; i < 600 && (ViewGameplay.activeScreen != null || PlayerManager.mainPlayer == null); i++) {
            t.frames(1);
        }
        t.frames(30);
        return t;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }

    public Player player() {
        return PlayerManager.mainPlayer;
    }

    public PolygonMap map() {
        return PolygonMap.getInstance();
    }

    public int stateId() {
        return player().stateManager.current.stateId;
    }

    public void down(int pointer, int x, int y) {
        game.touchDown(x, y, pointer);
    }

    public void drag(int pointer, int x, int y) {
        game.touchDragged(x, y, pointer);
    }

    public void up(int pointer, int x, int y) {
        game.touchUp(x, y, pointer);
    }

    public void key(int code) {
        game.keyDown(code);
        game.keyUp(code);
    }

    public List<String> screen() {
        return PolygonSpriteBatch.instance.lastFrame();
    }

    public int count(String prefix) {
        int n = 0;
        for (String line : screen()) if (line.startsWith(prefix)) n++;
        return n;
    }

    public void end() {
        game.pause();
        game.dispose();
    }
}
