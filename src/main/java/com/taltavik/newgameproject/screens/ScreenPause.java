/*
 * Pause overlay for the gameplay view. While it is the active screen, the view passes painting and
 * touches to it and does not update the level, so paintBackground shows the level frozen. A touch
 * plays the click sound and clears the active screen, which the view applies at its next update.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

/**
 * Shown by the HUD pause button: the level stays drawn but is not updated; a touch resumes.
 */
public class ScreenPause extends Screen {

    public static final String TEXT = "PAUSED";

    public ScreenPause(int id, GameView view) {
        super(id, view, "ScreenPause");
    }

    @Override
    public void paintBackground(PolygonSpriteBatch g) {
        ViewGameplay.paintLevel(g);
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        // A full-screen rectangle with colour 0,0,0 and alpha 100, painted after the level and
        // before the text.
        Bitmap.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 100);
        Game.defaultFont.drawString(TEXT, g, GameManager.screenWidth / 2f - Game.defaultFont.stringWidth(TEXT) / 2f,
                GameManager.screenHeight / 2f - Game.defaultFont.lineHeight() / 2f);
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        Game.playClickSound();
        ViewGameplay.setActiveScreen(null);
    }
}
