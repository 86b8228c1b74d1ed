/*
 * Runs the player's standing state. Each update plays the stand or stand-aim animation unless an
 * action is playing, and turns the player to face the aim direction. While a stand animation is
 * current, it reports idle and restores the default hitbox. Pressing a direction leads to state 3,
 * and losing the ground leads to state 5. Entering from state 9 plays the stand animation at once
 * and advances it twice before the first regular update.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Constants;

public class PlayerStateStand extends PlayerState {
    public Timer timer;
    public boolean busy = false;

    public PlayerStateStand(Player player, PlayerStateManager machine) {
        super(player, machine);
        this.stateId = 2;
        // The timer length comes from Player.standIdleTime. enter starts the timer and exit stops
        // it.
        timer = new Timer(Player.standIdleTime);
    }

    @Override
    public void deallocate() {
        if (busy) return;
        busy = true;
        // After deallocate the timer is null, so enter and exit must not be called again on this
        // instance.
        if (timer != null) timer.deallocate();
        timer = null;
        super.deallocate();
        busy = false;
    }

    @Override
    public void enter(PlayerState fromState) {
        timer.start();
        // fromState must be non-null here. State 9 is the one the run state picks when a slide
        // begins.
        if (fromState.stateId == 9) {
            playStandAnimation();
            player.animation.update();
            player.animation.update();
        }
    }

    @Override
    public void exit(PlayerState toState) {
        timer.stop();
    }

    @Override
    public void onEvent(int frameNo, float animationTime, String event) {
        if (frameNo == 10 || frameNo == 11) {
            player.handleAnimationEvent(frameNo, animationTime, event);
        }
    }

    @Override
    public void onAnimation(int animationId) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public PlayerState update() {
        // The stand animation is reapplied only when no action is playing, so an action animation
        // is not cut off.
        if (!player.isActionPlaying()) {
            playStandAnimation();
        }
        updateFacing();
        int currentAnimation = player.animation.currentAnimation;
        // onIdle and the hitbox reset happen only while a stand animation is current, not while an
        // action animation is shown.
        if (currentAnimation == Constants.Player.ANIM_STAND || currentAnimation == Constants.Player.ANIM_STAND_AIM) {
            player.onIdle();
            player.currentHitbox = player.defaultHitbox;
        }
        return chooseNextState();
    }

    public PlayerState chooseNextState() {
        // A direction press is checked before the ground, so holding left or right while airborne
        // goes to state 3 first.
        if (isBlocked()) {
            return stateManager.stateById(3);
        }
        if (!player.isOnGround) {
            return stateManager.stateById(5);
        }
        return null;
    }


    public final void updateFacing() {
        if (player.isAiming) {
            // Example: aimAngle 180 gives facing -1. Angles 90, 0 and 270 all give facing 1,
            // because both bounds are exclusive. When not aiming, facing stays unchanged.
            if (player.aimAngle > 90 && player.aimAngle < 270) {
                player.facingDirection = -1;
            } else {
                player.facingDirection = 1;
            }
        }
    }

    public final void playStandAnimation() {
        if (player.isAiming) {
            player.animation.setAnimation(Constants.Player.ANIM_STAND_AIM, false, -1);
            // update calls this on every frame with no action playing, so while aiming the timer
            // is restarted each frame.
            timer.start();
        } else {
            player.animation.setAnimation(Constants.Player.ANIM_STAND, false, -1);
        }
    }

    public boolean isBlocked() {
        return player.isLeftPressed || player.isRightPressed;
    }
}
