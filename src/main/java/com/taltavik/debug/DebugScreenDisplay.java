package com.taltavik.debug;

/**
 * The debug values shown on screen (set with Debug.debugMode).
 */
public class DebugScreenDisplay {

    public static boolean enabled = Debug.debugMode;

    public static void addDebugText(String name, Object value) {
    }

    public static void addDebugText(Object name, Object value) {
        addDebugText(String.valueOf(name), value);
    }
}
