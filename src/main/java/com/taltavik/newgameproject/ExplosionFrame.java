/*
 * A short-lived damage box: spawn centres a width-by-height box on a point, stores type, damage
 * and effect, and adds it to the map when one exists. The first update calls explode once, which
 * starts the effect and hurts overlapping targets chosen by the type prefix. Later updates only
 * count frames until the object marks itself for removal.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.newgameproject.enemies.Enemy;

/**
 * The damage area of an explosion: on its first frame it hurts what overlaps its box, shows its
 * VFX, and is gone after its frames. Types: "playerExplosion" hurts enemies and players,
 * "enemyExplosion" (enemy missiles) only players, any other type only enemies.
 */
public class ExplosionFrame extends GameObject {
    public String type;
    public VFXData vfxData;
    public int frames;
    public float frameCount;
    /**
     * Set by the first update so the blast hits only once, however many frames it stays.
     */
    public boolean exploded;

    public ExplosionFrame() {
        super(-3);
    }

    /** An explosion of width x height centred at centre. */
    public void spawn(Point centre, float width, float height, String type, float damage, VFXData vfxData, int frames) {
        // Example: centre (100, 50), width 40, height 20 gives left 80, right 120, top 40, bottom
        // 60.
        position.set(centre.x, centre.y);
        left = centre.x - width / 2;
        right = centre.x + width / 2;
        top = centre.y - height / 2;
        bottom = centre.y + height / 2;
        this.type = type;
        this.damage = damage;
        this.vfxData = vfxData;
        this.frames = frames;
        if (PolygonMap.getInstance() != null) {
            PolygonMap.getInstance().add(this);
        }
    }

    /**
     * Does nothing, so the box set in spawn is not recomputed from the position.
     */
    @Override
    public void updateBounds() {
    }

    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public void update() {
        if (!exploded) {
            exploded = true;
            explode();
        }
        // frameCount sums deltaTime, so with frames 3 and a deltaTime of 1 the object is removed
        // on its third update.
        frameCount += deltaTime;
        if (frameCount >= frames) {
            setRemove(true);
        }
    }

    public void explode() {
        PolygonMap map = PolygonMap.getInstance();
        if (vfxData != null) {
            VFX.create(vfxData, position.x, position.y, this);
        } else {
            VFX.createVFX(VFX.EXPLOSION, position.x, position.y, 1, this);
        }
        // For an enemy blast the loop condition is false from the start, so enemies are skipped; a
        // null type matches neither prefix and hurts enemies only.
        boolean enemyBlast = type != null && type.startsWith("enemy");
        for (int i = 0; i < map.gameObjectList.size() && !enemyBlast; i++) {
            Entity e = map.gameObjectList.get(i);
            if (e instanceof Enemy && !e.isRemoved() && overlaps(e)) {
                e.onDamage(this, damage, 1);
            }
        }
        if (enemyBlast || type != null && type.startsWith("player")) {
            for (int i = 0; i < map.players.size(); i++) {
                if (overlaps(map.players.get(i))) {
                    map.players.get(i).onDamage(this, damage, 1);
                }
            }
        }
    }

    public boolean overlaps(Entity e) {
        // Edges are inclusive, so boxes that only touch count as overlapping.
        return e.left <= right && e.right >= left && e.top <= bottom && e.bottom >= top;
    }
}
