package com.taltavik.gamemanager;

/**
 * Told when an entity joins the map (a) and when it leaves it (b).
 */
public interface EntityLifecycleListener {
    void a(Entity entity);

    void b(Entity entity);
}
