package com.taltavik.newgameproject.bullets.enemybullets;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.newgameproject.ExplosionFrame;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.enemies.SniperMarker;

/**
 * The missile a SniperMarker calls in: flies from its start to (targetX, targetY) at its speed
 * and explodes there (or on the player), hurting the player in the blast. Its marker has done
 * its job and is removed at launch.
 */
public class SniperMarkerMissile extends Bullet {
    public float blastSize = 160;

    public SniperMarkerMissile() {
        radius = 16;
    }

    public static SniperMarkerMissile fire(BulletData data, GameObject owner, float speed, float hp) {
        SniperMarkerMissile missile = new SniperMarkerMissile();
        missile.speed = speed > 0 ? speed : 10;
        missile.maxHP = hp;
        missile.currentHP = hp;
        missile.fire("missile", data, owner, ENEMY_SIDE);
        missile.aimAtTarget();
        if (owner instanceof SniperMarker) {
            missile.blastSize *= Math.max(((SniperMarker) owner).explosionScale, 0.1f);
            owner.setRemove(true);
        }
        return missile;
    }

    public void aimAtTarget() {
        float dx = data.targetX - position.x, dy = data.targetY - position.y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        if (dist > 0) {
            velocity.set(dx / dist * speed, dy / dist * speed);
            rotation = (float) Math.toDegrees(Math.atan2(-dy, dx));
        }
    }

    @Override
    public void move() {
        float dx = data.targetX - position.x, dy = data.targetY - position.y;
        if (dx * dx + dy * dy <= speed * deltaTime * speed * deltaTime) {
            position.set(data.targetX, data.targetY);
            explode();
            return;
        }
        super.move();
    }

    /** Explodes on the player too. */
    @Override
    public void hit(Entity target) {
        explode();
    }

    public void explode() {
        if (isRemoved()) {
            return;
        }
        new ExplosionFrame().spawn(new Point(position), blastSize, blastSize, "enemyExplosion", damage, null, 1);
        setRemove(true);
    }
}
