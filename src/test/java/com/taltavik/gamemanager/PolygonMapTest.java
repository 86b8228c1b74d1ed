package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import c.b.a.g_2;
import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.SnakeCollision;
import com.taltavik.newgameproject.ChestPowerUps;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.GameGDX;

import java.io.File;

import org.junit.Test;

/** The shipped levels loaded by the game: ground, ledge, pit, level end, camera and map objects. */
public class PolygonMapTest {
    GameGDX game;

    void frames(int n) {
        for (int i = 0; i < n; i++) game.render();
    }

    /** Starts the game as the device does and plays level index (unlocked first) until play begins. */
    Player start(int index) throws Exception {
        File storage = File.createTempFile("storage", ".properties");
        storage.delete();
        storage.deleteOnExit();
        System.setProperty("storage.file", storage.getPath());
        PlayTest.newProcessStorage();
        g_2.setScreen(1280, 720);
        game = new GameGDX();
        game.create();
        game.resize(1280, 720);
        frames(5);
        LevelInfo.setUnlockedLevel(index);
        int x = 190 + index * 225, y = 250;
        game.touchDown(x, y, 0);
        game.touchUp(x, y, 0);
        for (int i = 0; i < 600 && (ViewGameplay.activeScreen != null || PolygonMap.getInstance() == null); i++) frames(1);
        frames(30);
        return PolygonMap.getInstance().mainPlayer;
    }

    @Test
    public void level1GroundLedgeAndEnd() throws Exception {
        Player p = start(0);
        PolygonMap map = PolygonMap.getInstance();
        assertEquals("maps/level_1.txt", map.path);
        assertTrue(p.isOnGround);
        assertEquals(600, p.position.y + p.getHalfHeight(), 0.5f);
        boolean groundDrawn = false;
        for (String line : e_2.instance.lastFrame()) groundDrawn |= line.startsWith("rect 440 ") && line.endsWith(" 3100 200");
        assertTrue(groundDrawn);
        assertNotNull(map.findPolygonOfType(1100, 440, CollisionPoly.platformType));
        assertEquals(430, map.getGroundY(1100, 425, 20, CollisionPoly.COLLISION_TYPE_GROUND, -1), 0.01f);

        p.position.set(1100, 300);
        frames(40);
        assertTrue(p.isOnGround);
        assertEquals(430, p.position.y + p.getHalfHeight(), 0.5f);

        float camX = CameraController.getCameraPosition().x;
        for (int i = 0; i < 300 && p.position.x < 3250; i++) {
            p.position.x += 8;
            frames(1);
        }
        assertTrue(CameraController.getCameraPosition().x > camX + 1000);
        frames(2);
        assertEquals(24, p.stateManager.current.stateId);
    }

    @Test
    public void level2SwitchChestCameraAndSnake() throws Exception {
        Player p = start(1);
        ChestPowerUps chest = (ChestPowerUps) PolygonMap.L.get("chest1");
        assertTrue(chest.hidden);
        for (int i = 0; i < 400 && p.position.x < 2900; i++) {
            p.position.x += 8;
            frames(1);
        }
        assertFalse(chest.hidden);
        assertTrue(chest.collected);
        frames(60);
        assertTrue(CameraController.manualControl);
        assertEquals(2360, CameraController.i(), 20);

        SnakeCollision snake = (SnakeCollision) PolygonMap.L.get("snake1");
        for (int i = 0; i < 200 && p.position.x < 3900; i++) {
            p.position.x += 8;
            frames(1);
        }
        frames(60);
        assertFalse(CameraController.manualControl);
        assertTrue(PolygonMap.getInstance().collisionManager.polygons.contains(snake.collisionPoly));
        assertTrue(snake.collisionPoly.right > 4100);
    }
}
