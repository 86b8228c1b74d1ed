/*
 * Runs the gameplay load sequence from the screen's update calls and draws a progress bar, a Spine
 * skeleton and two scrolling backgrounds while it runs. init loads the screen's own images and
 * fixes the bar geometry. The first update starts the platform loading thread and returns; the
 * next update runs the whole load in one pass, calling setProgress at milestones to raise the
 * static targetProgress. Each paint eases displayProgress toward that target. Once the drawn fill
 * is within two pixels of the bar width, update hands control back to gameplay by clearing the
 * active screen.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameBackground;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.gamemanager.particleEngine.ParticleEffect;
import com.taltavik.gamemanager.spawnpoints.Respawner;
import com.taltavik.newgameproject.AdditiveVFX;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.BulletSpawnerPowerUpVariants;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.PlayerSupplies;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.ScreenWarning;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SpriteVFX;
import com.taltavik.newgameproject.Trail;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletTrailPool;
import com.taltavik.newgameproject.hud.HUDHelpPrompts;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;

public class ScreenLoading extends Screen {
    public int slideCounter;
    public TipMessage firstTip;
    public TipMessage secondTip;
    public float skeletonX;
    public float aspectRatio;
    /**
     * Easing factor used by paint; update lowers it to 0.001 for the slow HUD and level stages,
     * restores 0.01, then raises it to 0.1 or 0.5 at the end.
     */
    public float progressStep = 0.01f;
    public String tipText;
    /**
     * These two flags split loading across calls: the first update only starts the thread, and the
     * full load runs once assetsLoaded is still false.
     */
    public boolean loadingThreadStarted;
    public boolean assetsLoaded;
    public int barWidth;
    public Point barPosition;
    public Point centerPosition;
    /**
     * Drawn fill width in pixels, trailing targetProgress; update compares it to barWidth to
     * decide when to leave.
     */
    public float displayProgress;
    public Bitmap loadingFillBitmap;
    public Bitmap loadingBarFrame;
    /**
     * Horizontal scale of the fill image, e.g. a 10 px wide fill with displayProgress 200 gives a
     * scale of 20, stretching it to 200 px.
     */
    public float fillRatio;
    public GameFont tipFont;
    public Bitmap planeBitmap;
    public Bitmap cornerBitmap;
    public SpineSkeleton loadingSkeleton;
    /**
     * Static target fill width in pixels, not percent; init resets it because it outlives each
     * screen instance.
     */
    public static float targetProgress;

    public ScreenLoading(int id, GameView gamePanel) {

        super(id, gamePanel, "screenLoading");


        // Height over width; for a 2400x1080 screen, 2.22 exceeds 1.78 and is divided by 1.77 to
        // about 1.25, while any ratio up to 1.78, such as 1080/1920, becomes 1.
        this.aspectRatio = (float) Gdx.app.getGraphics().getHeight() / Gdx.app.getGraphics().getWidth();
        if (aspectRatio > 1.78f)this.aspectRatio /= 1.77f;else this.aspectRatio =1f;


    }

    public static void initStatic() {
    }

    @Override
    public void prePaint(PolygonSpriteBatch g) {
        // setProgress(105) produces 1.05 times barWidth, so the target is clamped here to keep the
        // fill from passing the frame.
        targetProgress = (targetProgress > barWidth) ? barWidth : targetProgress;
    }

    @Override
    public void paint(PolygonSpriteBatch polygonSpriteBatch) {
        // Closes part of the gap each frame, so the bar's speed depends on the frame rate and on
        // the progressStep that update has set.
        displayProgress = Utility.lerp(displayProgress, targetProgress, progressStep);
        fillRatio = displayProgress / loadingFillBitmap.getWidth();
        Bitmap.drawBitmap(polygonSpriteBatch, loadingBarFrame, centerPosition.x - (loadingBarFrame.getWidth() / 2.0f), centerPosition.y - (loadingBarFrame.getHeight() / 2.0f));

        Bitmap.drawBitmapTransformed(polygonSpriteBatch, loadingFillBitmap, barPosition.x, centerPosition.y - (loadingFillBitmap.getHeight() / 2.0f), 0, 0, 0, fillRatio, 1.0f);
        // The left cap sits two fill widths left of the bar start and is never scaled.
        Bitmap.drawBitmapTransformed(polygonSpriteBatch, cornerBitmap, barPosition.x - loadingFillBitmap.getWidth() * 2, centerPosition.y - (loadingFillBitmap.getHeight() / 2.0f), 0, 0, 0, 1.0f, 1.0f);
        // fillWidth * fillRatio equals displayProgress, so the plane rides the right end of the
        // fill, shifted left by its own width and right by 2.5 fill widths.
        Bitmap.drawBitmapTransformed(polygonSpriteBatch, planeBitmap, barPosition.x + loadingFillBitmap.getWidth() * fillRatio - planeBitmap.getWidth() + (loadingFillBitmap.getWidth() * 2.5f), centerPosition.y - (planeBitmap.getHeight() / 2.0f), 0, 0, 0, 1.0f, 1.0f);

        // onExit clears tipText, so the tip stops drawing while the screen is leaving.
        if (tipText != null)
            tipFont.drawString(polygonSpriteBatch, tipText, (centerPosition.x - (loadingBarFrame.getWidth() / 2.0f)), centerPosition.y - (loadingBarFrame.getHeight() / 2.0f) - (tipFont.lineHeight() * 2) * 1.2f, 1.2f);


        // Backgrounds and skeleton are drawn after the bar, so they cover it wherever they
        // overlap.
        paintBackgrounds(polygonSpriteBatch);


        paintSkeleton(polygonSpriteBatch);
    }

    //########## SKELETON LOADING #############
    public final void paintSkeleton(PolygonSpriteBatch g) {
        // Scale and position are set again on every frame, centred horizontally at 38% of screen
        // height, before the animation is advanced and drawn.
        loadingSkeleton.skeleton.getRootBone().setScale(0.4f);
        skeletonX = GameManager.screenWidth / 2;
        loadingSkeleton.skeleton.setX(skeletonX);
        loadingSkeleton.skeleton.setY(GameManager.screenHeight * 0.38f);
        loadingSkeleton.update();
        SpineSkeleton.drawSkeleton(g, loadingSkeleton.skeleton);

    }

    //########################## NEW BACKGROUND POSITION #####################
    public GameBackground topBackground;
    public GameBackground bottomBackground;
    //#############################################################
    public static boolean isExiting;
    public boolean isDisposing = false;

    @Override
    public void dispose() {
        // Guards against re-entry while disposing; the flag is cleared at the end, so a later call
        // runs again. Every release is null-checked because init may have stopped partway.
        if (isDisposing) return;
        isDisposing = true;

        if (barPosition != null) barPosition.deallocate();

        if (topBackground != null) topBackground.unload();
        topBackground = null;
        if (bottomBackground != null) bottomBackground.unload();
        bottomBackground = null;

        if (centerPosition != null) centerPosition.deallocate();
        centerPosition = null;

        if (loadingFillBitmap != null) loadingFillBitmap.dispose();
        loadingFillBitmap = null;

        if (loadingBarFrame != null) loadingBarFrame.dispose();
        loadingBarFrame = null;

        if (planeBitmap != null) planeBitmap.dispose();
        planeBitmap = null;

        if (cornerBitmap != null) cornerBitmap.dispose();
        cornerBitmap = null;

        if (loadingSkeleton != null) loadingSkeleton.dispose();
        loadingSkeleton = null;

        if (tipFont != null) tipFont.dispose();
        tipFont = null;

        if (firstTip != null) firstTip.release();
        firstTip = null;

        if (secondTip != null) secondTip.release();
        secondTip = null;

        if (this.buttonSelector != null) this.buttonSelector.destroy();
        this.buttonSelector = null;

        isDisposing = false;

    }

    @Override
    public void deallocate() {
        Deallocator.deallocate(this, null, false);
    }

    public void setProgress(int progress) {

        Debug.log("LOADING :  " + progress);
        // Progress never moves backwards.
        if (progress < targetProgress * 100f / barWidth) return;
        // e.g. 30 with barWidth 400 gives a target of 120 px.
        targetProgress = progress / 100f * barWidth;

    }

    @Override
    public void deinit() {
        // Also clears the static flag that onExit set.
        dispose();
        isExiting = false;
    }

    @Override
    public void init() {
        GameManager.instance.setSpeedMultiplier(1.0f);
        // The screen's own images load unpacked; any exception during these loads is printed and
        // swallowed.
        Bitmap.setPacking(Bitmap.Packing.NONE);
        try {
            loadingFillBitmap = new Bitmap("Images/GUI/LoadingScreen/loadingframefill.png");
            planeBitmap = new Bitmap("Images/GUI/LoadingScreen/LBplane.png");
            cornerBitmap = new Bitmap("Images/GUI/LoadingScreen/leftCorner_fill.png");
            loadingBarFrame = new Bitmap("Images/GUI/LoadingScreen/loadingbarframe.png");

            // Background files are numbered from one, so a level index of 0 selects top_1.png and
            // down_1.png.
            int levelID = LevelInfo.getCurrentLevel().getIndex() + 1;
            topBackground = new GameBackground("Images/GUI/LoadingScreen/top_" + levelID + ".png");
            bottomBackground = new GameBackground("Images/GUI/LoadingScreen/down_" + levelID + ".png");
            BitmapCacher.loadLoadingSkeleton();

            loadingSkeleton = new SpineSkeleton(null, BitmapCacher.loadingSkeletonResources);
            loadingSkeleton.setAnimation(Constants.Player.LOADING_ANIMATION, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        centerPosition = new Point(GameManager.screenWidth * 0.5f, GameManager.screenHeight * 0.9f);
        // The bar starts six fill widths inside the frame's left edge, and barWidth, the full-bar
        // target, is the frame width.
        barPosition = new Point(centerPosition.x - loadingBarFrame.getWidth() / 2.0f + loadingFillBitmap.getWidth() * 6, GameManager.screenHeight * 0.8f);
        barWidth = loadingBarFrame.getWidth();
        targetProgress = 0;
    }

    @Override
    public void pointerPressed(int pointer, int x, int y) {
    }

    @Override
    public void onDialogResult(int dialogId, int button, String[] inputs) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void pointerDragged(int pointer, int x, int y) {
    }

    @Override
    public void keyPressed(int keyCode) {

    }

    @Override
    public void pointerReleased(int pointer, int x, int y) {

    }

    @Override
    public void keyReleased(int keyCode) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void onExit() {
        isExiting = true;
        tipText = null;
    }

    //preload other content here.
    @Override
    public void update() {
        try {
            // Returning here lets one frame pass before the heavy load below.
            if (!loadingThreadStarted) {
                Debug.log("loading screen startLoadingThread");

                PlatformService.startLoadingThread();

                loadingThreadStarted = true;
                return;
            }
            if (!assetsLoaded) {
                // The whole sequence below runs in this one call; setProgress only moves the
                // target, and the eased fill catches up in later paints.
                GameManager.instance.setUpdateDelay(0.0f);
                Debug.log("Creating Atlas");
                PlatformService.createAtlas();
                BulletSpawnerPowerUpVariants.loadVariants();
                if (Bitmap.needsAtlasRebuild()) Bitmap.rebuildAtlas();
                if (LevelInfo.getCurrentLevel() != null) {
                    if (LevelInfo.getCurrentLevel().getIndex() == Level.HELP_PROMPTS_LEVEL)
                        HUDHelpPrompts.loadPrompts();
                }
                BulletTrailPool.initTrailPool();
                // The packing mode is switched before each group of loads and is set back to NONE
                // at the end, matching what init used.
                Bitmap.setPacking(Bitmap.Packing.HUD);
                Bitmap.loadPackedBitmaps("Images/GUI/GamePlayView/HUD/package");


                setProgress(0);
                Debug.log("Init Controller");
                ControllerManager.initialize(true);

                Bitmap.setPacking(Bitmap.Packing.DEFAULT);

                Debug.log("Loading loadConfigFiles");
                PlayerSupplies.loadSupplies();
                ViewGameplay.setColorTint(1.0f, 1.0f, 0.0f);
                ViewGameplay.loadConfigFiles();
                setProgress(10);

                Debug.log("Loading loadGeneralBitmaps");
                BitmapCacher.loadGeneralBitmaps();

                Debug.log("Loading loadViewGamePlayScreens");
                Bitmap.setPacking(Bitmap.Packing.NONE);
                createScreens();
                setProgress(15);

                Bitmap.setPacking(Bitmap.Packing.DEFAULT);
                Debug.log("Loading initObjectPools");
                Bullet.initBulletPool();

                Debug.log("Loading initVFXPool");
                VFX.initVFXPool();
                Trail.initTrailPool();
                SpriteVFX.initSpriteVFXPool();
                setProgress(20);
                Debug.log("Loading initAdditiveVFXPool");
                AdditiveVFX.initAdditiveVFXPool();
                ParticleFX.initParticleFXPool();
                Debug.log("Loading initFireVFXPool");

                Debug.log("loading Sounds");
                SoundManager.loadSounds();
                setProgress(23);
                SoundManager.loadMusic();
                SoundManager.loadChestSounds();
                SoundManager.loadVoiceOvers();
                SoundManager.loadAmbience();
                setProgress(25);


                Debug.log("Loading initializePolygonMap");
                PlayerInventory.loadInventory();
                PlayerProfile.loadProfile();

                setProgress(30);
                Bitmap.setPacking(Bitmap.Packing.HUD);
                HUDManager.loadHUD();

                // The HUD load jumps the target from 30 to 80, and the slow step makes the bar
                // creep there instead of jumping.
                progressStep = 0.001f;
                setProgress(80);

                Bitmap.setPacking(Bitmap.Packing.DEFAULT);

                ViewGameplay.initLevel();
                ViewGameplay.loadStage = 1;
                setProgress(95);


                progressStep = 0.01f;
                // Supplies and then inventory are applied to each player only after initLevel has
                // built the player group.
                Iterator<Player> it = ViewGameplay.playerGroup.getPlayers().iterator();
                while (it.hasNext()) {
                    Player player = it.next();
                    PlayerSupplies.applySupplies(player);
                    PlayerInventory.applyInventory(player);

                }
                ViewGameplay.finishLevelLoading();
                setProgress(100);
                // The camera setup is told whether the level defines a camera path.
                CameraController.setup((ViewGameplay.cameraPath != null));
                // The main player's own input handler is bound to the controller manager.
                ControllerManager.bindPlayer(ViewGameplay.playerGroup.getMainPlayer(), ViewGameplay.playerGroup.getMainPlayer().inputHandler);


                ViewGameplay.playerManager = new PlayerManager();
                Debug.log("Loading ScoreManager");
                ScoreManager.initScores();
                Respawner.resetRespawner();

                Bitmap.setPacking(Bitmap.Packing.NONE);
                InputToGameMapper.setMappingEnabled(false);

                // The target is pushed past 100% so that, after clamping, it sits at the full bar
                // width and the exit check can pass.
                setProgress(105);
                ParticleEffect.preloadEffects();


                progressStep = 0.1f;
                // If the fill is already within 5 px of the target, a larger step finishes it
                // quickly.
                if (Math.abs(displayProgress - targetProgress) < 5) progressStep = 0.5f;
                assetsLoaded = true;
                if (GameGDX.controllerConnected) ControllerManager.showControllerHints();
                // The loading thread is stopped both here and in the exception path.
                PlatformService.stopLoadingThread();

            }
        } catch (Exception e) {
            // assetsLoaded stays false, so the next update runs the whole load sequence again; the
            // return skips the exit check.
            PlatformService.stopLoadingThread();
            if (Debug.debugMode) e.printStackTrace();
            return;
        }

        // Easing only approaches the target, so exit waits for the fill to get within 2 px of the
        // full width instead of reaching it exactly.
        if (displayProgress > barWidth - 2) {
            Bitmap.setPacking(Bitmap.Packing.NONE);

            ViewGameplay.setActiveScreen(null);
        }

    }

    public final void createScreens() {

        // Each gameplay overlay screen is created with a fixed id and stored in a static field of
        // ViewGameplay for later use.
        ViewGameplay.pauseScreen = new ScreenPause(401, gameView);
        ViewGameplay.quickshopScreen = new ScreenQuickshopSteam(419, gameView);
        ViewGameplay.levelClearScreen = new ScreenLevelClear(404, gameView);
        ViewGameplay.saveMeScreen = new ScreenSaveME(418, gameView);
        ViewGameplay.gameOverScreen = new ScreenGameOver(405, gameView);
        ViewGameplay.fadeOutScreen = new ScreenFadeOut(410, gameView);
        ViewGameplay.bossFightScreen = new ScreenBossFight(413, gameView);
        ViewGameplay.resetScreen = new ScreenReset(406, gameView);
        ViewGameplay.warningScreen = new ScreenWarning(421, gameView);
        ViewGameplay.tutorialScreen = new ScreenTutorial(412, gameView);


    }


    public final void paintBackgrounds(PolygonSpriteBatch g) {

        slideCounter += -3;

        // Both backgrounds get the same first scroll argument; the second is 20% and 40% of the
        // screen height respectively.
        topBackground.setScroll(3, GameManager.screenHeight * 0.2f);
        bottomBackground.setScroll(3, GameManager.screenHeight * 0.4f);

        topBackground.draw(g);
        bottomBackground.draw(g);


    }


}
