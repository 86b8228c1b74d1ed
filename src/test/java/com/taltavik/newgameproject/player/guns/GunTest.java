/*
 * Plays level index 0 with the player 400 px left of enemy1 and holds the shoot button (pointer 1
 * at 946, 641). Bullets are found in the last drawn frame by the BULLET prefix, and bulletX reads
 * the third space-separated field of the first match as its x, or -1 if there is none.
 */
package com.taltavik.newgameproject.player.guns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.After;
import org.junit.Test;

/** Shoot on level 1: the shoot button fires the player's pistol at enemy1 (x 2400, 1 HP). */
public class GunTest {
    static final String BULLET = "bitmap Images/bullets/customBullet.png";
    PlayTest t;

    @After
    public void stop() {
        t.end();
    }

    @Test
    public void shootButtonFiresBulletsThatTravelAndDamage() throws Exception {
        t = PlayTest.startLevel(0);
        Enemy enemy = (Enemy) PolygonMap.entitiesByName.get("enemy1");
        t.player().position.set(2000, 540);
        t.frames(90);
        assertEquals("pistol", t.player().gun.name);
        t.down(1, 946, 641);
        t.frames(1);
        assertEquals(1, t.count(BULLET));
        int x0 = bulletX();
        t.frames(3);
        // Three frames after firing, the bullet has moved more than 40 px right.
        assertTrue("the bullet flies toward the aim (right)", bulletX() > x0 + 40);
        assertFalse(enemy.dead);
        t.frames(30);
        t.up(1, 946, 641);
        assertTrue(enemy.dead);
        assertEquals(0f, enemy.currentHP, 0f);
        // Holding for 31 frames fires at least two shots, and not every shot counts as a hit.
        assertTrue(ScoreManager.accuracy.shots >= 2 && ScoreManager.accuracy.getValue() < 100);
    }

    int bulletX() {
        for (String line : t.screen()) if (line.startsWith(BULLET)) return Integer.parseInt(line.split(" ")[2]);
        return -1;
    }
}
