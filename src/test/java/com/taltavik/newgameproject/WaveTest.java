package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.After;
import org.junit.Test;

/**
 * On level 3: waveSwitch (x 800) starts waves1; wave1 spawns enemy1 (order 0) at sp1 (1600,530),
 * then enemy2 (order 1) at sp2 (1900,530) 1-2 s later; when both have died the wave ends and its
 * end switch waveEnd1 shows enemy4.
 */
public class WaveTest {
    PlayTest t;

    @After
    public void stop() {
        t.end();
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
    public void waveSpawnsInOrderAndEnds() throws Exception {
        t = PlayTest.startLevel(2);
        Wave wave = (Wave) PolygonMap.wavesByName.get("wave1");
        Entity e1 = PolygonMap.entitiesByName.get("enemy1"), e2 = PolygonMap.entitiesByName.get("enemy2");
        assertFalse(live(e1) || live(e2));
        assertTrue(PolygonMap.entitiesByName.get("enemy4").hidden);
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
        assertFalse("end switch showed enemy4", PolygonMap.entitiesByName.get("enemy4").hidden);
        assertTrue(((WaveManager) PolygonMap.entitiesByName.get("waves1")).finished);
    }
}
