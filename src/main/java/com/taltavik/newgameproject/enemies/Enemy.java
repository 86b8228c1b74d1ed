package com.taltavik.newgameproject.enemies;

import c.b.a.s.b_2;
import c.b.a.s.s.e_2;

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
 * and the per-frame order update -> Q1 (enemy step) -> C0 (skeleton and timers).
 */
public class Enemy extends GameObject {
    /** The hurt flash colour; both names hold the same colour object. */
    public static b_2 hurtTintColor = new b_2(b_2.RED);
    public static b_2 hurtTint = hurtTintColor;

    /** Facing direction, 1 or -1 (1 draws the skeleton flipped); c1 is the moving direction. */
    public int b1 = 1, c1 = 1;
    /** Immune: takes no damage. */
    public boolean h1;
    /** Can be hit by bullets. */
    public boolean i0 = true;
    /** The skeleton's "boundingbox" bone. */
    public c.d.a.e_2 j0;
    /** j2: shake time after a hurt tint; i2: hurt tint time. */
    public Timer j2 = new Timer(0.2f), i2 = new Timer(0.1f);
    /** Skeleton has an additive slot. */
    public boolean k0;
    /** Set up from the map. */
    public boolean l2;
    /** Solid body. */
    public boolean r1;
    /** Hurts the player on contact (with damage). */
    public boolean O;
    /** On-screen death calls U(). */
    public boolean A0;
    /** Boss. */
    public boolean A1;
    /** Follows the player's x with lerp D0. */
    public boolean E0;
    public float D0 = 0.05f;
    /** Gravity and max fall speed used by EnemyUtils.b. */
    public float d1, e1 = 15;
    /** Filter of the wall probe. */
    public int G0 = -1;
    /** Reference dropped on death (the thing the enemy holds, e.g. a grabbed object). */
    public Object v0;
    /** Aim target, the controlled player. */
    public Entity z2;
    /** Tint colour. */
    public b_2 z = new b_2(1, 1, 1, 1);
    /** Debug lines of this frame. */
    public ArrayList<String> z0 = new ArrayList<String>();
    /** Spawned by a wave. */
    public boolean g0;
    /** Parachute descent time. */
    public Timer y2 = new Timer(10);
    public boolean parachuting;
    public boolean dead;
    public float shakeTime, shakeAmount, shakeOffset;

    public Enemy(int typeId, EntityMapInfo entityMapInfo) {
        super(typeId, entityMapInfo);
        x = this;
    }

    /** The shared CSV config; EnemyCustomAnim reads its own. */
    public void a(ConfigrationAttributes attributes) {
    }

    public void b(float sx, float sy) {
        setScale(sx, sy);
    }

    /** Moves to [x, y]. */
    public void a(float[] xy) {
        position.set(xy[0], xy[1]);
    }

    @Override
    public void B0() {
        z0.clear();
        z2 = ViewGameplay.O != null ? ViewGameplay.O.f() : null;
        if (z2 == null) {
            return;
        }
        if (parachuting) {
            position.y += 1.5f * deltaTime;
            if (y2.e(deltaTime) || isOnGround) {
                parachuting = false;
                y2.c();
            }
        }
        Q1();
        C0();
    }

    /** The enemy's own step; the base moves by its velocity. */
    public void Q1() {
        position.x += velocity.x * deltaTime;
        position.y += velocity.y * deltaTime;
    }

    /** After the step: the collision follows the skeleton. Subclasses run Y1() (hurt timers) here. */
    public void C0() {
        if (collision != null) {
            collision.update();
        }
    }

    /** Hurt timers (the tint time i2, then the shake time j2); EnemyCustomAnim runs them. */
    public void Y1() {
    }

    /** Shake step. */
    public void X1() {
        if (shakeTime > 0) {
            shakeTime -= deltaTime;
            shakeOffset = PlatformService.a(-shakeAmount, shakeAmount);
        } else {
            shakeOffset = 0;
        }
    }

    /** Moves along the attached path. */
    public void b1() {
        if (path != null) {
            path.moveAlong(position, new Point(), u == 0 ? 1 : u, 0);
        }
    }

    /** Facing is kept while this is true (dying). */
    public boolean g1() {
        return dead;
    }

    /** Rotates the aiming bones (enemies with target bones). */
    public void w1() {
    }

    /** Starts the parachute spawn. */
    @Override
    public void z() {
        parachuting = true;
        y2.b();
    }

    /** Back to the spawn state when a wave spawns it. */
    public void Y0() {
        dead = false;
        parachuting = parachuting && y2.i();
        z.set(1, 1, 1, 1);
        i2.c();
        j2.c();
    }

    @Override
    public void render(e_2 g, Point cameraPos) {
        super.render(g, cameraPos);
        l(g, cameraPos);
        p(g, cameraPos);
    }

    @Override
    public void d(e_2 g, Point cameraPos) {
        a(g, cameraPos);
        EnemyUtils.a(this, g, cameraPos);
    }

    /** Draws the skeleton (shifted by the shake). */
    public void a(e_2 g, Point cameraPos) {
        if (animation == null || animation.g == null) {
            return;
        }
        Point offset = shakeOffset == 0 ? cameraPos : new Point(cameraPos.x - shakeOffset, cameraPos.y);
        SpineSkeleton.a(g, animation.g.f, offset);
    }

    /** Trail drawing pass. */
    public void l(e_2 g, Point cameraPos) {
    }

    /** Extra drawing pass after the trails. */
    public void p(e_2 g, Point cameraPos) {
    }

    @Override
    public void d(Entity bullet, float damage) {
        if (bullet != null && bullet.N) {
            ScoreManager.instance.recordHit();
        }
        g(bullet);
        a(bullet, damage);
    }

    /** Takes damage: hurt tint, then death when the health runs out. */
    public void a(Entity source, float amount) {
        if (dead) {
            return;
        }
        currentHP -= amount;
        l(source);
        if (currentHP <= 0) {
            currentHP = 0;
            dead = true;
            ScoreManager.addKill(!isOnGround && d1 == 0);
            s1();
        }
    }

    /** Hurt shake, big when big is true. */
    public void a(Entity source, boolean big) {
        shakeTime = big ? 20 : 10;
        shakeAmount = big ? 8 : 3;
    }

    /** Normal hurt shake. */
    public void n(Entity source) {
        a(source, false);
    }

    /** On being hurt (shake); the base does nothing. */
    public void g(Entity source) {
    }

    /** Hurt tint. */
    public void l(Entity source) {
        z.set(hurtTint);
        i2.b();
    }

    /** Death; the base removes the enemy. */
    public void s1() {
        setRemove(true);
    }

    /** Called before removal when a die animation ends. */
    public void r() {
    }

    /** On-screen death action. */
    public void U() {
        v0 = null;
    }

    @Override
    public boolean a(GameObject other) {
        if (!dead && O && other instanceof Player) {
            other.onDamage(this, damage, 1);
        }
        b(other);
        return false;
    }

    /** Collision with an object; the base does nothing. */
    public void b(GameObject other) {
    }

    @Override
    public void b(int animId) {
        k(animId);
    }

    /** An animation completed. */
    public void k(int animId) {
    }

    /** Plays "name*loops". */
    public void a(String anim) {
        c(anim);
    }

    /** Plays "name*loops" (EnemyCustomAnim plays it). */
    public void c(String anim) {
    }

    /** A particle effect spawned for this enemy. */
    public void a(ParticleFX particleFX) {
    }

    /** Stops following the parent bone before a slash move. */
    public void o0() {
        parentBone = null;
    }

    /** Refresh after a move. */
    public void E0() {
        refreshBounds();
    }

    /** Slash displacement; the base moves by the first two values. */
    public void a(float dx, float dy, float angle, float slashAngle, float thickness) {
        o0();
        position.x += dx;
        position.y += dy;
        rotation += angle;
        E0();
    }
}
