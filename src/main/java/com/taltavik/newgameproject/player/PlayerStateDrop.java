/*
 * Forces a faster fall for a fixed time. Entry sets dropSpeedFactor to 1.2 and the vertical
 * velocity to fallSpeed times that factor, and exit restores the factor to 1.0. While the drop
 * timer runs, horizontal control works as in the other move states and also follows the auto-move
 * flags. When the timer expires control passes to the fall state (id 5); touching the ground first
 * leads to landing (id 6).
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Constants;

public class PlayerStateDrop extends PlayerStateMoveAbstract {

    public Timer dropTimer;
    public PlayerStateDrop(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 30;
        dropTimer = new Timer(Player.dropDuration);
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
        if (type == 10 || type == 11) {
            player.handleAnimationEvent(type, time, stringValue);
        }else if(type == 13){
            player.handleSoundEvent(type, time, stringValue);
        }
    }

    @Override
    public void enter(PlayerState previous) {
        player.dropSpeedFactor = 1.2f;
        player.velocity.y = player.fallSpeed * player.dropSpeedFactor;
        dropTimer.start();
    }

    @Override
    public void exit(PlayerState newState) {
        player.dropSpeedFactor = 1.0f;
    }


    @Override
    public PlayerState update() {
        PlayerState transition = super.update();
        if (transition != null) return transition;
        playDropAnimation();
        if (dropTimer.update()){
            dropTimer.stop();
        }
        return nextState();
    }

    @Override
    public void updateFacing() {
        // Auto-move flags steer like held keys. If left and right both apply, the right branch
        // runs last and wins.
        if (player.isLeftPressed || player.autoMoveLeft) {
            player.facingDirection = -1;
            player.movingDirection = -1;
            updateSpeedFromInput();
        }
        if (player.isRightPressed || player.autoMoveRight) {
            player.facingDirection = 1;
            player.movingDirection = 1;
            updateSpeedFromInput();
        }
    }

    public PlayerState nextState() {
        // Timer expiry is checked before ground contact, so if both happen in the same update the
        // player goes to the fall state rather than landing.
        if(!dropTimer.isActive()) {
            return states.stateById(5);
        }
        if (player.isOnGround) {
            return states.stateById(6);
        }
        return null;
    }

    public final void playDropAnimation(){
        player.prepareAnimationChange();
        player.animation.setAnimation(Constants.Player.FALL, false, -1);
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
    public void onAnimation(int animationId) {

    }

}
