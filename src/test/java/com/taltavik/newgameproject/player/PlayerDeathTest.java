package com.taltavik.newgameproject.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.b.a.audio.Sound;

import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** J5 (player side), J3 and J12 on level 1: a pit lies between x 100 and 300, the level ends at x 3200. */
public class PlayerDeathTest {
    PlayTest t;

    @Before
    public void start() throws Exception {
        t = PlayTest.startLevel(0);
    }

    @After
    public void stop() {
        t.end();
    }

    @Test
    public void fallingIntoThePitCostsALifeAndRespawns() {
        Player p = t.player();
        int lives = PlayerProfile.getLives();
        t.down(0, 400, 600);
        t.drag(0, 340, 601);
        boolean died = false;
        for (int i = 0; i < 200 && !died; i++) {
            t.frames(1);
            died = t.stateId() == 8;
        }
        t.up(0, 340, 601);
        assertTrue(died);
        t.frames(240);
        assertEquals(lives - 1, PlayerProfile.getLives());
        assertEquals(2, t.stateId());
        assertEquals(500f, p.position.x, 1f);
        assertEquals(6f, p.currentHP, 0f);
    }

    @Test
    public void healthAtZeroDies() {
        Player p = t.player();
        p.onDamage(null, 6, 1);
        t.frames(1);
        assertEquals(8, t.stateId());
        assertEquals(0f, p.currentHP, 0f);
    }

    @Test
    public void reachingTheEndStartsVictory() {
        Player p = t.player();
        p.position.set(3150, 540);
        Sound.played.clear();
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        t.frames(30);
        t.up(0, 460, 601);
        assertEquals(24, t.stateId());
        t.frames(40);
        assertTrue(Sound.played.contains("audio/player/victory.ogg"));
    }

    @Test
    public void planeFlyStartsFromPlayerTypeOneAndFollowsItsTarget() {
        EntityMapInfo info = new EntityMapInfo("Player", EntityCreatorAlphaGuns2.PLAYER, "player", 500, 300);
        info.attributes.put("playerType", "1");
        Player p = new Player(info);
        t.map().add(p);
        float y0 = p.position.y;
        t.frames(10);
        assertEquals(121, t.stateId());
        assertEquals(y0 + 10 * Player.planeFlySpeed, p.position.y, 0.01f);
    }
}
