package com.taltavik.newgameproject.hud;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.QuickShop;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;

/**
 * Static holder for the HUD parts. init, release and deallocate act on the single shared set.
 */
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
     * Each part is disposed if present and then nulled, so a second call does nothing.
     */
    public static void release() {
        if (pauseButton != null)
            pauseButton.a();
        pauseButton = null;
        if (quickShop != null)
            quickShop.d();
        quickShop = null;
        if (slots != null)
            slots.dispose2();
        slots = null;
        if (waveInfo != null)
            waveInfo.a();
        waveInfo = null;
        if (timeElapsed != null)
            timeElapsed.a();
        timeElapsed = null;
        if (goalInfo != null)
            goalInfo.a();
        goalInfo = null;
        if (playerInfo != null)
            playerInfo.disposeBitmaps();
        playerInfo = null;
    }

    /**
     * Drops the references without disposing anything.
     */
    public static void clearReferences() {
        pauseButton = null;
        slots = null;
        playerInfo = null;
    }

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
        // No null check here, so deallocate expects init to have created pauseButton.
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

    public static void updateHud() {
        if (slots != null) {
            slots.onExit();
        }
        if (waveInfo != null) {
            waveInfo.g();
        }
        if (throwCoolDown != null) {
            throwCoolDown.resetCoolDown();
        }
        if (playerInfo != null) {
            playerInfo.update();
        }
    }

    public static void drawHud(e_2 polyWapper) {
        // Like deallocate, drawing expects init to have run.
        pauseButton.b(polyWapper);

        if (waveInfo != null)
            waveInfo.a(polyWapper);
        // The quick shop is drawn only while GameGDX.G is false.
        if (!GameGDX.G && quickShop != null) {
            quickShop.a(polyWapper);
        }
        if (timeElapsed != null) {
            timeElapsed.a(polyWapper);
        }
        if (goalInfo != null) {
            goalInfo.a(polyWapper);
        }
        if (playerInfo != null) {
            playerInfo.drawInfo(polyWapper);
        }
    }

    public static boolean isPauseButtonPressed(int x, int y) {
        return pauseButton != null && pauseButton.b(x, y);
    }

    public static void setWaveProgress(float progress) {
        if (waveInfo != null) {
            waveInfo.a(progress);
        }
    }

    public static void init() {
        BitmapCacher.y();
        playerInfo = new HUDPlayerInfo();
        Bitmap pauseBitmap = new Bitmap("Images/GUI/GamePlayView/HUD/pause.png");
        // The button is drawn at 1.5x size, centred 0.75 widths in from the right edge. A 64-pixel
        // bitmap gives pauseX = h - 48.
        float pauseX = GameManager.h - (1.5f * pauseBitmap.b() / 2);
        float pauseY = 1.5f * pauseBitmap.b() / 2 + GameGDX.K;
        pauseButton = GUIObject.a(111, pauseX, pauseY, pauseBitmap, pauseBitmap.b() * 1.5f, pauseBitmap.a() * 1.5f);

    }

    /** Builds the HUD for a level: pause button, player info, slots, throw cool-down, wave info. */
    public static void loadHUD() {
        init();
        slots = new HUDSlots();
        throwCoolDown = new HUDThrowCoolDown();
        waveInfo = new HUDWaveInfo();
    }

    public static void f() {
        updateWaveInfo();
    }

    public static void a(float progress) {
        setWaveProgress(progress);
    }

    public static boolean isTimeElapsedDone() {
        return timeElapsed != null && timeElapsed.b();
    }
}
