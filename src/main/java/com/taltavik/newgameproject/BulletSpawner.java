package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.Collision;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.BouncyBallBullet;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * Map object (type 353) that fires enemy bullets (type 610, collisionSource owned by the spawner)
 * in bursts every interval while active. A child of an enemy (attribute parent=NAME) rides along
 * with it and stops when it dies; any other spawner's parent is ROOT (type -1) and its ownerEntity
 * the enemy that activates it.
 * Attributes: bulletType (bullet, laser, rounding, bouncy), interval (s), angle (deg, y up),
 * aimAtPlayer, damage, count, spread (deg), active.
 */
public class BulletSpawner extends GameObject {
    public static final Entity ROOT = new GameObject(-1);
    public Timer spawnTimer;
    public String bulletType;
    public float angle;
    public boolean aimAtPlayer;
    public int count;
    public float spread;
    public float offsetX, offsetY;
    public boolean offsetSet;
    public BulletData bulletData = new BulletData();
    public Collision bulletSource = new Collision();

    public BulletSpawner(EntityMapInfo info) {
        super(EntityCreatorAlphaGuns2.BULLET_SPAWNER, info);
        parent = ROOT;
        bulletSource.owner = this;
        bulletType = info.get("bulletType", "bullet");
        angle = Float.parseFloat(info.get("angle", "180"));
        aimAtPlayer = Boolean.parseBoolean(info.get("aimAtPlayer", "false"));
        damage = Float.parseFloat(info.get("damage", "1"));
        count = Integer.parseInt(info.get("count", "1"));
        spread = Float.parseFloat(info.get("spread", "10"));
        spawnTimer = new Timer(Float.parseFloat(info.get("interval", "1.5")));
        if (Boolean.parseBoolean(info.get("active", "true"))) {
            spawnTimer.start();
        }
    }

    /** Fires one burst now (named activation, e.g. at an enemy's death). */
    public void fireFrom(String activatorName) {
        ownerEntity = PolygonMap.entitiesByName.get(activatorName);
        fire();
    }

    /** Stops firing. */
    public void deactivate() {
        spawnTimer.stop();
    }

    @Override
    public void onSwitchValue(Switch_v2 sw, String message, float value) {
        if (message.equalsIgnoreCase("activate")) {
            if (value == 1) {
                spawnTimer.start();
            } else {
                deactivate();
            }
        }
    }

    @Override
    public void update() {
        if (parent != ROOT) {
            if (!offsetSet) {
                offsetSet = true;
                offsetX = position.x - parent.position.x;
                offsetY = position.y - parent.position.y;
            }
            position.set(parent.position.x + offsetX, parent.position.y + offsetY);
            if (parent.isRemoved() || (parent instanceof Enemy && ((Enemy) parent).dead)) {
                deactivate();
                return;
            }
        }
        if (spawnTimer.update(deltaTime)) {
            fire();
        }
    }

    /** One burst of count bullets, spread around the aim angle. */
    public void fire() {
        float aim = angle;
        if (aimAtPlayer && ViewGameplay.playerGroup != null && ViewGameplay.playerGroup.getPlayer() != null) {
            aim = (float) Utility.angleBetween(position, ViewGameplay.playerGroup.getPlayer().position);
        }
        Entity shooter = parent != ROOT ? parent : this;
        for (int k = 0; k < count; k++) {
            float a = aim + (k - (count - 1) / 2f) * spread;
            bulletData.set(position.x, position.y, Utility.cos(a), -Utility.sin(a), 1, 1, -a, damage, false, drawOrder + 1);
            Bullet bullet;
            if (bulletType.equals("laser")) {
                bullet = LaserBullet.fire(bulletData, shooter, Bullet.ENEMY_SIDE);
            } else if (bulletType.equals("rounding")) {
                bullet = RoundingBullet.fire(bulletData, shooter, Bullet.ENEMY_SIDE);
            } else if (bulletType.equals("bouncy")) {
                bullet = BouncyBallBullet.fire(bulletData, shooter, Bullet.ENEMY_SIDE);
            } else {
                bullet = new Bullet().fire("bullet", bulletData, shooter, Bullet.ENEMY_SIDE);
            }
            bullet.setTypeId(610);
            bullet.collisionSource = bulletSource;
        }
    }
}
