package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Timer;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Base of the enemies: health and death, hurt tint and shake, contact damage, facing, aim target,
 * and the per-frame order update -> updateEnemy (enemy step) -> updateSkeletonAndTimers
 * (skeleton and timers).
 */
public class Enemy extends GameObject {
    /** The hurt flash colour. */
    public static Color hurtTintColor = new Color(Color.RED);

    /** Facing direction, 1 or -1 (1 draws the skeleton flipped); moveDirection is the moving direction. */
    public int facingDirection = 1, moveDirection = 1;
    /** Immune: takes no damage. */
    public boolean isImmune;
    /** Can be hit by bullets. */
    public boolean canBeHitByBullets = true;
    /** The skeleton's "boundingbox" bone. */
    public Bone boundingBoxBone;
    /** Shake time after a hurt tint; hurt tint time. */
    public Timer hurtShakeTimer = new Timer(0.2f), hurtTintTimer = new Timer(0.1f);
    /** Skeleton has an additive slot. */
    public boolean hasAdditiveSlot;
    /** Set up from the map. */
    public boolean l2;
    /** Solid body. */
    public boolean isSolidBody;
    /** Hurts the player on contact (with damage). */
    public boolean dealsContactDamage;
    /** On-screen death calls onScreenDeath(). */
    public boolean hasOnScreenDeath;
    /** Boss. */
    public boolean isBoss;
    /** Follows the player's x with lerp followPlayerLerp. */
    public boolean followPlayerX;
    public float followPlayerLerp = 0.05f;
    /** Gravity and max fall speed used by EnemyUtils.applyGravity. */
    public float enemyGravity, enemyMaxFallSpeed = 15;
    /** Filter of the wall probe. */
    public int collisionFilter = -1;
    /** Reference dropped on death (the thing the enemy holds, e.g. a grabbed object). */
    public Object v0;
    /** Aim target, the controlled player. */
    public Entity aimTarget;
    /** Tint colour. */
    public Color tintColor = new Color(1, 1, 1, 1);
    /** Debug lines of this frame. */
    public ArrayList<String> debugLines = new ArrayList<String>();
    /** Spawned by a wave. */
    public boolean spawnedByWave;
    /** Parachute descent time. */
    public Timer parachuteTimer = new Timer(10);
    public boolean parachuting;
    public boolean dead;
    public float shakeTime, shakeAmount, shakeOffset;

    public Enemy(int typeId, EntityMapInfo entityMapInfo) {
        super(typeId, entityMapInfo);
        enemy = this;
    }

    /** The shared CSV config; EnemyCustomAnim reads its own. */
    public void applyConfig(ConfigrationAttributes attributes) {
    }

    /** Moves to [x, y]. */
    public void setPosition(float[] xy) {
        position.set(xy[0], xy[1]);
    }

    @Override
    public void update() {
        debugLines.clear();
        aimTarget = ViewGameplay.playerGroup != null ? ViewGameplay.playerGroup.getPlayer() : null;
        if (aimTarget == null) {
            return;
        }
        if (parachuting) {
            position.y += 1.5f * deltaTime;
            if (parachuteTimer.update(deltaTime) || isOnGround) {
                parachuting = false;
                parachuteTimer.stop();
            }
        }
        updateEnemy();
        updateSkeletonAndTimers();
    }

    /** The enemy's own step; the base moves by its velocity. */
    public void updateEnemy() {
        position.x += velocity.x * deltaTime;
        position.y += velocity.y * deltaTime;
    }

    /** After the step: the collision follows the skeleton. Subclasses run updateHurtTimers() here. */
    public void updateSkeletonAndTimers() {
        if (collision != null) {
            collision.update();
        }
    }

    /** Hurt timers (the tint time hurtTintTimer, then the shake time hurtShakeTimer); EnemyCustomAnim runs them. */
    public void updateHurtTimers() {
    }

    /** Shake step. */
    public void updateShake() {
        if (shakeTime > 0) {
            shakeTime -= deltaTime;
            shakeOffset = PlatformService.randomFloat(-shakeAmount, shakeAmount);
        } else {
            shakeOffset = 0;
        }
    }

    /** Moves along the attached path. */
    public void moveAlongPath() {
        if (path != null) {
            path.moveAlong(position, new Point(), moveSpeed == 0 ? 1 : moveSpeed, 0);
        }
    }

    /** Facing is kept while this is true (dying). */
    public boolean isFacingLocked() {
        return dead;
    }

    /** Rotates the aiming bones (enemies with target bones). */
    public void rotateTargetBones() {
    }

    /** Starts the parachute spawn. */
    @Override
    public void startParachuteSpawn() {
        parachuting = true;
        parachuteTimer.start();
    }

    /** Back to the spawn state when a wave spawns it. */
    public void resetForSpawn() {
        dead = false;
        parachuting = parachuting && parachuteTimer.isActive();
        tintColor.set(1, 1, 1, 1);
        hurtTintTimer.stop();
        hurtShakeTimer.stop();
    }

    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {
        super.render(g, cameraPos);
        drawTrails(g, cameraPos);
        drawExtras(g, cameraPos);
    }

    @Override
    public void draw(PolygonSpriteBatch g, Point cameraPos) {
        drawSkeleton(g, cameraPos);
        EnemyUtils.drawDebug(this, g, cameraPos);
    }

    /** Draws the skeleton (shifted by the shake). */
    public void drawSkeleton(PolygonSpriteBatch g, Point cameraPos) {
        if (animation == null || animation.spineSkeleton == null) {
            return;
        }
        Point offset = shakeOffset == 0 ? cameraPos : new Point(cameraPos.x - shakeOffset, cameraPos.y);
        SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, offset);
    }

    /** Trail drawing pass. */
    public void drawTrails(PolygonSpriteBatch g, Point cameraPos) {
    }

    /** Extra drawing pass after the trails. */
    public void drawExtras(PolygonSpriteBatch g, Point cameraPos) {
    }

    @Override
    public void takeDamage(Entity bullet, float damage) {
        if (bullet != null && bullet.isBullet) {
            ScoreManager.instance.recordHit();
        }
        onHurt(bullet);
        hurt(bullet, damage);
    }

    /** Takes damage: hurt tint, then death when the health runs out. */
    public void hurt(Entity source, float amount) {
        if (dead) {
            return;
        }
        currentHP -= amount;
        applyHurtTint(source);
        if (currentHP <= 0) {
            currentHP = 0;
            dead = true;
            ScoreManager.addKill(!isOnGround && enemyGravity == 0);
            onDeath();
        }
    }

    /** Hurt shake, big when big is true. */
    public void hurtShake(Entity source, boolean big) {
        shakeTime = big ? 20 : 10;
        shakeAmount = big ? 8 : 3;
    }

    /** Normal hurt shake. */
    public void hurtShake(Entity source) {
        hurtShake(source, false);
    }

    /** On being hurt (shake); the base does nothing. */
    public void onHurt(Entity source) {
    }

    /** Hurt tint. */
    public void applyHurtTint(Entity source) {
        tintColor.set(hurtTintColor);
        hurtTintTimer.start();
    }

    /** Death; the base removes the enemy. */
    public void onDeath() {
        setRemove(true);
    }

    /** Called before removal when a die animation ends. */
    public void onDieAnimationEnd() {
    }

    /** On-screen death action. */
    public void onScreenDeath() {
        v0 = null;
    }

    @Override
    public boolean collidesWith(GameObject other) {
        if (!dead && dealsContactDamage && other instanceof Player) {
            other.onDamage(this, damage, 1);
        }
        onContact(other);
        return false;
    }

    /** Collision with an object; the base does nothing. */
    public void onContact(GameObject other) {
    }

    @Override
    public void onAnimationComplete(int animId) {
        onAnimationEnd(animId);
    }

    /** An animation completed. */
    public void onAnimationEnd(int animId) {
    }

    /** Plays "name*loops" (EnemyCustomAnim plays it). */
    public void playAnimation(String anim) {
    }

    /** A particle effect spawned for this enemy. */
    public void onParticleFXSpawned(ParticleFX particleFX) {
    }

    /** Stops following the parent bone before a slash move. */
    public void detachFromParentBone() {
        parentBone = null;
    }

    /** Slash displacement; the base moves by the first two values. */
    public void slashMove(float dx, float dy, float angle, float slashAngle, float thickness) {
        detachFromParentBone();
        position.x += dx;
        position.y += dy;
        rotation += angle;
        updateBounds();
    }
}
