package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;

/**
 * Default values of a kind of game object, read from a "key,value" CSV under assets/Configs/.
 * attributes holds every pair as text; the common numbers are parsed once into the fields the
 * objects read (hp, damage, speed, range, rangeY, explosionScale, count,
 * intervalBetweenTwoObjects, isSequence).
 */
public class ConfigrationAttributes {
    public DictionaryKeyValue<String, String> attributes;
    public int hp;
    public float damage;
    public float speed;
    public float range;
    public float rangeY;
    public float explosionScale;
    public int count;
    public String intervalBetweenTwoObjects;
    public boolean isSequence;

    public ConfigrationAttributes(String path) {
        attributes = new DictionaryKeyValue<>();
        String[] lines = PlatformService.readLines(path);
        for (String line : lines) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            int comma = line.indexOf(',');
            if (comma < 0) continue;
            attributes.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
        }
        hp = (int) number("HP");
        damage = number("damage");
        speed = number("speed");
        range = number("range");
        rangeY = number("rangeY");
        explosionScale = number("explosionScale");
        count = (int) number("count");
        intervalBetweenTwoObjects = attributes.get("intervalBetweenTwoObjects");
        isSequence = Boolean.parseBoolean(attributes.get("isSequence"));
    }

    public final float number(String key) {
        String value = attributes.get(key);
        return value == null ? 0 : Float.parseFloat(value.replace("f", ""));
    }

    public void dispose() {
        if (attributes != null) attributes.clear();
        attributes = null;
    }
}
