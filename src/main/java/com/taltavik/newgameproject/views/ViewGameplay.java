package com.taltavik.newgameproject.views;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.PathWay;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.CheckpointInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MagnetBooster;
import com.taltavik.newgameproject.ScreenWarning;
import com.taltavik.newgameproject.Wave;
import com.taltavik.newgameproject.enemies.EnemyCustomAnim;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.ShopProduct;
import com.taltavik.newgameproject.screens.ScreenBossFight;
import com.taltavik.newgameproject.screens.ScreenFadeOut;
import com.taltavik.newgameproject.screens.ScreenGameOver;
import com.taltavik.newgameproject.screens.ScreenLevelClear;
import com.taltavik.newgameproject.screens.ScreenLoading;
import com.taltavik.newgameproject.screens.ScreenPause;
import com.taltavik.newgameproject.screens.ScreenQuickshopSteam;
import com.taltavik.newgameproject.screens.ScreenReset;
import com.taltavik.newgameproject.screens.ScreenSaveME;
import com.taltavik.newgameproject.screens.ScreenTutorial;
import com.taltavik.platform.ArrayList;

/**
 * The level view. Each frame it runs the active screen (loading, pause, level clear, game
 * over...) if there is one, else the level: the map (players, objects, collisions, camera), then
 * the HUD. It paints the level and HUD, then the active screen. Most of its API is static: the
 * one instance is gameplayController; the players are reached through the PlayerManager playerGroup.
 */
public class ViewGameplay extends GameView {

    public static final int LOADING_SCREEN_ID = 400;

    /** The one instance. */
    public static ViewGameplay gameplayController;
    /** The players (PlayerManager's list is static, so every instance sees the same players). */
    public static PlayerManager playerGroup, playerManager;
    public static Entity activeCamera;
    public static ArrayList<ShopProduct> shopProducts = new ArrayList<ShopProduct>();
    public static CheckpointInfo lastCheckpoint;
    /** The room for analytics. */
    public static int currentRoom;
    public static boolean collectAllCoins;
    public static int loadStage;
    public static PathWay cameraPath;
    public static boolean controlsHidden;

    public static ScreenPause pauseScreen;
    public static ScreenQuickshopSteam quickshopScreen;
    public static ScreenLevelClear levelClearScreen;
    public static ScreenSaveME saveMeScreen;
    public static ScreenGameOver gameOverScreen;
    public static ScreenFadeOut fadeOutScreen;
    public static ScreenBossFight bossFightScreen;
    public static ScreenReset resetScreen;
    public static ScreenWarning warningScreen;
    public static ScreenTutorial tutorialScreen;

    public static Screen activeScreen;
    /** A screen switch asked for during a frame; it is made at the start of the next update. */
    public static Screen pendingScreen;
    public static boolean screenChangePending;
    public static boolean restartPending;

    public ViewGameplay(int id) {
        super(id);
        gameplayController = this;
        playerGroup = new PlayerManager();
    }

    public static ViewGameplay getInstance() {
        return gameplayController;
    }

    /** The view is shown: a fresh loading screen loads the current level. */
    @Override
    public void load() {
        activeScreen = null;
        restartPending = false;
        setActiveScreen(new ScreenLoading(LOADING_SCREEN_ID, this));
    }

    @Override
    public void unload() {
        if (activeScreen != null) {
            activeScreen.onExit();
            activeScreen.deinit();
        }
        activeScreen = null;
        pendingScreen = null;
        screenChangePending = false;
        unloadLevel();
    }

    /** Frees the level, the HUD and the gameplay screens. */
    public static void unloadLevel() {
        Screen[] screens = {pauseScreen, quickshopScreen, levelClearScreen, saveMeScreen, gameOverScreen,
                fadeOutScreen, bossFightScreen, resetScreen, warningScreen, tutorialScreen};
        for (Screen screen : screens) {
            if (screen != null) screen.release();
        }
        pauseScreen = null;
        quickshopScreen = null;
        levelClearScreen = null;
        saveMeScreen = null;
        gameOverScreen = null;
        fadeOutScreen = null;
        bossFightScreen = null;
        resetScreen = null;
        warningScreen = null;
        tutorialScreen = null;
        ScreenGameOver.clearEnemySkeleton();
        HUDManager.release();
        if (HUDManager.pauseButton != null) HUDManager.deallocate();
        ControllerManager.release();
        if (PolygonMap.getInstance() != null) PolygonMap.getInstance().unload();
        PlayerManager.clear();
        shopProducts.clear();
        lastCheckpoint = null;
        activeCamera = null;
        playerManager = null;
        loadStage = 0;
    }

    /** Makes the screen the active one (null = none, back to play) from the next update on. */
    public static void setActiveScreen(Screen screen) {
        pendingScreen = screen;
        screenChangePending = true;
    }

    private static void applyScreenChange() {
        if (!screenChangePending) return;
        screenChangePending = false;
        Screen old = activeScreen;
        Screen next = pendingScreen;
        pendingScreen = null;
        if (old == next) return;
        if (old != null) {
            old.onExit();
            old.deinit();
        }
        activeScreen = next;
        if (next != null) {
            next.init();
            next.activate();
        }
    }

    public void showLevelClear() {
        setActiveScreen(levelClearScreen);
    }

    /** The last level is cleared: the game-complete view. */
    public static void onGameComplete() {
        GameData.save();
        Game.showView(Game.VIEW_GAME_COMPLETE);
    }

    /** Leaves game over: false = retry the level, true = the upgrade button (quick shop). */
    public static void leaveGameOver(boolean upgrade) {
        if (upgrade) {
            setActiveScreen(quickshopScreen);
        } else {
            restartLevel();
        }
    }

    /** Loads the current level again from the next update on. */
    public static void restartLevel() {
        restartPending = true;
    }

    public static void setColorTint(float red, float green, float blue) {
    }

    /** The config files shared by all waves and enemies of the level. */
    public static void loadConfigFiles() {
        Wave.loadConfig();
        EnemyCustomAnim.loadConfig();
    }

    public static void initLevel() {
        shopProducts.clear();
        lastCheckpoint = null;
        activeCamera = null;
        collectAllCoins = false;
        controlsHidden = false;
        currentRoom = 0;
        PolygonMap map = PolygonMap.loadLevel(LevelInfo.getCurrentLevel().getMapPath());
        // A level whose camera follows a path names it "cameraPath".
        cameraPath = PathWay.findPath(map.paths, "cameraPath");
    }

    /** Nothing is left to do once the players have their supplies and inventory. */
    public static void finishLevelLoading() {
    }

    /** The player under control (the ride while the player is in one). */
    public Player getPlayer() {
        return playerGroup.getPlayer();
    }

    public boolean isActivePlayer(Entity entity) {
        return entity != null && entity == getPlayer();
    }

    public PolygonMap getCurrentMap() {
        return PolygonMap.getInstance();
    }

    public void hideControls() {
        controlsHidden = true;
    }

    public void showControls() {
        controlsHidden = false;
    }

    @Override
    public void update() {
        if (restartPending) {
            restartPending = false;
            unload();
            load();
        }
        applyScreenChange();
        if (activeScreen != null) {
            activeScreen.update();
            return;
        }
        updateLevel();
    }

    public static void updateLevel() {
        if (PolygonMap.getInstance() == null) return;
        ControllerManager.update();
        MagnetBooster.update();
        PolygonMap.getInstance().update();
        HUDManager.updateHud();
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        if (activeScreen != null) {
            activeScreen.prePaint(g);
            activeScreen.paintBackground(g);
            activeScreen.paint(g);
            return;
        }
        paintLevel(g);
    }

    /** The level, the controls, the HUD and the camera's letterbox. */
    public static void paintLevel(PolygonSpriteBatch g) {
        if (PolygonMap.getInstance() == null) return;
        PolygonMap.getInstance().paint(g);
        HUDManager.drawHud(g);
        if (!controlsHidden) ControllerManager.paint(g);
        if (activeCamera != null) activeCamera.paintOnGUI(g);
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
        if (activeScreen != null) {
            activeScreen.pointerPressed(pointer, x, y);
            return;
        }
        if (loadStage == 0) return;
        if (HUDManager.isPauseButtonPressed(x, y)) {
            setActiveScreen(pauseScreen);
            return;
        }
        ControllerManager.onPointerDown(pointer, x, y);
    }

    @Override
    public void pointerDragged(int pointer, int x, int y) {
        if (activeScreen != null) {
            activeScreen.pointerDragged(pointer, x, y);
            return;
        }
        if (loadStage == 0) return;
        ControllerManager.onPointerMoved(pointer, x, y);
    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {
        if (activeScreen != null) {
            activeScreen.pointerReleased(pointer, x, y);
            return;
        }
        if (loadStage == 0) return;
        ControllerManager.onPointerUp(pointer, x, y);
    }

    @Override
    public void keyPressed(int keyCode) {
        if (activeScreen != null) {
            activeScreen.keyPressed(keyCode);
            return;
        }
        if (loadStage == 0) return;
        ControllerManager.onKeyDown(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        if (activeScreen != null) {
            activeScreen.keyReleased(keyCode);
            return;
        }
        if (loadStage == 0) return;
        ControllerManager.onKeyUp(keyCode);
    }

    @Override
    public void pause() {
        if (activeScreen != null) activeScreen.pause();
        else if (loadStage != 0 && pauseScreen != null) setActiveScreen(pauseScreen);
    }

    @Override
    public void resume() {
        if (activeScreen != null) activeScreen.resume();
    }
}
