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
    public boolean z1;
    /** Health increase of spawned enemies in percent. */
    public float x1;
    /** Spawn points. */
    public ArrayList<WaveManagerSpawnPoint> B1 = new ArrayList<WaveManagerSpawnPoint>();
    /** Draw spawn points from the pool F1. */
    public boolean D1;
    public NumberPool<WaveManagerSpawnPoint> F1;
    /** The waves, in order. */
    public ArrayList<Wave> A1 = new ArrayList<Wave>();
    /** Progress shown by the HUD. */
    public Progress E1 = new Progress();
    /** Rebuilds wave members for retries. */
    public EntityCreatorAlphaGuns2 C1;

    public boolean repeat;
    public int waveIndex;
    public boolean waiting;
    public boolean finished;
    public Timer delayTimer;
    public boolean isDisposing;

    /** Share of the waves finished, 0..1. */
    public class Progress {
        public int done;

        public float g() {
            return A1.size() == 0 ? 1 : Math.min(1, done / (float) A1.size());
        }
    }

    public WaveManager(EntityMapInfo info) {
        super(9101, info);
        x1 = Float.parseFloat(info.get("hpIncrease", "0"));
        repeat = Boolean.parseBoolean(info.get("repeat", "false"));
        D1 = Boolean.parseBoolean(info.get("randomSpawnPoints", "false"));
        delayTimer = new Timer(Float.parseFloat(info.get("startDelay", "0")));
    }

    /** After load: finds the waves and spawn points and hands the waves this manager. */
    @Override
    public void a0() {
        super.a0();
        C1 = PolygonMap.q() != null ? PolygonMap.q().creator : new EntityCreatorAlphaGuns2();
        String waveNames = entityMapInfo.get("waves", null);
        if (waveNames != null) {
            String[] names = waveNames.split(",");
            for (int i = 0; i < names.length; i++) {
                Entity wave = PolygonMap.N.b(names[i].trim());
                if (wave != null) {
                    A1.add((Wave) wave);
                }
            }
        } else {
            Object[] keys = PolygonMap.N.d();
            Arrays.sort(keys);
            for (int i = 0; i < keys.length; i++) {
                A1.add((Wave) PolygonMap.N.b((String) keys[i]));
            }
        }
        for (int i = 0; i < A1.size(); i++) {
            Wave wave = A1.get(i);
            wave.manager = this;
            wave.startDelay = Float.parseFloat(wave.entityMapInfo.get("startDelay", "0"));
        }
        String pointNames = entityMapInfo.get("spawnPoints", null);
        if (pointNames != null) {
            String[] names = pointNames.split(",");
            for (int i = 0; i < names.length; i++) {
                Entity point = PolygonMap.L.b(names[i].trim());
                if (point instanceof WaveManagerSpawnPoint) {
                    B1.add((WaveManagerSpawnPoint) point);
                }
            }
        } else {
            Iterator<String> it = PolygonMap.L.f();
            while (it.b()) {
                Entity point = PolygonMap.L.b(it.a());
                if (point instanceof WaveManagerSpawnPoint) {
                    B1.add((WaveManagerSpawnPoint) point);
                }
            }
        }
        WaveManagerSpawnPoint[] points = new WaveManagerSpawnPoint[B1.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = B1.get(i);
        }
        F1 = new NumberPool<WaveManagerSpawnPoint>(points);
        if (Boolean.parseBoolean(entityMapInfo.get("active", "true"))) {
            activate();
        }
    }

    public void activate() {
        if (z1 || finished) {
            return;
        }
        z1 = true;
        waiting = true;
        delayTimer.b();
    }

    @Override
    public boolean a(Rect rect) {
        return true;
    }

    @Override
    public void B0() {
        if (!z1 || !waiting) {
            return;
        }
        if (delayTimer.e(deltaTime)) {
            delayTimer.c();
            waiting = false;
            if (waveIndex < A1.size()) {
                A1.get(waveIndex).activateWave();
            }
        }
    }

    /** The running wave passes its delay: the pause after it before the next wave. */
    public void f(float delay) {
        delayTimer.c(delay);
    }

    /** Whether the waves start over after the last one (waves then reset instead of leaving). */
    public boolean V0() {
        return repeat;
    }

    /** A wave has finished: the next one follows after the delay. */
    public void Z0() {
        E1.done++;
        waveIndex++;
        if (waveIndex >= A1.size()) {
            if (!repeat) {
                finished = true;
                z1 = false;
                return;
            }
            waveIndex = 0;
            E1.done = 0;
        }
        waiting = true;
        delayTimer.b();
    }

    @Override
    public void b(Switch_v2 sw, String message, float value) {
        if (message.equalsIgnoreCase("activate")) {
            if (value == 1) {
                activate();
            } else {
                z1 = false;
            }
        }
    }

    /**
     * Frees the manager. A wave that leaves the map calls this too; while other waves still
     * need the manager (not finished and still on the map) it does nothing.
     */
    @Override
    public void p() {
        if (isDisposing || (!finished && !isRemoved())) {
            return;
        }
        isDisposing = true;
        B1.clear();
        F1 = null;
        delayTimer.c();
        super.p();
    }
}
