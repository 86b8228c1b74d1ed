package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.Bitmap;

/**
 * The level list (views 500 and 505): one button per level. Touching an unlocked level makes it
 * the current level and opens the gameplay view, which loads it behind the loading screen.
 */
public class ViewLevelList extends GameView {

    public static final String TITLE = "SELECT LEVEL";
    public static final int BUTTON_WIDTH = 200, BUTTON_HEIGHT = 100, COLUMNS = 5;

    public ViewLevelList(int id) {
        super(id);
    }

    public int getButtonX(int index) {
        return 90 + (index % COLUMNS) * (BUTTON_WIDTH + 25);
    }

    public int getButtonY(int index) {
        return 200 + (index / COLUMNS) * (BUTTON_HEIGHT + 40);
    }

    /** Shown: the progress (coins, unlocked level) is saved. */
    @Override
    public void load() {
        GameData.save();
    }

    /** The index of the level button at x,y, or -1. */
    public int getLevelAt(int x, int y) {
        for (int i = 0; i < LevelInfo.getLevelCount(); i++) {
            int bx = getButtonX(i);
            int by = getButtonY(i);
            if (x >= bx && x < bx + BUTTON_WIDTH && y >= by && y < by + BUTTON_HEIGHT) return i;
        }
        return -1;
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        Game.defaultFont.drawString(TITLE, g, 90, 100);
        for (int i = 0; i < LevelInfo.getLevelCount(); i++) {
            int x = getButtonX(i);
            int y = getButtonY(i);
            if (LevelInfo.isUnlocked(i)) Bitmap.fillRect(g, x, y, BUTTON_WIDTH, BUTTON_HEIGHT, 40, 90, 160, 255);
            else Bitmap.fillRect(g, x, y, BUTTON_WIDTH, BUTTON_HEIGHT, 60, 60, 60, 255);
            String text = "LEVEL " + (i + 1) + (LevelInfo.isUnlocked(i) ? "" : " LOCKED");
            Game.defaultFont.drawString(text, g, x + 20, y + BUTTON_HEIGHT / 2f - Game.defaultFont.lineHeight() / 2f);
        }
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        int index = getLevelAt(x, y);
        if (index < 0 || !LevelInfo.isUnlocked(index)) return;
        Game.playClickSound();
        LevelInfo.setCurrentLevel(index);
        Game.showView(Game.VIEW_GAMEPLAY);
    }
}
