/*
 * Drives the game through a PlayTest harness on level 1 and later levels: a test starts the game
 * or a level, feeds touches and frames, then checks the draw lines from screen() and count() and
 * the shared game state in ViewGameplay, GameManager, ScoreManager, PlayerProfile, LevelInfo and
 * Storage. The helpers tap, runRight, coinsShown and dieInPit build on the harness's down, drag,
 * up and frames calls. Where a screen change takes a varying number of frames, the tests poll
 * frame by frame with a cap instead of running a fixed count. The field t holds each test's
 * harness, and the @After method ends it.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.audio.Sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.Checkpoint;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Storage;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Test;

/**
 * Level 1 (start 500, pit 100-300, enemy 2400, end 3200), level 3's and level 4's ends
 * (6000, 1800) and the rules they rest on. Screen boxes (panels centred at 640,360): level clear Next 490,550, Double Coins
 * 790,550; game over retry 690,550, level select 490,550, Double Coins 890,550.
 */
public class LevelFlowTest {
    PlayTest t;

    @After
    public void stop() {
        // Runs after every test, failing ones included; t is null when the start call itself
        // threw.
        if (t != null) t.end();
    }

    void tap(int x, int y) {
        // Down and up on pointer 0 at the same point with no frame between, so the button sees one
        // whole tap.
        t.down(0, x, y);
        t.up(0, x, y);
    }

    int view() {
        // The tests compare this id with 500, 502 and 505.
        return GameManager.instance.currentView.id;
    }

    /** Runs right (stick) until the level-clear or another screen shows, at most n frames. */
    void runRight(int n) {
        // The stick starts at 300,600, and the drag 100 px right to 400,601 holds it pushed right
        // while frames run.
        t.down(0, 300, 600);
        t.drag(0, 400, 601);
        // Stops on the first frame that shows any screen, so at most n frames run; the stick is
        // released after.
        for (int i = 0; i < n && ViewGameplay.activeScreen == null; i++) t.frames(1);
        t.up(0, 400, 601);
    }

    /** The level-clear panel shows n coins earned (its number is centred at x 732, y 264). */
    boolean coinsShown(int n) {
        // The trailing space in the prefix keeps n = 1 from matching a line that starts "text 12
        // ", and " 264" pins the y.
        for (String line : t.screen()) if (line.startsWith("text " + n + " ") && line.endsWith(" 264")) return true;
        return false;
    }

    /** Falls into the pit at the level start and waits for the death to end. */
    void dieInPit() {
        // x 200 is inside the pit (100-300), and 200 frames cover the fall and the death that
        // follows.
        t.player().position.set(200, 450);
        t.frames(200);
    }

    @Test
    public void startShowsLoadingThenTheLevelWithItsHud() throws Exception {
        t = PlayTest.start("");
        assertEquals(1, t.count("text LEVEL 1 "));
        tap(190, 250);
        t.frames(2);
        assertEquals(1, t.count("bitmap Images/GUI/LoadingScreen/LBplane.png"));
        // Waits up to 600 frames for the loading screen to clear, then 30 more so the level is
        // drawn.
        for (int i = 0; i < 600 && ViewGameplay.activeScreen != null; i++) t.frames(1);
        t.frames(30);
        assertEquals(1, t.map().players.size());
        int checkpoints = 0, enemies = 0;
        for (Entity e : t.map().gameObjectList) {
            if (e instanceof Checkpoint) checkpoints++;
            if (e instanceof Enemy) enemies++;
        }
        assertEquals(1, checkpoints);
        assertEquals(1, enemies);
        assertTrue("the ground drawn", t.screen().contains("rect 440 534 3100 200"));
        assertEquals(1, t.count("skeleton Player stand"));
        assertEquals(3, t.count("bitmap Images/GUI/GamePlayView/HUD/ui_heart_full.png"));
        assertEquals(1, t.count("bitmap Images/GUI/GamePlayView/HUD/coin.png"));
        assertEquals(1, t.count("bitmap Images/GUI/GamePlayView/HUD/pause.png"));
    }

    @Test
    public void pauseButtonFreezesPlayAndATouchResumes() throws Exception {
        t = PlayTest.startLevel(0);
        Player p = t.player();
        // The y is fixed before pausing, so a y still at 300 after 30 frames shows the player did
        // not fall.
        p.position.y = 300;
        tap(1220, 40);
        t.frames(30);
        assertEquals(1, t.count("text PAUSED"));
        assertEquals(300f, p.position.y, 0f);
        tap(640, 360);
        t.frames(30);
        assertEquals(0, t.count("text PAUSED"));
        // The y grows once play resumes, because the player falls again.
        assertTrue(p.position.y > 300f);
    }

    @Test
    public void victoryShowsLevelClearAfterTwoSeconds() throws Exception {
        t = PlayTest.startLevel(0);
        // 50 px before level 1's end at 3200, so runRight(30) reaches it.
        t.player().position.set(3150, 540);
        Sound.played.clear();
        runRight(30);
        assertEquals(24, t.stateId());
        // The victory sound has played after 100 frames, but the panel only appears by 130 frames.
        t.frames(100);
        assertTrue(Sound.played.contains("audio/player/victory.ogg"));
        assertNull(ViewGameplay.activeScreen);
        t.frames(30);
        assertTrue(ViewGameplay.activeScreen instanceof ScreenLevelClear);
        assertEquals(1, t.count("skeleton LevelClearScreen levelClearIdle"));
        assertTrue("the unlock is saved", Files.readString(Path.of(Storage.file())).contains("unlockedLevel=1"));
    }

    @Test
    public void lastLevelEndsInGameComplete() throws Exception {
        t = PlayTest.startLevel(3);
        // 50 px before level 4's end at 1800.
        t.player().position.set(1750, 540);
        runRight(30);
        t.frames(140);
        assertEquals(502, view());
        assertEquals(1, t.count("text GAME COMPLETE"));
    }

    @Test
    public void levelClearShowsCoinsAndKillsDoublesTheCoinsOnceAndNextReturnsToTheList() throws Exception {
        t = PlayTest.startLevel(0);
        t.player().position.set(2000, 540);
        t.frames(20);
        // A second pointer is held for 60 frames near the enemy at 2400; the later line "text 1
        // 732 384" expects one kill.
        t.down(1, 946, 641);
        t.frames(60);
        t.up(1, 946, 641);
        runRight(400);
        t.frames(130);
        int coins = ScoreManager.getCoinsEarned();
        assertTrue(coins > 0);
        assertTrue(coinsShown(coins));
        assertEquals(1, t.count("text 1 732 384"));
        tap(790, 550);
        t.frames(30);
        // The second tap must not double again: coins end at 2 × coins, not 4 ×.
        tap(790, 550);
        t.frames(30);
        assertEquals(2 * coins, ScoreManager.getCoinsEarned());
        assertEquals(2 * coins, ScoreManager.getCoins());
        assertTrue(coinsShown(2 * coins));
        t.key(118);
        t.frames(30);
        assertEquals(500, view());
        assertEquals(1, LevelInfo.getUnlockedLevel());
    }

    @Test
    public void rankFallsWithDeathsAndFiveStarsOpenTheRatePage() throws Exception {
        t = PlayTest.startLevel(2);
        t.player().position.set(200, 900);
        t.frames(200);
        // Level 3 (index 2) is not the last level, so clearing it offers the rate popup.
        t.player().position.set(5950, 540);
        runRight(30);
        t.frames(130);
        ScreenLevelClear lc = ViewGameplay.levelClearScreen;
        assertEquals(8, lc.rank);
        assertTrue(lc.ratePopupVisible);
        assertEquals(1, t.count("bitmap Images/GUI/LevelClearScreen/rateButton.png 540 426"));
        tap(480, 320);
        t.frames(1);
        // Tapping the first star fills only that star; the fifth star at 780 then fills all five.
        assertEquals(1, t.count("bitmap Images/GUI/LevelClearScreen/starFilled.png 460 300"));
        tap(780, 320);
        t.frames(1);
        assertEquals(5, t.count("bitmap Images/GUI/LevelClearScreen/starFilled.png"));
        // The submit tap is checked without running a frame: it hides the popup, stores "rated"
        // and opens the rate page through the host.
        tap(640, 466);
        assertFalse(lc.ratePopupVisible);
        assertEquals("rated", Storage.get("rateApp", ""));
        assertTrue(t.host.contains("rate page"));
    }

    @Test
    public void pitDeathsRespawnWhileLivesLastThenGameOverShowsThePitRetriesAndGoesToLevelSelect() throws Exception {
        t = PlayTest.startLevel(0);
        // With two lives, the first pit death respawns the player and the second ends the game;
        // the one added coin makes doubling give 2.
        PlayerProfile.lives = 2;
        ScoreManager.addCoin();
        dieInPit();
        assertNull(ViewGameplay.activeScreen);
        assertEquals(1, PlayerProfile.getLives());
        assertEquals(2, t.stateId());
        // Respawn puts the player back at the start (x 500) with HP 6.
        assertEquals(500f, t.player().position.x, 1f);
        assertEquals(6f, t.player().currentHP, 0f);
        dieInPit();
        assertEquals(0, PlayerProfile.getLives());
        assertEquals(1, t.count("text BOTTOMLESS PIT"));
        tap(890, 550);
        t.frames(30);
        tap(890, 550);
        t.frames(30);
        assertEquals(2, ScoreManager.getCoinsEarned());
        assertEquals(1, t.count("text ENEMIES KILLED"));
        tap(690, 550);
        // Polls until the game-over screen has closed and a new player exists, at most 200 frames.
        for (int i = 0; i < 200 && (ViewGameplay.activeScreen != null || t.player() == null); i++) t.frames(1);
        // Retry resets lives to 3.
        assertEquals(3, PlayerProfile.getLives());
        assertEquals(500f, t.player().position.x, 1f);
        // One life, so the next pit death goes straight to game over.
        PlayerProfile.lives = 1;
        dieInPit();
        tap(490, 550);
        t.frames(30);
        assertEquals(505, view());
    }

    @Test
    public void gameOverShowsTheEnemyWhoseGunShotThePlayer() throws Exception {
        t = PlayTest.startLevel(0);
        PlayerProfile.lives = 1;
        // Left near the enemy at 2400 for up to 1200 frames, so the enemy's shots end the single
        // life.
        t.player().position.set(2100, 540);
        for (int i = 0; i < 1200 && ViewGameplay.activeScreen == null; i++) t.frames(1);
        assertTrue(ViewGameplay.activeScreen instanceof ScreenGameOver);
        assertEquals(1, t.count("skeleton drone stand 340 420"));
    }
}
