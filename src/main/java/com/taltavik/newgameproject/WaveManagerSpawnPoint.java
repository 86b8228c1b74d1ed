package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Switch_v2;

/**
 * A named place where wave members appear. Only enabled points are used ("enabled", default
 * true; switch "enable" 1 / other value).
 */
public class WaveManagerSpawnPoint extends GameObject {
    /** Enabled. */
    public boolean w1;

    public WaveManagerSpawnPoint(EntityMapInfo info) {
        super(9102, info);
        w1 = Boolean.parseBoolean(info.get("enabled", "true"));
    }

    @Override
    public void b(Switch_v2 sw, String message, float value) {
        if (message.equalsIgnoreCase("enable")) {
            w1 = value == 1;
        }
    }
}
