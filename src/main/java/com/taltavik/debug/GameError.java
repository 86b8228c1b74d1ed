package com.taltavik.debug;

/** Reports an error the game can go on after (a bad map value, a missing path): printed to standard error. */
public class GameError {

    public static void showError(String message) {
        System.err.println("error: " + message);
    }
}
