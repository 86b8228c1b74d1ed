package com.taltavik.newgameproject.screens;

import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;

/**
 * Gameplay overlay screen built while the level loads (id given by ScreenLoading).
 */
public class ScreenReset extends Screen {

    public ScreenReset(int id, GameView view) {
        super(id, view, "ScreenReset");
    }
}
