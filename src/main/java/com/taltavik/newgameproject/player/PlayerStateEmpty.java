/*
 * A placeholder state with id -1 that shows the idle animation on entry and never returns a
 * transition. PlayerStateManager.reset passes it as the previous state when no state is current
 * yet.
 */
package com.taltavik.newgameproject.player;

public class PlayerStateEmpty extends PlayerState {

    public PlayerStateEmpty(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = -1;
    }

    public static void reset() {
    }

    public boolean releaseLock = false;
    @Override
    public void release() {
        // Re-entrancy guard for release, the same pattern the other states use.
        if (releaseLock)return;
        releaseLock = true;
        super.release();
        releaseLock = false;
    }

    @Override
    public void enter(PlayerState previous) {
        player.animation.setAnimation(player.animationSet.idle, false, -1);
    }

    @Override
    public void exit(PlayerState newState) {
    }

    @Override
    public PlayerState update() {
        return nextState();
    }

    @Override
    public void onAnimation(int animationId) {
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
    }

    public PlayerState nextState() {
        return null;
    }
}
