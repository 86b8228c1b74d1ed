/*
 * Runs the player's running state. Each update first picks a run, aim-run or backward-run
 * animation from the aim angle and facing, then lets the move base class return a transition. If
 * the base class returns none, the update spawns dust at the ground bone on a 0.1f timer and
 * resets the hitbox. Finally it chooses slide, stand or airborne by checking the input and physics
 * flags in a fixed order. Events on frames 10 and 11 are passed on to the player.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;
import com.taltavik.platform.PlatformService;

public class PlayerStateRun extends PlayerStateMoveAbstract {
    /**
     * Looked up by name once at construction; every dust effect is spawned at this bone.
     */
    public Bone groundBone;
    public Timer dustTimer;
    public boolean busy = false;

    public PlayerStateRun(Player player, PlayerStateManager machine) {
        super(player, machine);
        this.stateId = 3;
        this.groundBone = player.animation.spineSkeleton.skeleton.findBone("groundBone");
        // Started once in the constructor, not on enter, so the dust timing carries over between
        // visits to the run state.
        dustTimer = new Timer(0.1f);
        dustTimer.start();
    }

    @Override
    public void deallocate() {
        if (busy) return;
        busy = true;
        super.deallocate();
        busy = false;
    }


    @Override
    public void enter(PlayerState fromState) {
        // Each entry resets speedFactor to 1, dropping any value left from a previous run.
        speedFactor = 1f;
    }

    @Override
    public void onEvent(int frameNo, float animationTime, String event) {
        // Only frames 10 and 11 reach the player's handler; events on all other frames are ignored
        // here.
        if (frameNo == 10 || frameNo == 11) {
            player.handleAnimationEvent(frameNo, animationTime, event);
        }
    }


    @Override
    public PlayerState update() {
        // The run animation is picked before super.update() (whose updateFacing reads the
        // input), so it is set even on frames where a transition is returned.
        updateRunAnimation();
        PlayerState nextState = super.update();
        if (nextState != null) {
            return nextState;
        }
        // Dust is spawned only on frames where the base class did not return a transition, so a
        // frame that leaves the run state spawns none.
        if (dustTimer.update()) {
            spawnEffect();
        }
        int currentAnimation = player.animation.currentAnimation;
        // The hitbox resets only for the plain and backward runs; while ANIM_RUN_AIM plays, the
        // current hitbox is left as it is.
        if (currentAnimation == Constants.Player.ANIM_RUN || currentAnimation == Constants.Player.ANIM_RUN_BACKWARD) {
            player.currentHitbox = player.defaultHitbox;
        }
        return chooseNextState();
    }

    public final void spawnEffect() {
        int effectId = randomEffectId();
        VFX.spawn(effectId, groundBone, false, 1, player);
    }

    public final int randomEffectId() {
        // Values 1 to 5 map to the five dust effects; any other value falls back to RUN_DUST_1.
        int rand = PlatformService.random(1, 6);
        if (rand == 1) return VFX.RUN_DUST_1;
        if (rand == 2) return VFX.RUN_DUST_2;
        if (rand == 3) return VFX.RUN_DUST_3;
        if (rand == 4) return VFX.RUN_DUST_4;
        if (rand == 5) return VFX.RUN_DUST_5;
        return VFX.RUN_DUST_1;
    }

    public PlayerState chooseNextState() {
        // The order of checks sets priority. Slide needs slide pressed with neither direction
        // held. Zero horizontal velocity goes to state 2 even when airborne. State 5 is chosen
        // only while moving and off the ground.
        if (player.isSlidePressed && !player.isLeftPressed && !player.isRightPressed) {
            player.beginSlide();
            return stateManager.stateById(9);
        }
        if (player.velocity.x == 0) {
            return stateManager.stateById(2);
        }
        if (!player.isOnGround) {
            return stateManager.stateById(5);
        }
        return null;
    }


    @Override
    public void onAnimation(int animationId) {

    }

    @Override
    public void exit(PlayerState toState) {

    }

    public final void updateRunAnimation() {
        if (player.isAiming) {
            // Example: facing 1 with aimAngle 180 plays the backward run. Facing -1 with aimAngle
            // 300 also plays the backward run. Facing -1 with aimAngle exactly 90 matches neither
            // range and plays the aiming run.
            if (player.facingDirection == 1 && player.aimAngle > 90 && player.aimAngle <= 270) {
                player.animation.setAnimation(Constants.Player.ANIM_RUN_BACKWARD, false, -1);
            } else if (player.facingDirection == -1 && (player.aimAngle < 90 || player.aimAngle > 270)) {
                player.animation.setAnimation(Constants.Player.ANIM_RUN_BACKWARD, false, -1);
            } else {
                player.animation.setAnimation(Constants.Player.ANIM_RUN_AIM, false, -1);
            }
        } else {
            player.animation.setAnimation(Constants.Player.ANIM_RUN, false, -1);
        }
    }
}
