package com.taltavik.newgameproject;

import com.taltavik.gamemanager.sound.MusicNode;

/**
 * A stored respawn point: its position, the switches to fire on respawn and the music that was
 * playing when it was stored.
 */
public class CheckpointInfo {
    public String[] switchesToActivate;
    public float x;
    public float y;
    public MusicNode music;

    public CheckpointInfo(String[] switchesToActivate, float x, float y) {
        this.switchesToActivate = switchesToActivate;
        this.x = x;
        this.y = y;
    }

    public CheckpointInfo(CheckpointInfo other) {
        this(other.switchesToActivate, other.x, other.y);
        this.music = other.music;
    }

    public void setMusic(MusicNode music) {
        this.music = music;
    }
}
