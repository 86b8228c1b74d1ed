/*
 * Runs the player's plane-flight state. On entry it sets the animation and pins the target
 * position to the current position. Each move call then adds Player.planeFlySpeed to the target's
 * y and lerps the position toward the target. Transitions come only from the move base class's
 * update, because this state's own nextState always returns null. On exit, player type 1 gets its
 * speedMultiplier reset to 1.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.PlatformService;

public class PlayerStatePlaneFly extends PlayerStateMoveAbstract {

    public boolean busy = false;
    public static int id = PlatformService.stringToId("idle");

    public PlayerStatePlaneFly(Player player, PlayerStateManager machine) {
        super(player,machine);
        this.stateId = 121;
    }

    @Override
    public void deallocate() {
        // The busy flag makes any nested deallocate call made while super.deallocate runs return
        // at once instead of recursing.
        if (busy) return;
        busy = true;


        super.deallocate();

        busy = false;
    }

    @Override
    public void onEvent(int frameNo, float animationTime, String event) {

    }

    public PlayerState nextState(){
        return null;
    }

    @Override
    public void onAnimation(int animationId) {

    }

    @Override
    public void enter(PlayerState fromState) {
        player.animation.setAnimation(id,false,-1);
        // Copying the current position into the target on entry makes the first move start from
        // where the player is, not from an old target left by an earlier state.
        player.targetPosition.x = player.position.x;
        player.targetPosition.y = player.position.y;
    }

    @Override
    public void exit(PlayerState toState) {
        if(player.playerType==1){
            player.speedMultiplier = 1;
        }
    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveStop() {

    }

    @Override
    public PlayerState update() {
        PlayerState nextState = super.update();
        if(nextState!=null){
            return nextState;
        }
        // Reached only when the base update returned null; nextState also returns null, so the
        // plane state stays active.
        return nextState();
    }


    @Override
    public void move() {
        // the target drifts every frame and the position follows it
        player.targetPosition.y +=Player.planeFlySpeed;
        player.position.x = Utility.lerp(player.position.x,player.targetPosition.x,1);
        player.position.y = Utility.lerp(player.position.y,player.targetPosition.y,1);
    }
}
