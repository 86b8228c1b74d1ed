package com.taltavik.debug;

import java.util.LinkedHashMap;

/**
 * The debug values shown on screen: each name keeps its latest value. The values are kept only while
 * enabled (set with Debug.debugMode).
 */
public class DebugScreenDisplay {

    public static boolean enabled = Debug.debugMode;
    public static final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public static void addDebugText(String name, Object value) {
        if (enabled) values.put(name, String.valueOf(value));
    }

    public static void addDebugValue(String name, Object value) {
        addDebugText(name, value);
    }

    public static void b(Object name, Object value) {
        addDebugText(String.valueOf(name), value);
    }
}
