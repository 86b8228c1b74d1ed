package com.taltavik.gamemanager;

/**
 * Links an entity to the parent its map record names (attribute parent=NAME).
 */
public class ChildParentManager {

    public static void linkParent(Entity entity) {
        if (entity == null || entity.entityMapInfo == null) {
            return;
        }
        String parentName = entity.entityMapInfo.properties.get("parent");
        if (parentName != null) {
            entity.setParent(PolygonMap.L.get(parentName));
        }
    }

    public static void a(Entity entity) {
        linkParent(entity);
    }
}
