package com.taltavik.gamemanager.customGuiOBjects;

import com.taltavik.gamemanager.GameFont;

import java.io.IOException;

/** Assets shared by the GUI views: the game font, loaded once. */
public class GuiViewAssetCacher {

    public static GameFont gameFont;

    static {
        try {
            gameFont = new GameFont("Images/GUI/Fonts/gameFont");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
