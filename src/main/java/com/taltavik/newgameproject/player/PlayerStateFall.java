/*
 * Airborne state with id 5. It keeps the shared horizontal control, reapplies the fall animation
 * on every update, and moves to landing (id 6) once player.isOnGround is set.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;

public class PlayerStateFall extends PlayerStateMoveAbstract {

    public PlayerStateFall(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 5;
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
    public PlayerState update() {
        // Horizontal facing and movement run before the animation and the ground check.
        PlayerState transition = super.update();
        if (transition != null) return transition;
        playFallAnimation();
        return nextState();
    }

    public PlayerState nextState() {
        if (player.isOnGround) {
            return states.stateById(6);
        }
        return null;
    }

    public final void playFallAnimation(){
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
    public void enter(PlayerState previous) {
    }

    @Override
    public void exit(PlayerState newState) {
    }

    @Override
    public void onAnimation(int animationId) {
    }


}
