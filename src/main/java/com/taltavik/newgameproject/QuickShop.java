package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameFont;

/**
 * The in-level quick shop of the HUD; its font is Game.defaultFont. It has no items in
 * the shipped game, so it draws nothing.
 */
public class QuickShop {

    public static GameFont font;

    public void paint(PolygonSpriteBatch g) {
    }

    public void dispose() {
    }

    public void deallocate() {
    }
}
