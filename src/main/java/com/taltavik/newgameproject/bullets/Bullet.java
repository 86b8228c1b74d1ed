package com.taltavik.newgameproject.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * A bullet: flies from its start along its direction (or to its target), hits what its side
 * allows (player bullets hit enemies that can be hit, enemy bullets hit the controlled player),
 * damages it, shows its impact effect and is removed. It is also removed when it leaves the
 * active area or its time runs out. Its bulletInfo tells the enemies' filters its side (bulletInfo.side).
 */
public class Bullet extends GameObject {
    public static final int PLAYER_SIDE = 1, ENEMY_SIDE = 2;
    public static final int TYPE_ID = 600;

    public static DictionaryKeyValue<String, Bitmap> bitmaps = new DictionaryKeyValue<>();
    public static VFXData defaultImpactVFX;

    public BulletData data = new BulletData();
    public Bitmap bitmap;
    public float speed = 15;
    /** Half size of the hit point. */
    public float radius = 8;
    public float lifeFrames = 240;
    public float age;

    public Bullet() {
        super(TYPE_ID);
        isBullet = true;
        bulletInfo = data;
    }

    public static Bitmap getBitmap(String name) {
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap == null) {
            bitmap = new Bitmap("Images/bullets/" + name + ".png");
            bitmaps.put(name, bitmap);
        }
        return bitmap;
    }

    public static void initBulletPool() {
        getBitmap("bullet");
        getDefaultImpactVFX();
    }

    public static void loadPlayerBulletResources() {
        initBulletPool();
        initMachineGunBulletPool();
        getBitmap("customBullet");
        getBitmap("bouncyBall");
    }

    public static void loadEnemyBulletResources() {
        initBulletPool();
        initRoundingBulletPool();
        initLaserBulletPool();
        getBitmap("bouncyBall");
        getBitmap("missile");
    }

    public static void initRoundingBulletPool() {
        getBitmap("roundingBullet");
    }

    public static void initLaserBulletPool() {
        getBitmap("laser");
    }

    public static void initMachineGunBulletPool() {
        getBitmap("machineGunBullet");
    }

    public static VFXData getDefaultImpactVFX() {
        if (defaultImpactVFX == null) {
            defaultImpactVFX = VFXData.parse("bulletImpact,12");
        }
        return defaultImpactVFX;
    }

    /**
     * Sets the bullet up from the data (copied) for a shooter's side and adds it to the map. It
     * flies along the data's direction at this bullet's speed.
     */
    public Bullet fire(String image, BulletData from, Entity shooter, int side) {
        data.copyFrom(from);
        data.side = side;
        ownerId = shooter != null ? shooter.ownerId : uniqueId;
        bitmap = getBitmap(image);
        position.set(from.x, from.y);
        float length = (float) Math.sqrt(from.dirX * from.dirX + from.dirY * from.dirY);
        if (length > 0) {
            velocity.set(from.dirX / length * speed, from.dirY / length * speed);
        }
        rotation = from.angle;
        setScale(from.scaleX, from.scaleY);
        damage = from.damage;
        drawOrder = from.drawOrder;
        updateBounds();
        if (PolygonMap.getInstance() != null) {
            PolygonMap.getInstance().add(this);
        }
        return this;
    }

    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public void updateBounds() {
        left = position.x - radius;
        right = position.x + radius;
        top = position.y - radius;
        bottom = position.y + radius;
    }

    @Override
    public void update() {
        move();
        if (isRemoved()) {
            return;
        }
        updateBounds();
        age += deltaTime;
        Entity target = findTarget();
        if (target != null) {
            hit(target);
            return;
        }
        if (age >= lifeFrames || !PolygonMap.activeRect.overlaps(left, top, right, bottom)) {
            setRemove(true);
        }
    }

    /** One frame of flight; the base flies straight. */
    public void move() {
        position.x += velocity.x * deltaTime;
        position.y += velocity.y * deltaTime;
    }

    /** The first object this bullet touches that its side may hit, or null. */
    public Entity findTarget() {
        if (data.side == ENEMY_SIDE) {
            Player player = ViewGameplay.playerGroup != null ? ViewGameplay.playerGroup.getPlayer() : null;
            if (player != null && !player.hidden && touches(player)) {
                return player;
            }
            return null;
        }
        PolygonMap map = PolygonMap.getInstance();
        if (map == null) {
            return null;
        }
        for (int i = 0; i < map.gameObjectList.size(); i++) {
            Entity e = map.gameObjectList.get(i);
            if (e instanceof Enemy && !e.isRemoved() && !e.hidden && ((Enemy) e).canBeHitByBullets && !((Enemy) e).dead && touches(e)) {
                return e;
            }
        }
        return null;
    }

    public boolean touches(Entity e) {
        return e.left <= right && e.right >= left && e.top <= bottom && e.bottom >= top;
    }

    /** Damages the target, shows the impact and removes the bullet. */
    public void hit(Entity target) {
        int side = data.side;
        target.onDamage(this, damage, 1);
        if (isRemoved() || data.side != side) {
            return;
        }
        VFX.create(data.impactVFX != null ? data.impactVFX : getDefaultImpactVFX(), position.x, position.y, null);
        setRemove(true);
    }

    /** Message 12: the target hands the bullet back; it turns round and now flies at the other side. */
    @Override
    public void onMessage(int id, Entity sender) {
        super.onMessage(id, sender);
        if (id == 12) {
            velocity.x = -velocity.x;
            velocity.y = -velocity.y;
            rotation += 180;
            data.side = data.side == PLAYER_SIDE ? ENEMY_SIDE : PLAYER_SIDE;
            ownerId = sender != null ? sender.ownerId : uniqueId;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Point cameraPos) {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap.drawBitmapTransformed(batch, bitmap, position.x - w / 2 - cameraPos.x, position.y - h / 2 - cameraPos.y,
                w / 2, h / 2, rotation, scaleX, scaleY);
    }
}
