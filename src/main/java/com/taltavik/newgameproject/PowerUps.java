package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.guns.Gun;

/**
 * Applies a power-up by name to the player. "damageBoost" raises the damage of the player's shots
 * for a while, "extraLife" adds a life, "doubleCoins" doubles the coins of this level; every
 * other name is a gun the player takes (e.g. "pistol", "machineGun", "shotgun").
 */
public class PowerUps {
    /** Coin multiplier of the current level; reset to 1 when a level ends. */
    public static int multiplier = 1;

    public static void apply(Entity entity, String name) {
        if (!(entity instanceof Player)) return;
        Player player = (Player) entity;
        if (name.equals("damageBoost")) {
            player.startDamageBoost();
        } else if (name.equals("extraLife")) {
            com.taltavik.newgameproject.player.PlayerProfile.addLife();
        } else if (name.equals("doubleCoins")) {
            multiplier = 2;
        } else {
            player.setGun(new Gun(name));
        }
    }
}
