/*
 * Handles player death from entry to either respawn or game over. Entry zeroes HP, plays the death
 * animation, drops any carried object and, for a death by falling, locks the camera. When
 * onAnimation is reached, it either starts a 1.2 second respawn timer (lives left) or sends
 * analytics and opens the game-over screen. update() polls that timer and respawns the player with
 * 6 HP when it fires. PlayerStateManager calls onDeath() before switching here, and it records the
 * cause, including which enemy skeleton the game-over screen shows.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.screens.ScreenGameOver;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

public class PlayerStateDie extends PlayerStateMoveAbstract {

    public Entity killer;
    public boolean deathSoundPlayed;
    public boolean fromFall;
    public Timer respawnTimer;
    /**
     * Static, so every instance shares it. This is the value handed to ScreenGameOver, and onDeath
     * resets it to null on each death.
     */
    public static SpineSkeleton deathSkeleton;
    public PlayerStateDie(Player player, PlayerStateManager states) {
        super(player, states);
        stateId = 8;
        respawnTimer = new Timer(1.2f);
    }

    @Override
    public void onEvent(int type, float time, String stringValue) {
        // enter() clears deathSoundPlayed, so at most one death sound plays per death even if
        // event 169 arrives repeatedly.
        if (type == 169 && !deathSoundPlayed) {
            deathSoundPlayed = true;
            SoundManager.playSound(PlatformService.random(361, 363), false);
        }
    }

    @Override
    public void release() {
        if (releasing) return;
        releasing = true;
        if (killer != null) {
            killer.deallocate();
            killer = null;
        }
        super.release();
        releasing = false;
    }

    @Override
    public void enter(PlayerState previous) {
        deathSoundPlayed = false;
        player.currentHP = 0;
        playDeathAnimation();
        if (player.carriedObject != null) {
            player.dropCarriedObject();
            player.droppedCarriedObject = true;
        }
        speed = 0.0f;
        player.velocity.x = 0.0f;
        blend = 0.05f;
        // The camera is locked only if it was not locked already, and isCameraLocked records that
        // this state took the lock.
        if(fromFall && !CameraController.isLocked()){
            player.isCameraLocked = true;
            CameraController.lock();
        }
    }


    @Override
    public void exit(PlayerState newState) {
        killer = null;
    }

    @Override
    public PlayerState update() {
        // The timer runs only after onAnimation has started it, so nothing respawns until that
        // callback arrives with lives remaining.
        if(respawnTimer.update(player.deltaTime)){
            respawnTimer.stop();
            player.justRespawned = true;
            player.maxHP = 6.0f;
            player.currentHP = 6.0f;
            player.respawn(Respawner.getRespawnPoint(player));
            player.animation.update();
        }

        return nextState();
    }

    public final void sendDeathAnalytics() {
        try {
            DictionaryKeyValue map = new DictionaryKeyValue();
            map.put("lives", "NA");
            map.put("currency", "" + ScoreManager.getCoins());
            map.put("level", "" + LevelInfo.getCurrentLevel().getNumber());
            map.put("unlockedLevel", LevelInfo.getUnlockedLevel());
            map.put("room", "" + ViewGameplay.currentRoom);
            AnalyticsManager.logEvent("PlayerDie", map, false);
        } catch (Exception e) {
            Debug.log("Error While Creating Analytics die Event");
        }
    }

    public void playDeathAnimation() {
        player.prepareAnimationChange();

        boolean hadOverlay = player.isOverlayActive();
        // The overlay is removed before the animation switch and refreshed only after two
        // animation updates, so it is rebuilt against the death animation rather than the previous
        // one.
        if (hadOverlay) {
            player.clearOverlay();
        }

        player.animation.setAnimation(Constants.Player.DIE, false, 1);


        if (hadOverlay) {
            player.animation.update();
            player.animation.update();
            player.overlay.refresh();
        }
    }

    @Override
    public void onAnimation(int animationId) {
        // Reached through PlayerStateManager.onAnimation while this is the current state. With
        // lives left only the respawn timer starts; otherwise analytics are sent and the game-over
        // screen takes over.
        player.finishDeath();
        player.resetAfterDeath();
        if (PlayerProfile.getLives() > 0) {
            respawnTimer.start();
            return;
        }
        sendDeathAnalytics();
        ViewGameplay.setActiveScreen(ViewGameplay.gameOverScreen);
        ScreenGameOver.enemySkeleton = deathSkeleton;
    }

    public void onDeath(Entity killer, int damage, boolean fromFall) {
        this.fromFall = fromFall;
        deathSkeleton = null;
        // Walks from the killer to its collision source's owner, expected to be a bullet spawner,
        // then to the spawner's parent. When that parent's typeId is -1 it uses the spawner's
        // ownerEntity instead. It keeps that entity's skeleton only if it is an enemy; any other
        // killer leaves deathSkeleton null.
        if(killer != null){
            if(killer.typeId == 610){
                    Entity spawner = killer.collisionSource.owner;
                    if(spawner.typeId == EntityCreatorAlphaGuns2.BULLET_SPAWNER){
                        Entity parent = spawner.parent;
                        if(parent.typeId == EntityCreatorAlphaGuns2.ENEMY){
                            deathSkeleton = parent.animation.spineSkeleton;
                        }else if(parent.typeId == -1){
                            Entity owner = spawner.ownerEntity;
                            if(owner != null && owner.typeId == EntityCreatorAlphaGuns2.ENEMY){
                                deathSkeleton = owner.animation.spineSkeleton;
                            }
                        }
                    }
            }
        }
    }

    @Override
    public void updateFacing() {
    }

    @Override
    public void clearSpeed() {
    }

    public PlayerState nextState() {
        return null;
    }

}
