package com.taltavik.newgameproject.player.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.BouncyBallBullet;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J23, J24 on level 3's rides (tank1, sub1): firing and destruction (RideTest covers entering,
 * driving and getting out), plus the rules they rest on.
 */
public class RideFireTest {
    PlayTest t;

    @Before
    public void start() throws Exception {
        PlayTest.saved = "unlockedLevel=2\n";
        t = PlayTest.startLevel(2);
    }

    @After
    public void stop() {
        PlayTest.saved = null;
        t.end();
    }

    /** The player, put just left of the ride, walks into it and presses the enter button. */
    void enter(Player ride) {
        t.player().position.x = ride.position.x - 200;
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        for (int i = 0; i < 120 && !ControllerManager.enterButtonShown; i++) t.frames(1);
        t.up(0, 460, 601);
        t.down(1, 1175, 446);
        t.up(1, 1175, 446);
        t.frames(130);
        assertSame(ride, PlayerManager.activePlayer);
    }

    /** Holds shoot for 40 frames; the first machine-gun bullet seen (its x when first seen). */
    float firstMachineGunShotX() {
        t.down(1, 946, 641);
        Float x = null;
        for (int i = 0; i < 40; i++) {
            t.frames(1);
            Entity b = find(PlayerTankMachineGunBullet.class);
            if (x == null && b != null) x = b.position.x;
        }
        t.up(1, 946, 641);
        assertNotNull("event 100 fired no bullet", x);
        return x;
    }

    Entity find(Class<?> type) {
        for (Entity e : t.map().gameObjectList) if (type.isInstance(e) && !e.isRemoved()) return e;
        return null;
    }

    /** Fatal damage: countdown with sound 365, then the death animation explodes and hands the player back. */
    void destroyAndCheckHandBack(Player ride, Runnable fatalHit) {
        fatalHit.run();
        t.frames(200);
        assertSame(ride, PlayerManager.activePlayer);
        assertTrue(SoundManager.loops.containsKey(365));
        t.frames(80);
        assertSame(t.player(), PlayerManager.activePlayer);
        assertFalse(t.player().hidden);
        assertFalse(SoundManager.loops.containsKey(365));
        assertTrue(t.count("bitmap Images/vfx/explosion.png") > 0);
        t.frames(40);
        assertTrue(ride.isRemoved());
    }

    @Test
    public void tankFiresBothGunsAndItsDestructionHandsThePlayerBack() {
        final PlayerTank tank = (PlayerTank) t.map().getEntityByName("tank1");
        enter(tank);
        assertEquals(1, tank.facingDirection);
        // facing right: the shots start ahead of the gun and fly right
        assertTrue(firstMachineGunShotX() > tank.machineGunBone.o());
        assertTrue(find(PlayerTankMachineGunBullet.class).velocity.x > 0);
        t.down(1, 1175, 641);
        t.frames(15);
        t.up(1, 1175, 641);
        assertTrue(find(PlayerCustomBullet.class).velocity.x > 0);
        t.frames(30);
        destroyAndCheckHandBack(tank, () -> tank.onDamage(null, tank.currentHP, 1));
        assertFalse(tank.isControlledByPlayer());
    }

    @Test
    public void submarineFiresBothWeaponsAndItsDestructionHandsThePlayerBack() {
        final PlayerSubmarine sub = (PlayerSubmarine) t.map().getEntityByName("sub1");
        enter(sub);
        // direction=-1: it turned (event 5) to face left; the shots start ahead (left) of the gun
        assertEquals(-1, sub.facingDirection);
        assertTrue(firstMachineGunShotX() < sub.machineGunBone.o());
        t.down(1, 1175, 641);
        t.frames(20);
        t.up(1, 1175, 641);
        int lasers = 0;
        for (Entity e : t.map().gameObjectList) if (e instanceof LaserBullet) lasers++;
        assertEquals(3, lasers);
        // held up, it stops under the mines (their underside is at y 250)
        t.down(0, 400, 600);
        t.drag(0, 401, 540);
        t.frames(150);
        t.up(0, 401, 540);
        assertEquals(250, sub.position.y - sub.getTopOffset(), 4);
        t.frames(30);
        destroyAndCheckHandBack(sub, () -> sub.takeDamage(null, sub.currentHP, 1));
    }

    @Test
    public void mainGunFiresByTankId() {
        Class<?>[] expected = {PlayerCustomBullet.class, BouncyBallBullet.class, RoundingBullet.class};
        int[] ids = {19, 21, 22};
        for (int i = 0; i < ids.length; i++) {
            PlayerTank tank = new PlayerTank(ids[i], 1, new BulletData(), new EntityMapInfo("PlayerTank", 0, "t" + i, 600, 520));
            tank.position.set(600, 550);
            t.map().add(tank);
            t.frames(2);
            tank.fireMainGun();
            Entity bullet = find(expected[i]);
            assertNotNull("tank " + ids[i] + " fired nothing", bullet);
            assertTrue(bullet.velocity.x > 0);
            bullet.setRemove(true);
        }
    }

    @Test
    public void gunTurnsAtItsSpeedAndSnapsToTheEightDirections() {
        PlayerTank tank = (PlayerTank) t.map().getEntityByName("tank1");
        // facing right (1): keys "udlr" held -> angle
        String[] keys = {"r", "ur", "u", "ul", "l", "dl", "d", "dr"};
        float[] angles = {180, 135, 90, 45, 0, 315, 270, 225};
        for (int i = 0; i < keys.length; i++) {
            aim(tank, keys[i], 20);
            assertEquals(angles[i], tank.gunAngle, 0);
        }
        // 10 degrees a frame along the shorter arc, snapped once within one step: 180 -> 135
        tank.gunAngle = 180;
        aim(tank, "ur", 3);
        assertEquals(150, tank.gunAngle, 0);
        aim(tank, "ur", 1);
        assertEquals(135, tank.gunAngle, 0);
        aim(tank, "", 1); // no aim key: the gun stays
        assertEquals(135, tank.gunAngle, 0);
    }

    void aim(PlayerTank tank, String keys, int frames) {
        tank.upPressed = keys.contains("u");
        tank.downPressed = keys.contains("d");
        tank.isLeftPressed = keys.contains("l");
        tank.isRightPressed = keys.contains("r");
        for (int k = 0; k < frames; k++) tank.updateGunAngle();
    }

    @Test
    public void damageIsIgnoredWhileImmuneOrHurt() {
        PlayerTank tank = (PlayerTank) t.map().getEntityByName("tank1");
        PlayerSubmarine sub = (PlayerSubmarine) t.map().getEntityByName("sub1");
        tank.setMode(PlayerTank.Mode.STAND);
        sub.setMode(PlayerSubmarine.Mode.SWIM);
        float hp = tank.currentHP;
        tank.isImmune = true;
        sub.isImmune = true;
        tank.onDamage(null, 2, 1);
        sub.takeDamage(null, 2, 1);
        assertEquals(hp, tank.currentHP, 0);
        assertEquals(hp, sub.currentHP, 0);
        assertEquals(PlayerTank.Mode.STAND, tank.currentMode);
        tank.isImmune = false;
        sub.isImmune = false;
        tank.onDamage(null, 2, 1);
        sub.takeDamage(null, 2, 1);
        assertEquals(PlayerTank.Mode.HURT, tank.currentMode);
        assertEquals(PlayerSubmarine.Mode.HURT, sub.mode);
        // a second hit while hurt is ignored
        tank.onDamage(null, 2, 1);
        sub.takeDamage(null, 2, 1);
        assertEquals(hp - 2, tank.currentHP, 0);
        assertEquals(hp - 2, sub.currentHP, 0);
        // the hurt blink leaves the tank undrawn on some frames
        int undrawn = 0;
        for (int i = 0; i < 12; i++) {
            t.frames(1);
            if (t.count("skeleton smallTank") == 0) undrawn++;
        }
        assertTrue(undrawn > 0 && undrawn < 12);
    }

    @Test
    public void tankTouchingASwitchFiresIt() {
        PlayerTank tank = (PlayerTank) t.map().getEntityByName("tank1");
        Switch_v2 waveSwitch = (Switch_v2) t.map().getEntityByName("waveSwitch");
        assertFalse(waveSwitch.fired);
        tank.position.set(800, 550);
        t.frames(3);
        assertTrue(waveSwitch.fired);
    }

    @Test
    public void tankStandsOnTheRampButRefusesASlopeOver70Degrees() {
        PlayerTank tank = (PlayerTank) t.map().getEntityByName("tank1");
        tank.position.x = 4100;
        t.frames(5);
        assertTrue(tank.isOnGround);
        assertTrue(tank.position.y < 550);
        assertTrue(tank.rotation != 0);
        // an 84-degree face under the tank's probe is not stood on
        tank.position.set(3800, 550);
        CollisionPoly steep = new CollisionPoly(0, 0, new Point[]{new Point(3790, 700), new Point(3810, 500), new Point(3810, 700)});
        steep.setFlags(CollisionPoly.solidType, new String[0], 0);
        t.map().collisionManager.addCollisionPoly(steep);
        tank.checkGround();
        assertFalse(tank.isOnGround);
    }
}
