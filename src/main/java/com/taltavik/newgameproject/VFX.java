package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * A short-lived visual effect: it is added to the map, shows its image for its frames (looping
 * loops times, -1 for ever, optionally following a bone), then removes itself and tells its
 * owner through owner.onVFXFinished(vfx, id). vfx.ownerId is its unique key.
 */
public class VFX extends GameObject {
    public static final int RUN_DUST_1 = 0, RUN_DUST_2 = 1, RUN_DUST_3 = 2, RUN_DUST_4 = 3, RUN_DUST_5 = 4;
    public static final int DASH_SMOKE = 5, LAND_DUST = 6, JUMP_DUST = 7, RUN_JUMP_DUST = 8;
    public static final int ENTER_INDICATOR = 9, VEHICLE_DESTRUCT = 10;
    public static final int destructingEffect = VEHICLE_DESTRUCT, readyForEnterEffect = ENTER_INDICATOR;
    /** Teleport effect of wave spawns. */
    public static final int TELEPORT = 11;
    public static final int IMPACT = 12, EXPLOSION = 13;
    public static final String[] NAMES = {"runDust1", "runDust2", "runDust3", "runDust4", "runDust5",
            "dashSmoke", "landDust", "jumpDust", "runJumpDust", "enterIndicator", "vehicleDestruct",
            "teleport", "bulletImpact", "explosion"};

    public static DictionaryKeyValue<String, Bitmap> bitmaps = new DictionaryKeyValue<>();

    public int effectId;
    public Bitmap bitmap;
    public int loops = 1;
    public float frame;
    public float frames = 30;
    public boolean flip;
    public float effectScale = 1;
    public float alpha = 1;
    public Bone followBone;
    public Entity owner;

    public VFX() {
        super(-2);
    }

    /** Loads the images of every effect. */
    public static void initVFXPool() {
        for (int i = 0; i < NAMES.length; i++) {
            getBitmap(NAMES[i]);
        }
    }

    public static Bitmap getBitmap(String name) {
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap == null) {
            bitmap = new Bitmap("Images/vfx/" + name + ".png");
            bitmaps.put(name, bitmap);
        }
        return bitmap;
    }

    public static String nameOf(int id) {
        return id >= 0 && id < NAMES.length ? NAMES[id] : NAMES[IMPACT];
    }

    /** Sets the effect up at x, y and adds it to the current map. */
    public VFX start(int id, String name, float x, float y, int loops, Entity owner) {
        effectId = id;
        bitmap = getBitmap(name);
        position.set(x, y);
        this.loops = loops;
        this.owner = owner;
        frame = 0;
        drawOrder = owner != null ? owner.drawOrder + 1 : 100;
        updateBounds();
        if (PolygonMap.getInstance() != null) {
            PolygonMap.getInstance().add(this);
        }
        return this;
    }

    /** An effect from its data (impacts, die effects). */
    public static VFX create(VFXData data, float x, float y, Entity owner) {
        if (data == null) {
            return null;
        }
        VFX vfx = new VFX();
        vfx.frames = data.frames;
        vfx.effectScale = data.scale;
        return vfx.start(IMPACT, data.name.substring(data.name.lastIndexOf('/') + 1), x, y, 1, owner);
    }

    public static VFX createVFX(int id, float x, float y, int loops, Entity owner) {
        return new VFX().start(id, nameOf(id), x, y, loops, owner);
    }

    public static VFX createVFX(int id, float x, float y, boolean follow, int loops, float rotation, float scale, boolean flip, Entity owner) {
        VFX vfx = createVFX(id, x, y, loops, owner);
        vfx.rotation = rotation;
        vfx.effectScale = scale;
        vfx.flip = flip;
        return vfx;
    }

    /** At the bone, following it when follow is set. */
    public static VFX createVFX(int id, Bone bone, boolean follow, int loops, boolean flip, float rotation, Entity owner) {
        VFX vfx = createVFX(id, bone.getWorldX(), bone.getWorldY(), loops, owner);
        vfx.followBone = follow ? bone : null;
        vfx.flip = flip;
        vfx.rotation = rotation;
        return vfx;
    }

    public static VFX spawn(int id, Bone bone, boolean follow, int loops, Entity owner) {
        return createVFX(id, bone, follow, loops, false, 0, owner);
    }

    /**
     * Full form: alpha a; bone to follow (when follow is set); behind draws it under its owner. The
     * colour r, g, b and additive are not drawn: effects have no tint or blending.
     */
    public static VFX createVFX(int id, float x, float y, boolean follow, int loops, float rotation, float scale, boolean flip,
                                float r, float g, float b, float a, Bone bone, Entity owner, boolean additive, boolean behind) {
        VFX vfx = createVFX(id, x, y, follow, loops, rotation, scale, flip, owner);
        vfx.alpha = a;
        vfx.followBone = follow ? bone : null;
        if (behind && owner != null) {
            vfx.drawOrder = owner.drawOrder - 1;
        }
        return vfx;
    }

    /** Wave spawns: the listener hears onVFXFinished(vfx, id) when the effect ends. */
    public static VFX createVFX(int id, float x, float y, int loops, float scale, GameObject listener) {
        VFX vfx = createVFX(id, x, y, loops, listener);
        vfx.effectScale = scale;
        return vfx;
    }

    @Override
    public boolean isInView(Rect rect) {
        return true;
    }

    @Override
    public void update() {
        if (followBone != null) {
            position.set(followBone.getWorldX(), followBone.getWorldY());
        }
        frame += deltaTime;
        if (frame < frames) {
            return;
        }
        frame = 0;
        if (loops == -1 || --loops > 0) {
            return;
        }
        finish();
    }

    /** Ends the effect and tells the owner. */
    public void finish() {
        if (isRemoved()) {
            return;
        }
        setRemove(true);
        if (owner != null) {
            owner.onVFXFinished(this, effectId);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Point cameraPos) {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth() * effectScale, h = bitmap.getHeight() * effectScale;
        Bitmap.drawBitmap(batch, bitmap, position.x - w / 2 - cameraPos.x, position.y - h / 2 - cameraPos.y,
                w / 2, h / 2, rotation, flip ? -effectScale : effectScale, effectScale, (int) (alpha * 255));
    }
}
