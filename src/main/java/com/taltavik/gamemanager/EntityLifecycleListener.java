package com.taltavik.gamemanager;

/**
 * Told when an entity joins the map (a) and when it leaves it (b).
 */
public interface EntityLifecycleListener {
    void onEntityAdded(Entity entity);

    void onEntityRemoved(Entity entity);
}
