package com.taltavik.gamemanager;

/**
 * Links an entity to the parent its map record names (attribute parent=NAME) and, with
 * parentBone=NAME, to that bone of the parent's skeleton.
 */
public class ChildParentManager {

    public static void linkParent(Entity entity) {
        if (entity == null || entity.entityMapInfo == null) {
            return;
        }
        String parentName = entity.entityMapInfo.attributes.get("parent");
        if (parentName != null) {
            entity.setParent(PolygonMap.entitiesByName.get(parentName));
            String boneName = entity.entityMapInfo.attributes.get("parentBone");
            if (boneName != null) {
                entity.parentBone = entity.parent.animation.spineSkeleton.skeleton.findBone(boneName);
            }
        }
    }
}
