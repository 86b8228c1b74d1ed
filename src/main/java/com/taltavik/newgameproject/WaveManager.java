package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.NumberPool;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Iterator;

import java.util.Arrays;

/**
 * Runs its waves one after the other at its spawn points. After load it takes the waves named in
 * "waves" (comma list, in order; all waves of the map by name when absent) and the spawn points
 * named in "spawnPoints" (all WaveManagerSpawnPoints when absent). Once active ("active", default
 * true, or switch "activate" 1) it waits "startDelay" seconds, starts the first wave, and after
 * each wave ends waits that wave's delay (its "startDelay") before the next. "repeat" starts over
 * after the last wave; "hpIncrease" raises spawned enemies' health by that percent;
 * "randomSpawnPoints" draws points from a pool without repeats.
 */
public class WaveManager extends GameObject {
    /** Active (its waves are updated). */
    public boolean active;
    /** Health increase of spawned enemies in percent. */
    public float hpIncrease;
    /** Spawn points. */
    public ArrayList<WaveManagerSpawnPoint> spawnPoints = new ArrayList<WaveManagerSpawnPoint>();
    /** Draw spawn points from the pool spawnPointPool. */
    public boolean randomSpawnPoints;
    public NumberPool<WaveManagerSpawnPoint> spawnPointPool;
    /** The waves, in order. */
    public ArrayList<Wave> waves = new ArrayList<Wave>();
    /** Progress shown by the HUD. */
    public Progress progress = new Progress();
    /** Rebuilds wave members for retries. */
    public EntityCreatorAlphaGuns2 creator;

    public boolean repeat;
    public int waveIndex;
    public boolean waiting;
    public boolean finished;
    public Timer delayTimer;
    public boolean isDisposing;

    /** Share of the waves finished, 0..1. */
    public class Progress {
        public int done;

        public float getFraction() {
            return waves.size() == 0 ? 1 : Math.min(1, done / (float) waves.size());
        }
    }

    public WaveManager(EntityMapInfo info) {
        super(EntityCreatorAlphaGuns2.WAVE_MANAGER, info);
        hpIncrease = Float.parseFloat(info.get("hpIncrease", "0"));
        repeat = Boolean.parseBoolean(info.get("repeat", "false"));
        randomSpawnPoints = Boolean.parseBoolean(info.get("randomSpawnPoints", "false"));
        delayTimer = new Timer(Float.parseFloat(info.get("startDelay", "0")));
    }

    /** After load: finds the waves and spawn points and hands the waves this manager. */
    @Override
    public void onLoaded() {
        super.onLoaded();
        creator = PolygonMap.getInstance() != null ? PolygonMap.getInstance().creator : new EntityCreatorAlphaGuns2();
        String waveNames = entityMapInfo.get("waves", null);
        if (waveNames != null) {
            String[] names = waveNames.split(",");
            for (int i = 0; i < names.length; i++) {
                Entity wave = PolygonMap.wavesByName.get(names[i].trim());
                if (wave != null) {
                    waves.add((Wave) wave);
                }
            }
        } else {
            Object[] keys = PolygonMap.wavesByName.keys();
            Arrays.sort(keys);
            for (int i = 0; i < keys.length; i++) {
                waves.add((Wave) PolygonMap.wavesByName.get((String) keys[i]));
            }
        }
        for (int i = 0; i < waves.size(); i++) {
            Wave wave = waves.get(i);
            wave.manager = this;
            wave.startDelay = Float.parseFloat(wave.entityMapInfo.get("startDelay", "0"));
        }
        String pointNames = entityMapInfo.get("spawnPoints", null);
        if (pointNames != null) {
            String[] names = pointNames.split(",");
            for (int i = 0; i < names.length; i++) {
                Entity point = PolygonMap.entitiesByName.get(names[i].trim());
                if (point instanceof WaveManagerSpawnPoint) {
                    spawnPoints.add((WaveManagerSpawnPoint) point);
                }
            }
        } else {
            Iterator<String> it = PolygonMap.entitiesByName.keyIterator();
            while (it.hasNext()) {
                Entity point = PolygonMap.entitiesByName.get(it.next());
                if (point instanceof WaveManagerSpawnPoint) {
                    spawnPoints.add((WaveManagerSpawnPoint) point);
                }
            }
        }
        WaveManagerSpawnPoint[] points = new WaveManagerSpawnPoint[spawnPoints.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = spawnPoints.get(i);
        }
        spawnPointPool = new NumberPool<WaveManagerSpawnPoint>(points);
        if (Boolean.parseBoolean(entityMapInfo.get("active", "true"))) {
            activate();
        }
    }

    public void activate() {
        if (active || finished) {
            return;
        }
        active = true;
        waiting = true;
        delayTimer.start();
    }

    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public void update() {
        if (!active || !waiting) {
            return;
        }
        if (delayTimer.update(deltaTime)) {
            delayTimer.stop();
            waiting = false;
            if (waveIndex < waves.size()) {
                waves.get(waveIndex).activateWave();
            }
        }
    }

    /** The running wave passes its delay: the pause after it before the next wave. */
    public void setNextWaveDelay(float delay) {
        delayTimer.setInterval(delay);
    }

    /** Whether the waves start over after the last one (waves then reset instead of leaving). */
    public boolean isRepeating() {
        return repeat;
    }

    /** A wave has finished: the next one follows after the delay. */
    public void onWaveFinished() {
        progress.done++;
        waveIndex++;
        if (waveIndex >= waves.size()) {
            if (!repeat) {
                finished = true;
                active = false;
                return;
            }
            waveIndex = 0;
            progress.done = 0;
        }
        waiting = true;
        delayTimer.start();
    }

    @Override
    public void onSwitchValue(Switch_v2 sw, String message, float value) {
        if (message.equalsIgnoreCase("activate")) {
            if (value == 1) {
                activate();
            } else {
                active = false;
            }
        }
    }

    /**
     * Frees the manager. A wave that leaves the map calls this too; while other waves still
     * need the manager (not finished and still on the map) it does nothing.
     */
    @Override
    public void dispose() {
        if (isDisposing || (!finished && !isRemoved())) {
            return;
        }
        isDisposing = true;
        spawnPoints.clear();
        spawnPointPool = null;
        delayTimer.stop();
        super.dispose();
    }
}
