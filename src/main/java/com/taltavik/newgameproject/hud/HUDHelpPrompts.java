package com.taltavik.newgameproject.hud;

/**
 * Tutorial prompts of the help level.
 */
public class HUDHelpPrompts {

    public static void loadPrompts() {
    }

    public static void onJoystickInput() {
    }
}
