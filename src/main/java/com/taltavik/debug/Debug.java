package com.taltavik.debug;

/**
 * Debug switches and the debug log. The switches are set once at start from the system property
 * "debug" (true turns on the debug text and drawing); the log prints to standard output.
 */
public class Debug {

    /** Debug mode: debug text, debug drawing, no jump counting. */
    public static boolean debugMode = Boolean.getBoolean("debug");
    /** Draw the collision bounds. */
    public static boolean showCollisionBoundingBox = debugMode;

    public static void log(String text) {
        System.out.println(text);
    }
}
