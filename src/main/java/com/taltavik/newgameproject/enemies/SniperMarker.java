package com.taltavik.newgameproject.enemies;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.SniperMarkerMissile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Marker that plays its animation and fires a SniperMarkerMissile when b is called with
 * Constants.BulletState.h. It is drawn and animated only while isActive.
 */
public class SniperMarker extends GameObject {
    public boolean isActive;
    public float rightRange;
    public float leftRange;
    public float topRange;
    public float bottomRange;
    public float explosionScale;
    public static ConfigrationAttributes configAttributes;

    /**
     * posType is stored in name: 1 places the marker randomly around an entity, any other value
     * uses the map coordinates. loadConfig must run before updatePosition, because the ranges are
     * read there.
     */
    public SniperMarker(int posType, EntityMapInfo mapInfo) {
        super(315, mapInfo);
        this.name = posType;
        animation = new SkeletonAnimation(this, BitmapCacher.X);
        loadConfig();
        updatePosition();
        Bullet.G1();
    }

    public static void releaseConfig() {
        if (configAttributes != null)
            configAttributes.a();
        configAttributes = null;
    }

    public static void clearConfig() {
        configAttributes = null;
    }

    @Override
    public void D() {
    }

    @Override
    public void B0() {
        // Only posType 1 sets isActive at construction. Other markers stay frozen until an
        // "activate" trigger arrives.
        if (!isActive) {
            return;
        }
        animation.d();
    }

    @Override
    public void b(int state) {
        if (state == Constants.BulletState.h) {
            fireMissile();
        }
    }

    public boolean isUpdating = false;

    public void updatePosition() {
        if (name == 1) {  // 1: random position around the entity found near this marker
            Entity player = ViewGameplay.O.a(position);
            // The ranges are truncated to int before the random pick, so a rightRange of 120.7
            // becomes 120.
            position.x = player.position.x + PlatformService.a((int) leftRange, (int) rightRange);
            position.y = player.position.y + PlatformService.a((int) topRange, (int) bottomRange);
            isActive = true;
        } else {
            // position taken from the map info
            position.x = this.entityMapInfo.b[0];
            position.y = this.entityMapInfo.b[1];
        }
        playAnimation();
    }

    @Override
    public void O0() {
    }

    @Override
    public boolean a(GameObject other) {
        return false;
    }

    @Override
    public void b(int direction, float projX, String boundingEntity) {
    }

    @Override
    public void d(e_2 polyWapper, Point cameraPoint) {
        if (!isActive) {
            return;
        }
        SpineSkeleton.a(polyWapper, animation.g.f, cameraPoint);
    }

    public void loadConfig() {
        if (configAttributes == null)
            configAttributes = new ConfigrationAttributes("Configs/GameObjects/Bullets/EnemyBullets/SniperMarkerMissile.csv");

        // Each value comes from the map entity's own attribute if present, otherwise from the CSV
        // config shared by all markers.
        currentHP = (this.entityMapInfo.l.a("HP")) ? Integer.parseInt(this.entityMapInfo.l.b("HP")) : configAttributes.c;
        maxHP = currentHP;
        damage = (this.entityMapInfo.l.a("damage")) ? Float.parseFloat(this.entityMapInfo.l.b("damage")) : configAttributes.d;
        u = (this.entityMapInfo.l.a("speed")) ? Float.parseFloat(this.entityMapInfo.l.b("speed")) : configAttributes.e;
        f1 = (this.entityMapInfo.l.a("range")) ? Float.parseFloat(this.entityMapInfo.l.b("range")) : configAttributes.i;
        g1 = (this.entityMapInfo.l.a("rangeY")) ? Float.parseFloat(this.entityMapInfo.l.b("rangeY")) : configAttributes.j;
        explosionScale= (this.entityMapInfo.l.a("explosionScale")) ? Float.parseFloat(this.entityMapInfo.l.b("explosionScale")) : configAttributes.r;
        // The bounds default to a symmetric span: a range of 200 gives leftRange -200 and
        // rightRange 200.
        leftRange = Float.parseFloat(this.entityMapInfo.l.a("leftRange", "" + (-f1)));
        rightRange = Float.parseFloat(this.entityMapInfo.l.a("rightRange", "" + f1));
        topRange = Float.parseFloat(this.entityMapInfo.l.a("topRange", "" + -g1));
        bottomRange = Float.parseFloat(this.entityMapInfo.l.a("bottomRange", "" + g1));

        // Equal bounds are pulled one unit apart, so 0 and 0 become -1 and 0.
        if (leftRange == rightRange)
            leftRange = leftRange - 1;
        if (topRange == bottomRange)
            topRange = topRange - 1;
    }

    public final void playAnimation() {
        // The value handed to the skeleton is a third of N(), e.g. 1.5 when N() is 4.5.
        float sniperMarkerDelay = N() / 3.0f;
        animation.g.f.getRootBone().setScale(sniperMarkerDelay);
        animation.a(Constants.BulletState.h, true, 1);
    }

    public final void fireMissile() {
        BulletData bulletData = new BulletData();
        // The missile starts at PolygonMap.U's g() and m(). Its target x is random between U.left and
        // U.right, and its target y equals the start y.
        float startX = PolygonMap.U.g();
        float startY = PolygonMap.U.m();

        bulletData.a(startX, startY, velocity.x, velocity.y, 2.0f, 2.0f, 0.0f
                , damage, false, drawOrder + 1.0f);

        float targetX = PlatformService.a((int) PolygonMap.U.left, (int) PolygonMap.U.right);

        bulletData.targetX = targetX;
        bulletData.targetY = PolygonMap.U.m();

        SniperMarkerMissile.b(bulletData, this, u,maxHP);
    }


    @Override
    public void a(String triggerId, String[] emitterName, Cinematic cine) {
        super.a(triggerId, emitterName, cine);
        if (triggerId.equals("activate")) {
            isActive = true;
        } else if (triggerId.equals("deactivate")) {
            isActive = false;
        }
    }

    @Override
    public void b(Switch_v2 switch_gameObject, String triggerId, float triggerValue) {
        if (triggerId.equals("activate")) {
            // A trigger value of exactly 1 activates the marker. Any other value deactivates it.
            isActive = triggerValue == 1;
        }
    }

    // guards against re-entrant calls
    @Override
    public void p() {
        if (isUpdating) return;
        isUpdating = true;
        super.p();
        isUpdating = false;
    }

    @Override
    public void deallocate() {

    }

}
