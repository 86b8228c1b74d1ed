/*
 * Plays level music: load starts the level track through MusicNode, playMusic swaps in a new track
 * unless that path is already current, and stopMusic clears both this class's track and
 * MusicNode's.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.audio.Sound;

import com.taltavik.gamemanager.sound.MusicNode;

/**
 * The level music: one track loops at a time. A boss's death ends it (stopMusic).
 */
public class MusicManager {

    public static final String LEVEL_MUSIC = "audio/music/level.ogg";

    public static String currentMusic;
    public static Sound music;

    public static void load() {
        new MusicNode(LEVEL_MUSIC).play();
    }

    public static void playMusic(String path) {
        // Asking for the current path again does nothing, so the track does not restart.
        if (path == null || path.equals(currentMusic)) return;
        stopMusic();
        currentMusic = path;
        music = new Sound(path);
        music.play();
    }

    public static void stopMusic() {
        if (music != null) music.stop();
        music = null;
        currentMusic = null;
        MusicNode.currentMusic = null;
    }
}
