package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;

/**
 * Gameplay overlay screen built while the level loads (id given by ScreenLoading).
 */
public class ScreenWarning extends Screen {

    public ScreenWarning(int id, GameView view) {
        super(id, view, "ScreenWarning");
    }
}
