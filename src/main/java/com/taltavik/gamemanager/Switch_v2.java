package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.collisions.CollisionBlender;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;

/**
 * A level switch (type 9992). When the player touches it, when a rider sends it message 603, or
 * when fired by code (fire(), e.g. a wave's end switch), it sends its message to each target named
 * in its map record. Attributes: targets=NAME,NAME  message=TEXT  value=FLOAT (sent with
 * onSwitchValue) or param=TEXT (sent with onSwitchMessage instead)  triggerOnTouch=true|false
 * once=true|false.
 */
public class Switch_v2 extends GameObject {
    public static final int TYPE_ID = 9992;
    public static final int MSG_ACTIVATE = 603;

    public String[] targets = new String[0];
    public String message = "activate";
    public float value = 1;
    public String param;
    public boolean triggerOnTouch = true;
    public boolean once = true;
    public boolean fired;

    public Switch_v2(EntityMapInfo info) {
        super(TYPE_ID, info);
        if (info != null) {
            String t = info.attributes.get("targets");
            if (t != null && t.length() > 0) {
                targets = t.split(",");
            }
            message = info.attributes.getOrDefault("message", message);
            value = Float.parseFloat(info.attributes.getOrDefault("value", "1"));
            param = info.attributes.get("param");
            triggerOnTouch = Boolean.parseBoolean(info.attributes.getOrDefault("triggerOnTouch", "true"));
            once = Boolean.parseBoolean(info.attributes.getOrDefault("once", "true"));
            collision = new CollisionBlender(this, info.bounds);
            collision.setCollisionFilter("onlyWithPlayer");
        }
    }

    /** Fires the switch: each target gets the message (once, unless once=false). */
    public void fire() {
        if (once && fired) {
            return;
        }
        fired = true;
        for (int i = 0; i < targets.length; i++) {
            Entity target = PolygonMap.entitiesByName.get(targets[i]);
            if (target == null) {
                continue;
            }
            if (param != null) {
                target.onSwitchMessage(this, message, param);
            } else {
                target.onSwitchValue(this, message, value);
            }
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        if (triggerOnTouch && other.typeId == EntityCreatorAlphaGuns2.PLAYER) {
            fire();
        }
        return false;
    }

    @Override
    public void onMessage(int id, Entity sender) {
        super.onMessage(id, sender);
        if (id == MSG_ACTIVATE) {
            fire();
        }
    }

    @Override
    public void paintDebug(PolygonSpriteBatch g, Point cameraPos) {
        paintDebugText(g, "switch " + entityName + (fired ? " fired" : ""), 0, cameraPos);
    }
}
