package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.Texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.player.PlayTest;

import org.junit.Test;

/**
 * On level 1: a heart per 2 health points and a half heart for an odd one; the coin count climbs
 * to the score while the +delta shows what is still to count; release frees what the HUD loaded.
 */
public class HUDPlayerInfoTest {
    static final String HEART = "bitmap Images/GUI/GamePlayView/HUD/ui_heart_";

    @Test
    public void heartsFollowHealthAndTheCoinCountClimbsToTheScoreWithItsDelta() throws Exception {
        PlayTest t = PlayTest.startLevel(0);
        t.player().onDamage(null, 1, 1);
        t.frames(1);
        assertEquals(2, t.count(HEART + "full.png"));
        assertEquals(1, t.count(HEART + "half.png"));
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
