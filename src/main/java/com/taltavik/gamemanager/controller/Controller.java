package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Point;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.AG2Action;
import com.taltavik.platform.inputmapping.InputToGameMapper;

/**
 * Base of the on-screen and key controllers. A controller reports game actions to its listener.
 * Control mode 2 (both modes) is the layout-edit mode; jumpControlMode 3 keeps jump pressed when
 * the finger lifts.
 */
public abstract class Controller {
    public static int moveControlMode = 1;
    public static int jumpControlMode = 1;

    public int controllerType;
    public InputToGameMapper listener;
    public ShootHandler shootHandler = new ShootHandler();

    /** The control modes are read from Storage under their own names. */
    public Controller() {
        moveControlMode = Integer.parseInt(Storage.get("moveControlMode", "1"));
        jumpControlMode = Integer.parseInt(Storage.get("jumpControlMode", "1"));
    }

    /** Presses and releases the shoot action of this controller's listener. */
    public class ShootHandler {
        public void press() {
            if (listener != null) listener.onActionPressed(AG2Action.SHOOT);
        }

        public void release() {
            if (listener != null) listener.onActionReleased(AG2Action.SHOOT);
        }
    }

    /** True when x,y lies on the bitmap drawn centred at the point. */
    public static boolean isTouchOnBitmap(Bitmap bitmap, Point centre, int x, int y) {
        if (bitmap == null || centre == null) return false;
        float halfW = bitmap.getWidth() / 2f;
        float halfH = bitmap.getHeight() / 2f;
        return x >= centre.x - halfW && x <= centre.x + halfW && y >= centre.y - halfH && y <= centre.y + halfH;
    }

    public void paint(PolygonSpriteBatch gl) {
    }

    public void update() {
    }

    public void onKeyPressed(int keyCode, int mode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyHeld(int keyCode) {
    }

    public void onPointerDown(int pointerId, int x, int y) {
    }

    public void onPointerMoved(int pointerId, int x, int y) {
    }

    public void onPointerUp(int pointerId, int x, int y) {
    }

    public void resetAll() {
    }

    public void deallocate() {
    }
}
