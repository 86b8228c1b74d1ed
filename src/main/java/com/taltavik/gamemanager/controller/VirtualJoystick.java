/*
 * Turns touches into a floating on-screen joystick plus jump and shoot buttons, and passes the
 * results as actions to listener. Pointer events take one of two routes. When the move and jump
 * control modes are both 2, touches grab the buttons or the stick base and drag them to new
 * places. Otherwise a press places the stick, moves clamp the inner circle to the rim, and a lift
 * recentres it. Each update snaps the stick angle to four or eight directions, then releases the
 * previous direction and presses the current one. Positions start as fractions of the screen and
 * are replaced by any values read from Storage.
 */
package com.taltavik.gamemanager.controller;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.Vector2;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.hud.HUDHelpPrompts;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.AG2Action;

public class VirtualJoystick extends Controller {
    public Bitmap outerCircleBitmap, innerCircleBitmap, jumpBitmap, shootBitmap;
    public Point outerCirclePosition, innerCirclePosition, jumpPosition, shootPosition;
    /**
     * Stays true after a recentre until the stick first leaves the dead zone; while it is true no
     * direction fires.
     */
    public boolean stickAtCenter = true;
    /**
     * Pointer ids that own the stick and the two buttons; the reset methods set the button ones to
     * negative values.
     */
    public int joystickPointerId, jumpPointerId, shootPointerId;
    public boolean shootTouched, jumpTouched, joystickTouched;
    public boolean shootPressed, jumpPressed;
    /**
     * releasePointer compares these with the id of a lifted pointer; releaseJump and releaseShoot
     * set them to negative values.
     */
    public int shootKeyCode, jumpKeyCode;
    /**
     * Half the outer circle bitmap's width; the inner circle is clamped to this distance from the
     * base.
     */
    public int outerRadius;
    /**
     * previousStickAngle holds what the last update pressed, so the next update can release
     * exactly that.
     */
    public float stickAngle, previousStickAngle;
    public boolean moveTouched;
    public int movePointerId;


    /**
     * Bitmaps must load before initialize, because initPositions reads the outer circle's width
     * for outerRadius.
     */
    public VirtualJoystick(boolean usingHUDPack) {
        setControllerType();
        loadBitmaps(usingHUDPack);
        initialize();
        stickAtCenter = true;

    }

    public final void loadBitmaps(boolean usingHUDPack) {
        // With the HUD pack the cached bitmaps load under HUD packing; endPacking runs afterwards
        // in both cases.
        if (usingHUDPack) {
            Bitmap.setPacking(Bitmap.Packing.HUD);
        }
        BitmapCacher.loadJoystickBitmaps();
        outerCircleBitmap = BitmapCacher.joystickOuterCircle;
        innerCircleBitmap = BitmapCacher.joystickInnerCircle;
        jumpBitmap = BitmapCacher.jumpButton;
        shootBitmap = BitmapCacher.shootButton;

        Bitmap.endPacking();
    }

    public final void drawJoystick(PolygonSpriteBatch gl) {
        if (DebugScreenDisplay.enabled) {
            DebugScreenDisplay.addDebugText("Controller inner circle ", innerCirclePosition);
            DebugScreenDisplay.addDebugText("pointerPressOnJoyStick ", joystickTouched);
        }

        // Nothing is drawn unless a finger holds the stick. Each bitmap is offset by half its size
        // so it sits centred on its position, and is scaled by 1.15 about its centre.
        if (joystickTouched) {
            Bitmap.drawBitmap(gl, outerCircleBitmap, outerCirclePosition.x - outerCircleBitmap.getWidth() / 2, outerCirclePosition.y - outerCircleBitmap.getHeight() / 2, outerCircleBitmap.getWidth() / 2, outerCircleBitmap.getHeight() / 2, 0.0f, 1.15f, 1.15f, 50);
            // The inner circle is skipped while its x is exactly 0; fireDirectionActions uses the
            // same test.
            if (Math.abs(innerCirclePosition.x) > 0) {
                Bitmap.drawBitmap(gl, innerCircleBitmap, innerCirclePosition.x - innerCircleBitmap.getWidth() / 2, innerCirclePosition.y - innerCircleBitmap.getHeight() / 2, innerCircleBitmap.getWidth() / 2, innerCircleBitmap.getHeight() / 2, 0, 1.15f, 1.15f, 50);
            }
        }

    }


    public void setControllerType() {
        this.controllerType = 3;
    }

    @Override
    public void paint(PolygonSpriteBatch gl) {
        drawJoystick(gl);
    }

    /**
     * Will be called to notify key released action
     *
     * @param keyCode key code which is released
     */
    @Override
    public void onKeyReleased(int keyCode) {

    }

    /**
     * Will be called to notify key hold action
     *
     * @param keyCode
     */
    @Override
    public void onKeyHeld(int keyCode) {

    }

    /**
     * Will be called to notify key pressed action
     *
     * @param keyCode
     */
    @Override
    public void onKeyPressed(int keyCode, int mode) {
        // Any key press recentres the inner circle on the base before the code is matched.
        innerCirclePosition.x = outerCirclePosition.x;
        innerCirclePosition.y = outerCirclePosition.y;


        // Each listed key code fires one action; other codes fire nothing, and nothing fires
        // without a listener.
        if(keyCode == 120) {
            if (listener != null) listener.onActionPressed(AG2Action.JUMP);
        }

        if(keyCode == 119) {
            if (listener != null) listener.onActionPressed(AG2Action.RIGHT_DASH);
        }

        if(keyCode == 121) {
            if (listener != null) listener.onActionPressed(AG2Action.DROP_DOWN);
        }

        if(keyCode == 118) {
            if (listener != null) listener.onActionPressed(AG2Action.LEFT_DASH);
        }

        if(keyCode == 122) {
            if (listener != null) listener.onActionPressed(AG2Action.JUMP_RIGHT);
        }
        if(keyCode == 123) {
            if (listener != null) listener.onActionPressed(AG2Action.JUMP_LEFT);
        }
        if(keyCode == 125) {
            if (listener != null) listener.onActionPressed(AG2Action.DROP_RIGHT);
        }
        if(keyCode == 124) {
            if (listener != null) listener.onActionPressed(AG2Action.DROP_LEFT);
        }
    }

    /**
     * Layout mode: the pointer that grabbed a button drags it and pushes the other button clear,
     * and the pointer that grabbed the base moves base and stick together. The checks run as
     * shoot, jump, then move, so one pointer moves at most one thing.
     */
    public final void updateTouchPosition(int pointerId, int originX, int originY) {
        if (shootTouched && shootPointerId == pointerId) {
            shootPosition.x = originX;
            shootPosition.y = originY;

            separateButtons(shootPosition, jumpPosition, shootBitmap, jumpBitmap);
        } else if (jumpTouched && jumpPointerId == pointerId) {
            jumpPosition.x = originX;
            jumpPosition.y = originY;
            separateButtons(jumpPosition, shootPosition, jumpBitmap, shootBitmap);
        } else if (moveTouched && movePointerId == pointerId) {
            outerCirclePosition.x = originX;
            outerCirclePosition.y = originY;
            innerCirclePosition.x = originX;
            innerCirclePosition.y = originY;
        }
    }


    /**
     * Pushes otherButtonPosition away along the axis with the larger gap until the two buttons'
     * half-sizes, scaled by 1.5, no longer overlap. With 100-wide buttons each half becomes 75;
     * current at x 500 and other at x 400 gives 425 < 475, so other moves to 500 - 75 - 75 = 350.
     */
    public void separateButtons(Point currentTouchPoint, Point otherButtonPosition, Bitmap currentButtonBitmap, Bitmap otherButtonBitmap) {
        if (Math.abs(currentTouchPoint.y - otherButtonPosition.y) < Math.abs(currentTouchPoint.x - otherButtonPosition.x)) {
            if (currentTouchPoint.x > otherButtonPosition.x) {
                if (currentTouchPoint.x - (currentButtonBitmap.getWidth() / 2) * 1.5f < otherButtonPosition.x + (otherButtonBitmap.getWidth() / 2) * 1.5f) {
                    otherButtonPosition.x = currentTouchPoint.x - (currentButtonBitmap.getWidth() / 2) * 1.5f - (otherButtonBitmap.getWidth() / 2) * 1.5f;
                }
            }

            // This is a separate if: once the branch above has moved other to the left, this test
            // is false, so other moves at most once. Equal x moves nothing.
            if (currentTouchPoint.x < otherButtonPosition.x) {
                if (currentTouchPoint.x + (currentButtonBitmap.getWidth() / 2) * 1.5f > otherButtonPosition.x - (otherButtonBitmap.getWidth() / 2) * 1.5f) {
                    otherButtonPosition.x = currentTouchPoint.x + (currentButtonBitmap.getWidth() / 2) * 1.5f + (otherButtonBitmap.getWidth() / 2) * 1.5f;
                }
            }
        } else {
            // Equal gaps, including both zero, land in this branch; equal y moves nothing.
            if (currentTouchPoint.y > otherButtonPosition.y) {
                if (currentTouchPoint.y - (currentButtonBitmap.getHeight() / 2) * 1.5f < otherButtonPosition.y + (otherButtonBitmap.getHeight() / 2) * 1.5f) {
                    otherButtonPosition.y = currentTouchPoint.y - (currentButtonBitmap.getHeight() / 2) * 1.5f - (otherButtonBitmap.getHeight() / 2) * 1.5f;
                }
            } else if (currentTouchPoint.y < otherButtonPosition.y) {
                if (currentTouchPoint.y + (currentButtonBitmap.getHeight() / 2) * 1.5f > otherButtonPosition.y - (otherButtonBitmap.getHeight() / 2) * 1.5f) {
                    otherButtonPosition.y = currentTouchPoint.y + (currentButtonBitmap.getHeight() / 2) * 1.5f + (otherButtonBitmap.getHeight() / 2) * 1.5f;
                }
            }

        }
    }

    /**
     * Layout-mode press: the first bitmap hit, in the order jump, shoot, base, claims the pointer;
     * a touch that hits none is ignored.
     */
    public final void checkButtonPress(int pointerId, int originX, int originY) {

        if (Controller.isTouchOnBitmap(jumpBitmap, jumpPosition, originX, originY)) {
            jumpTouched = true;
            jumpPointerId = pointerId;

        } else if (Controller.isTouchOnBitmap(shootBitmap, shootPosition, originX, originY)) {
            shootTouched = true;
            shootPointerId = pointerId;
        } else if (Controller.isTouchOnBitmap(outerCircleBitmap, outerCirclePosition, originX, originY)) {
            moveTouched = true;
            movePointerId = pointerId;
        }
    }

    /**
     * Defaults are screen fractions: the base is centred across at 93% of height, and the two
     * buttons sit to its right at 89%.
     */
    public void initPositions() {
        outerCirclePosition = new Point(GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.93f);
        jumpPosition = new Point(GameManager.screenWidth * 0.918f, GameManager.screenHeight * 0.89f);
        shootPosition = new Point(GameManager.screenWidth * 0.739f, GameManager.screenHeight * 0.89f);
        innerCirclePosition = new Point(outerCirclePosition);
        outerRadius = outerCircleBitmap.getWidth() / 2;
    }

    @Override
    public void update() {
        // Directions are not fired while either control mode is 2, although pointer routing
        // switches to layout mode only when both are.
        if (Controller.moveControlMode == 2 || Controller.jumpControlMode == 2 ) return;
        stickAngle = getStickAngle();
        fireDirectionActions();
        // Stored after firing, so the next update's releaseDirectionActions releases what this
        // update pressed.
        previousStickAngle = getStickAngle();
    }

    public final void fireDirectionActions() {
        if (listener == null) return;
        // The stick counts only while its inner x is non-zero.
        if (Math.abs(innerCirclePosition.x) > 0) {

            // the stick has to leave a 25 px dead zone before directions fire
            if (stickAtCenter) {
                if (Utility.distanceSquared(outerCirclePosition, innerCirclePosition) > 625) {
                    stickAtCenter = false;
                } else return;
            }


            // Each update with the stick out releases the previous direction and then presses the
            // current one, even when they are the same. An angle of 0 matches no branch, so
            // nothing fires.
            if (isDown(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.DOWN);
            } else if (isUp(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.UP);
            } else if (isRight(stickAngle)) {
                
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.RIGHT);
            } else if (isLeft(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.LEFT);
            } else if (isUpRight(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.UP);
                listener.onActionPressed(AG2Action.RIGHT);
            } else if (isUpLeft(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.UP);
                listener.onActionPressed(AG2Action.LEFT);
            } else if (isDownRight(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.DOWN);
                listener.onActionPressed(AG2Action.RIGHT);
            } else if (isDownLeft(stickAngle)) {
                releaseDirectionActions();
                listener.onActionPressed(AG2Action.DOWN);
                listener.onActionPressed(AG2Action.LEFT);
            }

        }
    }

    public final void releaseDirectionActions() {
        if (listener == null) {
            return;
        }
        // Uses the same branch order as fireDirectionActions but with the previous angle, so
        // releasing a diagonal frees both axes.
        if (isDown(previousStickAngle)) {
            listener.onActionReleased(AG2Action.DOWN);
        } else if (isUp(previousStickAngle)) {
            listener.onActionReleased(AG2Action.UP);
        } else if (isRight(previousStickAngle)) {
            listener.onActionReleased(AG2Action.RIGHT);
        } else if (isLeft(previousStickAngle)) {
            listener.onActionReleased(AG2Action.LEFT);
        } else if (isUpRight(previousStickAngle)) {
            listener.onActionReleased(AG2Action.UP);
            listener.onActionReleased(AG2Action.RIGHT);
        } else if (isUpLeft(previousStickAngle)) {
            listener.onActionReleased(AG2Action.UP);
            listener.onActionReleased(AG2Action.LEFT);
        } else if (isDownRight(previousStickAngle)) {
            listener.onActionReleased(AG2Action.DOWN);
            listener.onActionReleased(AG2Action.RIGHT);
        } else if (isDownLeft(previousStickAngle)) {
            listener.onActionReleased(AG2Action.DOWN);
            listener.onActionReleased(AG2Action.LEFT);
        }
    }

    /**
     * Exact float matches hold because getStickAngle yields whole multiples of the step; right is
     * 360, since 0 is left for an unsnapped zero angle.
     */
    public boolean isDownLeft(float stickAngle) {
        return stickAngle == 225;
    }

    public boolean isDownRight(float stickAngle) {
        return stickAngle == 315;
    }

    public boolean isUpRight(float stickAngle) {
        return stickAngle == 45;
    }

    public boolean isUpLeft(float stickAngle) {
        return stickAngle == 135;
    }

    public boolean isUp(float stickAngle) {
        return stickAngle == 90;
    }

    public boolean isRight(float stickAngle) {
        return stickAngle == 360;
    }

    public boolean isLeft(float stickAngle) {
        return stickAngle == 180;
    }

    public boolean isDown(float stickAngle) {
        return stickAngle == 270;
    }

    public final void loadPositions() {
        // A missing key gives the default string, which parses to 0, and a 0 keeps the value from
        // initPositions, so a saved coordinate of exactly 0 is also ignored.
        float var = Float.parseFloat(Storage.get("outerCirclePositionX", "0.0f"));
        if (var != 0.0f) {
            outerCirclePosition.x = var;
        }

        var = Float.parseFloat(Storage.get("outerCirclePositionY", "0.0f"));
        if (var != 0.0f) {
            outerCirclePosition.y = var;
        }

        var = Float.parseFloat(Storage.get("jumpPositionX", "0.0f"));
        if (var != 0.0f) {
            jumpPosition.x = var;
        }

        var = Float.parseFloat(Storage.get("jumpPositionY", "0.0f"));
        if (var != 0.0f) {
            jumpPosition.y = var;
        }

        var = Float.parseFloat(Storage.get("shootPositionX", "0.0f"));
        if (var != 0.0f) {
            shootPosition.x = var;
        }

        var = Float.parseFloat(Storage.get("shootPositionY", "0.0f"));
        if (var != 0.0f) {
            shootPosition.y = var;
        }
    }

    /**
     * Deallocate variable so they can be recycled.
     */
    @Override
    public void deallocate() {
        // The listener and both circle positions are passed to Deallocator as exceptions; the
        // pressed flags are then cleared directly.
        ArrayList<Object> exceptions = new ArrayList<>();
        exceptions.add(listener);
        exceptions.add(innerCirclePosition);
        exceptions.add(outerCirclePosition);
        Deallocator.deallocate(this, exceptions, false);
        jumpPressed = false;
        shootPressed = false;
    }

    /**
     * Reset all the actions of controller
     */
    @Override
    public void resetAll() {
        // Clears the three touch claims first, then recentres and releases jump and shoot, each
        // sending its own releases before releaseAllActions.
        resetShootTouch();
        resetMoveTouch();
        resetJumpTouch();
        recenterStick();
        releaseJump();
        releaseShoot();
        if (listener != null) listener.releaseAllActions();
    }

    public final void resetShootTouch() {
        shootTouched = false;
        shootPointerId = -546;
    }

    public final void resetMoveTouch() {
        moveTouched = false;
        movePointerId = -675;
    }

    public final void resetJumpTouch() {
        jumpTouched = false;
        jumpPointerId = -984;
    }

    /**
     * Brings back the dead zone and releases all four directions outright rather than only the
     * last one, so nothing stays held after the finger lifts.
     */
    public final void recenterStick() {
        joystickTouched = false;
        stickAtCenter = true;
        innerCirclePosition.x = outerCirclePosition.x;
        innerCirclePosition.y = outerCirclePosition.y;
        if (listener != null) {
            listener.onActionReleased(AG2Action.DOWN);
            listener.onActionReleased(AG2Action.UP);
            listener.onActionReleased(AG2Action.RIGHT);
            listener.onActionReleased(AG2Action.LEFT);
        }
    }

    public final void releaseJump() {
        jumpPressed = false;
        // The stored id becomes negative, so a later lift does not match it.
        jumpKeyCode = -99;
        if (listener != null) listener.onActionReleased(AG2Action.JUMP);
    }

    public final void releaseShoot() {
        shootPressed = false;
        shootKeyCode = -299;
        shootHandler.release();
    }

    public final void initialize() {
        initPositions();
        loadPositions();
        // Copied again after loading, so the inner circle starts on the saved base position
        // instead of the default one.
        innerCirclePosition = new Point(outerCirclePosition);
    }

    public float getStickAngle() {
        float stickAngle = (float) Utility.angleBetween(outerCirclePosition, innerCirclePosition);
        // A raw 360 with the base's x greater than the stick's becomes 180, and a raw 270 with the
        // stick's y below the base's returns 90 at once, without snapping.
        if (stickAngle == 360 && outerCirclePosition.x > innerCirclePosition.x) {
            stickAngle = 180;
        }
        if (stickAngle == 270 && innerCirclePosition.y < outerCirclePosition.y) {
            return 90;
        }
        // snap the angle to 8 directions when diagonals are allowed, else to 4
        int step = 360 / (listener != null && listener.isEightDirectional() ? 8 : 4);
        // Eight directions, step 45: a raw 100 becomes 122.5, floors to 2 steps and gives 90; a
        // raw 20 becomes 42.5, floors to 0 and is reported as 360. With four directions a raw 130
        // becomes 175 and floors to 90. A raw 0 skips snapping.
        if (stickAngle != 0) {
            stickAngle += step / 2.0f;
            stickAngle = Utility.normalizeAngle(stickAngle);
            stickAngle = (int) (stickAngle / step) * step;
            if (stickAngle == 0) stickAngle = 360;
        }
        return stickAngle;
    }

    /**
     * For the same pointer, releasing the stick takes priority over shoot; jump is checked on its
     * own and skipped when the jump control mode is 3.
     */
    public final void releasePointer(int pointerId, int originX, int originY) {
        if (pointerId == joystickPointerId && joystickTouched) {
            recenterStick();
        } else if (shootPressed && pointerId == shootKeyCode) {
            releaseShoot();
        }


        if (Controller.jumpControlMode != 3 && jumpPressed && pointerId == jumpKeyCode) {
            releaseJump();
        }
    }

    /**
     * Will be called to notify pointer (touch) up
     *
     * @param pointerId id of the pointer (touch)
     * @param originX   x location touched
     * @param originY   y location touched
     */
    @Override
    public void onPointerUp(int pointerId, int originX, int originY) {
        // With both modes at 2, a lift only drops a layout claim on a button or the base;
        // otherwise it releases the stick or a held action.
        if (Controller.moveControlMode == 2 && Controller.jumpControlMode == 2) {
            releaseTouches(pointerId, originX, originY);
        } else {
            releasePointer(pointerId, originX, originY);
        }
    }

    public final void releaseTouches(int pointerId, int originX, int originY) {
        if (shootTouched && shootPointerId == pointerId) {
            resetShootTouch();
        } else if (jumpTouched && jumpPointerId == pointerId) {
            resetJumpTouch();

        } else if (moveTouched && movePointerId == pointerId) {
            resetMoveTouch();
        }
    }

    /**
     * Will be called to notify pointer (touch) down
     *
     * @param pointerId id of the pointer (touch)
     * @param originX   x location touched
     * @param originY   y location touched
     */
    @Override
    public void onPointerDown(int pointerId, int originX, int originY) {
        // With both modes at 2 a press may grab something to reposition; otherwise it tries to
        // place the joystick.
        if (Controller.moveControlMode == 2 && Controller.jumpControlMode == 2) {
            checkButtonPress(pointerId, originX, originY);
        } else {
            pressJoystick(pointerId, originX, originY);
        }

    }

    /**
     * Will be called to notify pointer (touch) moved
     *
     * @param pointerId id of the pointer (touch) which moved
     * @param originX   new x location touched
     * @param originY   new y location touched
     */
    @Override
    public void onPointerMoved(int pointerId, int originX, int originY) {
        if (Controller.moveControlMode == 2 && Controller.jumpControlMode == 2) {
            updateTouchPosition(pointerId, originX, originY);
        } else {
            // Only the pointer that pressed the stick can move it.
            if (!joystickTouched || pointerId != joystickPointerId) return;
            if (outerCirclePosition == null) {
                return;
            }

            Vector2 directionVec = Vector2.fromPoints(outerCirclePosition.x, outerCirclePosition.y, originX, originY);
            float lengthSquared = directionVec.lengthSquared();
            float dist;
            // The inner circle is clamped to outerRadius. With a radius of 50, a drag 30 px right
            // puts it 30 px right of centre. A drag 80 px right sets lengthSquared to 6400, which is more
            // than 2500, so the block below runs.
            if (lengthSquared < outerRadius * outerRadius) {
                dist = (float) Math.sqrt(lengthSquared);
            } else {
                // A touch exactly on the rim takes dist = outerRadius but does not drag the base,
                // because the test below is strict.
                dist = outerRadius;
            }
            directionVec.normalize();
            innerCirclePosition.x = outerCirclePosition.x + dist * directionVec.x;
            innerCirclePosition.y = outerCirclePosition.y + dist * directionVec.y;

            // dragging past the rim pulls the outer circle along with the stick
            if (lengthSquared > outerRadius * outerRadius) {
                // With the base at (100, 100), radius 50 and a touch at (180, 100), dist is 50,
                // the stick lands on the touch and the base moves to (130, 100), one outerRadius
                // behind.
                innerCirclePosition.x = originX;
                innerCirclePosition.y = originY;
                outerCirclePosition.x = innerCirclePosition.x - dist * directionVec.x;
                outerCirclePosition.y = innerCirclePosition.y - dist * directionVec.y;
            }
        }
    }

    /**
     * The outer circle jumps to the touch point first, so the follow-up move starts with zero
     * offset from the centre. A second finger does not take the stick from the one dragging it.
     */
    public final void pressJoystick(int pointerId, int originX, int originY) {
        if (joystickTouched) return;
        outerCirclePosition.x = originX;
        outerCirclePosition.y = originY;
        if (outerCirclePosition != null && outerCircleBitmap != null) {
            // The hit box spans 10.5 half-sizes either side across and 0.875 half-heights up and
            // down. A hit notifies the help prompts, claims the pointer, and runs onPointerMoved
            // at the same point to place the inner circle.
            if (originX > outerCirclePosition.x - outerCircleBitmap.getHeight() / 2 * 10.5f && originY > outerCirclePosition.y - outerCircleBitmap.getHeight() / 2 * 0.875f && originX < outerCirclePosition.x + outerCircleBitmap.getWidth() / 2 * 10.5f && originY < outerCirclePosition.y + outerCircleBitmap.getHeight() / 2 * 0.875f) {
                HUDHelpPrompts.onJoystickInput();
                joystickTouched = true;
                joystickPointerId = pointerId;
                onPointerMoved(pointerId, originX, originY);
            }
        }
    }
}
