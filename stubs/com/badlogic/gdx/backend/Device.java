// Stand-in for the libGDX desktop backend (the device). It sets the libGDX globals (a 1280x720 screen, the
// game files from the classpath through the headless backend's files), runs the
// game's application listener (com.taltavik.platform.GameGDX) at a fixed 1/60 s per frame, prints the host
// callbacks (rate page, dialogs, messages) and reads an input script from standard input, one command a line:
//   frames N          run N frames (GameGDX.render() each)
//   down P X Y        touch pointer P down at screen pixel X,Y (drag P X Y, up P X Y likewise)
//   key CODE          key press (keyup CODE: release)
//   screen            print what the last frame drew, one line per draw call
//   # ...             comment
// At the end of the input it pauses and disposes the game and exits 0.
package com.badlogic.gdx.backend;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.platform.GameGDX;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;

public class Device {

    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public static void main(String[] args) throws IOException {
        makeScreen(WIDTH, HEIGHT);
        GameGDX game = new GameGDX();
        game.appListener = new GameGDX.AppListener() {
            @Override
            public void openRatePage() {
                System.out.println("rate page: open");
            }

            @Override
            public void showDialog(int id, String title, String text) {
                System.out.println("dialog: " + title + ": " + text);
            }

            @Override
            public void showMessage(String title, String text) {
                System.out.println("dialog: " + title + ": " + text);
            }
        };
        game.create();
        game.resize(WIDTH, HEIGHT);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        int lineNumber = 0;
        while ((line = in.readLine()) != null) {
            lineNumber++;
            int comment = line.indexOf('#');
            if (comment >= 0) line = line.substring(0, comment);
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] t = line.split("\\s+");
            try {
                run(game, t);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.err.println("script line " + lineNumber + ": bad command: " + line);
            }
        }
        game.pause();
        game.dispose();
        System.exit(0);
    }

    /** Sets Gdx.graphics (this screen size, a fixed 1/60 s frame), Gdx.app (it only hands out the graphics) and Gdx.files. */
    public static void makeScreen(int width, int height) {
        Gdx.files = new HeadlessFiles();
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public float getDeltaTime() {
                return 1f / 60f;
            }
        };
        Gdx.app = (Application) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getGraphics") ? Gdx.graphics : null);
    }

    private static void run(GameGDX game, String[] t) {
        switch (t[0]) {
            case "frames":
                int n = Integer.parseInt(t[1]);
                for (int i = 0; i < n; i++) {
                    game.render();
                }
                break;
            case "down":
                game.touchDown(Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[1]));
                break;
            case "drag":
                game.touchDragged(Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[1]));
                break;
            case "up":
                game.touchUp(Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[1]));
                break;
            case "key":
                game.keyDown(Integer.parseInt(t[1]));
                break;
            case "keyup":
                game.keyUp(Integer.parseInt(t[1]));
                break;
            case "screen":
                if (PolygonSpriteBatch.instance != null) {
                    for (String drawn : PolygonSpriteBatch.instance.lastFrame()) System.out.println(drawn);
                }
                break;
            default:
                throw new NumberFormatException();
        }
    }
}
