package com.taltavik.newgameproject.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.b.a.s.Texture;

import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** J13 on level 1: the coin count climbs to the score while the +delta shows what is still to count. */
public class HUDPlayerInfoTest {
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
    public void coinCountClimbsToTheScoreWithItsDelta() {
        t.frames(1);
        assertEquals(1, t.count("text 0 70 79"));
        for (int i = 0; i < 20; i++) ScoreManager.addCoin();
        t.frames(1);
        assertEquals(1, t.count("text 0 70 79"));
        assertEquals(1, t.count("text +20 "));
        boolean between = false;
        for (int i = 0; i < 600 && t.count("text 20 70 79") == 0; i++) {
            t.frames(1);
            for (int n = 1; n < 20; n++) between |= t.count("text " + n + " 70 79") == 1 && t.count("text +" + (20 - n) + " ") == 1;
        }
        assertTrue("counts up through values between, each with its remaining delta", between);
        assertEquals(1, t.count("text 20 70 79"));
        assertEquals(0, t.count("text +"));
        Texture.disposed.clear();
        t.end();
        assertTrue("release frees the pause button", Texture.disposed.contains("Images/GUI/GamePlayView/HUD/pause.png"));
    }
}
