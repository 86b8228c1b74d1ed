package com.taltavik.gamemanager.spawnpoints;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.newgameproject.CheckpointInfo;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * Where a dead player comes back: the last checkpoint touched (whose switches are fired again),
 * or else the level's player start.
 */
public class Respawner {

    public static Point getRespawnPoint(Player player) {
        CheckpointInfo checkpoint = ViewGameplay.lastCheckpoint;
        if (checkpoint != null) {
            fireSwitches(checkpoint.switchesToActivate);
            if (checkpoint.music != null) checkpoint.music.play();
            return new Point(checkpoint.x, checkpoint.y);
        }
        return new Point(PolygonMap.getInstance().playerStart);
    }

    public static void fireSwitches(String[] names) {
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            Entity entity = PolygonMap.entitiesByName.get(names[i]);
            if (entity instanceof Switch_v2) {
                ((Switch_v2) entity).fire();
            }
        }
    }

    /** Forgets the stored checkpoint (a new level or a restart). */
    public static void resetRespawner() {
        ViewGameplay.lastCheckpoint = null;
    }
}
