package com.taltavik.newgameproject;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.GameFont;

/**
 * The in-level quick shop of the HUD. m is the font it shares with Game.u. It has no items in
 * the shipped game, so it draws nothing.
 */
public class QuickShop {

    public static GameFont font;

    public void paint(e_2 g) {
    }

    public void dispose() {
    }

    public void deallocate() {
    }
}
