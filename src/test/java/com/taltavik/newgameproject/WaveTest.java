package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J20 on level 3: waveSwitch (x 800) starts waves1; wave1 spawns enemy1 (order 0) at sp1 (1600,530),
 * then enemy2 (order 1) at sp2 (1900,530) 1-2 s later; when both have died the wave ends and its
 * end switch waveEnd1 shows enemy4.
 */
public class WaveTest {
    PlayTest t;
    Wave wave;
    Entity e1, e2;

    @Before
    public void start() throws Exception {
        PlayTest.saved = "unlockedLevel=2";
        t = PlayTest.startLevel(2);
        wave = (Wave) PolygonMap.N.b("wave1");
        e1 = PolygonMap.L.b("enemy1");
        e2 = PolygonMap.L.b("enemy2");
    }

    @After
    public void stop() {
        t.end();
        PlayTest.saved = null;
    }

    boolean live(Entity e) {
        return t.map().gameObjectList.contains(e);
    }

    /** Runs frames until e joins the map (at most n); returns the frames it took. */
    int untilLive(Entity e, int n) {
        int i = 0;
        for (; i < n && !live(e); i++) t.frames(1);
        return i;
    }

    @Test
    public void waveSpawnsInOrderAndEnds() {
        assertFalse(live(e1) || live(e2));
        assertTrue(PolygonMap.L.b("enemy4").hidden);
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        for (int i = 0; i < 200 && !wave.isRunning; i++) t.frames(1);
        t.up(0, 460, 601);
        assertTrue(wave.isRunning);
        untilLive(e1, 60);
        assertTrue(live(e1));
        assertFalse(live(e2));
        assertEquals(1600, e1.position.x, 10);
        assertEquals(530, e1.position.y, 10);
        int gap = untilLive(e2, 200);
        assertTrue(live(e2));
        assertTrue("interval 1-2 s", gap >= 30 && gap < 130);
        assertEquals(1900, e2.position.x, 10);
        // the player shoots both as they come
        t.down(1, 946, 641);
        for (int i = 0; i < 900 && !wave.isRemoved(); i++) t.frames(1);
        t.up(1, 946, 641);
        assertTrue(wave.isRemoved());
        assertFalse(live(e1) || live(e2));
        assertEquals(0, wave.aliveCount);
        assertFalse("end switch showed enemy4", PolygonMap.L.b("enemy4").hidden);
        assertTrue(((WaveManager) PolygonMap.L.b("waves1")).finished);
    }

    /**
     * Spawn rules: of several named points an entity with C0 takes the one closest to the player;
     * limitSpawnedEnemies 1 holds enemy2 back while enemy1 lives; hpIncrease 50 % raises both to 4.5.
     */
    @Test
    public void spawnPointLimitAndHealthIncrease() {
        t.player().position.x = 1450;
        e1.d0 = new String[] {"sp1", "sp2"};
        e1.C0 = true;
        ((WaveManager) PolygonMap.L.b("waves1")).x1 = 50;
        wave.b(null, "limitSpawnedEnemies", 1);
        ((Switch_v2) PolygonMap.L.b("waveSwitch")).fire();
        untilLive(e1, 120);
        assertTrue(live(e1));
        assertEquals("sp1 is closest", 1600, e1.position.x, 10);
        assertEquals(4.5f, e1.currentHP, 0.001f);
        t.frames(240);
        assertFalse(live(e2));
        ((EnemyCustomAnim) e1).b(null, "takeDamage", 10f);
        untilLive(e2, 300);
        assertFalse(live(e1));
        assertTrue(live(e2));
        assertEquals(4.5f, e2.currentHP, 0.001f);
    }
}
