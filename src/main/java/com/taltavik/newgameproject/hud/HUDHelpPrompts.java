package com.taltavik.newgameproject.hud;

/**
 * Tutorial prompts of the help level. The joystick prompt shows until the stick is first used.
 */
public class HUDHelpPrompts {
    public static boolean loaded;
    public static boolean joystickPromptShown;

    public static void loadPrompts() {
        loaded = true;
        joystickPromptShown = true;
    }

    public static void onJoystickInput() {
        joystickPromptShown = false;
    }
}
