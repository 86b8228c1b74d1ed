/*
 * Starts a jump by setting an upward (negative) vertical velocity, using Player.wallJumpSpeed for
 * wall jumps. It then steers horizontally from input or an active wall jump until the player is on
 * the ground, where it moves to landing (id 6). Once vertical velocity turns non-negative the
 * blend drops from 1.0 to 0.2, and while descending the fall animation replaces the jump
 * animation. Animation event 169 spawns takeoff dust unless the jump began from the fall state.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.platform.PlatformService;

public class PlayerStateJump extends PlayerStateMoveAbstract {

    public int previousStateId;

    public PlayerStateJump(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 4;
    }

    public boolean releaseLock = false;
    @Override
    public void release() {
        if (releaseLock)return;
        releaseLock = true;
        super.release();
        releaseLock = false;
    }

    @Override
    public void enter(PlayerState previous) {
        int jumpSound = PlatformService.random(351,353);
        blend = 1.0f;
        player.animation.setAnimation(Constants.Player.JUMP, false, 1);
        SoundManager.playSound(jumpSound, false);
        if (!Debug.debugMode) {
            // Jumps are not counted while debug mode is on.
            player.jumpCount++;
        }
        player.isOnGround = false;
        if(player.wallJumpingRight || player.wallJumpingLeft) {
            player.velocity.y = -Player.wallJumpSpeed;
        }else{
            player.velocity.y = -Player.jumpSpeed;
        }
        // Kept for onEvent, which skips the takeoff dust when the previous state was id 5.
        previousStateId = previous.stateId;
        player.isPerformingMove = true;
    }

    @Override
    public void exit(PlayerState newState) {
        // The jump request is consumed on every exit, whichever state follows.
        player.jumpRequested = false;
        if(!player.shouldKeepPerformingMove())player.isPerformingMove = false;
    }

    @Override
    public PlayerState update() {
        PlayerState transition = super.update();
        if (transition != null) return transition;
        // Runs after the base update, so while aiming the aim angle decides which way the player
        // faces.
        updateFacingFromAngle();
        if(player.velocity.y >= 0){
            blend = 0.2f;
        }
        if (player.velocity.y > 0) {
            if(!player.isOnGround)player.animation.setAnimation(Constants.Player.FALL, false, 1);
        }
        return nextState();
    }

    @Override
    public void updateFacing() {
        // pressing against a wall jump's direction cancels it
        if(player.wallJumpingRight && player.isLeftPressed){
            player.wallJumpingRight = false;
        }
        if(player.wallJumpingLeft && player.isRightPressed){
            player.wallJumpingLeft = false;
        }
        // An active wall jump keeps pushing in its direction even without input. This method never
        // touches facingDirection; only updateFacingFromAngle sets it during a jump.
        if (player.isLeftPressed || player.wallJumpingLeft) {
            player.movingDirection = -1;
            updateSpeedFromInput();
        }
        if (player.isRightPressed || player.wallJumpingRight) {
            player.movingDirection = 1;
            updateSpeedFromInput();
        }
    }

    public PlayerState nextState() {
        if (player.isOnGround) {
            return states.stateById(6);
        }
        return null;
    }

    public final void updateFacingFromAngle() {
        if (player.isAiming) {
            float angle = player.aimAngle;
            // Angles strictly between 90 and 270 face left: 180 gives -1, while 90 and 270 give 1.
            if (angle > 90 && angle < 270) {
                player.facingDirection = -1;
            } else {
                player.facingDirection = 1;
            }
        }
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
        if (type == 169 && previousStateId != 5) {
            if(Game.disableParticles) return;
            // Zero horizontal speed picks the standing dust; otherwise the run dust spawns,
            // mirrored when the player is not facing right.
            if (player.velocity.x == 0) {
                VFX.createVFX(VFX.JUMP_DUST, player.position.x, player.bottom, 1, player);
            } else {
                VFX.createVFX(VFX.RUN_JUMP_DUST, player.position.x, player.bottom, false, 1, 0.0f, 1.0f, player.facingDirection != 1, player);
            }
        }
    }

    @Override
    public void onAnimation(int animationId) {
    }
}
