/*
 * Keeps one static copy of each shared skeleton and bitmap for the whole process. Every load
 * method builds its object only while the field is still null, so calling it again does nothing,
 * and callers read the public field afterwards. Nothing loads when a field is read, so a field
 * stays null until its load method has run. Grouped bitmaps are guarded by the first field of
 * their group.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.platform.Bitmap;

/**
 * Static cache of shared skeletons and bitmaps. Each load method loads its items once; later calls
 * keep what is loaded. loadGeneralBitmaps (run while a level loads) loads the skeletons that
 * objects read without loading them first: coin, warning indicator and sniper marker.
 */
public class BitmapCacher {

    /**
     * Set by loadGeneralBitmaps and read by objects that never load it themselves.
     */
    public static SkeletonResources coinSkeleton;
    /** Warning-indicator skeleton (animation "missileIndicator"). */
    public static SkeletonResources warningIndicatorSkeleton;
    /** Sniper-marker skeleton. */
    public static SkeletonResources sniperMarkerSkeleton;
    public static SkeletonResources playerResources;
    /** Gun skeletons: one looping animation per gun name. */
    public static SkeletonResources gunResources;
    /**
     * Two skeletons with separate loaders, loadChest and loadPowerUps.
     */
    public static SkeletonResources chestSkeleton, powerUpSkeleton;
    public static SkeletonResources shopProductResources;
    /**
     * Ride skeletons, each from its own folder under Images/Rides/ and each with its own load
     * method.
     */
    public static SkeletonResources tankMachineGunSkeleton, missileTankSkeleton, bouncyTankSkeleton, motherBotSkeleton, smallTankSkeleton;
    public static SkeletonResources submarine2Resources, submarine3Resources, machineGunResources;
    public static SkeletonResources levelClearResources;
    public static SkeletonResources loadingSkeletonResources;

    /**
     * Set together by loadJoystickBitmaps.
     */
    public static Bitmap joystickOuterCircle, joystickInnerCircle, jumpButton, shootButton;
    /**
     * Set together by loadLevelClearBitmaps, alongside levelClearResources.
     */
    public static Bitmap levelClearPanel, rateButtonBitmap, rateButtonPressedBitmap, ratePopup, starFilled, starEmpty;
    /** The level-clear backdrop; ScreenLevelClear and ScreenGameOver each set their own. */
    public static Bitmap levelClearScreen, gameOverScreen;

    /**
     * Can run on every level load: after the first run, each of its three steps finds its field
     * set and does nothing.
     */
    public static void loadGeneralBitmaps() {
        // Scale 1.0 skips the scaling pass in SkeletonResources, so coordinates stay as written in
        // the file.
        if (coinSkeleton == null) coinSkeleton = new SkeletonResources("Images/Coin/", 1.0f);
        // These helpers hold their own null checks, so callers may also run them alone.
        loadWarningIndicator();
        loadSniperMarker();
    }

    /** Shared enemy resources: the warning indicator. */
    public static void loadWarningIndicator() {
        if (warningIndicatorSkeleton == null) warningIndicatorSkeleton = new SkeletonResources("Images/Enemies/missileIndicator/", 1.0f);
    }

    /** The sniper marker. */
    public static void loadSniperMarker() {
        if (sniperMarkerSkeleton == null) sniperMarkerSkeleton = new SkeletonResources("Images/Enemies/sniperMarker/", 1.0f);
    }

    /** HUD bitmaps: the HUD parts load their own, so nothing is shared here. */
    public static void loadHudBitmaps() {
    }

    public static void loadPlayer() {
        if (playerResources == null) playerResources = new SkeletonResources("Images/Player/", 1.0f);
    }

    /**
     * One skeleton serves every gun; a gun is chosen by animation, not by a load of its own.
     */
    public static void loadGuns() {
        if (gunResources == null) gunResources = new SkeletonResources("Images/Guns/", 1.0f);
    }

    public static void loadChest() {
        if (chestSkeleton == null) chestSkeleton = new SkeletonResources("Images/Chest/", 1.0f);
    }

    public static void loadPowerUps() {
        if (powerUpSkeleton == null) powerUpSkeleton = new SkeletonResources("Images/PowerUps/", 1.0f);
    }

    public static void loadShopProducts() {
        if (shopProductResources == null) shopProductResources = new SkeletonResources("Images/ShopProducts/", 1.0f);
    }

    /**
     * The ride loaders below all follow this pattern and differ only in field and folder.
     */
    public static void loadTankMachineGun() {
        if (tankMachineGunSkeleton == null) tankMachineGunSkeleton = new SkeletonResources("Images/Rides/tankMachineGun/", 1.0f);
    }

    public static void loadMissileTank() {
        if (missileTankSkeleton == null) missileTankSkeleton = new SkeletonResources("Images/Rides/missileTank/", 1.0f);
    }

    public static void loadBouncyTank() {
        if (bouncyTankSkeleton == null) bouncyTankSkeleton = new SkeletonResources("Images/Rides/bouncyTank/", 1.0f);
    }

    public static void loadMotherBot() {
        if (motherBotSkeleton == null) motherBotSkeleton = new SkeletonResources("Images/Rides/motherBot/", 1.0f);
    }

    public static void loadSmallTank() {
        if (smallTankSkeleton == null) smallTankSkeleton = new SkeletonResources("Images/Rides/smallTank/", 1.0f);
    }

    public static void loadSubmarine2() {
        if (submarine2Resources == null) submarine2Resources = new SkeletonResources("Images/Rides/submarine2/", 1.0f);
    }

    public static void loadSubmarine3() {
        if (submarine3Resources == null) submarine3Resources = new SkeletonResources("Images/Rides/submarine3/", 1.0f);
    }

    public static void loadMachineGun() {
        if (machineGunResources == null) machineGunResources = new SkeletonResources("Images/Rides/machineGun/", 1.0f);
    }

    /**
     * The loading-screen skeleton, kept after the first load like every other field here.
     */
    public static void loadLoadingSkeleton() {
        if (loadingSkeletonResources == null) loadingSkeletonResources = new SkeletonResources("Images/GUI/LoadingScreen/", 1.0f);
    }

    public static void loadLevelClearBitmaps() {
        // The skeleton has its own null test, apart from the bitmap group below.
        if (levelClearResources == null) levelClearResources = new SkeletonResources("Images/GUI/LevelClearScreen/", 1.0f);
        // levelClearPanel stands for all six bitmaps, which are only assigned together in this
        // block.
        if (levelClearPanel == null) {
            levelClearPanel = new Bitmap("Images/GUI/LevelClearScreen/panel.png");
            rateButtonBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateButton.png");
            rateButtonPressedBitmap = new Bitmap("Images/GUI/LevelClearScreen/rateButtonPressed.png");
            ratePopup = new Bitmap("Images/GUI/LevelClearScreen/ratePopup.png");
            starFilled = new Bitmap("Images/GUI/LevelClearScreen/starFilled.png");
            starEmpty = new Bitmap("Images/GUI/LevelClearScreen/starEmpty.png");
        }
    }

    public static void loadJoystickBitmaps() {
        // joystickOuterCircle stands for all four control bitmaps assigned in this block.
        if (joystickOuterCircle == null) {
            joystickOuterCircle = new Bitmap("Images/GUI/GamePlayView/Controls/outerCircle.png");
            joystickInnerCircle = new Bitmap("Images/GUI/GamePlayView/Controls/innerCircle.png");
            jumpButton = new Bitmap("Images/GUI/GamePlayView/Controls/jumpButton.png");
            shootButton = new Bitmap("Images/GUI/GamePlayView/Controls/shootButton.png");
        }
    }
}
