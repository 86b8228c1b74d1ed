package com.taltavik.newgameproject;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * Named bullet-spawner variants (a spawner's "variant" attribute), read from
 * Configs/GameObjects/Bullets/BulletSpawnerPowerUpVariants.csv, one "name,bulletType,count,spread"
 * line each.
 */
public class BulletSpawnerPowerUpVariants {
    public static final String PATH = "Configs/GameObjects/Bullets/BulletSpawnerPowerUpVariants.csv";
    public static DictionaryKeyValue<String, BulletSpawnerPowerUpVariants> variants;

    public String name;
    public String bulletType;
    public int count;
    public float spread;

    public static void loadVariants() {
        if (variants != null) {
            return;
        }
        variants = new DictionaryKeyValue<>();
        ConfigrationAttributes config = new ConfigrationAttributes(PATH);
        Object[] names = config.attributes.d();
        for (int i = 0; i < names.length; i++) {
            String[] parts = config.attributes.b((String) names[i]).split(",");
            BulletSpawnerPowerUpVariants variant = new BulletSpawnerPowerUpVariants();
            variant.name = (String) names[i];
            variant.bulletType = parts[0].trim();
            variant.count = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1;
            variant.spread = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 0;
            variants.b(variant.name, variant);
        }
        config.dispose();
    }

    public static BulletSpawnerPowerUpVariants get(String name) {
        loadVariants();
        return name == null ? null : variants.b(name);
    }
}
