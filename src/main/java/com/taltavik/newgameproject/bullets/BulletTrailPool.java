/*
 * Caches trail images by type: getTrailBitmap loads a type's image on its first request and
 * returns the stored one afterwards, and initTrailPool calls it for each listed type so those
 * images are loaded up front.
 */
package com.taltavik.newgameproject.bullets;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;

/**
 * The trail images, loaded once by type ("Images/bullets/trails/<type>.png").
 */
public class BulletTrailPool {
    public static final String[] TRAIL_TYPES = {"smokeTrail", "fireTrail", "blueTrail", "redTrail"};
    public static DictionaryKeyValue<String, Bitmap> trailBitmaps = new DictionaryKeyValue<>();

    public static void initTrailPool() {
        for (int i = 0; i < TRAIL_TYPES.length; i++) {
            getTrailBitmap(TRAIL_TYPES[i]);
        }
    }

    public static Bitmap getTrailBitmap(String type) {
        Bitmap bitmap = trailBitmaps.get(type);
        // On a miss the path is built from the type and the result is stored, so later calls for
        // that type, such as BitmapTrail.init, reuse one Bitmap.
        if (bitmap == null) {
            bitmap = new Bitmap("Images/bullets/trails/" + type + ".png");
            trailBitmaps.put(type, bitmap);
        }
        return bitmap;
    }
}
