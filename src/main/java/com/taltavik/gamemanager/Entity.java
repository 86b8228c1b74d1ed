package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.cinematic.Cinematic;
import com.taltavik.gamemanager.collisions.Collision;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * Base of every level object. Holds position, motion, bounds, animation and collision, the
 * remove flag, parent/child links and lifecycle listeners, and the hooks the engine calls.
 *
 * Some base hooks pass on to another (render -> draw, onDamage -> takeDamage, destroy ->
 * onDestroyed, dispose -> destroy).
 */
public class Entity {
    /** Frame factor of the current frame: 1.0 per frame at 60 fps. Set by GameManager each frame. */
    public static float deltaTime = 1.0f;
    private static int nextUniqueId;

    public Point position = new Point();
    public Point velocity = new Point();
    public float rotation;
    public float scaleX = 1, scaleY = 1;

    /** Type id, set in setTypeId. */
    public int typeId;
    public int uniqueId = ++nextUniqueId;
    /** Bullet fields: isBullet = is a bullet; bulletInfo = its data (side 1 player / 2 enemy, isCritical crit);
     * ownerId = id of the shooter for bullets, the own uniqueId for everything else. */
    public boolean isBullet;
    public BulletData bulletInfo;
    public int ownerId = uniqueId;
    /** Object name, the key in PolygonMap.entitiesByName. */
    public String entityName;
    public EntityMapInfo entityMapInfo;
    /** The record the object was built from (used to rebuild it); set with entityMapInfo. */
    public EntityMapInfo originalMapInfo;

    public SkeletonAnimation animation;
    public Collision collision;
    /** The collision that hit this entity last (its owner is the emitting entity). */
    public Collision collisionSource;

    /** World bounds, kept current by updateBounds(). */
    public float left, top, right, bottom;
    public boolean hidden;
    public boolean skipUpdate;
    public boolean isActive = true;
    public boolean remove;
    public float drawOrder;

    public boolean isOnGround;
    public float gravity;
    public float maxFallSpeed;

    public float currentHP;
    public float maxHP;
    public float damage;
    public boolean receivesHitEvents;

    public Entity parent;
    public Entity ownerEntity;
    public ArrayList<Entity> children;
    public Bone parentBone;
    public PathWay path;

    /** Owning wave, told of events 606 (spawned) and 607 (removed). */
    public Wave owningWave;
    /** Enemy part of this entity (set by Enemy), null otherwise. */
    public Enemy enemy;
    /** Slot in a sequence wave (order_in_wave). */
    public int orderInWave;
    /** Names of the spawn points this entity may use (spawnlocations). */
    public String[] spawnLocations;
    /** Scale HP with the area multiplier. */
    public boolean M;
    /** Spawn at the point closest to the player. */
    public boolean spawnClosestToPlayer;
    /** This entity's own spawn/exit point, used for its children. */
    public GameObject n;

    public ArrayList<EntityLifecycleListener> lifecycleListeners;

    public Entity() {
    }

    public void setTypeId(int id) {
        typeId = id;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScale() {
        return scaleX;
    }

    /** Places and scales the object (map transform). */
    public void setTransform(float x, float y, float width, float height, float scale) {
        position.set(x, y);
        setScale(scale, scale);
    }

    /** Marks the object for removal from the map at the end of the frame (false clears it). */
    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void addLifecycleListener(EntityLifecycleListener listener) {
        if (lifecycleListeners == null) {
            lifecycleListeners = new ArrayList<EntityLifecycleListener>();
        }
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    /** The map calls this when the object joins the live list: listeners' onEntityAdded(this), then onAdded(). */
    public void addedToMap() {
        if (lifecycleListeners != null) {
            for (int i = 0; i < lifecycleListeners.size(); i++) {
                lifecycleListeners.get(i).onEntityAdded(this);
            }
        }
        onAdded();
    }

    /**
     * The map calls this when it takes a removed object out of its lists: listeners' onEntityRemoved(this),
     * event 607 to the owning wave, then dispose(), onRemoved() and deallocate().
     */
    public void removedFromMap() {
        if (lifecycleListeners != null) {
            for (int i = 0; i < lifecycleListeners.size(); i++) {
                lifecycleListeners.get(i).onEntityRemoved(this);
            }
        }
        if (owningWave != null) {
            onMessage(607, this);
        }
        dispose();
        onRemoved();
        deallocate();
    }

    public void setParent(Entity newParent) {
        if (parent != null && parent.children != null) {
            parent.children.remove(this);
        }
        parent = newParent;
        if (newParent != null) {
            if (newParent.children == null) {
                newParent.children = new ArrayList<Entity>();
            }
            if (!newParent.children.contains(this)) {
                newParent.children.add(this);
            }
        }
    }

    /** Bounds from the collision shape, else from the map box, else the position point. */
    public void updateBounds() {
        if (collision != null) {
            left = collision.getLeft();
            right = collision.getRight();
            top = collision.getTop();
            bottom = collision.getBottom();
        } else if (entityMapInfo != null) {
            float[] b = entityMapInfo.bounds;
            left = position.x + b[0] * scaleX;
            top = position.y + b[1] * scaleY;
            right = position.x + b[2] * scaleX;
            bottom = position.y + b[3] * scaleY;
        } else {
            left = right = position.x;
            top = bottom = position.y;
        }
    }

    public float getWidth() {
        return right - left;
    }

    public boolean isInView(Rect rect) {
        return Utility.isInRect(this, rect);
    }

    /** Second culling test (drawing). */
    public boolean c(Rect rect) {
        return Utility.isInRect(this, rect);
    }

    public void update() {
    }

    public void lateUpdate() {
    }

    public void postUpdate() {
    }

    public void render(PolygonSpriteBatch g, Point cameraPos) {
        draw(g, cameraPos);
    }

    public void draw(PolygonSpriteBatch g, Point cameraPos) {
    }

    public void paintDebug(PolygonSpriteBatch g, Point cameraPos) {
    }

    /** Screen-space drawing (over the level). */
    public void paintOnGUI(PolygonSpriteBatch g) {
    }

    /** Draws a debug label at the object, line n below its position. */
    public void paintDebugText(PolygonSpriteBatch g, String text, int line, Point cameraPos) {
        Bitmap.drawString(g, text, position.x - cameraPos.x, position.y - cameraPos.y + line * 20);
    }

    public boolean collidesWith(GameObject other) {
        return false;
    }

    public boolean isSolid() {
        return false;
    }

    public boolean u0() {
        return false;
    }

    /** Something landed on this object's moving polygon. */
    public void onObjectLanded(GameObject object) {
    }

    public void onAnimationComplete(int animId) {
    }

    public void onAnimationEvent(int eventInt, float time, String eventString) {
    }

    /** A VFX started by this object finished. */
    public void onVFXFinished(VFX vfx, int id) {
    }

    /** Events 606 (spawned) and 607 (removed) go on to the owning wave. */
    public void onMessage(int id, Entity sender) {
        if ((id == 606 || id == 607) && owningWave != null && owningWave != this) {
            owningWave.onMessage(id, sender);
        }
    }

    public void onMessage(int id) {
    }

    public void onSwitchValue(Switch_v2 sw, String message, float value) {
    }

    public void onSwitchMessage(Switch_v2 sw, String name, String parameter) {
    }

    public void onCinematicMessage(String message, String[] parameters, Cinematic cinematic) {
    }

    public void onCinematicEnd(Cinematic cinematic) {
    }

    /** Damage from an attacker. Chain: onDamage -> takeDamage -> takeDamage(Entity, float). */
    public void onDamage(Entity attacker, float amount, int damageType) {
        takeDamage(attacker, amount, damageType);
    }

    public void takeDamage(Entity attacker, float amount, int damageType) {
        takeDamage(attacker, amount);
    }

    public void takeDamage(Entity attacker, float amount) {
        currentHP -= amount;
    }

    /** Destroyed by attacker. Chain: destroy -> onDestroyed; the base removes the object. */
    public void destroy(Entity attacker, int damageType, boolean byExplosion, boolean instantly) {
        onDestroyed(attacker, damageType, byExplosion, instantly);
    }

    public void onDestroyed(Entity attacker, int damageType, boolean byExplosion, boolean instantly) {
        setRemove(true);
    }

    /** Applies a new max HP value. */
    public void setMaxHP(float hp) {
        maxHP = hp;
    }

    public void onLoaded() {
    }

    public void postInitialize() {
    }

    public void onAdded() {
    }

    public void onRemoved() {
    }

    public void dispose() {
        destroy();
    }

    public void destroy() {
    }

    public void deallocate() {
    }

    public void reset() {
    }

    public void onActivate() {
    }

    public void onPause() {
    }

    public void onHide() {
    }

    public void onDisable() {
    }

    public void D() {
    }

    public void onEnterScreen() {
    }

    public void onExitScreen() {
    }

    /** Whether to drop the object once it is out of the active area (base: never). */
    public boolean shouldRemove() {
        return false;
    }

    /** Gives the object's reward to the player (pick-ups). */
    public void grantReward() {
    }

    /** Puts a wave member in its waiting state before it is spawned. */
    public void waitForSpawn() {
    }

    /** Starts the parachute spawn mode. */
    public void startParachuteSpawn() {
    }

    public void line_getRect() {
    }

    public void refresh() {
    }
}
