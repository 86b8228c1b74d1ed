/*
 * Shows the level-clear results screen. On activation it marks the level cleared, unlocks the next
 * level, saves progress, works out this run's rank and best rank, and logs an analytics event.
 * Each update pins the player's gameplay skeleton and gun skeleton to bones of the Spine layout,
 * runs the step chosen by the shared static state, and refreshes the layout and its hit boxes.
 * paint draws coins, kill counts and labels centred on named bones. Tapping the Next or Double
 * Coins box only starts a click animation; onAnimationComplete performs the action once that
 * animation ends. While the star-rating popup is visible, it takes over input.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GUIObject;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ComboManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameData;
import com.taltavik.newgameproject.GameStrings;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.menu.InGameRankCalculater;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerWallet;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.Storage;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

/**
 * Also acts as an AdEventListener itself: its onRewardEarned pays cash into PlayerWallet,
 * separately from the doubleRewardListener that doubles coins.
 */
public class ScreenLevelClear extends Screen implements AdEventListener {
    public static final int missionClearId = PlatformService.stringToId("MissionClear1");
    /**
     * Value that rankProgress moves toward and is compared against; activate sets it to 190 and
     * resetState puts it back to 255.
     */
    public static int rankTarget = 255;
    /**
     * Shared step selector read by update: 1 counts rank up, 2 counts it down, 3 bounces the panel
     * in, 4 slides it out, 5 waits to exit, 6 counts the result rows; activate starts at 5.
     */
    public static int state;
    public static float centerX = (float) (GameManager.screenWidth / 2);
    /**
     * Horizontal panel position eased toward centerX in bounceScreen or off to the right in
     * slideScreen; activate parks it two screen widths to the right.
     */
    public static float sliderX = 0.0f;
    /**
     * Cleared by activate and set only through allowExit; waitToExit does not leave the screen
     * until it is true.
     */
    public static boolean canExit;
    public int rank;
    public int accuracy;
    public int deaths;
    public int enemiesKilled;
    public int maxCombo;
    public int cashEarned;
    public int displayedReward;
    public int reward;
    public int displayedRank;
    public int displayedBestRank;
    public float rowSpacing;
    public String[] labels;
    /**
     * Row currently being counted in countStat: -1 before counting starts, rows above it show 0,
     * rows below it show their final value, and 8 means all eight rows are finished.
     */
    public int countingIndex = -1;
    public boolean exiting;
    public Timer resultTimer;
    public float[] rowPositions;
    public Point center;
    public Point star1, star2, star3, star4, star5;
    public Timer starTimer;
    public Point rateButtonPoint;
    public GUIObject rateButton;
    public int rating;
    public int bestRank;
    public Timer tickTimer = new Timer(1.0f);
    public CollisionSpine collisionSpine;
    /**
     * While active, this timer freezes every row in countStat, so it works as the pause between
     * one row finishing and the next one starting.
     */
    public Timer increaseTimer = new Timer(1.0f);
    public boolean disposed = false;
    public AdEventListener doubleRewardListener;
    /**
     * Set by the rewarded-ad listener; update then moves the Double Coins bone off to 1000,1000
     * every frame.
     */
    public boolean doubleRewardClaimed;
    public GameFont secondaryFont;
    public int watchAdsClickId = PlatformService.stringToId("watchAdsClick");
    public Bone enemyBone;
    public Bone weaponBone;
    public SkeletonResources skeletonResources;
    public int appreciationSound;
    /**
     * Handle of the looping count sound 367, kept so countStat can check whether that loop is
     * still playing before it starts another.
     */
    public long soundHandle;
    public boolean ratePopupVisible;
    public boolean fadeEnabled;
    /**
     * Rank counter moved by 3 per step toward rankTarget or 0; waitToExit needs it to equal
     * rankTarget exactly.
     */
    public int rankProgress;
    public int nextClickId = PlatformService.stringToId("nextClick");
    public SpineSkeleton mainSkeleton;
    public SpineSkeleton playerSkeleton;
    public SpineSkeleton weaponSkeleton;
    public GameFont scoreFont;
    public Timer appreciationTimer;
    public Timer countTimer;

    static {
        int halfHeight = GameManager.screenHeight / 2;
    }

    public ScreenLevelClear(int id, GameView view) {
        super(id, view, "ScreenLevelClear");
        PlatformService.stringToId("levelClearIdle");
        // Bitmaps are loaded before initialize, which builds the Spine layout from
        // BitmapCacher.levelClearResources.
        BitmapCacher.loadLevelClearBitmaps();
        initialize();
        SoundManager.loadLevelClearSounds();
        BitmapCacher.levelClearScreen = new Bitmap("Images/GUI/LevelClearScreen/SCREEN");
        // Must come after initialize, because createRateButton reads rateButtonPoint, which
        // initialize sets.
        this.rateButton = createRateButton();
    }

    public static void resetState() {
        // Restores the static defaults; statics outlive each screen instance, so values such as
        // the rankTarget of 190 from activate would otherwise carry over.
        rankTarget = 255;
        centerX = GameManager.screenWidth / 2;
        sliderX = 0.0f;
        int halfHeight = GameManager.screenHeight / 2;
    }

    public static void clearState() {
    }

    public static void disposeStatics() {
    }

    public static void allowExit() {
        canExit = true;
    }

    /**
     * Stores the 1 to 5 star choice later read by drawRatingPopup and pointerReleased.
     */
    public final void setRating(int rate) {
        this.rating = rate;
        Game.playClickSound();
    }

    @Override
    public void onAnimationComplete(int buttonID) {
        // Called when a one-shot click animation started in pointerPressed ends, so button actions
        // run only after their animation has played.
        if (buttonID == this.nextClickId) {
            // Level index 4 is the last one: it goes to the game-complete view instead of the
            // level list, and it is also the index above which activate stops unlocking levels.
            if (LevelInfo.getCurrentLevel().getIndex() == 4) {

                LevelInfo.setCompletion(ScoreManager.getDestroyedCount() / ScoreManager.getTotalCount() * 100.0f);
                Game.showView(Game.VIEW_GAME_COMPLETE);
            } else {
                this.ratePopupVisible = false;
                this.exiting = true;
                this.finishLevel();
                ScoreManager.reset();
                GameManager.levelCompleted = true;
            }
            // Runs on both Next paths, so bullet data is dropped whether the game-complete view or
            // the level list follows.
            CustomBulletManager.getInstance().dispose();
        } else if (buttonID == watchAdsClickId) {

            // The doubling itself happens in doubleRewardListener.onRewardEarned, only if the ad
            // grants its reward.
            Game.showRewardedAd("DoubleEarnedReward", doubleRewardListener, "LvlClrScrn-DoubleEarnedReward");
        } else {
            // Any other finished animation, such as a one-shot that has ended, returns the layout
            // to its looping idle animation.
            this.mainSkeleton.setAnimation(PlatformService.stringToId("levelClearIdle"), true);
        }
    }

    @Override
    public void activate() {
        LevelInfo.setCompletion(ScoreManager.getDestroyedCount() / ScoreManager.getTotalCount() * 100.0f);
        // Pre-loads the "middle" ad only when ads are not removed and that ad is neither cached
        // nor already loading, so one request is made at most.
        if (!Game.adsRemoved)
            if (!AdManager.isAdCached("middle"))
                if (!AdManager.isAdLoading("middle"))
                    AdManager.cacheAd("middle");
        // Resets the power-up multiplier so a bonus from the finished level does not carry into
        // the next one.
        PowerUps.multiplier = 1;

        canExit = false;
        MusicManager.stopMusic();
        InputToGameMapper.setMappingEnabled(true);
        LevelInfo.getCurrentLevel().setCleared(true);
        if (LevelInfo.getCurrentLevel().getIndex() < 4)
            LevelInfo.unlockNextLevel();
        // Progress is saved once the level is marked cleared and the next one unlocked.
        GameData.save();
        centerX = GameManager.screenWidth / 2;
        // Starts the panel two screen widths to the right, so bounceScreen can ease it in toward
        // centerX.
        ScreenLevelClear.sliderX = GameManager.screenWidth * 2.0f;
        rankProgress = 0;
        state = 5;
        rankTarget = 190;
        // Rank comes from deaths and whole-number accuracy; bestRank keeps the higher of this run
        // and the stored best, and is written back even when unchanged.
        rank = InGameRankCalculater.calculateRank(ScoreManager.getDeaths(), (int) ScoreManager.accuracy.getValue());
        bestRank = LevelInfo.getBestRank(LevelInfo.getCurrentLevel());
        if (rank > bestRank) bestRank = rank;
        LevelInfo.setBestRank(LevelInfo.getCurrentLevel(), bestRank);

        Player p = ViewGameplay.gameplayController.getPlayer();
        // Reuses the live gameplay player's skeletons; update repositions them onto this screen's
        // bones every frame.
        weaponSkeleton = p.gun.skeleton;
        weaponBone = p.gunBone;
        playerSkeleton = p.animation.spineSkeleton;
        playerSkeleton.setAnimation(Constants.Player.LEVEL_CLEAR, true);
        // Removes the player skeleton's listener, so gameplay animation callbacks do not fire
        // while it loops the level-clear pose.
        playerSkeleton.setListener(null);

        Debug.log(" level RANK " + rank);
        Debug.log(" Best RANK " + bestRank);
        // The sound id is built from a path ending in appreciationKey(rank); rank 10 therefore
        // picks one of two keys at random each time.
        appreciationSound = PlatformService.stringToId("audio/gui/appreciation/" + appreciationKey(rank));
        this.mainSkeleton.setAnimation(PlatformService.stringToId("levelClearIdle"), true);

        // Parsed as (!canShow || index < 2) ? false : true, so the popup is shown only when the
        // platform allows a rate dialog and the level index is at least 2.
        ratePopupVisible = !PlatformService.canShowRateDialog() || LevelInfo.getCurrentLevel().getIndex() < 2 ? false : true;
        // Analytics failures are caught and logged, so a failed event never stops the screen from
        // activating.
        try {

            DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
            dictionaryKeyValue.put("lives", "NA");
            dictionaryKeyValue.put("currency", "" + ScoreManager.getCoins());
            dictionaryKeyValue.put("level", "" + LevelInfo.getCurrentLevel().getNumber());
            dictionaryKeyValue.put("unlockedLevel", LevelInfo.getUnlockedLevel());
            AnalyticsManager.logEvent("Level_Clear", dictionaryKeyValue, false);
        } catch (Exception e1) {
            Debug.log("Error While Creating Analytics Level clear Event");
        }
    }

    @Override
    public void initialize() {
        this.mainSkeleton = new SpineSkeleton(this, BitmapCacher.levelClearResources);
        // Centres the layout on screen; every text and sprite position below is read from this
        // skeleton's bones.
        this.mainSkeleton.skeleton.setPosition(GameManager.screenWidth / 2.0f, GameManager.screenHeight / 2.0f);

        // Hit boxes come from the skeleton's attachments, so collisionSpine.update must follow
        // mainSkeleton.update to match the current pose.
        this.collisionSpine = new CollisionSpine(mainSkeleton.skeleton);

        this.mainSkeleton.update();
        this.mainSkeleton.update();
        this.mainSkeleton.update();
        this.mainSkeleton.skeleton.findBone("enemy");

        // Reward handler for the Double Coins ad: with 40 coins earned, it adds 40 to the balance
        // and the earned figure then shows 80.
        doubleRewardListener = new AdEventListener() {

            @Override
            public void onRewardEarned() {
                // Dialog text is built before the doubling below, so it reports the original
                // earned amount as the extra coins.
                PlatformService.showDialog(1, "Congratulations", "Congratulations!! You earned " + ScoreManager.getCoinsEarned() + " extra Coins.");
                ScoreManager.setCoins(ScoreManager.getCoins() + ScoreManager.getCoinsEarned());
                ScoreManager.setCoinsEarned(ScoreManager.getCoinsEarned() * 2);
                doubleRewardClaimed = true;

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClosed() {

            }
        };

        this.exiting = false;
        SoundManager.stopAllSounds();
        if (this.scoreFont == null) this.scoreFont = Game.defaultFont;
        if (this.secondaryFont == null) this.secondaryFont = Game.smallFont;
        // With rowSpacing at its default of zero, each row sits 7 below the previous one: 0, 7,
        // 14, 21, 28, 35.
        this.rowPositions = new float[6];
        for (int i = 1; i < this.rowPositions.length; i++) {
            this.rowPositions[i] = (this.rowPositions[i - 1] + this.rowSpacing) + 7;
        }
        this.labels = new String[6];
        this.labels[0] = "ACCURACY";
        this.labels[1] = "DEATHS";
        this.labels[2] = "ENEMIES KILLED";
        this.labels[3] = "MAX COMBO";
        this.labels[4] = "CASH EARNED";
        // The sixth row's label depends on whether the game pays a fixed level reward or earned
        // gold.
        if (Game.levelRewardMode) {
            this.labels[5] = "LEVEL REWARD";
        } else {
            this.labels[5] = "GOLD EARNED";
        }
        this.appreciationTimer = new Timer(1.0f);


        // Long duration: once the last row finishes, countStat starts this timer, and while it is
        // active state 6 stops calling countStats.
        this.countTimer = new Timer(50000.0f);

        this.resultTimer = new Timer(2.0f);

        this.center = new Point(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

        // Five star slots at the same height, 74 apart, from 180 left of centre to 116 right of
        // it; hit testing uses the same points.
        this.star1 = new Point(center.x - 180, center.y - 60);
        this.star2 = new Point(center.x - 106, center.y - 60);
        this.star3 = new Point(center.x - 32, center.y - 60);
        this.star4 = new Point(center.x + 42, center.y - 60);
        this.star5 = new Point(center.x + 116, center.y - 60);


        // Created stopped so it does not run until something starts it.
        this.starTimer = new Timer(2.0f);
        this.starTimer.stop();


        this.rateButtonPoint = new Point(center.x - 100, center.y + 66);

        this.buttonSelector = new ButtonSelector();
        // Next first, so key 118 replays a tap on it; arrow keys reach Double Coins.
        this.buttonSelector.bind(collisionSpine, true);
        this.buttonSelector.offer("resume_box");
        this.buttonSelector.offer("watchAds_box");
        this.enemyBone = mainSkeleton.skeleton.findBone("enemy");


    }

    @Override
    public void update() {


        // Moves the Double Coins button out of view after the reward, and keeps it there against
        // the animation's pose.
        if (doubleRewardClaimed)
            mainSkeleton.skeleton.findBone("watchAdsBone").setPosition(1000.0f, 1000.0f);

        if (buttonSelector != null)
            buttonSelector.update();

        // Flip is reset each frame so the gameplay skeleton faces right here whichever way it
        // faced in play; it is placed 80 above the enemy bone.
        playerSkeleton.skeleton.setFlipX(false);
        playerSkeleton.skeleton.setX(enemyBone.getWorldX());
        playerSkeleton.skeleton.setY(enemyBone.getWorldY() + 80f);
        playerSkeleton.update();

        // The gun skeleton follows the player's gun bone, so it stays attached to the hand while
        // the level-clear pose animates.
        weaponSkeleton.skeleton.setFlipX(false);
        weaponSkeleton.skeleton.setX(weaponBone.getWorldX());
        weaponSkeleton.skeleton.setY(weaponBone.getWorldY());
        weaponSkeleton.update();

        switch (state) {
            case 1:
                runRankCountUp();
                break;
            case 2:
                runRankCountDown();
                break;
            case 3:
                bounceScreen();
                break;
            case 4:
                slideScreen();
                break;
            case 5:
                waitToExit();
                break;
            case 6:
                // First frame of state 6 moves counting from -1 to row 0.
                if (countingIndex == -1)
                    countingIndex++;
                // Each time the long count timer fires, it plays tick sound 369.
                if (countTimer.update())
                    SoundManager.playSound(369, false);
                // Rows are counted only while countTimer is inactive, and countStat starts that
                // timer after the last row, so counting stops once every row is final.
                if (!countTimer.isActive()) {
                    countStats();
                }
                break;
            default:
                break;
        }
        ScoreManager.update();

        // Layout update comes after the state step, so bones moved this frame are in place before
        // collisionSpine refreshes the hit boxes.
        mainSkeleton.update();

        this.collisionSpine.update();

    }

    public final GUIObject createRateButton() {
        // The button frames are the normal and pressed rate images, placed at rateButtonPoint.
        return GUIObject.createButton(1, (int) this.rateButtonPoint.x, (int) this.rateButtonPoint.y, new Bitmap[]{BitmapCacher.rateButtonBitmap, BitmapCacher.rateButtonPressedBitmap});
    }

    public final void hideRatePopup() {
        this.ratePopupVisible = false;
    }

    public final void advanceRankProgress() {
        // Steps rankProgress toward rankTarget by up to 3 per call, and is also used by waitToExit
        // when fadeEnabled is set.
        this.rankProgress = (int) Utility.moveTowards(this.rankProgress, rankTarget, 3.0f);
    }

    public final void finishLevel() {
        // Marks the level cleared again here so the Next path and waitToExit both record it, then
        // returns to the level list for the current area.
        LevelInfo.getCurrentLevel().setCleared(true);
        LevelInfo.setCurrentArea(LevelInfo.getCurrentArea().getIndex());
        Game.showView(Game.VIEW_LEVEL_LIST);
    }

    public final void runRankCountUp() {
        advanceRankProgress();
        // Once the counter reaches its target, the appreciation and row-pause timers start
        // together.
        if (this.rankProgress == rankTarget) {
            this.appreciationTimer.start();
            this.increaseTimer.start();
        }
    }

    public final void runRankCountDown() {
        // Counts rankProgress down to 0 in steps of 3, then leaves for the level list.
        this.rankProgress = (int) Utility.moveTowards(this.rankProgress, 0.0f, 3.0f);
        if (this.rankProgress == 0) {
            LevelInfo.setCurrentArea(LevelInfo.getCurrentArea().getIndex());
            Game.showView(Game.VIEW_LEVEL_LIST);
        }
    }

    public final void waitToExit() {
        // The counter advances only when fadeEnabled is set; with it unset, rankProgress keeps the
        // 0 given by activate.
        if (this.fadeEnabled) advanceRankProgress();
        // Leaves only when all three hold: the counter has reached its target, no exit has begun,
        // and allowExit has been called; exiting then blocks a second finishLevel.
        if (this.rankProgress != rankTarget || this.exiting || !canExit) {
            return;
        }

        this.ratePopupVisible = false;
        this.exiting = true;
        this.finishLevel();
    }

    public final void bounceScreen() {
        // While appreciationTimer is inactive the panel eases 30 percent of its remaining gap
        // toward centerX each frame; while it runs, the panel holds until the timer fires and is
        // stopped.
        if (!this.appreciationTimer.isActive()) {
            BitmapCacher.levelClearPanel.getWidth();
            sliderX = Utility.lerp(sliderX, centerX, 0.3f);
            float amount = Math.abs(sliderX - centerX);
        } else if (this.appreciationTimer.update()) {
            this.appreciationTimer.stop();
        }
        // tickTimer is stopped on its first firing, so sound 370 plays once per start.
        if (this.tickTimer.update()) {
            this.tickTimer.stop();
            SoundManager.playSound(370, false);
        }
    }

    public final void slideScreen() {
        BitmapCacher.levelClearPanel.getWidth();
        // Eases the panel 8 percent of the way each frame toward 1.3 screen widths, past the right
        // edge.
        sliderX = Utility.lerp(sliderX, GameManager.screenWidth * 1.3f, 0.08f);
        float amount = Math.abs(sliderX - (GameManager.screenWidth * 1.3f));
    }

    // Counts the value of one result row towards its end value while that row is the active one
    public final int countStat(final int rowIndex, final int endValue, final int currentValue) {
        // While the pause timer runs, every row keeps its value; the timer is stopped when it
        // fires, and counting resumes next frame.
        if (increaseTimer.isActive()) {
            if (this.increaseTimer.update())
                this.increaseTimer.stop();
            return currentValue;
        } else if (rowIndex == countingIndex) {
            // Math.ceil rounds each fractional step up, so a rising count can land on endValue; a
            // row whose end value is already reached, such as 0 deaths from 0, finishes on its
            // first frame.
            final int i = (int) Math.ceil(Utility.lerp(currentValue, endValue, 0.8f));
            if (i >= endValue) {
                // Row 7, the best rank, is last: finishing it starts countTimer in state 6 and
                // plays the appreciation sound picked in activate.
                if (rowIndex == 7 && !countTimer.isActive() && state == 6)
                    countTimer.start();
                if (countingIndex == 7) {
                    SoundManager.playSound(appreciationSound, false);
                }
                // Finishing a row stops the running count loop 367, plays the finish sound 368,
                // and pauses through increaseTimer before the next row begins.
                countingIndex++;
                SoundManager.stop(367);
                SoundManager.playSound(368, false);
                increaseTimer.start();
                return endValue;
            } else {
                // The loop sound starts only if the stored handle is not already playing, so one
                // loop serves the whole row.
                if (!SoundManager.isPlaying(367, soundHandle)) {
                    soundHandle = SoundManager.playSound(367, true);
                }
                return i;
            }
        } else if (rowIndex > countingIndex) {
            // Rows not yet reached show 0; rows already passed fall through to their final value.
            return 0;
        }
        return endValue;
    }

    public final void countStats() {
        // Called every frame while counting; each row feeds back its own displayed value, and the
        // row indices 0 to 7 set the order in which rows count.
        this.accuracy = this.countStat(0, (int) ScoreManager.accuracy.getValue(), this.accuracy);
        this.deaths = this.countStat(1, ScoreManager.getDeaths(), this.deaths);
        this.enemiesKilled = this.countStat(2, ScoreManager.getGroundKills() + ScoreManager.getAirKills(), this.enemiesKilled);
        this.maxCombo = this.countStat(3, ComboManager.getMaxCombo(), this.maxCombo);
        this.cashEarned = this.countStat(4, (int) ComboManager.getCashEarned(), this.cashEarned);
        // reward is not set in this class, so this row counts toward whatever that field already
        // holds.
        this.displayedReward = this.countStat(5, this.reward, this.displayedReward);
        this.displayedRank = this.countStat(6, rank, this.displayedRank);
        this.displayedBestRank = this.countStat(7, this.bestRank, this.displayedBestRank);
    }

    @Override
    public void paintBackground(PolygonSpriteBatch g) {
        PolygonMap.getInstance().paint(g);
    }

    public final boolean isTouchingButton(final int x, final int y, final Point pos, final Bitmap image) {
        // Hit area runs right from pos.x by the image width and is centred vertically on pos.y;
        // bounds are exclusive, so for x 100 and width 60, x 101 to 159 hits and 100 or 160
        // misses.
        return x > pos.x && x < pos.x + image.getWidth()
                && y > pos.y - image.getHeight() / 2 && y < pos.y + image.getHeight() / 2;
    }

    public final void drawRatingPopup(final PolygonSpriteBatch g) {
        Bitmap.drawBitmap(g, BitmapCacher.ratePopup, this.center.x - BitmapCacher.ratePopup.getWidth() / 2, this.center.y - BitmapCacher.ratePopup.getHeight() / 2);
        // Star k is filled when rating is at least k, so a rating of 3 fills the first three stars
        // and leaves two empty.
        if (rating > 0) Bitmap.drawBitmap(g, BitmapCacher.starFilled, this.star1.x, this.star1.y);
        else Bitmap.drawBitmap(g, BitmapCacher.starEmpty, this.star1.x, this.star1.y);
        if (rating > 1) Bitmap.drawBitmap(g, BitmapCacher.starFilled, this.star2.x, this.star2.y);
        else Bitmap.drawBitmap(g, BitmapCacher.starEmpty, this.star2.x, this.star2.y);
        if (rating > 2) Bitmap.drawBitmap(g, BitmapCacher.starFilled, this.star3.x, this.star3.y);
        else Bitmap.drawBitmap(g, BitmapCacher.starEmpty, this.star3.x, this.star3.y);
        if (rating > 3) Bitmap.drawBitmap(g, BitmapCacher.starFilled, this.star4.x, this.star4.y);
        else Bitmap.drawBitmap(g, BitmapCacher.starEmpty, this.star4.x, this.star4.y);
        if (rating > 4) Bitmap.drawBitmap(g, BitmapCacher.starFilled, this.star5.x, this.star5.y);
        else Bitmap.drawBitmap(g, BitmapCacher.starEmpty, this.star5.x, this.star5.y);
        this.rateButton.paint(g);
    }

    @Override
    public void paint(PolygonSpriteBatch g) {
        // Opaque black fill reaching 150 past the top and bottom edges clears the whole view
        // before drawing.
        Bitmap.fillRect(g, 0, -150, GameManager.screenWidth, GameManager.screenHeight + 300, 0, 0, 0, 255);


        Bitmap.drawBitmapScaled(g, BitmapCacher.levelClearScreen, GameManager.screenWidth / 2.0f - BitmapCacher.levelClearScreen.getWidth() / 2.0f, GameManager.screenHeight / 2.0f - BitmapCacher.levelClearScreen.getHeight() / 2.0f, 1.0f);
        SpineSkeleton.render(g, mainSkeleton.skeleton);

        String level = "" + LevelInfo.getCurrentLevel().getNumber();
        Bone currentLevelBone = mainSkeleton.skeleton.findBone("currentLevel");

        String text = "" + ScoreManager.getCoinsEarned();
        Bone cd = mainSkeleton.skeleton.findBone("score");
        // Each text is centred on its bone by subtracting half its width and half the font's line
        // height.
        scoreFont.drawString(text, g, cd.getWorldX() - scoreFont.stringWidth(text) / 2f, cd.getWorldY() - scoreFont.lineHeight() / 2f);


        String text1 = GameStrings.scoreText;
        cd = mainSkeleton.skeleton.findBone("score_text");
        scoreFont.drawString(text1, g, cd.getWorldX() - scoreFont.stringWidth(text1) / 2f, cd.getWorldY() - scoreFont.lineHeight() / 2f);

        text1 = GameStrings.enemiesKilledText;
        cd = mainSkeleton.skeleton.findBone("enemiesKilled");
        scoreFont.drawString(text1, g, cd.getWorldX() - scoreFont.stringWidth(text1) / 2f, cd.getWorldY() - scoreFont.lineHeight() / 2f);

        text1 = "" + ((int) ScoreManager.getDestroyedCount());
        cd = mainSkeleton.skeleton.findBone("destroyed");
        scoreFont.drawString(text1, g, cd.getWorldX() - scoreFont.stringWidth(text1) / 2f, cd.getWorldY() - scoreFont.lineHeight() / 2f);


        cd = mainSkeleton.skeleton.findBone("watchAdsBone");
        text1 = "Double Coins";
        scoreFont.drawString(text1, g, cd.getWorldX() - scoreFont.stringWidth(text1) / 2f, cd.getWorldY() - scoreFont.lineHeight() / 2f);


        // Player and gun are drawn after the layout and labels so they sit on top; the rate popup
        // and its dimming overlay come last.
        SpineSkeleton.render(g, playerSkeleton.skeleton);
        SpineSkeleton.render(g, weaponSkeleton.skeleton);

        if (ratePopupVisible) {

            Bitmap.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0, 100);
            drawRatingPopup(g);
        }

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void deallocate() {
        // Hands this screen to Deallocator with no extra objects.
        Deallocator.deallocate(this, null, false);
    }

    @Override
    public void release() {
        // The disposed flag stops this release from running its body again while it is still in
        // progress.
        if (disposed) return;
        disposed = true;
        if (appreciationTimer != null) appreciationTimer.deallocate();
        appreciationTimer = null;
        if (countTimer != null) countTimer.deallocate();
        countTimer = null;
        if (tickTimer != null) tickTimer.deallocate();
        tickTimer = null;

        if (increaseTimer != null) increaseTimer.deallocate();
        increaseTimer = null;
        // skeletonResources is disposed only if set; this class does not assign it.
        if (skeletonResources != null) {
            skeletonResources.dispose();
        }
        skeletonResources = null;
        if (resultTimer != null) resultTimer.deallocate();
        resultTimer = null;
        if (center != null) center.deallocate();
        center = null;
        if (star1 != null) star1.deallocate();
        star1 = null;
        if (star2 != null) star2.deallocate();
        star2 = null;
        if (star3 != null) star3.deallocate();
        star3 = null;
        if (star4 != null) star4.deallocate();
        star4 = null;
        if (star5 != null) star5.deallocate();
        star5 = null;
        if (starTimer != null) starTimer.deallocate();
        starTimer = null;


        if (rateButtonPoint != null) rateButtonPoint.deallocate();
        rateButtonPoint = null;
        super.release();

        disposed = false;

    }

    @Override
    public void pause() {

    }

    @Override
    public void keyPressed(int buttonNumber) {
        // Keys first go to the selector for navigation; key 118 then replays a full tap at the
        // centre of the selected button through the pointer handlers.
        if (this.buttonSelector != null) {
            this.buttonSelector.keyPressed(buttonNumber);
            if (buttonNumber == 118) {
                if (this.buttonSelector.getSelectedButton() != null) pointerPressed(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void keyReleased(int buttonNumber) {
        if (this.buttonSelector != null) {
            this.buttonSelector.keyReleased(buttonNumber);
            if (buttonNumber == 118) {
                if (this.buttonSelector.getSelectedButton() != null) pointerReleased(0, (int) this.buttonSelector.getSelectedButton().getCenterX(), (int) this.buttonSelector.getSelectedButton().getCenterY());
            }
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void pointerDragged(int x, int y) {
        if (this.buttonSelector != null) this.buttonSelector.pointerDragged(x, y);
    }

    @Override
    public void pointerReleased(int pointer, int screenX, int screenY) {
        // Input on release is handled only for the rate popup; Next and Double Coins act on press
        // through their click animations.
        if (this.ratePopupVisible) {
            if (this.rateButton.contains(screenX, screenY)) {
                try {
                    DictionaryKeyValue dictionaryKeyValue = new DictionaryKeyValue();
                    dictionaryKeyValue.put("UserRating", "" + rating);
                    dictionaryKeyValue.put("currency", ScoreManager.getCoins());
                    dictionaryKeyValue.put("unlockedLevel", LevelInfo.getUnlockedLevel());
                    AnalyticsManager.logEvent("RateApp", dictionaryKeyValue, false);

                } catch (Exception e) {
                    Debug.log("Error while logging event");
                }

                // The rated flag is saved whatever rating was chosen, including 0.
                Storage.save("rateApp", "rated");
                ratePopupVisible = false;
                // Rating 0 just closes the popup, 1 to 4 show a thank-you message, and 5 opens the
                // store rate page.
                switch (rating) {
                    case 0:
                        hideRatePopup();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        PlatformService.showMessage("Strike Squad", "Thank you for rating.");
                        break;
                    case 5:
                        GameGDX.instance.appListener.openRatePage();
                        hideRatePopup();
                        break;
                }
            }
        }
    }

    @Override
    public void pointerPressed(int pointer, int screenX, int screenY) {
        // Box names come from the layout's hit boxes; a tap only starts a one-shot click
        // animation, and onAnimationComplete performs the action.
        if (!ratePopupVisible) {
            String string = this.collisionSpine.getBoxAt(screenX, screenY);
            if (string.equals("resume_box")) {
                this.mainSkeleton.playAnimation(nextClickId, 1);

            }

            if (string.equals("watchAds_box")) {
                this.mainSkeleton.playAnimation(watchAdsClickId, 1);
            }
        }

        // Stars are tested left to right with the filled-star image size; a tap on the rate button
        // plays the click sound and shows it pressed, and the rating is submitted on release.
        if (this.ratePopupVisible) {
            if (this.isTouchingButton(screenX, screenY, this.star1, BitmapCacher.starFilled)) {
                setRating(1);
            } else if (this.isTouchingButton(screenX, screenY, this.star2, BitmapCacher.starFilled)) {
                setRating(2);
            } else if (this.isTouchingButton(screenX, screenY, this.star3, BitmapCacher.starFilled)) {
                setRating(3);
            } else if (this.isTouchingButton(screenX, screenY, this.star4, BitmapCacher.starFilled)) {
                setRating(4);
            } else if (this.isTouchingButton(screenX, screenY, this.star5, BitmapCacher.starFilled)) {
                setRating(5);
            } else if (this.rateButton.contains(screenX, screenY)) {
                Game.playClickSound();
                this.rateButton.press();
            }
        }
    }

    public final String appreciationKey(int rank2) {
        // Ranks 3 to 10 map to sound keys here, with ranks 9 and 10 picking one of two keys at
        // random; any other rank asks InGameRankCalculater.
        switch (rank2) {
            case 10:
                // An odd or negative random number gives a remainder other than 0, so it picks the
                // second key.
                if (PlatformService.getRandomNumber() % 2 == 0) return "perfect";
                else return "flawless";
            case 9:
                if (PlatformService.getRandomNumber() % 2 == 0) return "epic";
                else return "incredible";
            case 8:
            case 7:
                return "awesome";
            case 6:
            case 5:
                return "welldone";
            case 4:
            case 3:
                return "victory";
            default:
                return InGameRankCalculater.getAppreciation(rank2);
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void pointerMoved(int pointer, int x, int y) {

    }

    @Override
    public void onDialogResult(int dialogId, int button, String[] inputs) {

    }

    @Override
    public void onRewardEarned() {
        Debug.log("ADDED REWARD....");
        // Pays the combo cash earned into the wallet; this is the screen's own ad callback, not
        // the Double Coins listener.
        PlayerWallet.addCash(ComboManager.getCashEarned(), 1);
    }
}
