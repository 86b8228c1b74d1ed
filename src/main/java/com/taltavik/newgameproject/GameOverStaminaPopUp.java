package com.taltavik.newgameproject;

/**
 * The stamina popup of the game-over screen; it holds no resources.
 */
public class GameOverStaminaPopUp {

    public void dispose() {
    }

    public void deallocate() {
    }
}
