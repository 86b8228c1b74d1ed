package com.taltavik.newgameproject.bullets;

import com.taltavik.newgameproject.VFXData;

/**
 * What a shooter hands to a bullet when it spawns one. The bullet copies the values, so one
 * BulletData can be reused for every shot.
 */
public class BulletData {
    public float x, y;
    /** Direction of flight (the bullet flies along it at its own speed; 0,0 for bullets aimed at targetX/targetY). */
    public float dirX, dirY;
    public float scaleX = 1, scaleY = 1;
    /** Sprite angle in degrees. */
    public float angle;
    public float damage;
    public float initialDamage;
    public float originalDamage;
    public float drawOrder;

    public float targetX, targetY;
    /** Arc height of bullets that fly to a target. */
    public float maxHeight;
    public float verticalSpeed;
    public VFXData impactVFX;

    /** Side of the bullet's shooter: 1 player, 2 enemy (read by the enemies' bullet filters). */
    public int side;
    /** Critical hit (bullets of bosses or power-ups). */
    public boolean isCritical;

    public BulletData() {
    }

    public void set(float x, float y, float dirX, float dirY, float scaleX, float scaleY, float angle,
                    float damage, boolean flag, float drawOrder) {
        this.x = x;
        this.y = y;
        this.dirX = dirX;
        this.dirY = dirY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.angle = angle;
        this.damage = damage;
        this.drawOrder = drawOrder;
    }

    public void copyFrom(BulletData other) {
        set(other.x, other.y, other.dirX, other.dirY, other.scaleX, other.scaleY, other.angle,
                other.damage, false, other.drawOrder);
        initialDamage = other.initialDamage;
        originalDamage = other.originalDamage;
        targetX = other.targetX;
        targetY = other.targetY;
        maxHeight = other.maxHeight;
        verticalSpeed = other.verticalSpeed;
        impactVFX = other.impactVFX;
        side = other.side;
        isCritical = other.isCritical;
    }
}
