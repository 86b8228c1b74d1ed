/*
 * Plays level index 2 through PlayTest and checks enemy3, a custom-animated enemy, by its fields
 * and by what the last frame drew: it moves, faces and aims at the player, hurts on touch, dies
 * under the shoot button, fires its die spawner and drops coins. Other tests check that enemy6
 * keeps to enemy5's bone and that the immunity, ignoreBullets and critDamageOnly filters work.
 * start() loads a fresh level before each test and stop() ends it, so no test sees another's
 * changes.
 */
package com.taltavik.newgameproject.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.PlatformService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * On level 3: enemy3 (2600,520) is a sniper drone (HP 3, velocity sets, warning indicator,
 * aim bone and ray, die bullet spawner bs1); the CSV gives the rest.
 */
public class EnemyCustomAnimTest {
    PlayTest t;
    EnemyCustomAnim enemy3;

    @Before
    public void start() throws Exception {
        // Index 2 is the third level in the list; enemies are looked up in the static
        // entitiesByName map, so the lookup must follow the level load.
        t = PlayTest.startLevel(2);
        enemy3 = (EnemyCustomAnim) PolygonMap.entitiesByName.get("enemy3");
    }

    @After
    public void stop() {
        t.end();
    }

    /**
     * Turns the entity's current animation into its name through PlatformService, for comparing
     * with "shoot" or "die".
     */
    String anim(Entity e) {
        return PlatformService.getAnimationName(e.animation.currentAnimation);
    }

    /**
     * Walks gameObjectList by index and returns true at the first Bullet whose data side is
     * ENEMY_SIDE.
     */
    boolean enemyBulletFlying() {
        for (int i = 0; i < t.map().gameObjectList.size(); i++) {
            Entity e = t.map().gameObjectList.get(i);
            if (e instanceof Bullet && ((Bullet) e).data.side == Bullet.ENEMY_SIDE) return true;
        }
        return false;
    }

    @Test
    public void enemyMovesHurtsOnTouchIsShotDeadAndDropsCoins() {
        assertEquals("warning indicator while off screen", 1, t.count("skeleton missileIndicator"));
        Player p = t.player();
        float x0 = enemy3.position.x;
        // The player stands 250 px left of the enemy's start, so after 60 frames it must face -1
        // and be close enough to play "shoot".
        p.position.x = x0 - 250;
        t.frames(60);
        assertTrue("moves by its velocity set", enemy3.position.x != x0);
        assertEquals("faces the player", -1, enemy3.facingDirection);
        // After 60 frames the current bone rotation must lie within 5 of its target rotation.
        assertEquals("aims its target bone at the player", enemy3.targetBoneTargetRotation[0], enemy3.targetBoneCurrentRotation[0], 5f);
        assertEquals("shoot animation inside the shoot radius", "shoot", anim(enemy3));
        assertEquals(0, t.count("skeleton missileIndicator"));
        assertEquals("sniper ray", 1, t.count("bitmap Images/lasers/anticipations/ray.png"));
        // touching it hurts the player
        p.position.x = enemy3.position.x;
        // Three frames of overlap must bring the player's HP down to 5.
        t.frames(3);
        assertEquals(5f, p.currentHP, 0f);
        p.position.x = x0 - 250;
        t.frames(100);
        int coins = ScoreManager.getCoins();
        // Pointer 1 at (946, 641) is the shoot button; the loop stops on the first frame the enemy
        // is dead, or after 200 frames.
        t.down(1, 946, 641);
        for (int i = 0; i < 200 && !enemy3.dead; i++) t.frames(1);
        t.up(1, 946, 641);
        assertTrue(enemy3.dead);
        // One more frame lets the die animation start before it is checked.
        t.frames(1);
        assertEquals("die", anim(enemy3));
        assertTrue("die bullet spawner fired", enemyBulletFlying());
        t.frames(60);
        // Either the removed flag or leaving gameObjectList counts as gone.
        assertTrue(enemy3.isRemoved() || !t.map().gameObjectList.contains(enemy3));
        assertTrue("coins dropped and collected", ScoreManager.getCoins() >= coins + 2);
    }

    /** enemy6 is pinned to the gun bone of enemy5 (2100,250), which moves by its velocity sets. */
    @Test
    public void enemyPinnedToAParentBoneGoesWithIt() {
        EnemyCustomAnim e5 = (EnemyCustomAnim) PolygonMap.entitiesByName.get("enemy5");
        EnemyCustomAnim e6 = (EnemyCustomAnim) PolygonMap.entitiesByName.get("enemy6");
        t.player().position.x = 2000;
        t.frames(90);
        assertTrue(e5.position.x != 2100);
        // After 90 frames enemy5 has moved off x 2100 and enemy6 stays 40 px (±2) from it
        // horizontally, at the same height.
        assertEquals(40f, Math.abs(e6.position.x - e5.position.x), 2f);
        assertEquals(e5.position.y, e6.position.y, 0f);
    }

    /**
     * Spawns a player bullet 150 px left of the target at its height and runs 12 frames for it to
     * land.
     */
    void shootAt(EnemyCustomAnim e) {
        BulletData d = new BulletData();
        d.set(e.position.x - 150, e.position.y, 1, 0, 1, 1, 0, 1, false, 0);
        PlayerCustomBullet.spawn(d);
        t.frames(12);
    }

    /** isImmune and ignoreBullets keep player bullets off; critDmgOnly hands the bullet back. */
    @Test
    public void bulletFilters() {
        t.player().position.x = enemy3.position.x - 250;
        // Clearing the velocity sets and both velocities holds the enemy still, so every bullet
        // spawned at its position meets it.
        enemy3.velocitySets = null;
        enemy3.velocity.set(0, 0);
        enemy3.targetVelocity.set(0, 0);
        t.frames(60);
        shootAt(enemy3);
        // One hit takes HP 3 to 2; the next three shots must leave it at 2.
        assertEquals(2f, enemy3.currentHP, 0f);
        enemy3.onSwitchValue(null, "isImmune", 1f);
        shootAt(enemy3);
        assertEquals(2f, enemy3.currentHP, 0f);
        enemy3.onSwitchValue(null, "isImmune", 0f);
        enemy3.onSwitchMessage(null, "ignoreBullets", "true");
        shootAt(enemy3);
        assertEquals(2f, enemy3.currentHP, 0f);
        enemy3.onSwitchMessage(null, "ignoreBullets", "false");
        // With critDamageOnly set, a bullet spawned 30 px left does no damage; it becomes an
        // ENEMY_SIDE bullet moving left, back toward the player.
        enemy3.critDamageOnly = true;
        BulletData d = new BulletData();
        d.set(enemy3.position.x - 30, enemy3.position.y, 1, 0, 1, 1, 0, 1, false, 0);
        PlayerCustomBullet back = PlayerCustomBullet.spawn(d);
        t.frames(3);
        assertEquals(2f, enemy3.currentHP, 0f);
        assertEquals(Bullet.ENEMY_SIDE, back.data.side);
        assertTrue(back.velocity.x < 0);
    }
}
