package com.taltavik.newgameproject.player.guns;

import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * A player gun, known by its name. While the shoot action is held it fires a player bullet
 * from the player's centre along the aim each time its fire timer runs out (the first shot at
 * once).
 */
public class Gun {
    /** Gun name, also the power-up name that gives it. */
    public String name;
    public float damage;
    public float fireInterval;
    public float bulletSpeed = 18f;
    public Timer fireTimer;
    public boolean ready = true;
    /** Gun skeleton (Images/Guns/, the animation named after the gun), posed at the player's gunBone. */
    public SpineSkeleton skeleton;
    public BulletData bulletData = new BulletData();

    public Gun(String name) {
        this.name = name;
        if (name.equals("machineGun")) {
            damage = 0.5f;
            fireInterval = 0.1f;
        } else if (name.equals("shotgun")) {
            damage = 3f;
            fireInterval = 0.6f;
        } else {
            damage = 1f;
            fireInterval = 0.25f;
        }
        fireTimer = new Timer(fireInterval);
        BitmapCacher.loadGuns();
        skeleton = new SpineSkeleton(null, BitmapCacher.gunResources);
        skeleton.setAnimation(PlatformService.stringToId(name), true);
    }

    /** Called every frame with whether the shoot action is held. */
    public void update(Player player, boolean shooting) {
        if (!ready && fireTimer.update(player.deltaTime)) {
            ready = true;
            fireTimer.stop();
        }
        if (shooting && ready) {
            fire(player);
            ready = false;
            fireTimer.start();
        }
    }

    public void fire(Player player) {
        float angle = player.getShootAngle();
        float dirX = (float) Math.cos(Math.toRadians(angle));
        float dirY = (float) -Math.sin(Math.toRadians(angle));
        float multiplier = player.isPowerUpActive ? Player.powerUpDamageMultiplier : 1f;
        bulletData.set(player.position.x + dirX * 30, player.position.y + dirY * 30, dirX * bulletSpeed, dirY * bulletSpeed,
                1, 1, angle, damage * multiplier, false, player.drawOrder + 1);
        bulletData.side = 1;
        PlayerCustomBullet.spawn(bulletData);
        ScoreManager.instance.recordShot(player.typeId, null);
    }

    public void reset() {
        ready = true;
        fireTimer.stop();
    }

    public void dispose() {
        fireTimer.deallocate();
        skeleton = null;
    }
}
