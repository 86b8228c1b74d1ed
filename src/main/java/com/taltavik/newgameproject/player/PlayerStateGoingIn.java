/*
 * Scripted state with id 31 that switches the controller to mode 1, marks the player as performing
 * a move and going in, and plays the going-in animation. It extends PlayerState directly, so it
 * does no horizontal movement. It never returns a transition, so leaving it requires an explicit
 * switch through PlayerStateManager.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.Constants;

public class PlayerStateGoingIn extends PlayerState {

    public PlayerStateGoingIn(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 31;
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
    }

    @Override
    public void enter(PlayerState previous) {
        ControllerManager.setMode(1);
        player.isPerformingMove = true;
        player.animation.setAnimation(Constants.Player.GOING_IN, true, 1);
        player.isGoingIn = true;
    }

    @Override
    public void exit(PlayerState newState) {
        player.isGoingIn = false;
        if(!player.shouldKeepPerformingMove())player.isPerformingMove = false;
    }

    @Override
    public PlayerState update() {
        return nextState();
    }

    @Override
    public void onAnimation(int animationId) {
    }

    public PlayerState nextState() {
        return null;
    }
}
