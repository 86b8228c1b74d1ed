/*
 * Runs the game-over screen: a Spine skeleton GUI that shows the coins earned, the destroyed count
 * and the enemy that ended the run, and turns taps on its bounding boxes into actions. A press
 * only starts a click animation, and onAnimationComplete(int) then resumes play, leaves to level
 * select, or shows a rewarded ad whose listener credits and doubles the coins earned. The static
 * flags animationPending and gameOverHandled link the static resumeGame() to the per-frame
 * update(), and activate() resets both. The constructor calls initialize(), which builds the
 * skeleton, collision boxes and bones that activate(), update() and paint(view) then read, and
 * release() disposes them.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.Deallocator;
import com.taltavik.gamemanager.GameFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.customGuiOBjects.GuiViewAssetCacher;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.GameOverStaminaPopUp;
import com.taltavik.newgameproject.GameStrings;
import com.taltavik.newgameproject.GunSlotAndEquip;
import com.taltavik.newgameproject.Level;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PowerUps;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.menu.AdEventListener;
import com.taltavik.newgameproject.menu.ButtonSelector;
import com.taltavik.newgameproject.menu.GUIData;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.newgameproject.player.PlayerProfile;
import com.taltavik.newgameproject.shop.ShopManagerV2;
import com.taltavik.newgameproject.shop.SidePacksManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.InputToGameMapper;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.DictionaryKeyValue;

public class ScreenGameOver extends Screen {

	/**
	 * Set only by resumeGame() and consumed once by update(). activate() and onDialogResult(int,
	 * int, String[]) clear it, so a dialog result that arrives before the next update() drops a
	 * pending resume.
	 */
	public static boolean animationPending;

	/**
	 * Static, so it is shared by all instances. The constructor, initialize() and activate()
	 * reset it to false.
	 */
	public static boolean gameOverHandled = false;

	/**
	 * Assigned Game.defaultFont in initialize() and used by paint(view) for every label except the
	 * "BOTTOMLESS PIT" text.
	 */
	public static GameFont font;

	/**
	 * Static, and set outside this class. When it is null, paint(view) draws the "BOTTOMLESS PIT"
	 * text instead of an enemy.
	 */
	public static SpineSkeleton enemySkeleton;

	/**
	 * These bones are looked up by name in initBones(), and paint(view) centres each label on its
	 * bone's world position.
	 */
	public Bone scoreBone;
	public Bone scoreTextBone;
	public Bone enemiesKilledBone;
	public Bone currentLevelBone, destroyedBone;
	public Bone watchAdsBone;
	public Bone enemyBone;
	/**
	 * Set by setupEnemySkeleton() when the enemy skeleton data's name contains "boss" in any
	 * letter case. update() then draws the enemy at a fifth of the enemy bone's scale.
	 */
	public boolean isBoss;

	/**
	 * Stops release() from running again while it is already running. It is set back to false at
	 * the end, so a later call to release() goes through again.
	 */
	public boolean disposed = false;
	/**
	 * Set by the ad listener once the reward is earned. From then on, each update() moves the
	 * "watchAdsBone" bone to (1000, 1000), which takes the Double Coins button out of view.
	 */
	public boolean adRewarded;
	/**
	 * Id of the "watchAdsClick" animation. onAnimationComplete(int) compares against it to know
	 * when to show the rewarded ad.
	 */
	public int watchAdsClickId;
	public AdEventListener adListener;
	public Bitmap background;
	public SkeletonResources skeletonResources;
	public SpineSkeleton skeleton;
	public CollisionSpine collisionSpine;
	public boolean adPending;
	public GameOverStaminaPopUp staminaPopUp;
	public GameFont gameFont;
	public TipMessage tipMessage;

	/**
	 * initialize() has to run before the ButtonSelector is bound, because initialize() is what
	 * creates collisionSpine. The tip sits at 1% of the width and 90% of the height, so a 1280x720
	 * screen places it at (12, 648).
	 */
	public ScreenGameOver(int instanceNumber, GameView parentView) {
		super(instanceNumber, parentView, "ScreenGameOver");
		watchAdsClickId = PlatformService.stringToId("watchAdsClick");
		gameOverHandled = false;
		staminaPopUp = new GameOverStaminaPopUp();
		SoundManager.loadGameOverSounds();
		initialize();
		gameFont = Game.defaultFont;
		tipMessage = TipMessage.create(gameFont, (int) (GameManager.screenWidth * 0.01f), (int) (GameManager.screenHeight * 0.9f));
		tipMessage.prefix = "Tip : ";
		buttonSelector = new ButtonSelector();
		buttonSelector.bind(collisionSpine, true);

	}

	public static void clearEnemySkeleton() {
		enemySkeleton = null;
	}

	/**
	 * Lives are refilled only on the first call after activate(). A repeated call still requests
	 * the resume animation but leaves the lives alone.
	 */
	public static void resumeGame() {
		if (!gameOverHandled) {
			PlayerProfile.refillLives(LevelInfo.getCurrentLevel().getIndex());
		}
		// Picked up in update(), which plays the resume animation. Its completion in
		// onAnimationComplete(int) leaves this screen.
		animationPending = true;
		gameOverHandled = true;
	}

	/**
	 * Returns early when slot 0 holds no gun. Otherwise it shows the name of the gun in the
	 * player's current slot.
	 */
	public static void refreshInventoryGui() {
		if(GunSlotAndEquip.getGun(0) == null)
			return;

		GUIData.setGunName(PlayerInventory.getGunInSlot(PlayerInventory.getCurrentGunSlot(ViewGameplay.playerGroup.getPlayer()), ViewGameplay.playerGroup.getPlayer()).name);
	}

	@Override
	public void paint(PolygonSpriteBatch view) {

		// The black fill begins 150 px above the screen and is 300 px taller than it, so it also
		// covers a margin above and below.
		Bitmap.fillRect(view, 0, -150, GameManager.screenWidth, GameManager.screenHeight + 300, 0, 0, 0, 255);

		// Render the BG
		Bitmap.drawBitmapScaled(view, BitmapCacher.gameOverScreen, (GameManager.screenWidth / 2f) - BitmapCacher.gameOverScreen.getWidth() / 2f,
				(GameManager.screenHeight / 2f) - BitmapCacher.gameOverScreen.getHeight() / 2f, 1f);

		// The skeleton is drawn after the background and before the text, so every label lands on
		// top of it.
		SpineSkeleton.render(view, skeleton.skeleton);

		if (buttonSelector != null)
			buttonSelector.paint(view);
		String text = LevelInfo.getCurrentLevel().getNumber() + "";

		text = ScoreManager.getCoinsEarned() + "";

		// Paint the score
		font.drawString(text, view, scoreBone.getWorldX() - font.stringWidth(text) / 2f, scoreBone.getWorldY() - font.lineHeight() / 2f);


		// Paint score string
		text = GameStrings.scoreText;
		font.drawString(text, view, scoreTextBone.getWorldX() - font.stringWidth(text) / 2f, scoreTextBone.getWorldY() - font.lineHeight() / 2f);

		// Paint destroyed count
		text = ((int) ScoreManager.getDestroyedCount()) + "";
		font.drawString(text, view, destroyedBone.getWorldX() - font.stringWidth(text) / 2f, destroyedBone.getWorldY() - font.lineHeight() / 2f);

		text = "Double Coins";
		// Each label is centred on its bone by subtracting half its string width and half the line
		// height from the bone's world position.
		font.drawString(text, view, watchAdsBone.getWorldX() - font.stringWidth(text) / 2f, watchAdsBone.getWorldY() - font.lineHeight() / 2f);

		// Paint Enemy String
		text = GameStrings.enemiesKilledText;
		font.drawString(text, view, enemiesKilledBone.getWorldX() - font.stringWidth(text) / 2f, enemiesKilledBone.getWorldY() - font.lineHeight() / 2f);

		if (enemySkeleton != null)
			SpineSkeleton.render(view, enemySkeleton.skeleton);
		else {
			float bx = enemyBone.getWorldX();
			float by = enemyBone.getWorldY();
			// The scale comes from enemiesKilledBone, not enemyBone. For a 200 px string and si =
			// 0.5, the text starts at bx - 50.
			float si = enemiesKilledBone.getScaleX();
			text = "BOTTOMLESS PIT";
			GuiViewAssetCacher.gameFont.drawString(view, text, bx - GuiViewAssetCacher.gameFont.stringWidth(text) * si / 2f, by - GuiViewAssetCacher.gameFont.lineHeight() * si / 2f, si);
		}

	}

	@Override
	public void keyPressed(int keyCode) {
		if (buttonSelector != null) {
			buttonSelector.keyPressed(keyCode);
			// Key 118 is replayed as a press at the centre of the selected button, so that key and
			// touch input take the same path.
			if (keyCode == 118 && buttonSelector.getSelectedButton() != null)
				pointerPressed(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
		}

	}

	@Override
	public void release() {
		if (disposed) {
			return;
		}
		disposed = true;

		// Each resource is disposed only if present and then nulled. super.release() runs after
		// this class's own resources are gone.
		if (staminaPopUp != null) staminaPopUp.dispose();
		staminaPopUp = null;

		if (collisionSpine != null) collisionSpine.dispose();
		collisionSpine = null;

		if (background != null) {
			background.dispose();
		}
		background = null;

		if (tipMessage != null) tipMessage.release();
		tipMessage = null;

		if (skeletonResources != null) skeletonResources.dispose();
		skeletonResources = null;

		if (skeleton != null) skeleton.dispose();
		skeleton = null;

		super.release();

		disposed = false;
	}

	@Override
	public void deallocate() {
		// The pop-up is deallocated first, and then this screen is handed to Deallocator.
		staminaPopUp.deallocate();
		Deallocator.deallocate(this, null, false);
	}

	@Override
	public void activate() {
		// Every activation resets the power-up multiplier to 1, saves the profile, silences all
		// sound and music, plays the game-over sound and restarts the idle animation.
		PowerUps.multiplier = 1;
		InputToGameMapper.setMappingEnabled(true);
		gameOverHandled = false;
		animationPending = false;
		PlayerProfile.saveProfile();
		SoundManager.stopAllSounds();
		MusicManager.stopMusic();
		SoundManager.playSound(151, false);
		skeleton.playAnimation(Constants.gameOverAnimation.gameOverIdle, -1);
		// Level.NON_NUMERIC_LEVEL is excluded so that its key is not passed to Integer.parseInt.
		if (LevelInfo.getCurrentLevel().getIndex() != Level.NON_NUMERIC_LEVEL)
			SidePacksManager.recordGameOverLevel(Integer.parseInt(LevelInfo.getCurrentLevel().getKey()));


		// Only one of boundingbox1 and boundingbox3 is offered to the selector, depending on
		// PlayerProfile.upgradeAvailable.
		if (PlayerProfile.upgradeAvailable) {
			buttonSelector.withdraw("boundingbox1");
			buttonSelector.offer("boundingbox3");
		} else {
			buttonSelector.withdraw("boundingbox3");
			buttonSelector.offer("boundingbox1");
		}
		// Prepares the enemy skeleton that update() and paint(view) draw in this activation.
		setupEnemySkeleton();
		// Analytics errors are caught and only logged, so activation always finishes.
		try {
			DictionaryKeyValue value = new DictionaryKeyValue();
			value.put("lives", "NA");
			value.put("currency", ScoreManager.getCoins() + "");
			value.put("level", LevelInfo.getCurrentLevel().getNumber() + "");
			// Only unlockedLevel is stored as a boxed Integer. The other values are strings.
			value.put("unlockedLevel", Integer.valueOf(LevelInfo.getUnlockedLevel()));
			value.put("room", ViewGameplay.currentRoom + "");
			AnalyticsManager.logEvent("Level_Fail", value, false);
		} catch (Exception e) {
			Debug.log("Error While Creating Analytics View gamePlay Event");
		}

	}

	/**
	 * @see com.taltavik.gamemanager.Screen#pause()
	 */
	@Override
	public void pause() {

	}

	@Override
	public void initialize() {
		gameOverHandled = false;
		// The skeleton resources are loaded once and reused. The skeleton and collision boxes are
		// rebuilt on every call.
		if (skeletonResources == null) {
			skeletonResources = new SkeletonResources("Images/GUI/GameOverScreen/", 1.0f);
		}

		skeleton = new SpineSkeleton(this, skeletonResources);
		collisionSpine = new CollisionSpine(skeleton.skeleton);
		skeleton.setAnimation(Constants.gameOverAnimation.gameOverIdle, true);
		skeleton.skeleton.setX(GameManager.screenWidth / 2);
		skeleton.skeleton.setY(GameManager.screenHeight / 2);

		// paint(view) draws this bitmap, centred on screen.
		BitmapCacher.gameOverScreen = new Bitmap("Images/GUI/LevelClearScreen/SCREEN");
		font = Game.defaultFont;
		skeleton.update();
		skeleton.update();
		skeleton.update();
		skeleton.update();
		skeleton.skeleton.findBone("enemy");

		// Must follow skeleton creation, since the bones are looked up on skeleton.skeleton.
		initBones();
		// Passed to Game.showRewardedAd in onAnimationComplete(int). Only the reward callback does
		// anything.
		adListener = new AdEventListener() {
			@Override
			public void onAdShown() {

			}

			@Override
			public void onRewardEarned() {
				// Order matters: the current coins earned are added to the coins before they are
				// doubled. With 50 earned, the coins grow by 50 and the coins earned become 100.
				// Doubling first would credit 100.
				PlatformService.showDialog(1, "Congratulations", "Congratulations!! You earned " + ScoreManager.getCoinsEarned() + " extra Coins.");
				ScoreManager.setCoins(ScoreManager.getCoins() + ScoreManager.getCoinsEarned());
				ScoreManager.setCoinsEarned(ScoreManager.getCoinsEarned() * 2);
				adRewarded = true;
			}

			@Override
			public void onAdClosed() {

			}
		};
	}

	@Override
	public void resume() {

	}

	@Override
	public void pointerDragged(int x, int y) {
		if (buttonSelector != null)
			buttonSelector.pointerDragged(x, y);
	}

	@Override
	public void update() {
		if (adRewarded) {
			Bone b = skeleton.skeleton.findBone("watchAdsBone");
			b.setPosition(1000f, 1000f);
		}

		if (buttonSelector != null) {
			buttonSelector.update();
		}

		// The resume animation plays once. Its completion is handled in onAnimationComplete(int).
		if (animationPending) {
			skeleton.playAnimation(Constants.gameOverAnimation.resumeClick, 1);
			animationPending = false;
		}

		// The enemy follows the enemy bone every frame. With a bone scale of 1.5, a boss is drawn
		// at 0.3.
		if (enemySkeleton != null) {
			enemySkeleton.skeleton.setX(enemyBone.getWorldX());
			enemySkeleton.skeleton.setY(enemyBone.getWorldY());

			float scale = enemyBone.getScaleX();
			if (isBoss) scale *= 0.2f;
			enemySkeleton.skeleton.getRootBone().setScale(scale);
			enemySkeleton.update();
		}



		// The skeleton is re-centred every frame, before the collision boxes and the skeleton
		// itself are updated.
		skeleton.skeleton.setX(GameManager.screenWidth / 2);
		skeleton.skeleton.setY(GameManager.screenHeight / 2);
		collisionSpine.update();

		skeleton.update();

		// While no upgrade is available, the "upgrade" attachment is cleared every frame.
		if (!PlayerProfile.upgradeAvailable)
			skeleton.skeleton.setAttachment("upgrade", null);
	}

	/**
	 * Skeleton.findBone returns null for a name the skeleton lacks, and paint(view) and update()
	 * read these bones without a null check.
	 */
	public void initBones() {
		currentLevelBone = skeleton.skeleton.findBone("currentLevel");
		scoreBone = skeleton.skeleton.findBone("score");
		scoreTextBone = skeleton.skeleton.findBone("score_text");
		destroyedBone = skeleton.skeleton.findBone("destroyed");
		watchAdsBone = skeleton.skeleton.findBone("watchAdsBone");
		enemiesKilledBone = skeleton.skeleton.findBone("enemiesKilled");
		enemyBone = skeleton.skeleton.findBone("enemy");
	}

	/**
	 * Switches to the level-select view, then disposes the bullet manager's instance.
	 */
	public final void leaveLevel() {
		Game.showView(Game.VIEW_LEVEL_SELECT);
		CustomBulletManager.getInstance().dispose();
	}

	/**
	 * Tries "stand", then "fly", then "idle", and loops the first one the data has. A skeleton
	 * with only "fly" and "idle" loops "fly". If none exists, it stays in its setup pose. The
	 * listener is cleared either way.
	 */
	public final void setupEnemySkeleton() {
		if (enemySkeleton == null) return;


		enemySkeleton.skeleton.setToSetupPose();
		String[] animationsToTry = new String[]{"stand", "fly", "idle"};
		for (int i = 0; i < animationsToTry.length; i++) {
			if (enemySkeleton.skeleton.getData().findAnimation(animationsToTry[i]) != null) {
				enemySkeleton.setAnimation(animationsToTry[i], true);
				break;
			}
		}
		enemySkeleton.setListener(null);

		isBoss = enemySkeleton.skeleton.getData().getName().toLowerCase().contains("boss");
	}


	/**
	 * @see com.taltavik.gamemanager.Screen#onDialogResult(int, int, java.lang.String[])
	 */
	@Override
	public void onDialogResult(int requestedId, int resultId, String[] values) {
		// Dialog 2006 grants "CashPack2" only when the result id is 0. Any other dialog just
		// clears the pending resume.
		animationPending = false;
		if (requestedId == 2006) {
			if (resultId == 0)
				ShopManagerV2.grantPack("CashPack2", 100, 2);
		}
	}

	@Override
	public void pointerReleased(int pointer, int x, int y) {
		// Taps are acted on at release only for the upgrade box, which plays sound 157, shows the
		// pressed attachment and leaves the game-over screen through ViewGameplay.
		String name = collisionSpine.getBoxAt(x, y);

		// PlayerProfile.upgradeAvailable is tested first, so the name is compared only when the
		// upgrade button is active.
		if (PlayerProfile.upgradeAvailable && name.equals("boundingbox3")) {
			SoundManager.playSound(157, false);
			skeleton.skeleton.setAttachment("upgradePressed", "upgradePressed");
			ViewGameplay.leaveGameOver(true);
		}

	}

	@Override
	public void keyReleased(int keyCode) {
		if (buttonSelector != null) {
			buttonSelector.keyReleased(keyCode);
			// Same replay as in keyPressed(int), but as a release.
			if (keyCode == 118 && buttonSelector.getSelectedButton() != null)
				pointerReleased(0, (int) buttonSelector.getSelectedButton().getCenterX(), (int) buttonSelector.getSelectedButton().getCenterY());
		}
	}

	@Override
	public void pointerMoved(int pointer, int x, int y) {

	}
	@Override
	public void paintBackground(PolygonSpriteBatch view) {
	}

	// Callback from Spine
	@Override
	public void pointerPressed(int pointer, int x, int y) {

		// Presses only start animations. The matching action runs when the animation ends, in
		// onAnimationComplete(int).
		String name = collisionSpine.getBoxAt(x, y);
		// The resume box goes through resumeGame(), which flags the animation for update() rather
		// than playing it here.
		if (name.equals("resume_box")) {
			resumeGame();
		}

		if (name.equals("LevelSelect_box")) {
			skeleton.playAnimation(Constants.gameOverAnimation.levelSelectClick, 1);
		}

		if (name.equals("watchAds_box")) {
			skeleton.playAnimation(watchAdsClickId, 1);
		}

	}

	// Callback from Spine
	@Override
	public void onAnimationComplete(int animationID) {
		// The watch-ads click returns at once and opens the rewarded ad. adPending is left as it
		// was.
		if (animationID == watchAdsClickId) {
			Game.showRewardedAd("DoubleEarnedReward", adListener, "GameOverScrn-DoubleEarnedReward");
			return;
		}

		if (adPending) {
			adPending = false;
		}

		// Resuming returns to gameplay and then disposes the bullets. Level select goes through
		// leaveLevel(). Any other animation id is ignored.
		if (animationID == Constants.gameOverAnimation.resumeClick) {
			ViewGameplay.leaveGameOver(false);
			CustomBulletManager.getInstance().dispose();
		} else if (animationID == Constants.gameOverAnimation.levelSelectClick) {
			leaveLevel();
		}
	}

	@Override
	public void onMessage(String key) {
	}

}
