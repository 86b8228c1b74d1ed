package com.taltavik.newgameproject.bullets.enemybullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;

/**
 * A ball thrown forward and up that falls, bounces on the ground (losing height each time) and
 * bursts after its bounces. spawn fires it for the player (tank); spawners for the enemies.
 */
public class BouncyBallBullet extends Bullet {
    public float ballGravity = 0.5f;
    public float bounce = 0.7f;
    public int bouncesLeft = 3;

    public BouncyBallBullet() {
        speed = 8;
        radius = 12;
    }

    public static BouncyBallBullet spawn(BulletData data) {
        return fire(data, null, PLAYER_SIDE);
    }

    public static BouncyBallBullet fire(BulletData data, Entity shooter, int side) {
        BouncyBallBullet ball = new BouncyBallBullet();
        ball.fire("bouncyBall", data, shooter, side);
        // thrown upward: dirY is the share of the throw speed that goes up
        ball.velocity.y = -Math.abs(data.dirY) * ball.speed;
        return ball;
    }

    @Override
    public void move() {
        velocity.y += ballGravity * deltaTime;
        float step = velocity.y * deltaTime;
        PolygonMap map = PolygonMap.getInstance();
        float groundY = map == null || step <= 0 ? Float.NaN
                : map.getGroundY(position.x, position.y + radius - 1, step + 1, CollisionPoly.COLLISION_TYPE_GROUND, -1);
        position.x += velocity.x * deltaTime;
        if (Float.isNaN(groundY)) {
            position.y += step;
            return;
        }
        position.y = groundY - radius;
        velocity.y = -velocity.y * bounce;
        if (--bouncesLeft < 0) {
            VFX.create(data.impactVFX != null ? data.impactVFX : getDefaultImpactVFX(), position.x, position.y, null);
            setRemove(true);
        }
    }
}
