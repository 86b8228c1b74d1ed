/*
 * Runs level 2 through PlayTest to check coin bursts, a chest opened by its switch, a shop product
 * bought with coins, checkpoints, a camera object and the power-up charge animation. Each test
 * starts the level afresh, and stop() also clears the static MagnetBooster.timer so a magnet from
 * one test cannot reach the next. The player is moved by setting its x and running frames, and
 * drawing is checked by counting the lines the batch logs, such as "skeleton <name> <animation>
 * <x> <y>".
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PowerUpAnimation;
import com.taltavik.newgameproject.player.ShopProduct;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * On level 2 (ground y 600): checkpoint1 x 800, chestSwitch x 1200 -> chest1
 * x 1500 (magnet), shop1 x 2200 (fullHealth, cost 10, cost at shopCost1), cameraOn x 2700 /
 * cameraOff x 3400 -> camera1.
 */
public class WorldObjectsTest {
    PlayTest t;
    Player p;

    @Before
    public void start() throws Exception {
        t = PlayTest.startLevel(1);
        p = t.player();
    }

    @After
    public void stop() {
        t.end();
        MagnetBooster.timer = null;
    }

    /** Places the player at x on the ground and runs n frames. */
    void at(float x, int n) {
        p.position.x = x;
        t.frames(n);
    }

    List<Coin> coins() {
        List<Coin> list = new ArrayList<>();
        // Scans the live object list, so coins that were collected and removed no longer show.
        for (Entity e : t.map().gameObjectList) if (e instanceof Coin) list.add((Coin) e);
        return list;
    }

    @Test
    public void coinBurstFallsBouncesSettlesAndIsCounted() {
        // 2100 px from the player: out of touch (the coin's box reaches 1500 px), so it falls freely.
        Coin.spawnCoinBurst(new Point(2400, 400));
        List<Coin> burst = coins();
        assertTrue(burst.size() >= 30 && burst.size() <= 50);
        Coin c = burst.get(0);
        boolean fell = false, bounced = false;
        // fell records any downward speed (y grows toward the ground at 600), and bounced needs an
        // upward speed after it, so both must happen before the coin settles.
        for (int i = 0; i < 300 && !c.isSettled; i++) {
            t.frames(1);
            fell |= c.velocity.y > 0;
            bounced |= fell && c.velocity.y < 0;
        }
        assertTrue(fell && bounced && c.isSettled);
        assertTrue(c.position.y > 560 && c.position.y <= 600);
        assertEquals(0, ScoreManager.getCoins());
        // The player comes within reach: every coin flies to it and is counted.
        at(1500, 120);
        assertTrue(coins().isEmpty());
        assertEquals(burst.size(), ScoreManager.getCoins());
    }

    @Test
    public void chestOpensOnItsSwitchAndGivesTheMagnetOnce() {
        ChestPowerUps chest = (ChestPowerUps) PolygonMap.entitiesByName.get("chest1");
        // Touching the chest while it is hidden neither shows nor collects it; only the switch at
        // 1200 shows it.
        at(1500, 5);
        assertTrue(chest.hidden);
        assertFalse(chest.collected);
        at(1200, 2);
        assertFalse(chest.hidden);
        assertTrue(t.count("skeleton Chest spawn") == 1);
        assertTrue(chest.pickupLocked);
        // The player waits at 1000, off the chest, while the spawn animation runs to the event
        // that unlocks pickup; 40 more frames reach the open idle animation.
        at(1000, 60);
        assertFalse("event 30 unlocks", chest.pickupLocked);
        assertTrue(t.count("skeleton PowerUps magnet") == 1);
        t.frames(40);
        assertTrue(t.count("skeleton Chest openIdle") == 1);
        at(1500, 2);
        assertTrue(chest.collected);
        assertTrue(MagnetBooster.timer.isActive());
        MagnetBooster.timer = null;
        at(1000, 2);
        at(1500, 2);
        assertNull("given once", MagnetBooster.timer);
        // The magnet pulls coins that are out of touch toward the player.
        MagnetBooster.activate(10f);
        // The coins spawn at 4000, far from the player at 1500, so only the magnet can close at
        // least a fifth of the gap in 3 frames.
        Coin.spawnCoinBurst(new Point(4000, 560));
        Coin c = coins().get(0);
        float d0 = Math.abs(c.position.x - p.position.x);
        t.frames(3);
        assertFalse(c.collected);
        assertTrue(Math.abs(c.position.x - p.position.x) < d0 * 0.8f);
    }

    @Test
    public void shopProductIsBoughtOnlyWithEnoughCoins() {
        List<String> dialogs = t.host;
        ShopProduct shop = (ShopProduct) PolygonMap.entitiesByName.get("shop1");
        Entity anchor = PolygonMap.entitiesByName.get("shopCost1");
        at(2000, 2);
        GameFont font = GuiViewAssetCacher.gameFont;
        Point cam = CameraController.getCameraPosition();
        // The expected line is built from the anchor, the font's width of "10", its line height
        // and the camera, as the cost is drawn, so it tracks them rather than fixed numbers.
        assertEquals("cost drawn centred at its anchor", 1, t.count("text 10 "
                + Math.round(anchor.position.x - font.stringWidth("10") - cam.x) + " "
                + Math.round(anchor.position.y - font.lineHeight() - cam.y + 20)));
        float hp = p.currentHP;
        // Nine coins is one short of the cost of 10: nothing is taken, health and the product
        // stay, and the dialog appears once over 3 frames of touching.
        ScoreManager.setCoins(9);
        at(2200, 3);
        assertEquals(9, ScoreManager.getCoins());
        assertEquals(hp, p.currentHP, 0f);
        assertFalse(shop.isRemoved());
        assertEquals("offered once a touch", 1, Collections.frequency(dialogs, "Insufficient Coins"));
        ScoreManager.setCoins(15);
        // Stepping off for a frame makes the next touch a new one; 15 - 10 leaves 5 coins.
        at(2000, 1);
        at(2200, 2);
        assertEquals(5, ScoreManager.getCoins());
        assertEquals(hp + 2, p.currentHP, 0f);
        assertFalse(t.map().gameObjectList.contains(shop));
        assertFalse(ViewGameplay.shopProducts.contains(shop));
        assertEquals(0, t.count("skeleton ShopProducts"));
    }

    @Test
    public void checkpointStoresOnlyItsFirstTouchAndItsMusicPlaysAtRespawn() {
        assertNull(ViewGameplay.lastCheckpoint);
        at(800, 2);
        CheckpointInfo saved = ViewGameplay.lastCheckpoint;
        assertNotNull(saved);
        assertEquals(800f, saved.x, 0f);
        assertEquals(MusicManager.LEVEL_MUSIC, saved.music.musicPath);
        // Music is stopped here so the later check shows that respawning restarts the checkpoint's
        // music.
        MusicManager.stopMusic();
        at(300, 2);
        at(800, 2);
        assertSame(saved, ViewGameplay.lastCheckpoint);
        // The test expects this damage to end in a respawn at the checkpoint's x within 240
        // frames.
        p.onDamage(null, 6, 1);
        t.frames(240);
        assertEquals(800f, p.position.x, 1f);
        assertEquals(MusicManager.LEVEL_MUSIC, MusicManager.currentMusic);
    }

    @Test
    public void cameraObjectTakesTheCameraWithBarsAndGivesItBack() {
        CameraObject camera = (CameraObject) PolygonMap.entitiesByName.get("camera1");
        at(2700, 2);
        assertSame(camera, ViewGameplay.activeCamera);
        assertTrue(CameraController.manualControl && ViewGameplay.controlsHidden);
        // A 60 px drag held for 20 frames must still move the player past 2750 although the
        // controls are hidden.
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        t.frames(20);
        t.up(0, 460, 601);
        assertTrue("touches walk on while the controls are hidden", p.position.x > 2750);
        at(2900, 120);
        Rect view = new Rect();
        CameraController.getViewRect(view);
        assertEquals(2360f, view.left, 2f);
        assertEquals(40f, view.top, 2f);
        List<String> s = t.screen();
        assertTrue(s.contains("text SKIP (6) 128 648"));
        assertTrue(s.contains("rect -100 -100 1480 150"));
        assertTrue(s.contains("rect -100 670 1480 150"));
        camera.onSwitchMessage(null, "lerp", "0.5");
        assertEquals(0.5f, camera.lerpFactor, 0f);
        camera.onSwitchMessage(null, "lerp", "default");
        assertEquals(0.1f, camera.lerpFactor, 0f);
        camera.parent = p;
        // Bound to the player's groundBone, the camera's x follows the bone's world x and its left
        // edge stays 640 less.
        camera.onSwitchMessage(null, "setParentBone", "groundBone");
        t.frames(1);
        assertEquals(camera.parentBone.getWorldX(), camera.position.x, 0.01f);
        assertEquals(camera.parentBone.getWorldX() - 640, camera.left, 0.01f);
        camera.parentBone = null;
        camera.position.set(3000, 400);
        at(3400, 2);
        // cameraOff ends manual control at once, but activeCamera and the skip text go only after
        // 60 more frames.
        assertFalse(CameraController.manualControl);
        t.frames(60);
        assertNull(ViewGameplay.activeCamera);
        assertFalse(t.screen().contains("text SKIP (6) 128 648"));
    }

    @Test
    public void powerUpChargePlaysOnceWhereThePlayerTakesAPowerUp() {
        at(600, 1);
        PowerUps.apply(p, "damageBoost");
        assertTrue(p.isPowerUpActive);
        PowerUpAnimation charge = null;
        for (Entity e : t.map().gameObjectList) if (e instanceof PowerUpAnimation) charge = (PowerUpAnimation) e;
        assertNotNull(charge);
        t.frames(1);
        // One frame later exactly one charge skeleton line is drawn at the player's x of 600 minus
        // the camera, and its frame is the id stringToId gives "charge", the same for each call.
        String line = "skeleton charge charge " + Math.round(600 - CameraController.getCameraPosition().x) + " ";
        assertEquals(1, t.count(line));
        assertEquals(PlatformService.stringToId("charge"), charge.getCurrentFrame());
    }
}
