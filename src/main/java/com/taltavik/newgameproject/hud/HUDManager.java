/*
 * Holds the gameplay HUD's parts in static fields and coordinates their lifecycle. init and
 * loadHUD create the pause button, player info, slots, throw cool-down and wave info. updateHud
 * and drawHud are then called each frame, and each skips any part that is null. Teardown has three
 * forms. release disposes the parts, deallocate also disposes the font, and clearReferences only
 * drops three references without disposing anything.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.QuickShop;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;

public class HUDManager {

    public static GUIObject pauseButton;
    public static QuickShop quickShop;
    public static HUDSlots slots;
    public static HUDWaveInfo waveInfo;
    public static HUDTimeElapsed timeElapsed;
    public static HudGoalInfo goalInfo;
    public static GameFont font;
    public static HUDThrowCoolDown throwCoolDown;
    public static HUDPlayerInfo playerInfo;

    public static void handleEvent(int x, int y, int pointer) {

    }

    /**
     * Slots are disposed with dispose2, which keeps their font, and player info only frees its
     * heart bitmaps. font and throwCoolDown are left in place.
     */
    public static void release() {
        if (pauseButton != null)
            pauseButton.dispose();
        pauseButton = null;
        if (quickShop != null)
            quickShop.dispose();
        quickShop = null;
        if (slots != null)
            slots.dispose2();
        slots = null;
        if (waveInfo != null)
            waveInfo.deallocate();
        waveInfo = null;
        if (timeElapsed != null)
            timeElapsed.deallocate();
        timeElapsed = null;
        if (goalInfo != null)
            goalInfo.deallocate();
        goalInfo = null;
        if (playerInfo != null)
            playerInfo.disposeBitmaps();
        playerInfo = null;
    }

    /**
     * This only drops the references. Nothing is disposed, and the other static parts stay set.
     */
    public static void clearReferences() {
        pauseButton = null;
        slots = null;
        playerInfo = null;
    }

    /**
     * Unlike release, this disposes the font and calls the slots' full deallocate. playerInfo and
     * throwCoolDown are left in place, and pauseButton is expected to be non-null.
     */
    public static void deallocate() {
        if (font != null) {
            font.dispose();
        }
        font = null;
        if (waveInfo != null) {
            waveInfo.deallocate();
        }
        waveInfo = null;
        if (slots != null) {
            slots.deallocate();
        }
        slots = null;
        if (timeElapsed != null) {
            timeElapsed.deallocate();
        }
        timeElapsed = null;
        pauseButton.deallocate();
        pauseButton = null;
        if (quickShop != null) {
            quickShop.deallocate();
        }
        quickShop = null;
        if (timeElapsed != null) {
            timeElapsed.deallocate();
        }
        timeElapsed = null;
        if (goalInfo != null) {
            goalInfo.deallocate();
        }
        goalInfo = null;
    }

    public static void resetPlayerInfo(){
        if (playerInfo != null)
            playerInfo.reset();
    }


    public static void updateWaveInfo() {
        if (waveInfo != null) {
            waveInfo.f();
        }
    }

    /**
     * Each frame advances wave info, the player's throw cool-down and the animated coin counter,
     * in that order.
     */
    public static void updateHud() {
        if (slots != null) {
            slots.onExit();
        }
        if (waveInfo != null) {
            waveInfo.update();
        }
        if (throwCoolDown != null) {
            throwCoolDown.resetCoolDown();
        }
        if (playerInfo != null) {
            playerInfo.update();
        }
    }

    public static void drawHud(PolygonSpriteBatch batch) {
        // drawHud expects init to have run, because the pause button is painted without a null
        // check and is drawn first, beneath the other parts.
        pauseButton.paint(batch);

        if (waveInfo != null)
            waveInfo.paint(batch);
        // The quick shop is drawn only while GameGDX.quickShopHidden is false.
        if (!GameGDX.quickShopHidden && quickShop != null) {
            quickShop.paint(batch);
        }
        if (timeElapsed != null) {
            timeElapsed.paint(batch);
        }
        if (goalInfo != null) {
            goalInfo.paint(batch);
        }
        if (playerInfo != null) {
            playerInfo.drawInfo(batch);
        }
    }

    public static boolean isPauseButtonPressed(int x, int y) {
        return pauseButton != null && pauseButton.contains(x, y);
    }

    public static void setWaveProgress(float progress) {
        if (waveInfo != null) {
            waveInfo.setProgress(progress);
        }
    }

    public static void init() {
        BitmapCacher.loadHudBitmaps();
        playerInfo = new HUDPlayerInfo();
        Bitmap pauseBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/pause.png");
        // The button is drawn at 1.5x size, centred 0.75 widths in from the right edge. A 64-pixel
        // bitmap gives pauseX = screenWidth - 48.
        float pauseX = GameManager.screenWidth - (1.5f * pauseBitmap.getWidth() / 2);
        // The y position also uses the bitmap's width. A 64-pixel bitmap gives 48 plus the
        // safe-area inset from the top.
        float pauseY = 1.5f * pauseBitmap.getWidth() / 2 + GameGDX.safeAreaTop;
        pauseButton = GUIObject.createCenteredButton(111, pauseX, pauseY, pauseBitmap, pauseBitmap.getWidth() * 1.5f, pauseBitmap.getHeight() * 1.5f);

    }

    /** Builds the HUD for a level: pause button, player info, slots, throw cool-down, wave info. */
    public static void loadHUD() {
        init();
        slots = new HUDSlots();
        throwCoolDown = new HUDThrowCoolDown();
        waveInfo = new HUDWaveInfo();
    }

    public static boolean isTimeElapsedDone() {
        // This stays false while no timer part exists.
        return timeElapsed != null && timeElapsed.isTimeUp();
    }
}
