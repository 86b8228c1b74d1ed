package com.taltavik.gamemanager;

/**
 * Told when an entity joins the map and when it leaves it.
 */
public interface EntityLifecycleListener {
    void onEntityAdded(Entity entity);

    void onEntityRemoved(Entity entity);
}
