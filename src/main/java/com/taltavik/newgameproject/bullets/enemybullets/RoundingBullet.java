package com.taltavik.newgameproject.bullets.enemybullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;

/**
 * A spinning round shot that flies straight. generateBullet fires it for the player (submarine
 * missile); spawners fire it for the enemies.
 */
public class RoundingBullet extends Bullet {
    public float spin = 12;

    public RoundingBullet() {
        speed = 10;
        radius = 14;
    }

    public static RoundingBullet generateBullet(BulletData data) {
        return fire(data, null, PLAYER_SIDE);
    }

    public static RoundingBullet fire(BulletData data, Entity shooter, int side) {
        RoundingBullet bullet = new RoundingBullet();
        bullet.fire("roundingBullet", data, shooter, side);
        return bullet;
    }

    @Override
    public void move() {
        super.move();
        rotation += spin * deltaTime;
    }
}
