/*
 * Spawns SniperMarker instances on a timer while active, until remainingCount reaches zero. Each
 * interval between spawns is drawn from a NumberPool built from the "timeInterval" attribute. Each
 * marker is created with posType 1 and this creator's entityMapInfo, so it reads the same
 * attributes for its stats and ranges. Activation through a cinematic trigger or a switch value
 * also restores remainingCount to initialCount, so each activation allows a full batch again.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;

public class SniperMarkerCreator extends GameObject {

    public static ConfigrationAttributes configAttributes;
    public int remainingCount;
    public int initialCount;
    public boolean isActive;
    public Float[] timeIntervals;

    public NumberPool<Float> intervalPool;

    public float currentInterval;

    public Timer spawnTimer ;

    /**
     * loadConfig must run before initTimer, because initTimer builds the interval pool from the
     * timeIntervals array that loadConfig fills.
     */
    public SniperMarkerCreator(EntityMapInfo mapInfo) {
        super(EntityCreatorAlphaGuns2.SNIPER_MARKER_CREATOR, mapInfo);
        loadConfig();
        initTimer();
        applyBounds(mapInfo);
    }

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
        if (!isActive)
            return;
        // Only an exact zero stops spawning. The count drops by one on each spawn.
        if (remainingCount == 0)
            return;

        // When the timer fires, the next interval is drawn and the timer restarted with it before
        // the marker spawns, so spacing follows the pool's sequence.
        if (spawnTimer.update(deltaTime)) {
            currentInterval =  intervalPool.next();
            spawnTimer.start();
            spawnTimer.setInterval(currentInterval);
            spawnMarker();
        }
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
    public void onAnimationComplete(int state) {
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Point cameraPoint) {
    }

    public final void spawnMarker() {
        // posType 1 puts the marker at a random offset around the nearest player and activates it
        // at once.
        SniperMarker sniperMarker = new SniperMarker(1, entityMapInfo);
        EntityCreatorAlphaGuns2.addToList(PolygonMap.getInstance(), sniperMarker, sniperMarker.entityMapInfo.name, sniperMarker.entityMapInfo.attributes);
        --remainingCount;

    }

    public void initTimer() {
        intervalPool = new NumberPool<>(timeIntervals);
        currentInterval =  intervalPool.next();
        spawnTimer = new Timer(currentInterval);
        spawnTimer.start();
    }

    public void loadConfig() {
        if (configAttributes == null)
            configAttributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/SniperMarkerMissile.csv");
        remainingCount = this.entityMapInfo.attributes.containsKey("count") ? Integer.parseInt(
                this.entityMapInfo.attributes.get("count")) : configAttributes.count;
        initialCount = remainingCount;
        // The default string gives intervals of 1.0, 2.5 and 0.5 seconds, since Float.parseFloat
        // accepts the trailing f. An entry that isn't a number throws NumberFormatException.
        String[] timeIntervalString = Utility.split(this.entityMapInfo.attributes.getOrDefault("timeInterval", "1f,2.5f,0.5f"), ",");
       timeIntervals = new Float[timeIntervalString.length];
        for (int i = 0; i < timeIntervals.length; i++) {
            timeIntervals[i] = Float.parseFloat(timeIntervalString[i]);
        }

    }

    @Override
    public void onCinematicMessage(String triggerId, String[] emitterName, Cinematic cine) {
        super.onCinematicMessage(triggerId, emitterName, cine);
        if (triggerId.equals("activate")) {
            isActive = true;
            // Reactivating refills the count, so a creator that has already spawned its full count
            // spawns another batch.
            remainingCount = initialCount;
        } else if (triggerId.equals("deactivate")) {
            isActive = false;
        }
    }


    @Override
    public void onSwitchValue(Switch_v2 gameObject, String triggerId, float triggerValue) {
        if (triggerId.equals("activate")) {
            // A switch value other than 1 deactivates the creator but still refills
            // remainingCount.
            isActive = triggerValue == 1;
            remainingCount = initialCount;
        }
    }

    public final void applyBounds(EntityMapInfo mapInfo) {
        // Stores this object's position plus the map offsets: bounds[0] and bounds[2] on x, bounds[1] and
        // bounds[3] on y.
        left = position.x + mapInfo.bounds[0];
        right = position.x + mapInfo.bounds[2];
        top = position.y + mapInfo.bounds[1];
        bottom = position.y + mapInfo.bounds[3];
    }

    public boolean isDisposing = false;

    @Override
    public void dispose() {
        // The flag stops a nested dispose() from repeating the teardown. spawnTimer.deallocate() runs
        // before the reference is dropped.
        if (isDisposing) return;
        isDisposing = true;
        if (intervalPool != null) {
            intervalPool = null;
        }
        if (timeIntervals != null) {
            timeIntervals = null;
        }
        if (spawnTimer != null) {
            spawnTimer.deallocate();
            spawnTimer = null;
        }
        super.dispose();
        isDisposing = false;
    }

    @Override
    public void deallocate() {

    }
}
