package com.taltavik.newgameproject.shop;

/**
 * Side-pack offers: records the level a game over happened on, for which a pack is offered.
 */
public class SidePacksManager {

    public static void recordGameOverLevel(int levelKey) {
    }
}
