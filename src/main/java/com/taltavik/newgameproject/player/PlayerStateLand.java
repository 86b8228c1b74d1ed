/*
 * Landing state with id 6. Entry spawns dust at the ground bone, plays the landing animation and,
 * if no direction is held, stops horizontal motion at once. Movement and aiming continue during
 * the animation. onAnimation flags its end, so the next update moves to the state registered under
 * id 2.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.VFX;

public class PlayerStateLand extends PlayerStateMoveAbstract {
    public boolean animationEnded;
    public final Bone groundBone;

    public PlayerStateLand(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 6;
        groundBone = player.animation.spineSkeleton.skeleton.findBone("groundBone");
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
        if (type == 10 || type == 11) {
            player.handleAnimationEvent(type, time, stringValue);
        }
    }

    @Override
    public void onAnimation(int animationId) {
        animationEnded = true;
    }

    @Override
    public void enter(PlayerState previous) {
        // The dust goes at the ground bone's world x, with y offset from position.y by half the
        // animation height.
        VFX.createVFX(VFX.LAND_DUST, groundBone.getWorldX(), player.position.y + player.animation.getHeight() * 0.5f, 1, player);
        playLandAnimation();
        animationEnded = false;
        // A held direction keeps the landing momentum. With none held, both velocity and target
        // speed are zeroed so the lerp cannot slide the player on.
        if(!player.isLeftPressed && !player.isRightPressed){
            player.velocity.x = 0.0f;
            speed = 0.0f;
        }
    }

    @Override
    public void exit(PlayerState newState) {
    }


    @Override
    public PlayerState update() {
        PlayerState transition = super.update();
        if (transition != null) return transition;
        // The aim angle overrides the input-based facing set in the base update.
        updateFacingFromAngle();
        if (player.isAiming) {
            player.updateAim();
        }
        return nextState();
    }

    public PlayerState nextState() {
        if (animationEnded) {
            return states.stateById(2);
        }
        return null;
    }

    public final void playLandAnimation() {
        boolean hadOverlay = player.isOverlayActive();
        if (hadOverlay) {
            player.clearOverlay();
        }

        player.animation.setAnimation(Constants.Player.LAND, false, 1);


        // Only a single animation update runs before the overlay refresh, where the death
        // animation uses two.
        if (hadOverlay) {
            player.animation.update();
            player.overlay.refresh();
        }
    }

    public final void updateFacingFromAngle() {
        if (player.isAiming) {
            float angle = player.aimAngle;
            if (angle > 90 && angle < 270) {
                player.facingDirection = -1;
            } else {
                player.facingDirection = 1;
            }
        }
    }

    public boolean releaseLock = false;
    @Override
    public void release() {
        if (releaseLock)return;
        releaseLock = true;
        super.release();
        releaseLock = false;
    }
}
