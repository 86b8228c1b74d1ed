package com.taltavik.gamemanager.camera;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Utility;

/**
 * The gameplay camera: a view rect in world coordinates that follows the focused entity (the
 * player) with a lerp, kept inside the level limits. A camera object can take it over
 * (manual control) and set the view rect itself; lock() freezes it where it is.
 */
public class CameraController {
    public static float viewLeft, viewTop, viewRight, viewBottom;
    public static float limitLeft = -Float.MAX_VALUE, limitTop = -Float.MAX_VALUE;
    public static float limitRight = Float.MAX_VALUE, limitBottom = Float.MAX_VALUE;
    /** Fraction of the gap to the target covered each frame. */
    public static float followLerp = 0.1f;
    /** The focus is kept this far above the view centre (the player stands in the lower part). */
    public static float focusOffsetY = 120;
    public static boolean enabled;
    public static boolean manualControl;
    public static boolean locked;
    public static Entity focus;
    public static Point cameraPosition = new Point();

    /** Starts following the focus at once (no lerp on the first frame). */
    public static void setup(boolean usesPath) {
        enabled = true;
        manualControl = false;
        locked = false;
        float w = GameManager.screenWidth, h = GameManager.screenHeight;
        float cx = focus != null ? focus.position.x : w / 2;
        float cy = focus != null ? focus.position.y - focusOffsetY : h / 2;
        setView(cx - w / 2, cy - h / 2, w, h);
        clampToLimits();
    }

    public static void setLimits(float left, float top, float right, float bottom) {
        limitLeft = left;
        limitTop = top;
        limitRight = right;
        limitBottom = bottom;
    }

    /** Moves the view toward the focus unless locked, disabled or under manual control. */
    public static void update() {
        if (!enabled || manualControl || locked || focus == null) return;
        float w = viewRight - viewLeft, h = viewBottom - viewTop;
        float targetX = focus.position.x - w / 2;
        float targetY = focus.position.y - focusOffsetY - h / 2;
        float factor = followLerp * Entity.deltaTime;
        if (factor > 1) factor = 1;
        setView(Utility.lerp(viewLeft, targetX, factor), Utility.lerp(viewTop, targetY, factor), w, h);
        clampToLimits();
    }

    public static void clampToLimits() {
        float w = viewRight - viewLeft, h = viewBottom - viewTop;
        float x = Math.max(limitLeft, Math.min(viewLeft, limitRight - w));
        float y = Math.max(limitTop, Math.min(viewTop, limitBottom - h));
        setView(x, y, w, h);
    }

    public static void setView(float x, float y, float w, float h) {
        viewLeft = x;
        viewTop = y;
        viewRight = x + w;
        viewBottom = y + h;
    }

    /** World point drawn at the screen's top-left corner: the view centre minus half a screen. */
    public static Point getCameraPosition() {
        cameraPosition.set(getCenterX() - GameManager.screenWidth / 2f, getCenterY() - GameManager.screenHeight / 2f);
        return cameraPosition;
    }

    public static void getViewRect(Rect out) {
        out.set(viewLeft, viewTop, viewRight - viewLeft, viewBottom - viewTop);
    }

    public static void setViewRect(Rect rect) {
        setView(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
    }

    public static void setManualControl(boolean manual) {
        manualControl = manual;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void lock() {
        locked = true;
    }

    public static void unlock() {
        locked = false;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setFocus(Entity entity) {
        focus = entity;
    }

    public static Entity getFocusedEntity() {
        return focus;
    }

    public static void reset() {
        enabled = false;
        manualControl = false;
        locked = false;
        focus = null;
        limitLeft = limitTop = -Float.MAX_VALUE;
        limitRight = limitBottom = Float.MAX_VALUE;
    }

    /** Centre x. */
    public static float getCenterX() {
        return (viewLeft + viewRight) / 2;
    }

    /** Centre y. */
    public static float getCenterY() {
        return (viewTop + viewBottom) / 2;
    }

    /** Bottom. */
    public static float getBottom() {
        return viewBottom;
    }

    /** Height. */
    public static float getHeight() {
        return viewBottom - viewTop;
    }

    /** Left. */
    public static float getLeft() {
        return viewLeft;
    }

    /** Right. */
    public static float getRight() {
        return viewRight;
    }

    /** Top. */
    public static float getTop() {
        return viewTop;
    }

    /** Width. */
    public static float getWidth() {
        return viewRight - viewLeft;
    }
}
