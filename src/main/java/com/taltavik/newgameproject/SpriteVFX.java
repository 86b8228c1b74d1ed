package com.taltavik.newgameproject;

/**
 * A VFX that plays a sprite sheet image ("Images/vfx/sprite.png").
 */
public class SpriteVFX extends VFX {
    public static final String SPRITE_NAME = "sprite";

    /** Loads the sprite sheet. */
    public static void initSpriteVFXPool() {
        getBitmap(SPRITE_NAME);
    }
}
