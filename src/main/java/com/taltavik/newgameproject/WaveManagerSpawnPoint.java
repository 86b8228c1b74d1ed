package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Switch_v2;

/**
 * A named place where wave members appear. Only enabled points are used ("enabled", default
 * true; switch "enable" 1 / other value).
 */
public class WaveManagerSpawnPoint extends GameObject {
    /** Enabled. */
    public boolean enabled;

    public WaveManagerSpawnPoint(EntityMapInfo info) {
        super(EntityCreatorAlphaGuns2.SPAWN_POINT, info);
        enabled = Boolean.parseBoolean(info.get("enabled", "true"));
    }

    @Override
    public void onSwitchValue(Switch_v2 sw, String message, float value) {
        if (message.equalsIgnoreCase("enable")) {
            enabled = value == 1;
        }
    }
}
