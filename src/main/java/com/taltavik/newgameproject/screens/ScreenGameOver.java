package com.taltavik.newgameproject.screens;

import c.d.a.e_2;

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

	public static boolean animationPending;

	/**
	 * Static, so it is shared by all instances. The constructor, g() and e() reset it to false.
	 */
	public static boolean gameOverHandled = false;

	public static GameFont font;

	/**
	 * Static, and set outside this class. When it is null, b(view) draws the "BOTTOMLESS PIT" text
	 * instead of an enemy.
	 */
	public static SpineSkeleton enemySkeleton;

	public e_2 scoreBone;
	public e_2 scoreTextBone;
	public e_2 enemiesKilledBone;
	public e_2 currentLevelBone, destroyedBone;
	public e_2 watchAdsBone;
	public e_2 enemyBone;
	public boolean isBoss;

	public boolean disposed = false;
	public boolean adRewarded;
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

	public ScreenGameOver(int instanceNumber, GameView parentView) {
		super(instanceNumber, parentView, "ScreenGameOver");
		watchAdsClickId = PlatformService.c("watchAdsClick");
		gameOverHandled = false;
		staminaPopUp = new GameOverStaminaPopUp();
		SoundManager.c();
		g();
		gameFont = Game.u;
		tipMessage = TipMessage.a(gameFont, (int) (GameManager.h * 0.01f), (int) (GameManager.g * 0.9f));
		tipMessage.a = "Tip : ";
		d = new ButtonSelector();
		d.a(collisionSpine, true);

	}

	public static void clearEnemySkeleton() {
		enemySkeleton = null;
	}

	public static void resumeGame() {
		// Profile update runs once per game over. Repeated taps on resume still re-arm the
		// animation but skip this call.
		if (!gameOverHandled) {
			PlayerProfile.m(LevelInfo.b().g());
		}
		// Picked up in j(), which plays the resume animation. Its completion in b(int) leaves this
		// screen.
		animationPending = true;
		gameOverHandled = true;
	}

	public static void refreshInventoryGui() {
		if(GunSlotAndEquip.b(0) == null)
			return;

		GUIData.c(PlayerInventory.a(PlayerInventory.f(ViewGameplay.O.f()), ViewGameplay.O.f()).m);
	}

	@Override
	public void b(c.b.a.s.s.e_2 view) {

		Bitmap.a(view, 0, -150, GameManager.h, GameManager.g + 300, 0, 0, 0, 255);

		// Render the BG
		Bitmap.a(view, BitmapCacher.Q1, (GameManager.h / 2f) - BitmapCacher.Q1.b() / 2f,
				(GameManager.g / 2f) - BitmapCacher.Q1.a() / 2f, 1f);

		SpineSkeleton.a(view, skeleton.f);

		if (d != null)
			d.a(view);
		String text = LevelInfo.b().f() + "";

		text = ScoreManager.f() + "";

		// Paint the score
		font.a(text, view, scoreBone.getWorldX() - font.b(text) / 2f, scoreBone.getWorldY() - font.a() / 2f);


		// Paint score string
		text = GameStrings.a;
		font.a(text, view, scoreTextBone.getWorldX() - font.b(text) / 2f, scoreTextBone.getWorldY() - font.a() / 2f);

		// Paint destroyed count
		text = ((int) ScoreManager.h()) + "";
		font.a(text, view, destroyedBone.getWorldX() - font.b(text) / 2f, destroyedBone.getWorldY() - font.a() / 2f);

		text = "Double Coins";
		font.a(text, view, watchAdsBone.getWorldX() - font.b(text) / 2f, watchAdsBone.getWorldY() - font.a() / 2f);

		// Paint Enemy String
		text = GameStrings.c;
		font.a(text, view, enemiesKilledBone.getWorldX() - font.b(text) / 2f, enemiesKilledBone.getWorldY() - font.a() / 2f);

		if (enemySkeleton != null)
			SpineSkeleton.a(view, enemySkeleton.f);
		else {
			float bx = enemyBone.getWorldX();
			float by = enemyBone.getWorldY();
			float si = enemiesKilledBone.getScaleX();
			text = "BOTTOMLESS PIT";
			// The text is centred on the enemy bone using the scaled width. A width of 200 at
			// scale 0.5 shifts it left by 50.
			GuiViewAssetCacher.a.a(view, text, bx - GuiViewAssetCacher.a.b(text) * si / 2f, by - GuiViewAssetCacher.a.a() * si / 2f, si);
		}

	}

	@Override
	public void c(int keyCode) {
		if (d != null) {
			d.b(keyCode);
			// Key 118 is replayed as a press at the point given by d.i(), so that key and touch
			// input take the same path.
			if (keyCode == 118 && d.i() != null)
				b(0, (int) d.i().j(), (int) d.i().g());
		}

	}

	@Override
	public void d() {
		// The flag only blocks re-entry while this call is running, because it is cleared again at
		// the end. A later call runs the body again, and the null checks and nulled fields make
		// that second pass a no-op.
		if (disposed) {
			return;
		}
		disposed = true;

		if (staminaPopUp != null) staminaPopUp.d();
		staminaPopUp = null;

		if (collisionSpine != null) collisionSpine.a();
		collisionSpine = null;

		if (background != null) {
			background.dispose();
		}
		background = null;

		if (tipMessage != null) tipMessage.a();
		tipMessage = null;

		if (skeletonResources != null) skeletonResources.dispose();
		skeletonResources = null;

		if (skeleton != null) skeleton.dispose();
		skeleton = null;

		super.d();

		disposed = false;
	}

	@Override
	public void deallocate() {
		staminaPopUp.deallocate();
		Deallocator.a(this, null, false);
	}

	@Override
	public void e() {
		PowerUps.multiplier = 1;
		InputToGameMapper.a(true);
		gameOverHandled = false;
		animationPending = false;
		PlayerProfile.v();
		SoundManager.r();
		MusicManager.l();
		SoundManager.a(151, false);
		skeleton.c(Constants.gameOverAnimation.b, -1);
		// Level.E is excluded because its LevelInfo.b().a() is not passed to Integer.parseInt.
		if (LevelInfo.b().d() != Level.E)
			SidePacksManager.a(Integer.parseInt(LevelInfo.b().a()));


		// Only one of boundingbox1 and boundingbox3 is offered to the selector, depending on
		// PlayerProfile.g.
		if (PlayerProfile.g) {
			d.c("boundingbox1");
			d.a("boundingbox3");
		} else {
			d.c("boundingbox3");
			d.a("boundingbox1");
		}
		setupEnemySkeleton();
		// Analytics errors are caught so that a failed event never stops the screen from being
		// shown.
		try {
			DictionaryKeyValue value = new DictionaryKeyValue();
			value.put("lives", "NA");
			value.put("currency", ScoreManager.l() + "");
			value.put("level", LevelInfo.b().e() + "");
			value.put("unlockedLevel", Integer.valueOf(LevelInfo.d()));
			value.put("room", ViewGameplay.o0 + "");
			AnalyticsManager.logEvent("Level_Fail", value, false);
		} catch (Exception e) {
			Debug.c("Error While Creating Analytics View gamePlay Event");
		}

	}

	/**
	 * @see com.taltavik.gamemanager.Screen#f()
	 */
	@Override
	public void f() {

	}

	@Override
	public void g() {
		gameOverHandled = false;
		if (skeletonResources == null) {
			skeletonResources = new SkeletonResources("Images/GUI/GameOverScreen/", 1.0f);
		}

		skeleton = new SpineSkeleton(this, skeletonResources);
		collisionSpine = new CollisionSpine(skeleton.f);
		skeleton.a(Constants.gameOverAnimation.b, true);
		skeleton.f.setX(GameManager.h / 2);
		skeleton.f.setY(GameManager.g / 2);

		// b(view) draws this bitmap, centred on screen.
		BitmapCacher.Q1 = new Bitmap("Images/GUI/LevelClearScreen/SCREEN");
		font = Game.u;
		skeleton.g();
		skeleton.g();
		skeleton.g();
		skeleton.g();
		skeleton.f.findBone("enemy");

		// Must follow skeleton creation, since the bones are looked up on skeleton.f.
		initBones();
		adListener = new AdEventListener() {
			@Override
			public void a() {

			}

			@Override
			public void b() {
				// Order matters: the current ScoreManager.f() is added to ScoreManager.l() before
				// it is doubled. For example, with f() at 50, l() grows by 50 and f() becomes 100.
				// Doubling first would credit 100.
				PlatformService.a(1, "Congratulations", "Congratulations!! You earned " + ScoreManager.f() + " extra Coins.");
				ScoreManager.c(ScoreManager.l() + ScoreManager.f());
				ScoreManager.b(ScoreManager.f() * 2);
				adRewarded = true;
			}

			@Override
			public void c() {

			}
		};
	}

	@Override
	public void h() {

	}

	@Override
	public void b(int x, int y) {
		if (d != null)
			d.a(x, y);
	}

	@Override
	public void j() {
		// After the reward, the watch-ads bone is moved to (1000, 1000) on every frame before the
		// skeleton update.
		if (adRewarded) {
			e_2 b = skeleton.f.findBone("watchAdsBone");
			b.setPosition(1000f, 1000f);
		}

		if (d != null) {
			d.j();
		}

		if (animationPending) {
			skeleton.c(Constants.gameOverAnimation.c, 1);
			animationPending = false;
		}

		if (enemySkeleton != null) {
			enemySkeleton.f.setX(enemyBone.getWorldX());
			enemySkeleton.f.setY(enemyBone.getWorldY());

			float scale = enemyBone.getScaleX();
			// Bosses draw at a fifth of the bone scale. A bone scale of 1.0 gives 0.2.
			if (isBoss) scale *= 0.2f;
			enemySkeleton.f.getRootBone().setScale(scale);
			enemySkeleton.g();
		}



		// The skeleton is recentred every frame before the collision update, so hit boxes follow
		// the screen centre.
		skeleton.f.setX(GameManager.h / 2);
		skeleton.f.setY(GameManager.g / 2);
		collisionSpine.i();

		skeleton.g();

		if (!PlayerProfile.g)
			skeleton.f.setAttachment("upgrade", null);
	}

	public void initBones() {
		currentLevelBone = skeleton.f.findBone("currentLevel");
		scoreBone = skeleton.f.findBone("score");
		scoreTextBone = skeleton.f.findBone("score_text");
		destroyedBone = skeleton.f.findBone("destroyed");
		watchAdsBone = skeleton.f.findBone("watchAdsBone");
		enemiesKilledBone = skeleton.f.findBone("enemiesKilled");
		enemyBone = skeleton.f.findBone("enemy");
	}

	public final void leaveLevel() {
		Game.a(505);
		CustomBulletManager.f().dispose();
	}

	public final void setupEnemySkeleton() {
		if (enemySkeleton == null) return;


		enemySkeleton.f.setToSetupPose();
		String[] animationsToTry = new String[]{"stand", "fly", "idle"};
		// The first of "stand", "fly" and "idle" that the skeleton defines is looped. If none
		// exists, the current animation is kept.
		for (int i = 0; i < animationsToTry.length; i++) {
			if (enemySkeleton.f.getData().findAnimation(animationsToTry[i]) != null) {
				enemySkeleton.a(animationsToTry[i], true);
				break;
			}
		}
		enemySkeleton.b(null);

		// A boss is any skeleton whose name contains "boss", in any letter case.
		isBoss = enemySkeleton.f.getData().getName().toLowerCase().contains("boss");
	}


	/**
	 * @see com.taltavik.gamemanager.Screen#a(int, int, java.lang.String[])
	 */
	@Override
	public void a(int requestedId, int resultId, String[] values) {
		animationPending = false;
		if (requestedId == 2006) {
			if (resultId == 0)
				ShopManagerV2.a("CashPack2", 100, 2);
		}
	}

	@Override
	public void c(int b, int x, int y) {
		String name = collisionSpine.b(x, y);

		// PlayerProfile.g is tested first, so the name is compared only when the upgrade button is
		// active.
		if (PlayerProfile.g && name.equals("boundingbox3")) {
			SoundManager.a(157, false);
			skeleton.f.setAttachment("upgradePressed", "upgradePressed");
			ViewGameplay.a(true);
		}

	}

	@Override
	public void d(int keyCode) {
		if (d != null) {
			d.c(keyCode);
			// Same replay as in c(int), but as a release.
			if (keyCode == 118 && d.i() != null)
				c(0, (int) d.i().j(), (int) d.i().g());
		}
	}

	@Override
	public void a(int x, int y, int b) {

	}
	@Override
	public void a(c.b.a.s.s.e_2 view) {
	}

	// Callback from Spine
	@Override
	public void b(int b, int x, int y) {

		// Presses only start animations. The matching action runs when the animation ends, in
		// b(int).
		String name = collisionSpine.b(x, y);
		if (name.equals("resume_box")) {
			resumeGame();
		}

		if (name.equals("LevelSelect_box")) {
			skeleton.c(Constants.gameOverAnimation.a, 1);
		}

		if (name.equals("watchAds_box")) {
			skeleton.c(watchAdsClickId, 1);
		}

	}

	// Callback from Spine
	@Override
	public void b(int animationID) {
		// The ad request returns early, so it never touches adPending or the leave and resume
		// branches.
		if (animationID == watchAdsClickId) {
			Game.a("DoubleEarnedReward", adListener, "GameOverScrn-DoubleEarnedReward");
			return;
		}

		if (adPending) {
			adPending = false;
		}

		if (animationID == Constants.gameOverAnimation.c) {
			ViewGameplay.a(false);
			CustomBulletManager.f().dispose();
		} else if (animationID == Constants.gameOverAnimation.a) {
			leaveLevel();
		}
	}

	@Override
	public void b(String key) {
	}

}
