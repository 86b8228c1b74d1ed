package com.taltavik.newgameproject.bullets.enemybullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;

/**
 * A laser bolt: very fast and straight. generateBullet fires it for the player (submarine);
 * spawners fire it for the enemies.
 */
public class LaserBullet extends Bullet {

    public LaserBullet() {
        speed = 30;
        radius = 6;
    }

    public static LaserBullet generateBullet(BulletData data) {
        return fire(data, null, PLAYER_SIDE);
    }

    public static LaserBullet fire(BulletData data, Entity shooter, int side) {
        LaserBullet bullet = new LaserBullet();
        bullet.fire("laser", data, shooter, side);
        return bullet;
    }
}
