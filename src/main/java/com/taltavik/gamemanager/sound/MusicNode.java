package com.taltavik.gamemanager.sound;

import com.taltavik.newgameproject.MusicManager;

/**
 * The music a level section plays. The node that started last is the current music, which a
 * checkpoint records so a respawn can restore it.
 */
public class MusicNode {
    public static MusicNode currentMusic;

    public String musicPath;

    public MusicNode(String musicPath) {
        this.musicPath = musicPath;
    }

    public void play() {
        MusicManager.playMusic(musicPath);
        currentMusic = this;
    }

    public static MusicNode getCurrentMusic() {
        return currentMusic;
    }
}
