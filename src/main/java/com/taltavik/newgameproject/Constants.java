/*
 * Holds animation ids, each computed once when its holder class initializes by passing the clip
 * name to PlatformService.stringToId. SkeletonResources sets Animation.id with the same call, so
 * these ints can be compared with a loaded animation's id. Nested classes group ids per skeleton,
 * and subclasses reuse a parent's names for a skeleton with the same clip names. gameOverAnimation
 * carries its ids as instance fields.
 */
package com.taltavik.newgameproject;

import com.taltavik.platform.PlatformService;

/**
 * Animation ids and fixed values shared by the game code. Every id is the int that
 * PlatformService.stringToId gives for the animation name in the skeleton file.
 */
public class Constants {

    /** Argument of the big "shake on hurt" call of enemies. */
    public static final boolean BIG_SHAKE = true;

    /** Type ids that a wave never rebuilds on a retry: the player (100). */
    public static boolean isPlayerType(int typeId) {
        // Reads PLAYER from EntityCreatorAlphaGuns2 instead of a literal, so the two stay in step.
        return typeId == EntityCreatorAlphaGuns2.PLAYER;
    }

    private static int id(String name) {
        // Equal names go through the same call, so "stand" in Player and in SMALL_TANK, or "shoot"
        // in three classes, come from the same string. An id only picks a clip within the skeleton
        // it is played on.
        return PlatformService.stringToId(name);
    }

    /**
     * Player clip ids. The constant names do not always match the clip names: ANIM_STAND is
     * "stand" and LOADING_ANIMATION is "loading".
     */
    public static class Player {
        public static final int ANIM_STAND = id("stand");
        public static final int ANIM_STAND_AIM = id("standAim");
        public static final int ANIM_RUN = id("run");
        public static final int ANIM_RUN_AIM = id("runAim");
        public static final int ANIM_RUN_BACKWARD = id("runBackward");
        public static final int JUMP = id("jump");
        public static final int FALL = id("fall");
        public static final int LAND = id("land");
        public static final int DASH = id("dash");
        public static final int DIE = id("die");
        public static final int GOING_IN = id("goingIn");
        public static final int LEVEL_CLEAR = id("levelClear");
        public static final int LOADING_ANIMATION = id("loading");
    }

    /**
     * Three sets of ride clips in one skeleton: the plain names, then missile_ and bouncy_ copies
     * of nine of them. DIE has no prefixed copy.
     */
    public static class SMALL_TANK {
        public static final int STAND = id("stand");
        public static final int MOVE_FORWARD = id("moveForward");
        public static final int MOVE_BACKWARD = id("moveBackward");
        public static final int SHOOT = id("shoot");
        public static final int DIE = id("die");
        public static final int HURT = id("hurt");
        public static final int PLAYER_ENTER = id("playerEnter");
        public static final int PLAYER_EXIT = id("playerExit");
        public static final int READY_FOR_ENTER = id("readyForEnter");
        public static final int TURN_AROUND = id("turnAround");
        public static final int MISSILE_STAND = id("missile_stand");
        public static final int MISSILE_MOVE_FORWARD = id("missile_moveForward");
        public static final int MISSILE_MOVE_BACKWARD = id("missile_moveBackward");
        public static final int MISSILE_SHOOT = id("missile_shoot");
        public static final int MISSILE_HURT = id("missile_hurt");
        public static final int MISSILE_PLAYER_ENTER = id("missile_playerEnter");
        public static final int MISSILE_PLAYER_EXIT = id("missile_playerExit");
        public static final int MISSILE_READY_FOR_ENTER = id("missile_readyForEnter");
        public static final int MISSILE_TURN_AROUND = id("missile_turnAround");
        public static final int BOUNCY_STAND = id("bouncy_stand");
        public static final int BOUNCY_MOVE_FORWARD = id("bouncy_moveForward");
        public static final int BOUNCY_MOVE_BACKWARD = id("bouncy_moveBackward");
        public static final int BOUNCY_SHOOT = id("bouncy_shoot");
        public static final int BOUNCY_HURT = id("bouncy_hurt");
        public static final int BOUNCY_PLAYER_ENTER = id("bouncy_playerEnter");
        public static final int BOUNCY_PLAYER_EXIT = id("bouncy_playerExit");
        public static final int BOUNCY_READY_FOR_ENTER = id("bouncy_readyForEnter");
        public static final int BOUNCY_TURN_AROUND = id("bouncy_turnAround");
    }

    /** The mother bot's clips have the small tank's names. */
    public static class MOTHER_BOT extends SMALL_TANK {
    }

    /**
     * IDLE and idle hold the same value, as do SHOOT and shoot, so both spellings work.
     */
    public static class MACHINE_GUN {
        public static final int IDLE = id("idle");
        public static final int SHOOT = id("shoot");
        public static final int idle = IDLE;
        public static final int shoot = SHOOT;
    }

    /**
     * These names are lower-case, unlike SMALL_TANK's; readyForEnter and shoot share clip names
     * with it.
     */
    public static class SUBMARINE_2 {
        public static final int idle = id("idle");
        public static final int die = id("die");
        public static final int hurt = id("hurt");
        public static final int enter = id("enter");
        public static final int readyForEnter = id("readyForEnter");
        public static final int exit = id("exit");
        public static final int turn = id("turn");
        public static final int shoot = id("shoot");
    }

    /** The third submarine's clips have the second's names. */
    public static class SUBMARINE_3 extends SUBMARINE_2 {
    }

    /** The sniper marker's animation; its completion fires the missile. */
    public static class BulletState {
        public static final int MARKER = id("marker");
    }

    public static class EXPLOSIVE_OBJECT {
        public static final int EXPLOSIVE = id("explosive");
    }

    /** Game-over panel animations: level select click, idle loop, resume click. */
    public static class GameOverAnimation {
        /**
         * Instance fields, computed each time a GameOverAnimation is constructed.
         */
        public final int levelSelectClick = id("levelSelectClick");
        public final int gameOverIdle = id("gameOverIdle");
        public final int resumeClick = id("resumeClick");
    }

    /**
     * The one instance made here. The fields are not static, so code reaches the ids through it.
     */
    public static final GameOverAnimation gameOverAnimation = new GameOverAnimation();
}
