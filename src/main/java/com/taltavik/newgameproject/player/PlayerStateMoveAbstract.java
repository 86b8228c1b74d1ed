/*
 * Shared horizontal movement for move states. Each update clears the target speed, lets
 * updateFacing set the direction and target from input, then eases velocity.x toward that target
 * by blend and advances the position. velocity.x holds a magnitude and movingDirection gives its
 * sign.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Utility;

public abstract class PlayerStateMoveAbstract extends PlayerState {
    public float blend = 0.2f;
    public float speed;

    public PlayerStateMoveAbstract(Player player, PlayerStateManager states) {
        super(player, states);
    }

    public static void reset() {
    }


    public boolean releasing = false;
    @Override
    public void release() {
        if (releasing)return;
        releasing = true;
        super.release();
        releasing = false;
    }

    @Override
    public PlayerState update() {
        // The target speed is zeroed every frame, so releasing input makes move() ease velocity
        // toward zero.
        clearSpeed();
        updateFacing();
        move();
        return null;
    }

    public void move() {
        if (player.isMovementLocked) {
            player.velocity.x = computeSpeed(0.0f);
        } else {
            player.velocity.x = computeSpeed(speed);
        }
        player.position.x += player.velocity.x * player.movingDirection * player.deltaTime;
    }

    public void updateFacing() {
        if (player.isLeftPressed) {
            player.facingDirection = -1;
            player.movingDirection = -1;
            updateSpeedFromInput();
        }
        // Right is checked last, so holding both keys moves right.
        if (player.isRightPressed) {
            player.facingDirection = 1;
            player.movingDirection = 1;
            updateSpeedFromInput();
        }
    }

    public void updateSpeedFromInput() {
        // Uses the input's absolute value. For example, horizontalInput -0.5 gives half of
        // runSpeed, with the direction taken from movingDirection.
        speed = Player.runSpeed * Utility.absolute(player.horizontalInput);
    }

    public float computeSpeed(float speed) {
        if (speed == 0.0f) {
            return Utility.lerpToZero(player.velocity.x, blend);
        } else {
            return Utility.lerp(player.velocity.x, speed, blend);
        }
    }

    public void clearSpeed() {
        speed = 0.0f;
    }
}
