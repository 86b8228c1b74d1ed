package com.taltavik.platform.inputmapping;

import com.taltavik.newgameproject.player.Player;

/**
 * Listener a controller reports its actions to. Each player owns one (Player.inputHandler) and the
 * mapper hands the actions to that player. While mapping is enabled (result screens) the actions
 * are kept from the game.
 */
public class InputToGameMapper {
    public static boolean mappingEnabled = false;

    public Player player;
    public boolean eightDirectional = true;

    public InputToGameMapper(Player player) {
        this.player = player;
    }

    public static void setMappingEnabled(boolean enabled) {
        mappingEnabled = enabled;
    }

    public void onActionPressed(AG2Action action) {
        if (mappingEnabled || player == null) return;
        player.onKeyPressed(action);
    }

    public void onActionReleased(AG2Action action) {
        if (player == null) return;
        player.onKeyReleased(action);
    }

    public void releaseAllActions() {
        if (player == null) return;
        for (AG2Action action : AG2Action.values()) {
            player.onKeyReleased(action);
        }
    }

    public boolean isEightDirectional() {
        return eightDirectional;
    }
}
