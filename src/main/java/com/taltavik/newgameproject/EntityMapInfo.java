package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * One entity record of a level file: type id, name, position, box, scale and the
 * key=value attributes. All fields are fixed once the record is read.
 */
public class EntityMapInfo {
    public int typeId;
    public String name;
    /** x, y and depth. */
    public float[] position = new float[3];
    /** left, top, right, bottom offsets from the position. */
    public float[] bounds = new float[4];
    /** scale x, y. */
    public float[] scale = {1, 1};
    public float rotation;
    /** Tint colour r, g, b, a, or null (read by EnemyCustomAnim). */
    public float[] tint;
    public DictionaryKeyValue<String, String> attributes = new DictionaryKeyValue<>();

    public EntityMapInfo(int typeId, String name, float x, float y) {
        this.typeId = typeId;
        this.name = name;
        position[0] = x;
        position[1] = y;
    }

    public String get(String key, String defaultValue) {
        return attributes.getOrDefault(key, defaultValue);
    }
}
