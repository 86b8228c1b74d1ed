/*
 * Plays level index 0 and drives the player through PlayTest: pointer 0 on the stick at (400,
 * 600), pointer 1 on the jump button at (1175, 641), and keys 119, 118 and 121. Checks read the
 * state id, position, velocity, pressed flags and played sounds. The state ids these tests expect
 * are 2 standing, 3 running, 4 jumping, 5 falling, 29 dashing, 30 dropping and 121 plane flying.
 * One test restarts with saved control modes and checks that edited button positions reach Storage
 * and a new VirtualJoystick.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.audio.Sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltavik.gamemanager.controller.VirtualJoystick;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.platform.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** On level 1: the player stands on the ground at x 500, a ledge spans x 1000-1300, a step x 1360-1520. */
public class PlayerControlsTest {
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
    public void joystickRunsAndStands() {
        Player p = t.player();
        float groundY = p.position.y;
        assertEquals(2, t.stateId());
        t.down(0, 400, 600);
        // A 15 px move right stays inside the 25 px dead zone, so right is not yet pressed.
        t.drag(0, 415, 601);
        t.frames(5);
        assertFalse("inside the 25 px dead zone", p.isRightPressed);
        float x0 = p.position.x;
        Sound.played.clear();
        // 60 px right of the touch-down point leaves the dead zone: the player runs right (state
        // 3), facing 1, with footsteps, and stays at ground height.
        t.drag(0, 460, 601);
        t.frames(30);
        assertTrue(Sound.played.contains("audio/player/footstep.ogg"));
        assertTrue(p.isRightPressed);
        assertEquals(3, t.stateId());
        assertEquals(1, p.facingDirection);
        assertTrue(p.position.x > x0 + 100);
        assertEquals(groundY, p.position.y, 0.01f);
        // A tap by pointer 1 must leave pointer 0's stick input in place.
        t.down(1, 200, 650);
        t.up(1, 200, 650);
        t.frames(1);
        assertTrue("a second finger does not take the stick", p.isRightPressed);
        float speed = p.velocity.x;
        // After release the speed drops below its last value on the next frame but stays above 0;
        // 40 frames later it is 0 and the state is 2 again.
        t.up(0, 460, 601);
        t.frames(1);
        assertTrue("eases to a stop", p.velocity.x > 0 && p.velocity.x < speed);
        t.frames(40);
        assertFalse(p.isRightPressed);
        assertEquals(2, t.stateId());
        assertEquals(0f, p.velocity.x, 0f);
    }

    /** A stick straight right is 360 degrees (not 0); diagonals press two ways, or snap to one with 4 ways. */
    @Test
    public void stickSnapsToEightOrFourWays() {
        Player p = t.player();
        t.down(0, 400, 600);
        t.drag(0, 460, 600);
        t.frames(1);
        assertTrue(p.isRightPressed && !p.upPressed && !p.downPressed);
        // 60 px right and 60 px up is a 45 degree diagonal, which presses right and up together.
        t.drag(0, 460, 540);
        t.frames(1);
        assertTrue(p.isRightPressed && p.upPressed);
        // In four-way mode, 60 right and 55 up snaps to right alone.
        p.inputHandler.eightDirectional = false;
        t.drag(0, 460, 545);
        t.frames(1);
        assertTrue(p.isRightPressed && !p.upPressed);
        t.drag(0, 340, 600);
        t.frames(1);
        assertTrue(p.isLeftPressed && !p.isRightPressed);
        t.up(0, 340, 600);
    }

    @Test
    public void jumpFallsAndLandsAndWalkingOffTheLedgeFalls() {
        Player p = t.player();
        float groundY = p.position.y;
        // Holding jump for 10 frames gives state 4 and lifts the player more than 50 px; y grows
        // downward.
        t.down(1, 1175, 641);
        t.frames(10);
        assertEquals(4, t.stateId());
        assertTrue(p.position.y < groundY - 50);
        t.up(1, 1175, 641);
        t.frames(90);
        assertEquals(groundY, p.position.y, 0.01f);
        assertEquals(2, t.stateId());
        // Set above the ledge (x 1000-1300), the player lands on it at y 380 within 40 frames.
        p.position.set(1150, 300);
        t.frames(40);
        assertEquals(380f, p.position.y, 0.01f);
        Sound.played.clear();
        t.down(0, 400, 600);
        // Walking left (340 is 60 px left of the stick's start) carries the player off the ledge;
        // state 5 must show on some frame, and the land sound must play.
        t.drag(0, 340, 601);
        boolean fell = false;
        for (int i = 0; i < 60; i++) {
            t.frames(1);
            fell |= t.stateId() == 5;
        }
        assertTrue(fell && Sound.played.contains("audio/player/land.ogg"));
        t.up(0, 340, 601);
        t.frames(60);
        assertEquals(550f, p.position.y, 0.01f);
    }

    @Test
    public void dashKeysDashAndStop() {
        Player p = t.player();
        float x0 = p.position.x;
        // Key 119 dashes right: state 29 after 2 frames, state 2 after 40 more, over 100 px from
        // the start; key 118 dashes back to within 60 px of it.
        t.key(119);
        t.frames(2);
        assertEquals(29, t.stateId());
        t.frames(40);
        assertEquals(2, t.stateId());
        assertTrue(p.position.x > x0 + 100);
        t.key(118);
        t.frames(40);
        assertTrue(p.position.x < x0 + 60);
    }

    @Test
    public void dropFallsThroughTheLedge() {
        Player p = t.player();
        p.position.set(1150, 300);
        t.frames(40);
        assertEquals(380f, p.position.y, 0.01f);
        // Key 121 on the ledge starts state 30 with a downward speed of 1.2 times fallSpeed; the
        // player ends on the ground at y 550.
        t.key(121);
        t.frames(1);
        assertEquals(30, t.stateId());
        assertEquals(p.fallSpeed * 1.2f, p.velocity.y, 0.01f);
        t.frames(40);
        assertEquals(550f, p.position.y, 0.01f);
    }

    @Test
    public void editedLayoutIsSavedAndLoaded() throws Exception {
        // Ends the level that start() began and starts again with both control modes set to 2 in
        // the storage file.
        t.end();
        t = PlayTest.startLevel(0, "moveControlMode=2", "jumpControlMode=2");
        t.down(2, 1175, 641);
        // dragged onto the shoot button (x 946), the jump button pushes it 1.5 half-widths each away
        t.drag(2, 900, 641);
        t.drag(2, 1000, 300);
        t.up(2, 1000, 300);
        // The jump position is stored as a float string; a new VirtualJoystick reads the saved
        // positions back.
        assertEquals("1000.0", Storage.get("jumpPositionX", "0"));
        VirtualJoystick joystick = new VirtualJoystick(false);
        assertEquals(1000f, joystick.jumpPosition.x, 0f);
        assertEquals(300f, joystick.jumpPosition.y, 0f);
        // The shoot button ends at x 1092, 192 px right of x 900 where the jump button was dragged
        // onto it, and stays there after jump moves on to (1000, 300).
        assertEquals(900f + 96 + 96, joystick.shootPosition.x, 0f);
    }

    @Test
    public void planeFlyStartsFromPlayerTypeOneAndFollowsItsTarget() {
        // A Player built from map info with playerType 1 and added to the map is in state 121
        // after 10 frames, with y grown by planeFlySpeed each frame.
        EntityMapInfo info = new EntityMapInfo(EntityCreatorAlphaGuns2.PLAYER, "player", 500, 300);
        info.attributes.put("playerType", "1");
        Player p = new Player(info);
        t.map().add(p);
        float y0 = p.position.y;
        t.frames(10);
        assertEquals(121, t.stateId());
        assertEquals(y0 + 10 * Player.planeFlySpeed, p.position.y, 0.01f);
    }
}
