/*
 * Holds the game's shared state as statics and drives startup and shutdown. load reads the fonts,
 * restores saved progress through GameData, registers the click sound and builds the views; unload
 * saves progress and frees the fonts. getView maps a view id to a built view and showView hands
 * that view to the GameManager, so load must run before any view is shown.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.views.ViewGameComplete;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.newgameproject.views.ViewLevelList;
import com.taltavik.riextensions.admanager.AdManager;

import java.io.IOException;

/**
 * The game's statics: fonts, settings, the views by id, ads and the click sound.
 */
public class Game {

    /**
     * These are the ids that getView and showView take; two of them map to separate ViewLevelList
     * instances.
     */
    public static final int VIEW_LEVEL_LIST = 500;
    public static final int VIEW_GAMEPLAY = 501;
    public static final int VIEW_GAME_COMPLETE = 502;
    public static final int VIEW_LEVEL_SELECT = 505;

    /** The main font. */
    public static GameFont defaultFont;
    public static GameFont smallFont;

    public static boolean lowPerformanceMode;
    public static boolean disableParticles;
    public static boolean adsRemoved;
    public static boolean levelRewardMode;

    public static ViewLevelList levelListView;
    public static ViewGameplay gameplayView;
    public static ViewGameComplete gameCompleteView;
    public static ViewLevelList levelSelectView;

    /** Loads the fonts, the saved data and makes the views. */
    public static void load() {
        // A missing font aborts startup with an unchecked exception that keeps the IOException as
        // its cause.
        try {
            defaultFont = new GameFont("Images/GUI/Fonts/defaultFont");
            smallFont = new GameFont("Images/GUI/Fonts/smallFont");
        } catch (IOException e) {
            throw new RuntimeException("cannot load the fonts", e);
        }
        GameData.load();
        SoundManager.addSound(CLICK_SOUND, "audio/gui/click.ogg");
        levelListView = new ViewLevelList(VIEW_LEVEL_LIST);
        gameplayView = new ViewGameplay(VIEW_GAMEPLAY);
        gameCompleteView = new ViewGameComplete(VIEW_GAME_COMPLETE);
        levelSelectView = new ViewLevelList(VIEW_LEVEL_SELECT);
    }

    public static void unload() {
        // Saving comes first; nulling the fonts afterwards makes a second unload skip dispose.
        GameData.save();
        if (defaultFont != null) defaultFont.dispose();
        if (smallFont != null) smallFont.dispose();
        defaultFont = null;
        smallFont = null;
    }

    public static GameView getView(int id) {
        switch (id) {
            case VIEW_LEVEL_LIST:
                return levelListView;
            case VIEW_GAMEPLAY:
                return gameplayView;
            case VIEW_GAME_COMPLETE:
                return gameCompleteView;
            case VIEW_LEVEL_SELECT:
                return levelSelectView;
            default:
                // Unknown ids give null, which showView passes on to setView unchanged.
                return null;
        }
    }

    /** Shows the view with this id from the next frame on. */
    public static void showView(int id) {
        GameManager.instance.setView(getView(id));
    }

    /** Shows a rewarded ad; the listener hears it shown, the reward (once watched) and closed. */
    public static void showRewardedAd(String placement, AdEventListener listener, String tag) {
        // onAdShown and onAdClosed are called here directly, before and after
        // AdManager.showRewardedAd returns; the listener is also handed to AdManager for its own
        // callbacks.
        listener.onAdShown();
        AdManager.showRewardedAd(placement, listener, tag);
        listener.onAdClosed();
    }

    /**
     * The same id registers the click file in load and is played, without looping, by
     * playClickSound.
     */
    public static final int CLICK_SOUND = 150;

    public static void playClickSound() {
        SoundManager.playSound(CLICK_SOUND, false);
    }
}
