/*
 * Registers sound effects under integer ids and hands out a rising counter as a play handle. Only
 * plays with loop set are recorded per id, so isPlaying and the handle check in stopSound apply to
 * loops. The load methods group registrations by screen or feature and can be called more than
 * once, since a registered id is never replaced.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.audio.Sound;

import com.taltavik.platform.DictionaryKeyValue;

/**
 * Sound effects by id. addSound registers a file under an id; playing an id plays its sound
 * (the sound stand-in records the play). A play returns a handle that stopSound/isPlaying take.
 */
public class SoundManager {

    public static DictionaryKeyValue<Integer, Sound> sounds = new DictionaryKeyValue<Integer, Sound>();
    /** The handle of the running loop of each id; 0 = none. */
    public static DictionaryKeyValue<Integer, Long> loops = new DictionaryKeyValue<Integer, Long>();
    public static long lastHandle;

    public static void addSound(int id, String path) {
        // A second registration under an existing id is ignored, so the first path wins.
        if (!sounds.containsKey(id)) sounds.put(id, new Sound(path));
    }

    public static Sound getSound(int id) {
        Sound sound = sounds.get(id);
        if (sound == null) {
            // An id never registered gets a sound made from its name, cached so later calls reuse
            // it.
            sound = new Sound("sound_" + id);
            sounds.put(id, sound);
        }
        return sound;
    }

    public static long playSound(int id, boolean loop) {
        getSound(id).play();
        // Handles start at 1 and rise by one per play, so 0 never names a play; a later loop of
        // the same id overwrites the stored handle.
        lastHandle++;
        if (loop) loops.put(id, lastHandle);
        return lastHandle;
    }

    public static long playSound(int id, float volume, boolean loop) {
        return playSound(id, loop);
    }

    public static void stopSound(int id, long handle) {
        Long running = loops.get(id);
        // The stored loop is forgotten only when this handle is the current one, yet the sound is
        // stopped either way.
        if (running != null && running == handle) loops.remove(id);
        getSound(id).stop();
    }

    public static void stop(int id) {
        // Unlike stopSound, this forgets the loop whatever its handle.
        loops.remove(id);
        getSound(id).stop();
    }

    /** True while the loop started with this handle runs. */
    public static boolean isPlaying(int id, long handle) {
        Long running = loops.get(id);
        return running != null && running == handle;
    }

    public static void stopAllSounds() {
        // Covers only ids with a recorded loop; one-shot plays are not stopped here.
        for (Object id : loops.keys()) stop((Integer) id);
    }

    public static void loadSounds() {
        addSound(111, "audio/player/coinCollected.ogg");
        addSound(152, "audio/gui/insufficientCoins.ogg");
        addSound(153, "audio/gui/purchase.ogg");
        addSound(351, "audio/player/jump1.ogg");
        addSound(352, "audio/player/jump2.ogg");
        addSound(353, "audio/player/jump3.ogg");
        addSound(354, "audio/player/footstep.ogg");
        addSound(355, "audio/player/land.ogg");
        addSound(356, "audio/player/victory.ogg");
        addSound(361, "audio/player/die1.ogg");
        addSound(362, "audio/player/die2.ogg");
        addSound(363, "audio/player/die3.ogg");
        addSound(365, "audio/vehicles/machineGun.ogg");
    }

    public static void loadMusic() {
        MusicManager.load();
    }

    public static void loadVoiceOvers() {
    }

    public static void loadAmbience() {
    }

    public static void loadChestSounds() {
        addSound(222, "audio/objects/chestOpen.ogg");
    }

    public static void loadLevelClearSounds() {
        addSound(367, "audio/gui/countLoop.ogg");
        addSound(368, "audio/gui/countDone.ogg");
        addSound(369, "audio/gui/countTick.ogg");
        addSound(370, "audio/gui/bounce.ogg");
    }

    /** The game-over sounds. */
    public static void loadGameOverSounds() {
        addSound(151, "audio/gui/gameOver.ogg");
        addSound(157, "audio/gui/upgrade.ogg");
    }
}
