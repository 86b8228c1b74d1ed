package com.taltavik.newgameproject.screens;

import com.taltavik.gamemanager.GameFont;

/**
 * A tip line at a fixed place with its font; a is the prefix drawn before the tip.
 */
public class TipMessage {

    /** Prefix drawn before the tip, e.g. "Tip : ". */
    public String a = "";
    public GameFont font;
    public int x, y;

    public static TipMessage a(GameFont font, int x, int y) {
        TipMessage tip = new TipMessage();
        tip.font = font;
        tip.x = x;
        tip.y = y;
        return tip;
    }

    public void release() {
        font = null;
    }

    public void a() {
        release();
    }
}
