package com.taltavik.newgameproject.bullets.playerbullets;

import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;

/**
 * The tank's main-gun shell: straight, player side, shows its data's impact effect.
 */
public class PlayerCustomBullet extends Bullet {

    public PlayerCustomBullet() {
        speed = 18;
        radius = 12;
    }

    public static PlayerCustomBullet spawn(BulletData data) {
        PlayerCustomBullet bullet = new PlayerCustomBullet();
        bullet.fire("customBullet", data, null, PLAYER_SIDE);
        return bullet;
    }
}
