/*
 * Owns one instance of every player state, keyed by its id, and drives them. Each frame
 * updateCurrent() asks the current state for a successor, and changeState() switches by calling
 * leave on the old state and activate on the new one. The instances are created once and reused,
 * so each state's fields persist between visits and must be reset on entry. onDeath() routes a
 * death into the die state after halting running bullet spawners. Construction ends in reset(),
 * which activates the idle state (id 2) with the empty state (id -1) as its predecessor.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;

public class PlayerStateManager {

    public Player player;
    public boolean releasing = false;
    public PlayerState current;
    /**
     * Keys match each state's stateId, so stateById(2) returns the PlayerStateStand instance.
     */
    public DictionaryKeyValue<Integer, PlayerState> states;

    public PlayerStateManager(Player player) {
        this.player = player;
        states = new DictionaryKeyValue<>();
        states.put(8, new PlayerStateDie(player, this));
        states.put(-1, new PlayerStateEmpty(player, this));
        states.put(5, new PlayerStateFall(player, this));
        states.put(31, new PlayerStateGoingIn(player, this));
        states.put(30, new PlayerStateDrop(player, this));
        states.put(121, new PlayerStatePlaneFly(player, this));
        states.put(4, new PlayerStateJump(player, this));
        states.put(6, new PlayerStateLand(player, this));
        states.put(3, new PlayerStateRun(player, this));
        states.put(2, new PlayerStateStand(player, this));
        states.put(29, new PlayerStateDash(player, this));
        states.put(24, new PlayerStateVictory(player, this));
        init();
        reset();
    }

    public void clear() {
    }

    public void release() {
        // Guard so a release that re-enters through the current state returns at once.
        if (releasing) return;
        releasing = true;
        if(current != null) {
            current.release();
        }
        current = null;
        releasing = false;
    }

    public final void init() {

    }

    public void stop() {
    }

    public final PlayerState idle() {
        return stateById(2);
    }

    public PlayerState stateById(int id) {
        return states.get(id);
    }

    public boolean canExit() {
        return true;
    }

    public boolean isDead() {
        return current.stateId == 8;
    }

    public boolean isBusy() {
        return false;
    }

    public void refresh() {
        current.refreshState();
    }

    public void reset() {
        // On first use there is no current state, so the empty state is passed as the predecessor.
        // Otherwise the current state leaves toward idle first.
        PlayerState prev = current == null ? stateById(-1) : current;
        if (current != null) {
            current.leave(idle());
            prev = current;
        }
        current = idle();
        current.activate(prev);
    }

    public void startGoingIn() {
        changeState(states.get(31));
    }

    public void startJump() {
        changeState(states.get(4));
    }

    public void startVictory() {
        // Ignored when already in victory, so victory is not restarted.
        if(current.stateId == 24) return;
        changeState(stateById(24));
    }

    public void updateCurrent() {
        PlayerState nextState = current.update();
        if (nextState != null) {
            changeState(nextState);
        }
    }

    public final PlayerState dieState(int damage) {
        return stateById(8);
    }

    public void switchTo(int stateId) {
        changeState(states.get(stateId));
    }

    public void changeState(PlayerState nextState) {
        PlayerState previous = current;
        // current is switched before leave and activate run, so code in those calls already sees
        // the new state as current.
        current = nextState;
        previous.leave(nextState);
        nextState.activate(previous);
    }

    public void onAnimation(int animationId) {
        current.onAnimation(animationId);
    }

    public void onEvent(int type, float time, String stringValue) {
        current.onEvent(type, time, stringValue);
    }

    public void onEntityEvent(int eventId, Entity e) {
    }

    public void onEntity(Entity e) {
    }

    public void onDeath(Entity killer, int damage, boolean fromFall) {
        // No death is processed during victory or while already dead.
        if (current.stateId == 24) return;
        if (isDead()) {
            return;
        }
        if (player.attachedEntity != null) {
            player.attachedEntity.detach(true);
        }
        // The die state receives the killer and the fall flag before changeState, so they are in
        // place when it activates.
        PlayerState nextState = dieState(damage);
        ((PlayerStateDie) nextState).onDeath(killer, damage, fromFall);
        // stop spawners that are still running
        ArrayList<Entity> list = ViewGameplay.gameplayController.getCurrentMap().gameObjectList;
        if (list != null) {
            Iterator<Entity> it = list.iterator();
            Entity target;
            while (it.hasNext()) {
                target = it.next();
                // Only entities with the bullet spawner type are cast; null entries and other
                // types are skipped.
                if (target == null || target.typeId != EntityCreatorAlphaGuns2.BULLET_SPAWNER) continue;
                BulletSpawner spawner = (BulletSpawner) target;
                if (spawner.spawnTimer.isActive()) {
                    spawner.deactivate();
                }
            }
        }
        changeState(nextState);
    }
}
