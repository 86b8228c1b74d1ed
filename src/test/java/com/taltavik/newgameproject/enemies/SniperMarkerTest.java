package com.taltavik.newgameproject.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.bullets.enemybullets.SniperMarkerMissile;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.PlatformService;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/**
 * On level 3: touching sniperSwitch (x 2800) activates sniper1 (count 3): markers appear around
 * the player (range 300, rangeY 100) at its intervals; each plays "marker" and, at its end, fires a
 * missile that flies to its target and hurts the player in its blast. The intervals are drawn from
 * the platform's seeded random, so runs repeat.
 */
public class SniperMarkerTest {
    PlayTest t;

    @After
    public void stop() {
        t.end();
    }

    <T> T find(Class<T> type) {
        for (int i = 0; i < t.map().gameObjectList.size(); i++) {
            Entity e = t.map().gameObjectList.get(i);
            if (type.isInstance(e) && !e.isRemoved()) return type.cast(e);
        }
        return null;
    }

    @Test
    public void markersFireMissilesThatHurtThePlayer() throws Exception {
        t = PlayTest.startLevel(2);
        SniperMarkerCreator creator = (SniperMarkerCreator) PolygonMap.entitiesByName.get("sniper1");
        Player p = t.player();
        PolygonMap.entitiesByName.get("enemy3").setRemove(true); // the drone nearby is not part of this test
        t.frames(30);
        assertFalse(creator.isActive);
        assertNull(find(SniperMarker.class));
        p.position.x = 2800;
        t.frames(2);
        assertTrue(creator.isActive);
        SniperMarker marker = null;
        for (int i = 0; i < 200 && marker == null; i++) {
            t.frames(1);
            marker = find(SniperMarker.class);
        }
        assertNotNull(marker);
        assertEquals(2, creator.remainingCount);
        assertTrue(Math.abs(marker.position.x - p.position.x) <= 300);
        assertTrue(Math.abs(marker.position.y - p.position.y) <= 100);
        assertTrue(t.count("skeleton sniperMarker marker") >= 1);
        SniperMarkerMissile missile = null;
        for (int i = 0; i < 200 && missile == null; i++) {
            t.frames(1);
            missile = find(SniperMarkerMissile.class);
        }
        assertNotNull(missile);
        assertTrue("the marker leaves at launch", marker.isRemoved() || !t.map().gameObjectList.contains(marker));
        // the player stands where the missile lands
        p.position.x = missile.data.targetX;
        float hp = p.currentHP;
        for (int i = 0; i < 200 && !missile.isRemoved(); i++) t.frames(1);
        assertEquals(missile.data.targetX, missile.position.x, 0.01f);
        t.frames(2);
        assertEquals(hp - 1, p.currentHP, 0f);
        t.frames(400);
        assertEquals(0, creator.remainingCount);
        assertNull(find(SniperMarker.class));
        // runs repeat: from one seed of the platform's random the intervals come in one order
        Field seeded = PlatformService.class.getDeclaredField("random");
        seeded.setAccessible(true);
        String[] draws = {"", ""};
        for (int run = 0; run < 2; run++) {
            ((Random) seeded.get(null)).setSeed(7);
            creator.initTimer();
            for (int i = 0; i < 15; i++) draws[run] += creator.intervalPool.next() + " ";
        }
        assertEquals(draws[0], draws[1]);
    }
}
