package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.platform.Bitmap;

/**
 * Steps shared by the enemies: aim angles, gravity, patrol and the debug draw.
 */
public class EnemyUtils {

    /** Aim angle in degrees (y up) from the enemy to the target (the enemy's own target when null). */
    public static float aimAngle(Enemy enemy, Entity target) {
        if (target == null) {
            target = enemy.aimTarget;
        }
        if (target == null) {
            return 0;
        }
        return (float) Utility.angleBetween(enemy.position, target.position);
    }

    /** Aim angle in degrees (y up) from a bone to the enemy's target. */
    public static float aimAngleFromBone(Enemy enemy, Bone bone) {
        if (enemy.aimTarget == null) {
            return 0;
        }
        return (float) Utility.angleBetween(new Point(bone.getWorldX(), bone.getWorldY()), enemy.aimTarget.position);
    }

    /** The normal enemy draw extras: in debug, the bounds and this frame's debug lines. */
    public static void drawDebug(Enemy enemy, PolygonSpriteBatch batch, Point offset) {
        if (!Debug.debugMode) {
            return;
        }
        float x = enemy.left - offset.x, y = enemy.top - offset.y;
        Bitmap.fillRect(batch, x, y, enemy.right - enemy.left, enemy.bottom - enemy.top, 255, 0, 0, 80);
        for (int i = 0; i < enemy.debugLines.size(); i++) {
            Bitmap.drawString(batch, enemy.debugLines.get(i), x, y - 20 * (i + 1));
        }
    }

    /** Gravity: falls by enemyGravity per frame up to enemyMaxFallSpeed and lands on the ground below. */
    public static void applyGravity(Enemy enemy) {
        enemy.velocity.y = Math.min(enemy.velocity.y + enemy.enemyGravity * Entity.deltaTime, enemy.enemyMaxFallSpeed);
        float step = enemy.velocity.y * Entity.deltaTime;
        float feet = Math.max(bottomOf(enemy) - enemy.position.y, 0);
        PolygonMap map = PolygonMap.getInstance();
        float groundY = map == null ? Float.NaN
                : map.getGroundY(enemy.position.x, enemy.position.y + feet - 1, Math.max(step, 0) + 1, CollisionPoly.COLLISION_TYPE_GROUND, -1);
        if (step >= 0 && !Float.isNaN(groundY)) {
            enemy.position.y = groundY - feet;
            enemy.velocity.y = 0;
            enemy.isOnGround = true;
        } else {
            enemy.position.y += step;
            enemy.isOnGround = false;
        }
    }

    /** Bottom of the body: the collision shape's, else the bounds'. */
    public static float bottomOf(Enemy enemy) {
        return enemy.collision != null ? enemy.collision.getBottom() : enemy.bottom;
    }

    /**
     * Patrol step: walks at speed moveSpeed and turns at walls and at ledges (no ground ahead). A cleared
     * velocity (death clears it) stops it.
     */
    public static void patrol(Enemy enemy) {
        if (enemy.velocity.x == 0) {
            return;
        }
        int dir = enemy.velocity.x < 0 ? -1 : 1;
        float speed = enemy.moveSpeed != 0 ? enemy.moveSpeed : Math.abs(enemy.velocity.x);
        float halfWidth = enemy.collision != null ? enemy.collision.getWidth() / 2 : (enemy.right - enemy.left) / 2;
        float aheadX = enemy.position.x + dir * (halfWidth + speed * Entity.deltaTime);
        float feetY = Math.max(bottomOf(enemy), enemy.position.y);
        PolygonMap map = PolygonMap.getInstance();
        boolean turn = false;
        if (map != null) {
            CollisionPoly wall = map.getCollidingPoly(aheadX, enemy.position.y, CollisionPoly.wallType | CollisionPoly.solidType, enemy.collisionFilter);
            boolean groundAhead = !Float.isNaN(map.getGroundY(aheadX, feetY - 1, 60, CollisionPoly.COLLISION_TYPE_GROUND, -1));
            turn = (wall != null && !wall.contains(enemy.position.x, enemy.position.y)) || (enemy.isOnGround && !groundAhead);
        }
        if (turn) {
            dir = -dir;
        }
        enemy.velocity.x = dir * speed;
        enemy.position.x += enemy.velocity.x * Entity.deltaTime;
        enemy.facingDirection = dir;
        enemy.moveDirection = dir;
    }
}
