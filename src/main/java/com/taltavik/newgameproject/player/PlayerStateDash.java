/*
 * Moves the player in a horizontal burst that starts at the magnitude of Player.jumpSpeed and
 * loses player.deceleration on every update until it reaches zero. It then hands control to the
 * state registered under id 2. The direction is latched from player.dashLeft/dashRight on entry
 * and reapplied every frame, so input does not steer the dash. A dash started on the ground also
 * spawns smoke and a trail effect at two skeleton bones, which the constructor looks up once.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;

public class PlayerStateDash extends PlayerStateMoveAbstract {

    /**
     * move() sets this once velocity has decayed to zero or below, and nextState() reads it in the
     * same update, so the dash ends on the frame the speed runs out.
     */
    public boolean reachedEnd;
    public boolean facingLeft = false;
    public boolean facingRight = false;

    public Timer dashTimer;
    public boolean exiting = false;
    public final Bone smokeBone;
    public final Bone dashBone;

    public PlayerStateDash(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 29;
        dashTimer = new Timer(0.4f);
        smokeBone = player.animation.spineSkeleton.skeleton.findBone("dashSmoke");
        dashBone = player.animation.spineSkeleton.skeleton.findBone("dash");
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
    }


    @Override
    public void release() {
        // Guards against re-entrant release: if super.release() leads back here, the second call
        // returns at once.
        if (exiting) return;
        exiting = true;
        super.release();
        exiting = false;
    }

    @Override
    public void enter(PlayerState previous) {
        player.animation.setAnimation(Constants.Player.DASH, false, -1);
        dashTimer.start();
        blend = 1.0f;
        facingLeft = player.dashLeft;
        facingRight = player.dashRight;
        player.velocity.x = Math.abs(Player.jumpSpeed);
        // The dash goes right only if dashRight was latched; with neither flag set it goes left.
        player.movingDirection = facingRight ? 1 : -1;
        reachedEnd = false;
        player.isPerformingMove = true;
        if (player.isOnGround) {
            // Dust and trail spawn only on the ground, and are mirrored when dashing left.
            VFX.createVFX(VFX.DASH_SMOKE, smokeBone, false, 1, player.movingDirection == -1, smokeBone.getScaleX(), player);
            AdditiveVFX.createAdditiveVFX(AdditiveVFX.DASH_TRAIL, 1,  player.movingDirection == -1, player, false, dashBone);
        }
    }

    @Override
    public void exit(PlayerState newState) {
        if(!player.shouldKeepPerformingMove())player.isPerformingMove = false;
    }

    @Override
    public PlayerState update() {
        PlayerState transition = super.update();
        if (transition != null) return transition;

        if (dashTimer.update()){
            dashTimer.stop();
        }
        return nextState();
    }

    @Override
    public void move() {
        // the dash slows down on its own until it stops
        player.velocity.x -= player.deceleration;
        if (player.velocity.x <= 0) {
            reachedEnd = true;
        }
        // velocity.x holds a magnitude and movingDirection supplies the sign.
        player.position.x += player.velocity.x * player.movingDirection * player.deltaTime;
    }

    @Override
    public void updateFacing() {
        // If both flags were latched, the right branch runs last and wins.
        if (facingLeft) {
            player.facingDirection = -1;
            player.movingDirection = -1;
        }
        if (facingRight) {
            player.facingDirection = 1;
            player.movingDirection = 1;
        }
    }

    @Override
    public void onAnimation(int animationId) {
    }

    public PlayerState nextState() {
        if (reachedEnd) {
            // Clears the latched dash request so it cannot retrigger after the dash ends.
            player.dashLeft = false;
            player.dashRight = false;
            return states.stateById(2);
        }
        return null;
    }

    @Override
    public float computeSpeed(float speed) {
        if (speed == 0.0f) {
            return Utility.lerpToZero(player.velocity.x, blend);
        } else {
            return Utility.lerp(player.velocity.x, speed, blend);
        }
    }

    @Override
    public void clearSpeed() {
    }

}
