package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.AG2Action;
import com.taltavik.platform.inputmapping.InputToGameMapper;

/**
 * Holds the bound controller and routes the view's touches and keys to it. The jump and shoot
 * buttons are pressed here (the joystick only releases them); a touch anywhere else in the lower
 * half of the screen places the floating stick. Mode 0 is normal play; any other mode (1 while the
 * player goes in) keeps touches from the controls.
 */
public class ControllerManager {
    public static Controller controller;
    public static InputToGameMapper listener;
    public static int mode = 0;
    public static boolean exitButtonShown = false;
    public static boolean enterButtonShown = false;
    /** Enter/exit vehicle button, above the jump button. */
    public static Point vehicleButtonPosition;
    public static float vehicleButtonSize = 110;

    public static void initialize(boolean usingHUDPack) {
        controller = new VirtualJoystick(usingHUDPack);
        controller.listener = listener;
        vehicleButtonPosition = new Point(GameManager.screenWidth * 0.918f, GameManager.screenHeight * 0.62f);
        mode = 0;
    }

    public static void bindPlayer(Player player, InputToGameMapper handler) {
        handler.player = player;
        addListener(handler);
    }

    /** The given listener, if any, receives the controller's actions from now on. */
    public static void addListener(InputToGameMapper handler) {
        if (handler == null) return;
        if (listener != null && listener != handler) listener.releaseAllActions();
        listener = handler;
        if (controller != null) controller.listener = handler;
    }

    public static void removeListener(InputToGameMapper handler) {
        if (listener != handler) return;
        if (handler != null) handler.releaseAllActions();
        listener = null;
        if (controller != null) controller.listener = null;
    }

    public static void setMode(int newMode) {
        mode = newMode;
        if (mode != 0) resetButtons();
    }

    public static void saveLayout() {
        if (!(controller instanceof VirtualJoystick)) return;
        VirtualJoystick joystick = (VirtualJoystick) controller;
        Storage.save("outerCirclePositionX", "" + joystick.outerCirclePosition.x);
        Storage.save("outerCirclePositionY", "" + joystick.outerCirclePosition.y);
        Storage.save("jumpPositionX", "" + joystick.jumpPosition.x);
        Storage.save("jumpPositionY", "" + joystick.jumpPosition.y);
        Storage.save("shootPositionX", "" + joystick.shootPosition.x);
        Storage.save("shootPositionY", "" + joystick.shootPosition.y);
    }

    public static void resetButtons() {
        if (controller != null) controller.resetAll();
    }

    public static void releaseAllButtons() {
        resetButtons();
        if (listener != null) listener.releaseAllActions();
    }

    public static void showPlayerButtons() {
        exitButtonShown = false;
    }

    public static void showExitVehicleButton() {
        exitButtonShown = true;
    }

    public static void hideExitVehicleButton() {
        exitButtonShown = false;
    }

    /** Called each frame the on-foot player touches a ride it may enter. */
    public static void showEnterVehicleButton() {
        enterButtonShown = true;
    }

    public static void showControllerHints() {
    }

    public static boolean isOnVehicleButton(int x, int y) {
        if (vehicleButtonPosition == null) return false;
        return Math.abs(x - vehicleButtonPosition.x) <= vehicleButtonSize / 2 && Math.abs(y - vehicleButtonPosition.y) <= vehicleButtonSize / 2;
    }

    public static void onPointerDown(int pointerId, int x, int y) {
        if (controller == null || mode != 0) return;
        if (Controller.moveControlMode == 2 && Controller.jumpControlMode == 2) {
            controller.onPointerDown(pointerId, x, y);
            return;
        }
        if (enterButtonShown && isOnVehicleButton(x, y)) {
            enterButtonShown = false;
            if (ViewGameplay.playerManager != null) ViewGameplay.playerManager.requestEnterVehicle();
            return;
        }
        // the exit button is down + jump to the ride, which releases them when it hands the player back
        if (exitButtonShown && isOnVehicleButton(x, y)) {
            if (listener != null) listener.onActionPressed(AG2Action.DOWN);
            if (listener != null) listener.onActionPressed(AG2Action.JUMP);
            return;
        }
        if (controller instanceof VirtualJoystick) {
            VirtualJoystick joystick = (VirtualJoystick) controller;
            if (Controller.isTouchOnBitmap(joystick.jumpBitmap, joystick.jumpPosition, x, y)) {
                joystick.jumpPressed = true;
                joystick.jumpKeyCode = pointerId;
                if (listener != null) listener.onActionPressed(AG2Action.JUMP);
                return;
            }
            if (Controller.isTouchOnBitmap(joystick.shootBitmap, joystick.shootPosition, x, y)) {
                joystick.shootPressed = true;
                joystick.shootKeyCode = pointerId;
                joystick.shootHandler.press();
                return;
            }
            // the floating stick is placed only by touches in the lower half of the screen
            if (y < GameManager.screenHeight / 2) return;
        }
        controller.onPointerDown(pointerId, x, y);
    }

    public static void onPointerMoved(int pointerId, int x, int y) {
        if (controller == null || mode != 0) return;
        controller.onPointerMoved(pointerId, x, y);
    }

    public static void onPointerUp(int pointerId, int x, int y) {
        if (controller == null) return;
        controller.onPointerUp(pointerId, x, y);
        // Layout editing (both control modes 2): each release saves the layout the joystick loads.
        if (Controller.moveControlMode == 2 && Controller.jumpControlMode == 2) saveLayout();
    }

    public static void onKeyDown(int keyCode) {
        if (controller == null || mode != 0) return;
        controller.onKeyPressed(keyCode, mode);
    }

    /** Lifting a jump key (120, 122, 123) releases the jump its press fired. */
    public static void onKeyUp(int keyCode) {
        if (controller == null) return;
        controller.onKeyReleased(keyCode);
        if ((keyCode == 120 || keyCode == 122 || keyCode == 123) && listener != null) {
            listener.onActionReleased(AG2Action.JUMP);
        }
    }

    /** Once per frame: the joystick reports its direction. An enter offer lasts one frame. */
    public static void update() {
        enterButtonShown = false;
        if (controller != null && mode == 0) controller.update();
    }

    public static void paint(PolygonSpriteBatch batch) {
        if (controller == null) return;
        controller.paint(batch);
        if (controller instanceof VirtualJoystick) {
            VirtualJoystick joystick = (VirtualJoystick) controller;
            drawCentred(batch, joystick.jumpBitmap, joystick.jumpPosition);
            drawCentred(batch, joystick.shootBitmap, joystick.shootPosition);
        }
        if ((enterButtonShown || exitButtonShown) && vehicleButtonPosition != null) {
            Bitmap.fillRect(batch, (int) (vehicleButtonPosition.x - vehicleButtonSize / 2), (int) (vehicleButtonPosition.y - vehicleButtonSize / 2), (int) vehicleButtonSize, (int) vehicleButtonSize, 255, 255, 255, 255);
        }
    }

    public static void drawCentred(PolygonSpriteBatch batch, Bitmap bitmap, Point centre) {
        if (bitmap == null || centre == null) return;
        Bitmap.drawBitmap(batch, bitmap, centre.x - bitmap.getWidth() / 2f, centre.y - bitmap.getHeight() / 2f);
    }

    public static void release() {
        if (controller != null) controller.resetAll();
        controller = null;
        listener = null;
    }
}
