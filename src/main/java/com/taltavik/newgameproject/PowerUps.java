package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.player.PowerUpAnimation;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.PlatformService;

/**
 * Applies a power-up by name to the player. "damageBoost" raises the damage of the player's shots
 * for a while, "extraLife" adds a life, "doubleCoins" doubles the coins of this level, "magnet"
 * pulls the coins in for 10 seconds (MagnetBooster); every other name is a gun the player takes
 * (e.g. "pistol", "machineGun", "shotgun"). The charge skeleton (PowerUpAnimation) then plays
 * once where the player stands.
 */
public class PowerUps {
    /** Coin multiplier of the level (ScoreManager.addCoin); back to 1 with the level's results. */
    public static int multiplier = 1;

    public static void apply(Entity entity, String name) {
        if (!(entity instanceof Player)) return;
        Player player = (Player) entity;
        if (name.equals("damageBoost")) {
            player.startDamageBoost();
        } else if (name.equals("extraLife")) {
            PlayerProfile.addLife();
        } else if (name.equals("doubleCoins")) {
            multiplier = 2;
        } else if (name.equals("magnet")) {
            MagnetBooster.activate(10f);
        } else {
            player.setGun(new Gun(name));
        }
        PowerUpAnimation charge = new PowerUpAnimation(new SkeletonResources("Images/PowerUps/charge/"));
        charge.position.set(player.position.x, player.position.y);
        charge.playAnimation(PlatformService.stringToId("charge"), false);
        PolygonMap.getInstance().add(charge);
    }
}
