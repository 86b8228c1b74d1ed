/*
 * Runs the player's victory state. On entry it stops the music, starts a 2.0f timer and plays the
 * victory animation. Any later onAnimation callback switches to the looping victory animation.
 * Player type 2 uses the alternate variant of each animation. When the timer fires, update shows
 * the level-clear view, or the game-complete view on the last level. update always returns null,
 * so the state has no transition out of its own.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.views.ViewGameplay;

public class PlayerStateVictory extends PlayerState {


    public Timer timer;
    public boolean busy = false;

    public PlayerStateVictory(Player player, PlayerStateManager machine) {
        super(player, machine);
        this.stateId = 24;
        timer = new Timer(2.0f);
    }

    @Override
    public void deallocate() {
        if (busy) return;
        busy = true;
        if (timer != null) timer.deallocate();
        timer = null;
        super.deallocate();

        busy = false;
    }

    @Override
    public void enter(PlayerState fromState) {
        playVictoryAnimation();
        MusicManager.stopMusic();
    }

    @Override
    public PlayerState update() {
        if (timer.update()) {
            // isLastLevel decides between the level-clear view on the gameplay instance and the
            // static game-complete handler.
            if(!LevelInfo.currentLevel.isLastLevel) ViewGameplay.getInstance().showLevelClear();
            else ViewGameplay.onGameComplete();
            // The timer is stopped after it fires, so the level-clear or game-complete call is
            // made once.
            timer.stop();
        }
        return null;
    }

    public final void playVictoryAnimation() {
        timer.start();
        // Type 2 plays victoryAlt; every other type plays victory.
        if (player.playerType == 2) {
            player.animation.setAnimation(player.animationConfig.victoryAlt, false, 1);
        } else {
            player.animation.setAnimation(player.animationConfig.victory, false, 1);
        }
    }

    @Override
    public void onAnimation(int animationId) {
        // The animationId argument is not checked, so any callback switches to the loop variant
        // that matches the player type.
        if (player.playerType == 2) {
            player.animation.setAnimation(player.animationConfig.victoryLoopAlt, false, -1);
        } else {
            player.animation.setAnimation(player.animationConfig.victoryLoop, false, -1);
        }
    }

    @Override
    public void exit(PlayerState toState) {

    }


    @Override
    public void onEvent(int frameNo, float animationTime, String event) {
        // Only frame 46 triggers the player's victory event; other frames and the event string are
        // ignored.
        if (frameNo == 46) {
            player.handleVictoryEvent();
        }
    }
}
