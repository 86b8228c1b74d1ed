package com.taltavik.newgameproject.screens;

import com.taltavik.gamemanager.GameFont;

/**
 * A tip line; a is the prefix drawn before the tip.
 */
public class TipMessage {

    /** Prefix drawn before the tip, e.g. "Tip : ". */
    public String a = "";

    public static TipMessage a(GameFont font, int x, int y) {
        return new TipMessage();
    }

    public void release() {
    }

    public void a() {
        release();
    }
}
