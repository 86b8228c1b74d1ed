package com.taltavik.newgameproject.bullets;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;

/**
 * A trail behind a bone: each update records the bone's position (keeping the last
 * metaData.length points); drawing puts the trail image at each point, oldest first.
 * widthFactor is the width factor of the newest point and widthDecay how much it thins per point.
 */
public class BitmapTrail {
    public BulletTrailMetaData metaData;
    public Bitmap bitmap;
    public ArrayList<Point> points = new ArrayList<Point>();
    public float widthFactor = 0.1f;
    public float widthDecay = 0.01f;

    public BitmapTrail() {
    }

    /** (Re)starts the trail for its description and owner. */
    public void init(BulletTrailMetaData metaData, GameObject owner) {
        this.metaData = metaData;
        bitmap = BulletTrailPool.getTrailBitmap(metaData.type);
        points.clear();
    }

    /** Records the bone's current position. */
    public void update() {
        if (metaData == null || metaData.bone == null) {
            return;
        }
        points.add(new Point(metaData.bone.getWorldX(), metaData.bone.getWorldY() + metaData.offset));
        while (points.size() > Math.max(metaData.length, 1)) {
            points.removeAt(0);
        }
    }

    public void paint(PolygonSpriteBatch batch, Point offset) {
        if (bitmap == null) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            float scale = Math.max(widthFactor - widthDecay * (points.size() - 1 - i), 0) * metaData.width;
            Bitmap.drawBitmapScaled(batch, bitmap, p.x - offset.x, p.y - offset.y, scale);
        }
    }

    public void deallocate() {
        points.clear();
        metaData = null;
        bitmap = null;
    }
}
