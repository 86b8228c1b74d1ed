package com.taltavik.newgameproject.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.player.rides.PlayerSubmarine;
import com.taltavik.newgameproject.player.rides.PlayerTank;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J12, J23, J24: a ride parked next to the player on level 1 is entered, driven, left (down + jump,
 * also while destroyed, or the exit button) and entered again.
 */
public class RideTest {
    PlayTest t;

    @Before
    public void start() throws Exception {
        t = PlayTest.startLevel(0);
    }

    @After
    public void stop() {
        t.end();
    }

    /** Walks right into the ride and presses the enter button: the player goes in (state 31). */
    void enter(Player ride) {
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        for (int i = 0; i < 120 && !ControllerManager.enterButtonShown; i++) t.frames(1);
        t.up(0, 460, 601);
        assertTrue(ControllerManager.enterButtonShown);
        t.down(1, 1175, 446);
        t.up(1, 1175, 446);
        t.frames(2);
        assertEquals(31, t.stateId());
        t.frames(150);
        assertSame(ride, PlayerManager.activePlayer);
        assertTrue(t.player().hidden);
    }

    /** Holds down and touches x, y (jump, or the exit button down shows): the ride hands the player back. */
    void exit(Player ride, int x, int y) {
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

    @Test
    public void tankIsEnteredDrivenLeftAndEnteredAgain() {
        PlayerTank tank = new PlayerTank(19, 0, new BulletData(), new EntityMapInfo("PlayerTank", 0, "tank1", 800, 540));
        tank.position.set(800, 540);
        t.map().add(tank);
        PlayerManager.parkVehicle(tank);
        t.frames(30);
        assertEquals(PlayerTank.Mode.READY_FOR_ENTER, tank.currentMode);
        enter(tank);
        assertTrue(tank.isControlledByPlayer());
        float x0 = tank.position.x;
        t.down(0, 400, 600);
        t.drag(0, 460, 601);
        t.frames(60);
        t.up(0, 460, 601);
        assertTrue(tank.position.x > x0 + 50);
        exit(tank, 1175, 641);
        t.frames(30);
        assertEquals(PlayerTank.Mode.READY_FOR_ENTER, tank.currentMode);
        t.down(1, 1175, 446);
        t.up(1, 1175, 446);
        t.frames(60);
        assertSame(tank, PlayerManager.activePlayer);
        // destroyed, it is left during its countdown
        t.frames(60);
        tank.onDamage(null, tank.currentHP, 1);
        t.frames(30);
        assertEquals(PlayerTank.Mode.DESTRUCTING, tank.currentMode);
        exit(tank, 1175, 641);
    }

    @Test
    public void submarineIsEnteredSwumAndLeft() {
        PlayerSubmarine submarine = new PlayerSubmarine(52, 0, new BulletData());
        submarine.position.set(800, 500);
        t.map().add(submarine);
        PlayerManager.parkVehicle(submarine);
        t.frames(30);
        enter(submarine);
        assertTrue(submarine.isRiderInside());
        float y0 = submarine.position.y;
        t.down(0, 400, 600);
        t.drag(0, 401, 540);
        t.frames(40);
        t.up(0, 401, 540);
        assertTrue(submarine.position.y < y0 - 20);
        exit(submarine, 1175, 446);
        assertFalse(submarine.isRiderInside());
    }
}
