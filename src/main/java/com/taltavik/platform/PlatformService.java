package com.taltavik.platform;

import com.badlogic.gdx.Gdx;

import java.util.Random;

/**
 * Services of the platform: names to ids, random numbers, the host's dialogs, messages and rate page, and
 * reading game data files from assets/.
 */
public class PlatformService {

    /** The first id stringToId gives, clear of the fixed sound ids the game uses. */
    public static final int FIRST_ID = 1000;

    private static final DictionaryKeyValue<String, Integer> ids = new DictionaryKeyValue<String, Integer>();
    private static final ArrayList<String> names = new ArrayList<String>();

    /** The id of a name (animations, sounds): each new name gets the next id, so a name always maps to the same id. */
    public static int stringToId(String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = FIRST_ID + names.size();
            names.add(name);
            ids.put(name, id);
        }
        return id;
    }

    /** The name of an id made by stringToId, or null. */
    public static String getAnimationName(int id) {
        return id >= FIRST_ID && id < FIRST_ID + names.size() ? names.get(id - FIRST_ID) : null;
    }

    /** The seed is the system property random.seed (default 1), so runs repeat. */
    private static final Random random = new Random(Long.getLong("random.seed", 1L));

    /** A random int from min to max, both included. */
    public static int random(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /** A random int from 0 to n - 1. */
    public static int randomBelow(int n) {
        return random.nextInt(n);
    }

    /** A random float from min to max. */
    public static float randomFloat(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** A random int of 0 or more. */
    public static int getRandomNumber() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    /** The rate dialog is offered until the player has rated (Storage "rateApp" = "rated"). */
    public static boolean canShowRateDialog() {
        return !"rated".equals(Storage.get("rateApp", ""));
    }

    private static GameGDX.AppListener host() {
        return GameGDX.instance != null ? GameGDX.instance.appListener : null;
    }

    public static void showDialog(int id, String title, String text) {
        GameGDX.AppListener host = host();
        if (host != null) host.showDialog(id, title, text);
    }

    public static void showMessage(String title, String text) {
        GameGDX.AppListener host = host();
        if (host != null) host.showMessage(title, text);
    }

    /** Loading runs on the game's thread, so no drawing thread runs beside it. */
    public static void startLoadingThread() {
    }

    public static void stopLoadingThread() {
    }

    /** Each bitmap keeps its own texture, so there is no atlas to make. */
    public static void createAtlas() {
    }

    /** The lines of a data file under assets/; an unchecked error if it is missing. */
    public static String[] readLines(String path) {
        return Gdx.files.internal(path).readString().split("\r?\n");
    }
}
