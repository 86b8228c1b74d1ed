package com.taltavik.newgameproject.player;

/**
 * Base of the player states. The manager calls activate and leave, which run the states' enter and
 * exit, and update every frame. release reaches deallocate, where the states free what they own.
 */
public abstract class PlayerState {
    public Player player;
    public PlayerStateManager states;
    public PlayerStateManager stateManager;
    public int stateId;
    public float speedFactor = 1f;

    public PlayerState(Player player, PlayerStateManager manager) {
        this.player = player;
        this.states = manager;
        this.stateManager = manager;
    }

    public void activate(PlayerState previous) {
        enter(previous);
        onStart();
    }

    public void leave(PlayerState next) {
        onStop();
        exit(next);
    }

    /** Enters the state again from itself, which sets its animation again. */
    public void refreshState() {
        enter(this);
    }

    public void release() {
        deallocate();
    }

    public void deallocate() {
    }

    public abstract void enter(PlayerState previous);

    public abstract void exit(PlayerState next);

    public abstract PlayerState update();

    public abstract void onAnimation(int animationId);

    public abstract void onEvent(int type, float time, String stringValue);

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onMoveStart() {
    }

    public void onMoveStop() {
    }
}
