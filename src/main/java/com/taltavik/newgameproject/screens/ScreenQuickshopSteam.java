package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.newgameproject.views.ViewGameplay;

/**
 * The quick shop overlay (opened by the game-over upgrade button): the level is drawn behind it
 * and a touch closes it.
 */
public class ScreenQuickshopSteam extends Screen {

    public ScreenQuickshopSteam(int id, GameView view) {
        super(id, view, "ScreenQuickshopSteam");
    }

    @Override
    public void paintBackground(PolygonSpriteBatch g) {
        ViewGameplay.paintLevel(g);
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        ViewGameplay.setActiveScreen(null);
    }
}
