/*
 * Makes the fast, straight machine-gun round: the constructor sets its speed and radius, and spawn
 * builds one and fires it on the player side.
 */
package com.taltavik.newgameproject.bullets.playerbullets;

import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;

/**
 * The tank's and submarine's machine-gun round: fast, straight, player side.
 */
public class PlayerTankMachineGunBullet extends Bullet {

    public PlayerTankMachineGunBullet() {
        speed = 25;
        radius = 6;
    }

    public static PlayerTankMachineGunBullet spawn(BulletData data) {
        PlayerTankMachineGunBullet bullet = new PlayerTankMachineGunBullet();
        // Passes a null shooter, so the round is tied to no firing entity.
        bullet.fire("machineGunBullet", data, null, PLAYER_SIDE);
        return bullet;
    }
}
