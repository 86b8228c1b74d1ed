package com.taltavik.newgameproject.shop;

import com.taltavik.debug.Debug;

/**
 * Side-pack offers: records the level a game over happened on, for which a pack is offered.
 */
public class SidePacksManager {

    public static int offeredLevel = -1;

    public static void a(int levelKey) {
        offeredLevel = levelKey;
        Debug.log("side pack offered for level " + levelKey);
    }
}
