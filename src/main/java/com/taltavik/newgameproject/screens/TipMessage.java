package com.taltavik.newgameproject.screens;

import com.taltavik.gamemanager.GameFont;

/**
 * A tip line, drawn after its prefix.
 */
public class TipMessage {

    /** Prefix drawn before the tip, e.g. "Tip : ". */
    public String prefix = "";

    public static TipMessage create(GameFont font, int x, int y) {
        return new TipMessage();
    }

    public void release() {
    }
}
