/*
 * Places a marker either at a random offset around the nearest player or at the position given by
 * its map entry, plays its marker animation, and fires a missile across the screen when that
 * animation completes. Spawn settings come from the map entry's attributes, with fallbacks read
 * from a CSV whose ConfigrationAttributes instance is shared in a static field until releaseConfig
 * or clearConfig drops it. The constructor's order matters: loadConfig sets the ranges that
 * updatePosition reads, and updatePosition calls playAnimation, which needs the animation.
 * Cinematic triggers and switch values turn isActive on and off, and isActive gates both update
 * and draw.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.SniperMarkerMissile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Marker that plays its animation and fires a SniperMarkerMissile when onAnimationComplete is called with
 * Constants.BulletState.MARKER. It is drawn and animated only while isActive.
 */
public class SniperMarker extends GameObject {
    public boolean isActive;
    public float rightRange;
    public float leftRange;
    public float topRange;
    public float bottomRange;
    public float explosionScale;
    public static ConfigrationAttributes configAttributes;

    /**
     * The animation is created before updatePosition, which calls playAnimation on it. loadConfig
     * runs before updatePosition so that the left, right, top and bottom ranges are set when a
     * posType of 1 uses them.
     */
    public SniperMarker(int posType, EntityMapInfo mapInfo) {
        super(315, mapInfo);
        this.name = posType;
        animation = new SkeletonAnimation(this, BitmapCacher.sniperMarkerSkeleton);
        loadConfig();
        updatePosition();
        Bullet.loadEnemyBulletResources();
    }

    /**
     * releaseConfig disposes the shared config before dropping it, while clearConfig only drops
     * the reference. The next loadConfig then reads the CSV again.
     */
    public static void releaseConfig() {
        if (configAttributes != null)
            configAttributes.dispose();
        configAttributes = null;
    }

    public static void clearConfig() {
        configAttributes = null;
    }

    @Override
    public void D() {
    }

    @Override
    public void update() {
        // Skipping animation.update() while inactive pauses the marker's animation along with its
        // drawing.
        if (!isActive) {
            return;
        }
        animation.update();
    }

    @Override
    public void onAnimationComplete(int state) {
        // Only completion of the MARKER state, the one playAnimation sets, launches a missile.
        // Other states are ignored.
        if (state == Constants.BulletState.MARKER) {
            fireMissile();
        }
    }

    public boolean isDisposing = false;

    public void updatePosition() {
        if (name == 1) {  // 1: random position around the entity found near this marker
            Entity player = ViewGameplay.playerGroup.getNearestPlayer(position);
            // With leftRange -100 and rightRange 100, x lands between 100 left and 100 right of
            // the player. The int casts truncate fractional range values first.
            position.x = player.position.x + PlatformService.random((int) leftRange, (int) rightRange);
            position.y = player.position.y + PlatformService.random((int) topRange, (int) bottomRange);
            isActive = true;
        } else {
            // position taken from the map info
            position.x = this.entityMapInfo.position[0];
            position.y = this.entityMapInfo.position[1];
        }
        // Both branches reach playAnimation, so a marker placed from map info has its animation
        // set but is neither updated nor drawn until it is activated.
        playAnimation();
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean collidesWith(GameObject other) {
        return false;
    }

    @Override
    public void onAnimationEvent(int direction, float projX, String boundingEntity) {
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Point cameraPoint) {
        if (!isActive) {
            return;
        }
        SpineSkeleton.draw(batch, animation.spineSkeleton.skeleton, cameraPoint);
    }

    public void loadConfig() {
        if (configAttributes == null)
            configAttributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/SniperMarkerMissile.csv");

        // Each stat uses the map attribute when the key exists and otherwise the CSV value. A
        // present but non-numeric value throws NumberFormatException.
        currentHP = (this.entityMapInfo.attributes.containsKey("HP")) ? Integer.parseInt(this.entityMapInfo.attributes.get("HP")) : configAttributes.hp;
        maxHP = currentHP;
        damage = (this.entityMapInfo.attributes.containsKey("damage")) ? Float.parseFloat(this.entityMapInfo.attributes.get("damage")) : configAttributes.damage;
        moveSpeed = (this.entityMapInfo.attributes.containsKey("speed")) ? Float.parseFloat(this.entityMapInfo.attributes.get("speed")) : configAttributes.speed;
        rangeX = (this.entityMapInfo.attributes.containsKey("range")) ? Float.parseFloat(this.entityMapInfo.attributes.get("range")) : configAttributes.range;
        rangeY = (this.entityMapInfo.attributes.containsKey("rangeY")) ? Float.parseFloat(this.entityMapInfo.attributes.get("rangeY")) : configAttributes.rangeY;
        explosionScale= (this.entityMapInfo.attributes.containsKey("explosionScale")) ? Float.parseFloat(this.entityMapInfo.attributes.get("explosionScale")) : configAttributes.explosionScale;
        // Missing bounds mirror the ranges. With rangeX 100 and rangeY 40, left is -100, right
        // 100, top -40 and bottom 40.
        leftRange = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("leftRange", "" + (-rangeX)));
        rightRange = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("rightRange", "" + rangeX));
        topRange = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("topRange", "" + -rangeY));
        bottomRange = Float.parseFloat(this.entityMapInfo.attributes.getOrDefault("bottomRange", "" + rangeY));

        // Equal bounds are pulled one unit apart, so the random call never gets a range of zero
        // width. For example, range 0 gives left -1 and right 0.
        if (leftRange == rightRange)
            leftRange = leftRange - 1;
        if (topRange == bottomRange)
            topRange = topRange - 1;
    }

    public final void playAnimation() {
        // The value handed to the skeleton is a third of getScaleX(), e.g. 1.5 when getScaleX() is 4.5.
        animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX() / 3.0f);
        animation.setAnimation(Constants.BulletState.MARKER, true, 1);
    }

    public final void fireMissile() {
        BulletData bulletData = new BulletData();
        // The missile starts at PolygonMap.screenRect's getRight() and getCenterY(). Its target x is random
        // between screenRect.left and screenRect.right, and its target y equals the start y.
        float startX = PolygonMap.screenRect.getRight();
        float startY = PolygonMap.screenRect.getCenterY();

        // The missile takes the marker's current velocity and damage, and a draw order one above
        // the marker's own.
        bulletData.set(startX, startY, velocity.x, velocity.y, 2.0f, 2.0f, 0.0f
                , damage, false, drawOrder + 1.0f);

        float targetX = PlatformService.random((int) PolygonMap.screenRect.left, (int) PolygonMap.screenRect.right);

        bulletData.targetX = targetX;
        bulletData.targetY = PolygonMap.screenRect.getCenterY();

        // moveSpeed and maxHP, both resolved in loadConfig, go to the missile along with this
        // marker as its source.
        SniperMarkerMissile.fire(bulletData, this, moveSpeed,maxHP);
    }


    @Override
    public void onCinematicMessage(String triggerId, String[] emitterName, Cinematic cine) {
        super.onCinematicMessage(triggerId, emitterName, cine);
        // The base class handles the message first. Any trigger other than "activate" or
        // "deactivate" leaves isActive unchanged.
        if (triggerId.equals("activate")) {
            isActive = true;
        } else if (triggerId.equals("deactivate")) {
            isActive = false;
        }
    }

    @Override
    public void onSwitchValue(Switch_v2 switch_gameObject, String triggerId, float triggerValue) {
        // Only a value of exactly 1 activates the marker, and any other value with this trigger
        // deactivates it.
        if (triggerId.equals("activate")) {
            isActive = triggerValue == 1;
        }
    }

    // guards against re-entrant calls
    @Override
    public void dispose() {
        // Clearing the flag after super.dispose() lets a later, separate dispose() call run the
        // teardown again.
        if (isDisposing) return;
        isDisposing = true;
        super.dispose();
        isDisposing = false;
    }

    @Override
    public void deallocate() {

    }

}
