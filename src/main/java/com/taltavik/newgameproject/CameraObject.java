/*
 * Map-placed camera region that, while manual control is on, eases the shared CameraController
 * view rectangle toward its own bounds in both update and lateUpdate, and fades letterbox bars in
 * on the GUI layer. Switch values, switch messages and cinematic messages toggle manual control
 * through enterManualControl and exitManualControl, which save and restore the controller's view
 * and hide or show the gameplay controls. Its bounds come either from the map's bounds array
 * around its position or, when attached to a Spine bone, from a screen-sized box centred on that
 * bone and scaled by it. ViewGameplay.activeCamera is shared state: entering sets it to this
 * camera, and lerpBarsOut clears it once the bars have nearly vanished.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class CameraObject extends GameObject {
    /**
     * Target bar sizes as fractions of screen width (left, right) or screen height (top, bottom);
     * lerpBarsIn eases the current sizes toward these values.
     */
    public float letterBoxLeft;
    public float letterBoxRight;
    public float letterBoxTop;
    public float letterBoxBottom;
    public boolean isReleasing=false;

    /**
     * Blend weight per call for the bar lerps; the overlay alpha blends 1.5 times faster with the
     * same setting.
     */
    public float letterBoxLerpSpeed;
    /**
     * Current bar sizes, starting at 0, moving toward the letterBox targets while manual control
     * is on and back toward 0 otherwise.
     */
    public float leftBarSize, rightBarSize, topBarSize, bottomBarSize;
    /**
     * targetRect receives the controller's current view on each blend, savedViewRect holds the
     * view captured on entering manual control, and lastViewRect keeps the last rect this camera
     * pushed to the controller.
     */
    public Rect targetRect =new Rect();
    public Rect savedViewRect =new Rect();
    public Rect lastViewRect =new Rect();
    public float overlayAlpha=0;
    public Rect cameraBounds;
    public boolean isManualControl;
    /**
     * Weight for blending the controller's view toward this camera's bounds; messages can change
     * it, and defaultLerpFactor keeps the starting 0.1 so the parameter "default" can restore it.
     */
    public float lerpFactor=0.1f;
    public float defaultLerpFactor=lerpFactor;
    /**
     * Bounds are computed from the map data first, so cameraBounds starts as the camera's own box.
     * Letterbox settings come from map attributes, and any missing key falls back to its default;
     * a malformed number throws NumberFormatException from Float.parseFloat.
     */
    public CameraObject(EntityMapInfo entityMapInfo){
        super(EntityCreatorAlphaGuns2.CAMERA,entityMapInfo);
        setScale(1,1);
        updateBounds(this.entityMapInfo);
        cameraBounds=new Rect(left,top,right-left,bottom-top);
        letterBoxLeft = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("letterBoxLeft", "0.00"));
        letterBoxRight = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("letterBoxRight", "0.00"));
        letterBoxTop = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("letterBoxTop", "0.07"));  // widescreen bars
        letterBoxBottom = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("letterBoxBottom", "0.07"));
        letterBoxLerpSpeed = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("letterBoxLerpSpeed", "0.05"));
    }

    /**
     * Follows the parent bone if one is set and recomputes the bounds. It then either pushes a
     * blended view to the controller and grows the bars, or shrinks the bars when the controller
     * is disabled or manual control is off.
     */
    @Override
    public void update() {
        if(skipUpdate){
            return;
        }
        // follow the parent bone when attached to one
        if (parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            setScale(parentBone.getScaleX(), parentBone.getScaleY());
            rotation = parentBone.getRotation();
        }

        updateBounds(entityMapInfo);

        // The view changes only when the controller is enabled and this camera owns manual
        // control; otherwise only the bars fade, so an inactive camera never moves the view.
        if (CameraController.isEnabled()&&isManualControl) {
            // The viewport gets the negated camera rotation, so a bone rotated by 10 degrees turns
            // the viewport by -10.
            GameManager.viewport.setRotation(-rotation);
            CameraController.getViewRect(targetRect);
            // Each edge of the controller's current view moves toward this camera's matching edge
            // by lerpFactor, so the view glides to the region over several frames instead of
            // jumping.
            float left=Utility.lerp(targetRect.left,this.left,lerpFactor);
            float right=Utility.lerp(targetRect.right,this.right,lerpFactor);
            float top=Utility.lerp(targetRect.top,this.top,lerpFactor);
            float bottom=Utility.lerp(targetRect.bottom,this.bottom,lerpFactor);
            // cameraBounds is reused as the output rect, so during manual control it holds the
            // blended view rather than the camera's raw box.
            cameraBounds.setX(left);
            cameraBounds.setY(top);
            cameraBounds.setWidth(right-left);
            cameraBounds.setHeight(bottom-top);
            CameraController.setViewRect(cameraBounds);
            lastViewRect.copyFrom(cameraBounds);
            lerpBarsIn();
        } else {
            lerpBarsOut();
        }
    }
    /**
     * Runs the same view blend and bar update as update, but without the skipUpdate check or the
     * bone follow, so it uses whatever position update last set.
     */
    @Override
    public void lateUpdate() {
        updateBounds(entityMapInfo);

        if (CameraController.isEnabled()&&isManualControl) {
            GameManager.viewport.setRotation(-rotation);
            CameraController.getViewRect(targetRect);
            float left=Utility.lerp(targetRect.left,this.left,lerpFactor);
            float right=Utility.lerp(targetRect.right,this.right,lerpFactor);
            float top=Utility.lerp(targetRect.top,this.top,lerpFactor);
            float bottom=Utility.lerp(targetRect.bottom,this.bottom,lerpFactor);
            cameraBounds.setX(left);
            cameraBounds.setY(top);
            cameraBounds.setWidth(right-left);
            cameraBounds.setHeight(bottom-top);
            CameraController.setViewRect(cameraBounds);
            lastViewRect.copyFrom(cameraBounds);
            lerpBarsIn();
        } else {
            lerpBarsOut();
        }
    }

    @Override
    public void updateBounds() {
        updateBounds(entityMapInfo);
    }

    /**
     * Eases each bar and the overlay alpha toward zero. Once all four bars are at or below 0.01,
     * ViewGameplay.activeCamera is cleared, but only if it still points at this camera, so another
     * camera's active state is left alone.
     */
    public final void lerpBarsOut(){
        leftBarSize = Utility.lerp(leftBarSize, 0, letterBoxLerpSpeed);
        rightBarSize =Utility.lerp(rightBarSize, 0, letterBoxLerpSpeed);
        topBarSize = Utility.lerp(topBarSize, 0, letterBoxLerpSpeed);
        bottomBarSize = Utility.lerp(bottomBarSize, 0, letterBoxLerpSpeed);
        overlayAlpha=Utility.lerp(overlayAlpha,0,letterBoxLerpSpeed*1.5f);
        if(leftBarSize<=0.01f&&rightBarSize<=0.01f&&topBarSize<=0.01f&&bottomBarSize<=0.01f) {

            if(ViewGameplay.activeCamera!=null&&ViewGameplay.activeCamera.getUniqueId()==uniqueId)
            ViewGameplay.activeCamera=null;

        }

    }
    /**
     * Eases each bar toward its configured size and the overlay alpha toward 255.
     */
    public final void lerpBarsIn(){
        leftBarSize = Utility.lerp(leftBarSize, letterBoxLeft, letterBoxLerpSpeed);
        rightBarSize = Utility.lerp(rightBarSize, letterBoxRight, letterBoxLerpSpeed);
        bottomBarSize = Utility.lerp(bottomBarSize, letterBoxBottom, letterBoxLerpSpeed);
        topBarSize = Utility.lerp(topBarSize, letterBoxTop, letterBoxLerpSpeed);
        overlayAlpha=Utility.lerp(overlayAlpha,255,letterBoxLerpSpeed*1.5f);

    }

    public final void hideSkipButton() {
        ViewGameplay.gameplayController.hideControls();
    }
    /**
     * Restores the view saved by enterManualControl; without a prior enter, it restores whatever
     * savedViewRect held from construction. It also hands control back to the controller, resets
     * the game view and shows the gameplay controls again.
     */
    public final void exitManualControl() {
        isManualControl=false;
        CameraController.setViewRect(savedViewRect);
        CameraController.setManualControl(false);
        GameManager.resetView();
        ViewGameplay.gameplayController.showControls();
    }
    /**
     * Captures the controller's current view before taking over, which is the rect
     * exitManualControl later restores. It also registers this camera as ViewGameplay.activeCamera
     * so that isInView and lerpBarsOut recognise it.
     */
    public final void enterManualControl() {
        hideSkipButton();
        CameraController.getViewRect(savedViewRect);
        CameraController.setManualControl(true);
        ViewGameplay.activeCamera=this;
        isManualControl=true;
    }
    /**
     * When attached to a bone, the incoming position is replaced by 0,0 because update overwrites
     * position from the bone's world coordinates; size and scale still pass through.
     */
    @Override
    public void setTransform(float x, float y, float newWidth, float newHeight, float newScalerate) {
        // position is driven by the parent bone
        if (parentBone != null) {
            x = 0;
            y = 0;
        }
        super.setTransform(x, y, newWidth, newHeight, newScalerate);
    }

    @Override
    public void onDisable() {

    }

    @Override
    public boolean isSolid() {
        return false;
    }

    @Override
    public void onAnimationEvent(int eventInt, float time, String eventString) {

    }

    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {

    }

    @Override
    public void onLoaded() {
        setScale(1,1);
        updateBounds(entityMapInfo);
    }

    @Override
    public void postUpdate() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean collidesWith(GameObject otherGameObject) {
        return false;
    }

    /**
     * The active camera reports itself in view whatever the rect; other cameras use the normal
     * test.
     */
    @Override
    public boolean isInView(Rect rect) {
        Entity entity = ViewGameplay.activeCamera;
        if (entity != null && entity.uniqueId == uniqueId) {
            return true;
        }
        return super.isInView(rect);
    }

    /**
     * Draws the camera's own box in yellow and the current cameraBounds in red, both shifted by
     * the camera position into screen space.
     */
    @Override
    public void paintDebug(PolygonSpriteBatch g, Point cameraPos) {
        Bitmap.drawLine(g, left - cameraPos.x, top - cameraPos.y, left - cameraPos.x, bottom - cameraPos.y, 3, 255, 255, 0,255);
        Bitmap.drawLine(g, left - cameraPos.x, top - cameraPos.y, right - cameraPos.x, top - cameraPos.y, 3, 255, 255, 0,255);
        Bitmap.drawLine(g, left - cameraPos.x, bottom - cameraPos.y, right - cameraPos.x, bottom - cameraPos.y, 3, 255, 255, 0,255);
        Bitmap.drawLine(g, right - cameraPos.x, bottom - cameraPos.y, right - cameraPos.x, top - cameraPos.y, 3, 255, 255, 0,255);
        cameraBounds.paintDebug(g, "CameraObject ",cameraPos,255,0,0,255,6);
    }



    @Override
    public void onAnimationComplete(int stateId) {

    }

    /**
     * Sets left, right, top and bottom from the current scale. With a parent bone, the box is one
     * screen centred on position and scaled by the bone: a 1280x720 screen at scale 1 and x 2000
     * gives left 1360 and right 2640. Without one, m.bounds holds left, top, right and bottom
     * offsets from position, each multiplied by scale: bounds[0] of -500 at scale 2 gives left = x
     * - 1000.
     */
    public final void updateBounds(EntityMapInfo m) {
        float cW = getScaleX();
        float cH = getScaleY();

        if (parentBone != null) {
            left = position.x - ((GameManager.screenWidth / 2) * cW);
            right = position.x + (GameManager.screenWidth / 2) * cW;

            top = position.y - ((GameManager.screenHeight / 2) * cH);
            bottom = position.y + (GameManager.screenHeight / 2) * cH;
        } else {
            left = (position.x) + (m.bounds[0] * cW);
            right = position.x + (m.bounds[2] * cW);

            top = position.y + m.bounds[1] * cH;
            bottom = position.y + m.bounds[3] * cH;
        }
    }

    /**
     * The isReleasing flag makes a nested call during disposal return at once, so cameraBounds is
     * disposed a single time per outer call before being set to null.
     */
    @Override
    public void dispose() {
        if(isReleasing)return;
        isReleasing=true;
        if(cameraBounds!=null) {
            cameraBounds.dispose();
        }
        cameraBounds=null;
        super.dispose();
        isReleasing=false;

    }

    /**
     * Drops the bone reference after removal, so updateBounds and setTransform fall back to
     * map-based placement.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
        parentBone = null;
    }

    /**
     * Draws the four letterbox bars in black with overlayAlpha forced to 255, then the skip label.
     * Each bar extends 100 pixels past its screen edge: with leftBarSize 0.07 on a 1280-wide
     * screen, the left bar covers x from -100 to 89.6.
     */
    @Override
    public void paintOnGUI(PolygonSpriteBatch g) {
        overlayAlpha=255;
        Bitmap.fillRect(g, -100, -100, (leftBarSize * GameManager.screenWidth)+100, GameManager.screenHeight+100, 0, 0, 0, (int) overlayAlpha);
        Bitmap.fillRect(g, GameManager.screenWidth-(rightBarSize * GameManager.screenWidth), -100, (rightBarSize * GameManager.screenWidth)+100, GameManager.screenHeight + 100*2, 0, 0, 0, (int) overlayAlpha);
        Bitmap.fillRect(g, -100, -100, GameManager.screenWidth+200, (topBarSize * GameManager.screenHeight)+100, 0, 0, 0, (int) overlayAlpha);
        Bitmap.fillRect(g, -100, GameManager.screenHeight-(bottomBarSize * GameManager.screenHeight), GameManager.screenWidth+200, (bottomBarSize * GameManager.screenHeight)+100, 0, 0, 0, (int) overlayAlpha);
        Bitmap.drawString(g,"SKIP (6)",GameManager.screenWidth*0.1f,GameManager.screenHeight*0.9f);
    }


    /**
     * Matching uses contains, checked in order: manualControlOn, then manualControlOff, then any
     * text containing lerp, which sets lerpFactor directly from speed.
     */
    @Override
    public void onSwitchValue(Switch_v2 soff, String message, float speed) {
        if (message.contains("manualControlOn")) {
            enterManualControl();
        } else if (message.contains("manualControlOff")) {
            exitManualControl();
        } else if (message.contains("lerp")) {
            lerpFactor=speed;
        }


    }

    /**
     * Like onSwitchValue, but lerp takes its value from parameter: "default" restores
     * defaultLerpFactor, and any other text must parse as a float. setParentBone must match
     * exactly; it attaches the camera to the named bone of the parent's skeleton, leaving
     * parentBone null if Spine finds no such bone.
     */
    @Override
    public void onSwitchMessage(Switch_v2 switchObj, String name, String parameter) {
        if (name.contains("manualControlOn")) {
            enterManualControl();
        } else if (name.contains("manualControlOff")) {
            exitManualControl();
        } else if (name.contains("lerp")) {
            if(parameter.equalsIgnoreCase("default"))
                lerpFactor=defaultLerpFactor;
            else
            lerpFactor=Float.parseFloat(parameter);
        } else if (name.equals("setParentBone")) {
            parentBone = parent.animation.spineSkeleton.skeleton.findBone(parameter);
        }


    }

    /**
     * Same on/off handling as the switch messages; for lerp the value is read from parameters[1],
     * so the array needs at least two entries.
     */
    @Override
    public void onCinematicMessage(String message, String[] parameters, Cinematic eve) {
        if (message.contains("manualControlOn")) {
            enterManualControl();
        } else if (message.contains("manualControlOff")) {
            exitManualControl();
        } else if (message.contains("lerp")) {
            if(parameters[1].equalsIgnoreCase("default"))
                lerpFactor=defaultLerpFactor;
            else
            lerpFactor=Float.parseFloat(parameters[1]);
        }
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onCinematicEnd(Cinematic cinematic) {

    }
}
