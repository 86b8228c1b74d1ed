/*
 * End-of-game view: paint centres one line of text on the screen, and any touch switches to the
 * level-list view through Game.showView.
 */
package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;

/**
 * View 502, shown after the last level: a message; a touch goes back to the level list.
 */
public class ViewGameComplete extends GameView {

    public static final String TEXT = "GAME COMPLETE";

    public ViewGameComplete(int id) {
        super(id);
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        // Centring: x is half the screen width less half the text width, and y is half the screen
        // height less half a line height.
        Game.defaultFont.drawString(TEXT, g, GameManager.screenWidth / 2f - Game.defaultFont.stringWidth(TEXT) / 2f,
                GameManager.screenHeight / 2f - Game.defaultFont.lineHeight() / 2f);
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        Game.showView(Game.VIEW_LEVEL_LIST);
    }
}
