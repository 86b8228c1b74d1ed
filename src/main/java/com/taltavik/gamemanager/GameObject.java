package com.taltavik.gamemanager;

import com.taltavik.newgameproject.EntityMapInfo;

/**
 * A level object made by the map loader (from an EntityMapInfo record) or by code.
 */
public class GameObject extends Entity {
    /** Probe settings for ground and wall checks; its position is this object's position. */
    public PhysicsBody physicsBody;
    /** Free int slot some objects use for a mode (SniperMarker: position type). */
    public int name;
    /** Speed. */
    public float moveSpeed;
    /** Horizontal and vertical range. */
    public float rangeX, rangeY;

    /** Code-created object with no map record. */
    public GameObject(int typeId) {
        setTypeId(typeId);
        physicsBody = new PhysicsBody(position);
    }

    /** Map object: type id, record, name and position (and scale, rotation) come from the record. */
    public GameObject(int typeId, EntityMapInfo info) {
        this(typeId);
        entityMapInfo = info;
        originalMapInfo = info;
        if (info != null) {
            entityName = info.name;
            position.set(info.position[0], info.position[1]);
            setScale(info.scale[0], info.scale[1]);
            rotation = info.rotation;
        }
    }
}
