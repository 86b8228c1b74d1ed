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
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.player.PlayTest;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * On level 3's rides (tank1 x 3800 facing right, sub1 x 4800 facing left; the mines'
 * underside at y 250): entered, driven, fired, left (down + jump, or the exit button down shows, also
 * while destroyed) and entered again; destroyed, a ride counts down, explodes and hands the player back.
 */
public class RideTest {
    PlayTest t;
    PlayerTank tank;
    PlayerSubmarine sub;

    @Before
    public void start() throws Exception {
        t = PlayTest.startLevel(2);
        tank = (PlayerTank) t.map().getEntityByName("tank1");
        sub = (PlayerSubmarine) t.map().getEntityByName("sub1");
    }

    @After
    public void stop() {
        t.end();
    }

    /** The player, put just left of the ride, walks into it and presses the enter button: it goes in (state 31). */
    void enter(Player ride) {
        t.player().position.x = ride.position.x - 200;
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        for (int i = 0; i < 120 && !ControllerManager.enterButtonShown; i++) t.frames(1);
        t.up(0, 460, 601);
        t.down(1, 1175, 446);
        t.up(1, 1175, 446);
        t.frames(2);
        assertEquals(31, t.stateId());
        t.frames(130);
        assertSame(ride, PlayerManager.activePlayer);
        assertTrue(t.player().hidden);
    }

    /** Holds down and touches x, y (jump, or the exit button): the ride hands the player back. */
    void exit(int x, int y) {
        t.down(0, 400, 600);
        t.drag(0, 401, 660);
        t.frames(3);
        t.down(1, x, y);
        t.frames(60);
        t.up(1, x, y);
        t.up(0, 401, 660);
        t.frames(5);
        assertSame(t.player(), PlayerManager.activePlayer);
        assertFalse(t.player().hidden);
        assertTrue(t.stateId() != 31);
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

    @Test
    public void tankIsDrivenFiresBothGunsIsLeftEnteredAgainAndDestroyedExplodes() {
        assertEquals(PlayerTank.Mode.READY_FOR_ENTER, tank.currentMode);
        enter(tank);
        assertEquals(1, tank.facingDirection);
        float x0 = tank.position.x;
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        t.frames(60);
        t.up(0, 460, 601);
        assertTrue(tank.position.x > x0 + 50);
        // facing right: the shots start ahead of the gun and fly right; jump fires the main gun
        assertTrue(firstMachineGunShotX() > tank.machineGunBone.getWorldX());
        assertTrue(find(PlayerTankMachineGunBullet.class).velocity.x > 0);
        t.down(1, 1175, 641);
        t.frames(15);
        t.up(1, 1175, 641);
        assertTrue(find(PlayerCustomBullet.class).velocity.x > 0);
        assertEquals(PlayerTank.maxAmmoTank - 1, tank.ammo, 0);
        exit(1175, 641);
        t.frames(30);
        assertEquals(PlayerTank.Mode.READY_FOR_ENTER, tank.currentMode);
        enter(tank);
        // destroyed: a countdown with sound 365, then its death explodes and hands the player back
        tank.onDamage(null, tank.currentHP, 1);
        t.frames(200);
        assertSame(tank, PlayerManager.activePlayer);
        assertTrue(SoundManager.loops.containsKey(365));
        t.frames(80);
        assertSame(t.player(), PlayerManager.activePlayer);
        assertFalse(t.player().hidden);
        assertFalse(SoundManager.loops.containsKey(365));
        assertTrue(t.count("bitmap Images/vfx/explosion.png") > 0);
        assertFalse(tank.isRiderInside());
        t.frames(40);
        assertTrue(tank.isRemoved());
    }

    @Test
    public void tankCountingDownIntoADeathZoneStopsItsSound() {
        enter(tank);
        tank.onDamage(null, tank.currentHP, 1);
        t.frames(30);
        assertTrue(SoundManager.loops.containsKey(365));
        float front = tank.position.x + tank.getWidth() / 2;
        CollisionPoly pit = new CollisionPoly(0, 0, new Point[]{new Point(front, 300), new Point(front + 100, 300), new Point(front + 100, 599), new Point(front, 599)});
        pit.setFlags(CollisionPoly.solidType, new String[]{"deathZone"}, 0);
        t.map().collisionManager.addCollisionPoly(pit);
        t.frames(1);
        assertTrue(tank.isRemoved());
        assertFalse(SoundManager.loops.containsKey(365));
    }

    @Test
    public void submarineFiresBothWeaponsStopsUnderTheMinesAndIsLeftByTheExitButtonWhileDestroyed() {
        enter(sub);
        assertTrue(sub.isRiderInside());
        // direction=-1: it turned (event 5) to face left; the shots start ahead (left) of the gun
        assertEquals(-1, sub.facingDirection);
        assertTrue(firstMachineGunShotX() < sub.machineGunBone.getWorldX());
        t.down(1, 1175, 641);
        t.frames(20);
        t.up(1, 1175, 641);
        int lasers = 0;
        for (Entity e : t.map().gameObjectList) if (e instanceof LaserBullet) lasers++;
        assertEquals(3, lasers);
        assertEquals(PlayerSubmarine.maxAmmoSubmarine - 1, sub.ammo);
        // held up, it swims up and stops under the mines
        t.down(0, 400, 600);
        t.drag(0, 401, 540);
        t.frames(150);
        t.up(0, 401, 540);
        assertEquals(250, sub.position.y - sub.getTopOffset(), 4);
        t.frames(30);
        sub.takeDamage(null, sub.currentHP, 1);
        t.frames(30);
        assertEquals(PlayerSubmarine.Mode.DESTRUCTING, sub.mode);
        exit(1175, 446);
        assertFalse(sub.isRiderInside());
    }

    @Test
    public void gunTurnsAtItsSpeedAndSnapsToTheEightDirections() {
        // facing right (1): keys "udlr" held -> angle
        String[] keys = {"r", "ur", "u", "ul", "l", "dl", "d", "dr"};
        float[] angles = {180, 135, 90, 45, 0, 315, 270, 225};
        for (int i = 0; i < keys.length; i++) {
            aim(keys[i], 20);
            assertEquals(angles[i], tank.gunAngle, 0);
        }
        // 10 degrees a frame along the shorter arc, snapped once within one step: 180 -> 135
        tank.gunAngle = 180;
        aim("ur", 3);
        assertEquals(150, tank.gunAngle, 0);
        aim("ur", 1);
        assertEquals(135, tank.gunAngle, 0);
        aim("", 1); // no aim key: the gun stays
        assertEquals(135, tank.gunAngle, 0);
    }

    void aim(String keys, int frames) {
        tank.upPressed = keys.contains("u");
        tank.downPressed = keys.contains("d");
        tank.isLeftPressed = keys.contains("l");
        tank.isRightPressed = keys.contains("r");
        for (int k = 0; k < frames; k++) tank.updateGunAngle();
    }

    @Test
    public void damageIsIgnoredWhileImmuneOrHurt() {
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
        Switch_v2 waveSwitch = (Switch_v2) t.map().getEntityByName("waveSwitch");
        assertFalse(waveSwitch.fired);
        tank.position.set(800, 550);
        t.frames(3);
        assertTrue(waveSwitch.fired);
    }

    @Test
    public void tankStandsOnTheRampButRefusesASlopeOver70Degrees() {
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
