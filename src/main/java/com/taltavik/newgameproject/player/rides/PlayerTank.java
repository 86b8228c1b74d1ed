/*
 * A rideable tank that a player enters, drives, aims and fires from, then leaves or loses when it
 * is destroyed. The constructor reads tuning values from a CSV, overridden by map attributes, into
 * static fields and builds timers from them. Each update runs ground and wall collision, driver
 * input, the current Mode's step, exit input and body tilt before advancing the skeleton and
 * timers. setMode runs the old mode's exit handler and then the new one's entry handler, and
 * animation completions and Spine events drive entering, turning, firing, exploding and handing
 * the player back through PlayerManager.
 */
package com.taltavik.newgameproject.player.rides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.ColorRGBA;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.Rect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.BouncyBallBullet;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerCustomBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

public class PlayerTank extends Player {
    /**
     * Tuning values shared by every tank. Each constructor overwrites them through
     * readConfigValues and resetStaticValues zeroes them, so a later tank's map overrides also
     * change the values read by tanks that already exist.
     */
    public static float originalVelXLerpSpeed;
    public static float runSpeedTank;
    public static float maxHPTank;
    public static float maxAmmoTank;
    public static float machineGunLerpSpeed;
    public static float maxTimeToGetOut;
    public static float maxTimeToTint;
    public static float machineGunDamage;
    public static float missileDamage;
    public static float machineGunOffset;
    /**
     * Per-instance copy of originalVelXLerpSpeed taken at construction, so later writes to the
     * static do not change this tank's acceleration.
     */
    public final float velocityLerpSpeed;
    /**
     * Distance from the machine gun skeleton's root bone to its tip bone, measured once at
     * construction; machine gun bullets start this far from machineGunBone.
     */
    public final float gunBarrelLength;
    /**
     * Set while dispose runs so that a nested dispose call returns at once.
     */
    public boolean isReleasing;
    public ConfigrationAttributes config;
    /**
     * Drives the state machine; null only before the first mode is entered and after dispose, and
     * update skips updateMode while it is null.
     */
    public Mode currentMode;
    /**
     * Animation ids chosen per typeId in loadTankType.
     */
    public int standAnim;
    public int moveForwardAnim;
    public int moveBackwardAnim;
    public int dieAnim;
    public int hurtAnim;
    public int shootAnim;
    public int playerEnterAnim;
    public int readyForEnterAnim;
    public int turnAroundAnim;
    public int playerExitAnim;
    public Bone muzzleBone;
    /**
     * Facing the tank should have after the enter animation; if facingDirection differs, the
     * turn-around animation plays before STAND.
     */
    public int startingDirection;
    /**
     * Whether render draws the machine gun skeleton; set when PLAYER_ENTER is left and cleared by
     * animation event 70.
     */
    public boolean showMachineGun;
    public VFXData bouncyBallImpactVFX;
    /**
     * Speed magnitude that velocity.x is lerped toward; the sign of motion comes from
     * movingDirection, not from this value.
     */
    public float targetVelocityX;
    public SkeletonAnimation machineGunAnimation;
    public Bone machineGunBone;
    public String machineGunBoneName;
    public Bone gunTipBone;
    public Bone gunRotationBone;
    /**
     * Machine gun aim in degrees within the gun skeleton, which is flipped when facingDirection is
     * 1; set to 180 on entering, then stepped toward the pressed direction by updateGunAngle.
     */
    public float gunAngle;
    /**
     * Body height sampled only on level frames; getHalfHeight returns half of it.
     */
    public float collisionHeight;
    /**
     * Ground slope from the last snapToGround, used for the 70 degree steepness check and to
     * rotate the wall probes.
     */
    public float slopeAngle;
    /**
     * Sideways angle offset added to gunAngle when placing a shot; its sign flips after every
     * machine gun shot.
     */
    public float currentMachineGunOffset;
    /**
     * Id returned by the looping destruct sound, kept so later events can stop that instance.
     */
    public long destructSoundID;
    /**
     * Reused for every machine gun bullet and fully set before each spawn.
     */
    public BulletData machineGunBulletData;
    /**
     * tintTimer paces the hurt blink. getOutTimer runs during DESTRUCTING, switches to DIE when it
     * expires, and blocks re-entry while active.
     */
    public Timer tintTimer;
    public Timer getOutTimer;
    /**
     * Main gun shots left; fireMainGun lowers it by one and firing is allowed only while it is not
     * exactly 0.
     */
    public float ammo;

    /**
     * Order matters: initStates enters PLAYER_ENTER before any config is read, so that entry
     * handler must use no tuning value and needs the body animation to exist already, while the
     * timers, HP and ammo below read the statics that readConfigValues fills.
     */
    public PlayerTank(int rideType, int startingDirection, BulletData bulletData, EntityMapInfo info) {
        super(rideType, bulletData, null);
        isReleasing = false;

        this.entityMapInfo = info;
        this.initStates();
        this.loadConfig();
        // Must follow loadConfig, which supplies the CSV fallbacks that every lookup reads.
        this.readConfigValues();
        tintColor = new Color();
        tintColor.set(1.0f, 1.0f, 1.0f,1f);

        // Durations come from the statics read just above.
        tintTimer = new Timer(maxTimeToTint);
        getOutTimer = new Timer(maxTimeToGetOut);

        velocityLerpSpeed = originalVelXLerpSpeed;

        // Starts at full health and a full magazine.
        currentHP = maxHPTank;
        maxHP = currentHP;
        ammo = maxAmmoTank;

        this.startingDirection = startingDirection;
        showMachineGun = false;
        this.damage = machineGunDamage;

        loadAttributes(config);

        machineGunAnimation.setTransform(position.x, position.y, rotation);

        // Needs gunTipBone and secondaryRootBone to have been set by initEntity by this
        // point.
        gunBarrelLength = Utility.distance(gunTipBone.getWorldX(), gunTipBone.getWorldY(), secondaryRootBone.getWorldX(), secondaryRootBone.getWorldY());
        currentMachineGunOffset = machineGunOffset;
        // A separate BulletData, so machine gun shots never overwrite the bulletData the main gun
        // fills.
        machineGunBulletData = new BulletData();
        // Both sets are loaded because the main gun spawns RoundingBullet and BouncyBallBullet
        // from the enemybullets package.
        Bullet.loadPlayerBulletResources();
        Bullet.loadEnemyBulletResources();
    }
    /**
     * Sets all ten tuning statics to zero; Player.hurtBlinkTime, which readConfigValues also
     * writes, is left as it is.
     */
    public static void resetStaticValues(){
        machineGunOffset = 0;
        originalVelXLerpSpeed = 0;
        runSpeedTank = 0;
        maxHPTank = 0;
        maxAmmoTank = 0;
        machineGunLerpSpeed = 0;
        maxTimeToGetOut = 0;
        maxTimeToTint = 0;
        machineGunDamage = 0;
        missileDamage = 0;
    }

    public static void initStaticResources() {
    }

    /**
     * True for the four typeIds 19, 21, 22 and 85, the ones fireMainGun has a shot for.
     */
    public static boolean isTankType(int rideType) {
        if (rideType == 21 || rideType == 19 || rideType == 85 || rideType == 22) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isInteractable() {
        return true;
    }

    @Override
    public boolean isRideable() {
        return true;
    }

    @Override
    public void onSecondaryAnimationEvent(int eventInt, float time, String eventString) {
    }

    @Override
    public void updateJump() {
    }

    @Override
    public void onActivate() {
        super.onActivate();
    }

    @Override
    public void updateCrouch() {
    }

    @Override
    public void initStates() {
        startPlayerEnter();
    }

    @Override
    public void update() {

        // Keeps both skeleton roots at the entity's scale; rootBone is null until initEntity has
        // run, and secondaryRootBone is set alongside it.
        if (rootBone != null) {
            rootBone.setScaleX(getScaleX());
            rootBone.setScaleY(getScaleY());
            secondaryRootBone.setScaleX(getScaleX());
            secondaryRootBone.setScaleY(getScaleY());
        }

        // Measure the collision height only while the tank is level
        if (rotation == 0) {
            // Keeps halfHeight, which checkGround and snapToGround use, at its value from the last
            // level frame.
            collisionHeight = collision.getHeight();
        }

        // Collision runs before input and the mode step, so movement applied this frame is only
        // corrected by collision on the next update.
        checkGround();
        updateGroundPosition();
        checkWallCollision();
        // Controls are read only while a rider is inside, but handleExitInput and the mode step
        // still run for an empty tank.
        if(isRiderInside())updateControls();
        updateEffects(deltaTime);

        if (currentMode != null) {
            updateMode();
        }

        handleExitInput();
        // Puts the gun skeleton on the body's MGGun bone using the rotation from the previous
        // frame, since updateBodyAngle changes rotation only after this.
        attachMachineGun();

        animation.spineSkeleton.skeleton.setFlipX(isFlipped());
        // The gun skeleton flips on facingDirection directly, which is why updateGunAngle and the
        // shot direction mirror their angles when facingDirection is 1.
        machineGunAnimation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);

        // tilt the body to follow the ground under the tracks
        updateBodyAngle();

        savePreviousPosition();

        animation.update();

        collision.update();

        updateBounds();

        updateTimers();
        updateChildren();
        updateHitEffects();
        if (dieExplosions != null)
            dieExplosions.update();

        // Refreshes the cached half height for the next frame's ground checks.
        halfHeight = getHalfHeight();
    }

    /**
     * Flips the body skeleton when facingDirection is 1; every typeId gets the same result.
     */
    public boolean isFlipped() {

        if (typeId == 85) {
            if (facingDirection == 1) {
                return true;
            } else  {
                return false;
            }
        } else {
            if (facingDirection == 1) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Samples the ground a quarter of the collision width either side of centre, starting 10% of
     * the height below position.y, and turns the slope into rotation, negated when facingDirection
     * is 1 because the body is drawn flipped then. With no ground in range the current rotation is
     * kept. The gun rotation bone then takes gunAngle.
     */
    public void updateBodyAngle() {
        float leftX = position.x - collision.getWidth() * 0.25f;
        float offsetY = 0.1f;
        float rightX = (position.x + collision.getWidth() * 0.25f);

        float bodyAngle = calculateSlopeAngle(rightX, leftX, position.y + this.collision.getHeight() * offsetY, rotation);
        rotation = facingDirection == 1 ? -bodyAngle : bodyAngle;

        gunRotationBone.setRotation(gunAngle);
    }

    @Override
    public void initEntity(EntityMapInfo info) {
        // The body animation and machineGunBoneName both come from loadTankType, so it must run
        // before the MGGun lookup below.
        loadTankType();

        BitmapCacher.loadTankMachineGun();
        machineGunAnimation = new SkeletonAnimation(this, BitmapCacher.tankMachineGunSkeleton);
        machineGunAnimation.setAnimation(Constants.MACHINE_GUN.IDLE, false, -1);

        machineGunBone = animation.spineSkeleton.skeleton.findBone(machineGunBoneName);

        // bone4 is the gun tip used for the barrel length; explosionBoneFireBone receives gunAngle
        // in updateBodyAngle.
        gunTipBone = machineGunAnimation.spineSkeleton.skeleton.findBone("bone4");
        gunRotationBone = machineGunAnimation.spineSkeleton.skeleton.findBone("explosionBoneFireBone");
        playerInBone = animation.spineSkeleton.skeleton.findBone("playerIn");
        rootBone = animation.spineSkeleton.skeleton.getRootBone();
        secondaryRootBone = machineGunAnimation.spineSkeleton.skeleton.getRootBone();
        postInitialize();
    }

    /**
     * Picks the body skeleton, its animation ids and the muzzle bone for typeIds 22, 21 and 85;
     * any other id, including 19, gets the default skeleton and also seeds bulletData.
     */
    public final void loadTankType() {
        switch (typeId) {
            case 22:
                BitmapCacher.loadMissileTank();
                animation = new SkeletonAnimation(this, BitmapCacher.missileTankSkeleton);
                standAnim = Constants.SMALL_TANK.MISSILE_STAND;
                moveForwardAnim = Constants.SMALL_TANK.MISSILE_MOVE_FORWARD;
                moveBackwardAnim = Constants.SMALL_TANK.MISSILE_MOVE_BACKWARD;
                shootAnim = Constants.SMALL_TANK.MISSILE_SHOOT;
                dieAnim = Constants.SMALL_TANK.DIE;
                hurtAnim = Constants.SMALL_TANK.MISSILE_HURT;
                playerEnterAnim = Constants.SMALL_TANK.MISSILE_PLAYER_ENTER;
                readyForEnterAnim = Constants.SMALL_TANK.MISSILE_READY_FOR_ENTER;
                playerExitAnim = Constants.SMALL_TANK.MISSILE_PLAYER_EXIT;
                turnAroundAnim = Constants.SMALL_TANK.MISSILE_TURN_AROUND;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
                break;
            case 21:
                BitmapCacher.loadBouncyTank();
                animation = new SkeletonAnimation(this, BitmapCacher.bouncyTankSkeleton);
                standAnim = Constants.SMALL_TANK.BOUNCY_STAND;
                moveForwardAnim = Constants.SMALL_TANK.BOUNCY_MOVE_FORWARD;
                moveBackwardAnim = Constants.SMALL_TANK.BOUNCY_MOVE_BACKWARD;
                shootAnim = Constants.SMALL_TANK.BOUNCY_SHOOT;
                dieAnim = Constants.SMALL_TANK.DIE;
                hurtAnim = Constants.SMALL_TANK.BOUNCY_HURT;
                playerEnterAnim = Constants.SMALL_TANK.BOUNCY_PLAYER_ENTER;
                readyForEnterAnim = Constants.SMALL_TANK.BOUNCY_READY_FOR_ENTER;
                playerExitAnim = Constants.SMALL_TANK.BOUNCY_PLAYER_EXIT;
                turnAroundAnim = Constants.SMALL_TANK.BOUNCY_TURN_AROUND;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle");
                break;
            case 85:

                BitmapCacher.loadMotherBot();
                animation = new SkeletonAnimation(this, BitmapCacher.motherBotSkeleton);
                standAnim = Constants.MOTHER_BOT.STAND;
                moveForwardAnim = Constants.MOTHER_BOT.MOVE_FORWARD;
                moveBackwardAnim = Constants.MOTHER_BOT.MOVE_BACKWARD;
                shootAnim = Constants.MOTHER_BOT.SHOOT;
                dieAnim = Constants.MOTHER_BOT.DIE;
                hurtAnim = Constants.MOTHER_BOT.HURT;
                playerEnterAnim = Constants.MOTHER_BOT.PLAYER_ENTER;
                playerExitAnim = Constants.MOTHER_BOT.PLAYER_EXIT;
                readyForEnterAnim = Constants.MOTHER_BOT.READY_FOR_ENTER;
                turnAroundAnim = Constants.MOTHER_BOT.TURN_AROUND;
                machineGunBoneName = "MGGun";
                // typeId 85 and the default skeleton use a bone named muzzle1, the other two use
                // muzzle.
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle1");
                break;

            default:
                BitmapCacher.loadSmallTank();
                animation = new SkeletonAnimation(this, BitmapCacher.smallTankSkeleton);
                standAnim = Constants.SMALL_TANK.STAND;
                moveForwardAnim = Constants.SMALL_TANK.MOVE_FORWARD;
                moveBackwardAnim = Constants.SMALL_TANK.MOVE_BACKWARD;
                shootAnim = Constants.SMALL_TANK.SHOOT;
                dieAnim = Constants.SMALL_TANK.DIE;
                hurtAnim = Constants.SMALL_TANK.HURT;
                playerEnterAnim = Constants.SMALL_TANK.PLAYER_ENTER;
                playerExitAnim = Constants.SMALL_TANK.PLAYER_EXIT;
                readyForEnterAnim = Constants.SMALL_TANK.READY_FOR_ENTER;
                turnAroundAnim = Constants.SMALL_TANK.TURN_AROUND;
                machineGunBoneName = "MGGun";
                muzzleBone = animation.spineSkeleton.skeleton.findBone("muzzle1");
                // Only the default case writes bulletData here; each main gun shot sets
                // initialDamage again before spawning.
                bulletData.initialDamage = 1;
                bulletData.maxHeight = 20;
                break;
        }
    }

    public final void loadConfig() {
        // Created at most once; a later call keeps the existing attributes.
        if(config == null) config = new ConfigrationAttributes("Configs/GameObjects/Player/PlayerTank.csv");
    }

    @Override
    public boolean isRiderInside() {
        return isPlayerControlling;
    }

    /**
     * While entering, leaving or waiting for a driver the tank ignores damage and exit input.
     */
    public final boolean isInTransitionMode() {
        if (currentMode == Mode.PLAYER_ENTER || currentMode == Mode.PLAYER_EXIT || currentMode == Mode.READY_FOR_ENTER) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also used to refuse entry and to hide the enter indicator while the destruct countdown runs.
     */
    public final boolean isGetOutTimerRunning() {
        if (getOutTimer.isActive()) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isHurt() {
        return currentMode == Mode.HURT;
    }

    @Override
    public boolean isDestroyed() {
        // DESTRUCTING counts as destroyed as well as DIE, so damage is ignored from the moment
        // destruction starts.
        return currentMode == Mode.DIE || currentMode == Mode.DESTRUCTING;
    }

    /**
     * Sets currentMode without calling exitMode, because setMode would switch on a null
     * currentMode and throw a NullPointerException for the very first mode.
     */
    public final void startPlayerEnter() {
        currentMode = Mode.PLAYER_ENTER;
        enterMode(currentMode);
    }

    @Override
    public void initCollision() {
        collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
    }

    @Override
    public void restoreController() {
        // Reattaches this tank's input listener, which onEnterDestructing removes.
        ControllerManager.addListener(controllerListener);
        ViewGameplay.getInstance().showControls();
    }

    @Override
    public void savePreviousPosition() {
        previousPosition.x = position.x;
        previousPosition.y = position.y;
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        if (hidden || blinkHidden) return;
        SpineSkeleton.draw(polygonSpriteBatch, animation.spineSkeleton.skeleton, point);
        // The gun is drawn after the body so it appears on top, and only once PLAYER_ENTER has
        // been left.
        if (showMachineGun) {
            SpineSkeleton.draw(polygonSpriteBatch, machineGunAnimation.spineSkeleton.skeleton, point);
        }

        // The tint is set after rendering, so the colour takes effect from the next render.
        if (tintColor != null)
            animation.spineSkeleton.skeleton.setColor(tintColor);
        if (tintColor != null)
            machineGunAnimation.spineSkeleton.skeleton.setColor(tintColor);
    }

    /**
     * Right is checked last, so with both directions held the tank moves right.
     */
    public void handleDirectionInput() {
        if (isLeftPressed) {
            movingDirection = -1;
            setRunSpeed();
        }
        if (isRightPressed) {
            movingDirection = 1;
            setRunSpeed();
        }
    }

    public void stopMoving() {
        targetVelocityX = 0;
    }

    /**
     * The target is cleared every frame and set again only while a direction is held, so releasing
     * the keys lets lerpVelocityX slow the tank to a stop.
     */
    public final void updateMovement() {
        stopMoving();
        handleDirectionInput();
        applyHorizontalMovement();
    }

    public void setRunSpeed() {
        // Speed falls with the slope: runSpeedTank 10 on a 60 degree groundAngle gives a target of
        // 10 × cos 60 = 5.
        targetVelocityX = runSpeedTank * Utility.cos(groundAngle);
        if (isMovementLocked) targetVelocityX = 0;
    }

    public final float getFloatAttribute(String key) {
        // The key is looked up in the placement's attributes with the CSV value as the default;
        // Float.parseFloat throws if the resulting text is null or not a number.
        return Float.parseFloat(entityMapInfo.attributes.get(key, config.attributes.get(key)));
    }

    public final String getStringAttribute(String key){
        return entityMapInfo.attributes.get(key, config.attributes.get(key));
    }

    /**
     * Fills the shared statics and Player.hurtBlinkTime, and parses the bouncy ball impact effect;
     * every key but bouncyBallImpactVFX must resolve to a number.
     */
    public final void readConfigValues() {
        runSpeedTank = getFloatAttribute("runSpeedTank");
        maxHPTank =  getFloatAttribute("maxHPTank");
        maxAmmoTank = getFloatAttribute("maxAmmoTank");
        machineGunLerpSpeed = getFloatAttribute("machineGunLerpSpeed");
        maxTimeToGetOut = getFloatAttribute("maxTimeToGetOut");
        maxTimeToTint = getFloatAttribute("maxTimeToTint");
        originalVelXLerpSpeed = getFloatAttribute("originalVelXLerpSpeed");
        machineGunDamage = getFloatAttribute("machineGunDamage");
        missileDamage = getFloatAttribute("missileDamage");
        Player.hurtBlinkTime = getFloatAttribute("hurtBlinkTime");
        machineGunOffset = getFloatAttribute("machineGunOffset");
        bouncyBallImpactVFX = VFXData.parse(getStringAttribute("bouncyBallImpactVFX"));
        bouncyBallImpactVFX = VFXData.parse(getStringAttribute("bouncyBallImpactVFX"));
    }

    @Override
    public float getHalfHeight() {
        // Uses the level-frame height, so tilting the body does not change the value.
        return collisionHeight / 2;
    }

    /**
     * velocity.x holds a speed and movingDirection supplies the sign: speed 4 moving left gives x
     * -= 4 × deltaTime, so reversing direction reverses motion at once while the speed keeps its
     * lerped value.
     */
    public void applyHorizontalMovement() {
        velocity.x = lerpVelocityX(targetVelocityX);
        position.x += velocity.x * movingDirection * deltaTime;
    }

    /**
     * Runs when PLAYER_EXIT is left, after the exit animation completes: control returns to the
     * player, the tank is recorded in the transfer info with vehicleDestroyed false, and the tank
     * is deactivated.
     */
    public final void onExitPlayerExit() {
        ControllerManager.resetButtons();
        ControllerManager.showPlayerButtons();
        isPlayerControlling = false;

        PlayerManager.TransferInfo transferInfo = ViewGameplay.playerManager.getTransferInfo();
        transferInfo.vehicle = this;
        transferInfo.vehicleID = typeId;
        transferInfo.vehicleDestroyed = false;
        transferInfo.ejectPlayer = false;
        ViewGameplay.playerManager.transferPlayer(this);
        deactivate();
    }

    public final void onExitPlayerEnter() {
        // Runs when PLAYER_ENTER is left for STAND, after any turn-around, so the gun appears only
        // then.
        showMachineGun = true;
    }

    /**
     * Down and jump together outside a transition start PLAYER_EXIT, down alone shows the exit
     * button, and otherwise the button is hidden while a driver is inside and the tank is intact.
     * updateStand and updateMove fire only without down, so down plus jump leaves instead of
     * shooting. DESTRUCTING is not a transition, so the driver can still leave during destruction.
     */
    public final void handleExitInput() {
        if (downPressed && !isInTransitionMode()) {
            if (jumpPressed) {
                setMode(Mode.PLAYER_EXIT);
            } else {
                ControllerManager.showExitVehicleButton();
            }
        } else if (isRiderInside() && !isDestroyed()) {
            ControllerManager.hideExitVehicleButton();
        }
    }

    public final void attachMachineGun() {
        float effectX = machineGunBone.getWorldX();
        float effectY = machineGunBone.getWorldY();
        machineGunAnimation.setTransform(effectX, effectY, rotation);
    }

    @Override
    public void focusCamera() {
        // The camera is taken only from an entity with typeId 100, the same typeId collidesWith
        // casts to Player.
        if (CameraController.getFocusedEntity().typeId == Player.PLAYER_TYPE) {
            CameraController.setFocus(this);
        }
    }

    @Override
    public float getWidth() {
        return collision.getWidth();
    }

    @Override
    public float getTopOffset() {
        // Distance from position.y up to the collision top, positive when the top lies above,
        // since y grows downward here.
        return position.y - collision.getTop();
    }

    @Override
    public void updateGroundPosition() {
        // typeId 85 probes at 60% of the top offset above its position plus vertical velocity; in
        // collisionMode 2 it probes at the front tyre, 37% of half the width ahead, and falls back
        // to a ground-type polygon under the rear tyre. Example: position.y 500 and top 440 give a
        // probe at y 464 plus velocity.y. Other types use the base class.
        if (typeId == 85) {
            float x = position.x;
            float y = this.position.y - this.getTopOffset() * 0.6f + this.velocity.y;
            float tyreOffsetX = this.collision.getWidth() / 2 * 0.37f;
            CollisionPoly obj = PolygonMap.getInstance().findPolygon(x, y);
            if (collisionMode == 2) {
                obj = PolygonMap.getInstance().findPolygon(movingDirection * tyreOffsetX + x, y);
                if (obj == null)
                    obj = PolygonMap.getInstance().findPolygonOfType(x - movingDirection * tyreOffsetX, y, CollisionPoly.COLLISION_TYPE_GROUND);
            }
            // Surfaces that cannot be driven on end the snap; a death zone destroys the tank at
            // once and a damaging surface hurts it first.
            if (obj == null || obj.isPassThrough || obj.isClimbable || obj.isDisabled || obj.isWater || obj.isDeathZone || obj.isDamaging || obj.isBouncy) {
                if (obj != null && obj.isDeathZone) {
                    destroy(null, 1, false, true);
                } else if (obj != null && obj.isDamaging) {
                    onDamage(null, obj.damageAmount, 1);
                }
                return;
            }
            float targetY = Utility.nearestValue(obj.getIntersectionsY(obj.queryX), y);
            this.position.y = targetY + getTopOffset();
            // collisionMode 2 keeps its vertical velocity, any other mode zeroes it on contact.
            if (collisionMode != 2)
                this.velocity.y = 0f;
            if (obj.isDamagingOnTop) {
                onDamage(null, obj.damageAmount, 1);
            }
        } else {
            super.updateGroundPosition();
        }
    }

    @Override
    public void snapToGround(CollisionPoly poly, float y) {
        // The intersection array is read in pairs, a y followed by its angle. The y nearest the
        // probe is chosen and its angle unwrapped to lie within 180 degrees of rotation, then
        // negated and signed by movingDirection. Example: rotation 0 and a raw angle of -20 at
        // movingDirection 1 give slopeAngle 20 and rotation 0.4 × 20 = 8 after this call.
        slopeAngle = 0;

        float[] angles = poly.getIntersectionsWithAngles(poly.queryX);

        int index = Utility.indexOfNearest(angles, y);
        float groundY = angles[index];
        float ang = angles[index + 1];

        if (Math.abs(rotation - ang) > 180) {
            ang -= 360;
        }
        ang = -ang;
        // A negated angle of exactly 90 is taken as flat.
        slopeAngle = ang == 90 ? 0 : movingDirection * ang;
        if (Math.abs(rotation - slopeAngle) > 180) {
            slopeAngle -= 360;
        }
        rotation = Utility.lerp(rotation, slopeAngle, 0.4f);

        // Slopes steeper than 70 degrees are not stood on: the tank is left off the ground and is
        // not attached to the polygon.
        if (Math.abs(slopeAngle) > 70) {
            isOnGround = false;
        } else {
            // Only here is the tank attached to a polygon; checkWallCollision detaches it when the
            // way ahead is blocked.
            poly.attachedEntities.add(this);
            currentPlatform = poly;
            position.y = groundY - halfHeight;
            groundAngle = slopeAngle;
        }
    }

    @Override
    public void checkGround() {
        // Gravity is applied even when skipGroundCheck is set.
        applyGravity();

        if (skipGroundCheck) return;
        // Probes just below the collision bottom where the tank will be after this frame's
        // vertical velocity: y 300, halfHeight 40 and velocity.y 5 probe y 345.
        float betweenY = this.position.y + this.halfHeight + velocity.y;

        CollisionPoly collisionPoly;

        collisionPoly = PolygonMap.getInstance().findPolygonOfType(position.x, betweenY, CollisionPoly.COLLISION_TYPE_GROUND);


        // Only a tank moving down (velocity.y above 0, with y growing downward) can land; rising
        // or resting at 0 counts as airborne.
        if (collisionPoly == null || velocity.y <= 0) {
            isOnGround = false;
        } else {
            if (collisionPoly.isDeathZone) {
                destroy(null, 1, false, true);
                return;
            }

            if (collisionPoly.isDamagingOnTop || collisionPoly.isDamaging) {
                onDamage(null, collisionPoly.damageAmount, 1);
                return;
            }

            snapToGround(collisionPoly, betweenY);
            // a slope steeper than 70 degrees is not stood on (snapToGround left isOnGround false)
            if (Math.abs(slopeAngle) > 70) return;
            onLanded();
            // A small downward velocity is kept after landing so the next frame's probe, which
            // requires velocity.y above 0, still reaches the ground.
            velocity.y = 5;
            isOnGround = true;
        }

    }

    /**
     * Both branches move velocity.x toward the target at velocityLerpSpeed; a zero target uses
     * lerpToZero.
     */
    public float lerpVelocityX(float target) {
        if (target == 0) {
            return Utility.lerpToZero(velocity.x, velocityLerpSpeed);
        } else {
            return Utility.lerp(velocity.x, target, velocityLerpSpeed);
        }
    }

    /**
     * Probes from the front edge in the direction of step (movingDirection, ±1), halfway down the
     * collision box plus the current velocity, looking for ground-type polygons. If the front edge
     * has passed the polygon's nearest x intersection, the tank is pushed back onto it and false
     * is returned. Death zones and damaging walls are applied and report the path as clear.
     */
    public boolean isPathClear(float step) {
        float width = this.getWidth();

        float halfBoxHeight = (this.collision.boundsCollection.getBox(collisionBoxIndex).getBottom() - this.collision.boundsCollection.getBox(collisionBoxIndex).getTop()) / 2;
        float boxTop = this.collision.boundsCollection.getBox(collisionBoxIndex).getTop();

        float halfWidthOffset = width / 2 * step;
        float forwardRayX = this.position.x + halfWidthOffset + this.velocity.x * step;
        float forwardRayY = boxTop + halfBoxHeight + this.velocity.y;

        float forwardRayGroundY = this.position.y;
        float rayOffsetY = halfBoxHeight * 0.55f;
        float upperRayY = forwardRayY - rayOffsetY;
        Utility.rotateX(this.position.x, forwardRayGroundY, forwardRayX, upperRayY, slopeAngle * step);
        Utility.rotateY(this.position.x, this.position.y, forwardRayX, upperRayY, slopeAngle * step);
        CollisionPoly collisionPoly = PolygonMap.getInstance().findPolygonOfType(forwardRayX, forwardRayY,
                CollisionPoly.COLLISION_TYPE_GROUND);

        float lowerRayY = rayOffsetY + forwardRayY;
        Utility.rotateX(this.position.x, this.position.y, forwardRayX, lowerRayY, slopeAngle * step);
        Utility.rotateY(this.position.x, this.position.y, forwardRayX, lowerRayY, slopeAngle * step);
        if (collisionPoly == null)
            collisionPoly = PolygonMap.getInstance().findPolygonOfType(forwardRayX, forwardRayY, CollisionPoly.COLLISION_TYPE_GROUND);

        float targetX;
        if (collisionPoly != null && !collisionPoly.isPassThrough && !collisionPoly.isWater && !collisionPoly.isDisabled) {
            if (collisionPoly.isDeathZone) {
                destroy(null, 1, false, true);
                return true;
            }
            if (collisionPoly.isDamaging) {
                onDamage(null, collisionPoly.damageAmount, 1);
                return true;
            }
            targetX = Utility.nearestValue(collisionPoly.getIntersectionsX(collisionPoly.queryY), this.position.x);

            // Multiplying both sides by step flips the comparison for leftward motion. Moving
            // right at x 100 with width 60, the front is 130 and a wall at 125 moves x to 95;
            // moving left, the front is 70 and a wall at 75 moves x to 105.
            if ((this.position.x + halfWidthOffset) * step > (step) * targetX) {
                this.position.x = targetX - halfWidthOffset;
                if (collisionPoly.isDamagingOnTop) {
                    onDamage(null, collisionPoly.damageAmount, 1);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkWallCollision() {

        // A blocked path, or a detach requested elsewhere, releases the tank from its platform;
        // the request flag is cleared every frame.
        canMoveForward = isPathClear((float) movingDirection);
        if (!canMoveForward || this.detachRequested) this.detachFromPlatform();
        detachRequested = false;
    }

    /**
     * Angle of the ground between two x positions, searched downwards from the given y,
     * or the fallback angle if no ground is found within range.
     */
    public float calculateSlopeAngle(float x1, float x2, float startY, float fallbackAngle) {
        // Each probe moves 50 units down, and a probe 250 below startY returns the fallback even
        // if it finds ground, so ground must lie within 200 units. Example: probes at +50 and +100
        // miss, +150 finds a polygon, and its intersection at x1 nearest startY becomes groundY1.
        float foundY1 = startY;

        CollisionPoly FP1 = null;
        while (FP1 == null) {
            foundY1 += 50;

            FP1 = PolygonMap.getInstance().findPolygon(x1, foundY1);
            if (foundY1 - startY > 200)
                return fallbackAngle;
        }

        float groundY1 = Utility.nearestValue(FP1.getIntersectionsY(x1), startY);

        float foundY2 = startY;

        CollisionPoly FP2 = null;
        while (FP2 == null) {
            foundY2 += 50;

            FP2 = PolygonMap.getInstance().findPolygon(x2, foundY2);
            if (foundY2 - startY > 200)
                return fallbackAngle;
        }

        float groundY2 = Utility.nearestValue(FP2.getIntersectionsY(x2), startY);

        // The sign follows height: with x1 50 units right of x2, groundY1 90 and groundY2 100
        // (right side higher) give the positive angle from angleFromComponents(50, 10); equal x
        // positions return the fallback.
        float dist = x1 - x2;


        if (dist != 0) {
            float dist2 = Utility.angleFromComponents(Math.abs(dist), Math.abs(groundY1 - groundY2));

            dist2 = groundY1 - groundY2 < 0 ? -dist2 : dist2;

            dist2 = -dist2;

            return dist2;
        }

        return fallbackAngle;
    }

    @Override
    public void updateTimers() {
        // On each tick, tintColor is reset to white when it equals Color.RED, and otherwise set to
        // Enemy.hurtTintColor, producing a blink.
        if (tintTimer.update(deltaTime)) {
            if (tintColor.equals(Color.RED)) {
                tintColor.set(1.0f, 1.0f, 1.0f,1f);
            } else {
                tintColor.set(Enemy.hurtTintColor);
            }
        }

        // Expiry of getOutTimer, started on entering DESTRUCTING, moves the tank to DIE.
        if (getOutTimer.update(deltaTime)) {
            setMode(Mode.DIE);
        }

        // blink faster shortly before the tank blows up
        if (getOutTimer.getElapsedFrames() == 120) {
            // Exact equality means the swap happens on the single frame the count is 120; the new
            // timer then drives the same tint toggle above.
            tintTimer = new Timer(0.13f);
            tintTimer.start();
        }

        updateHurtBlink();
        updateInvincibility();
        updateBuffs();
        updateShield();
    }

    /**
     * Hands control to the driver, clears the enter indicator and resets the gun to 180, a
     * horizontal aim.
     */
    public final void onEnterPlayerEnter() {
        ControllerManager.resetButtons();
        isPlayerControlling = true;

        removeEnterVFX();

        animation.setAnimation(playerEnterAnim, false, 1);
        gunAngle = 180;
    }

    public void removeEnterVFX() {
        if (enterVFX != null) {
            enterVFX.setRemove(true);
        }
    }

    public final void onEnterReadyForEnter() {
        // No entry indicator while getOutTimer runs, which matches collidesWith refusing entry
        // then.
        if (!isGetOutTimerRunning()) {
            // The indicator follows playerInBone and is kept in enterVFX, so removeEnterVFX clears
            // it when READY_FOR_ENTER is left.
            enterVFX = VFX.createVFX(VFX.ENTER_INDICATOR, playerInBone.getWorldX(),
                    playerInBone.getWorldY(), true, -1, 0,
                    2, false, 1,
                    1, 1, 1,
                    playerInBone, this,
                    false, false);
        }

        animation.setAnimation(readyForEnterAnim, false, -1);
    }

    public final void updateMachineGunAnimation() {
        // The gun plays its shoot animation only while the shoot button is held, and its idle
        // animation otherwise.
        if (shootPressed) machineGunAnimation.setAnimation(Constants.MACHINE_GUN.SHOOT, false, -1);
        else machineGunAnimation.setAnimation(Constants.MACHINE_GUN.IDLE, false, -1);
    }

    public final void onEnterMove() {
    }

    public final void onExitHurt() {
    }

    public final void onExitDie() {
    }

    public final void onExitMove() {
    }

    @Override
    public void onEnterScreen() {
    }

    /**
     * Plays the hurt animation once; its completion in onAnimationComplete returns the tank to
     * STAND.
     */
    public final void onEnterHurt() {
        animation.setAnimation(hurtAnim, false, 1);
        startBlinking();
        playHurtSound();
    }

    public final void onEnterDie() {
        currentHP = 0;
        // Resets the tint and stops the blink timer so the dying tank does not keep flashing, and
        // getOutTimer so it cannot trigger DIE a second time.
        tintColor.set(1.0f, 1.0f, 1.0f,1f);
        tintTimer.stop();
        getOutTimer.stop();

        machineGunAnimation.setAnimation(Constants.MACHINE_GUN.IDLE, false, -1);

        // While currentHP is 0, the die animation's events 60, 65 and 70 drive explosions and
        // ejection, and its completion removes the tank.
        animation.setAnimation(dieAnim, false, 1);
    }

    /**
     * Sets HP to 0 so the explosion events and the exit path to DIE apply, removes this tank's
     * controller listener, keeps the destruct effect in enterVFX, starts the blink and the looping
     * sound, and starts getOutTimer, whose expiry leads to DIE.
     */
    public final void onEnterDestructing() {
        currentHP = 0;
        ControllerManager.removeListener(controllerListener);
        enterVFX = VFX.createVFX(VFX.VEHICLE_DESTRUCT, playerInBone.getWorldX(),
                playerInBone.getWorldY(), true, -1, 0,
                2, false, 1,
                1, 1, 1,
                playerInBone, this,
                false, false);
        if (tintColor != null)
            tintColor.set(Enemy.hurtTintColor);
        tintTimer.start();

        // The id is kept so events 60, 65, 70 and an instant destroy can stop this looping sound.
        destructSoundID = SoundManager.playSound(365, true);
        getOutTimer.start();

        if (tutorialPanel != null)
            tutorialPanel.hide();

    }

    @Override
    public void onAnimationComplete(int animID) {
        // Holding jump replays the shoot animation; otherwise the tank returns to STAND, which can
        // enter SHOOT again on its own.
        if (animID == shootAnim) {// shoot
            if (jumpPressed) {
                animation.setAnimation(shootAnim, true, 1);
            } else {
                setMode(Mode.STAND);
            }
        } else if (animID == dieAnim) {// die
            // exitMode(DIE) is called directly because the tank is removed rather than moved to
            // another mode.
            exitMode(Mode.DIE);
            setRemove(true);
        } else if (animID == playerEnterAnim) {// player got in
            // The turn-around animation flips facingDirection through event 15, and its completion
            // leads to STAND.
            if (facingDirection != startingDirection) {
                animation.setAnimation(turnAroundAnim, true, 1);
            } else {
                setMode(Mode.STAND);
            }
        } else if (animID == turnAroundAnim) {// turn around
            setMode(Mode.STAND);
        } else if (animID == playerExitAnim) {// player got out
            // Leaving PLAYER_EXIT runs onExitPlayerExit, which hands the player back, before the
            // next mode is entered; a tank with no HP stops getOutTimer so DIE is not entered a
            // second time.
            if (currentHP > 0) {
                setMode(Mode.READY_FOR_ENTER);
            } else {
                getOutTimer.stop();
                setMode(Mode.DIE);
            }
        } else if (animID == hurtAnim) {
            setMode(Mode.STAND);
        }

    }

    @Override
    public void onAnimationEvent(int eventId, float time, String eventString) {
        if (eventId == 15) {// Turnaround
            facingDirection = -facingDirection;
        } else if (eventId == 100) {// machine gun shot
            float currentGunAngle = gunAngle;
            // Direction is mirrored by facing: facingDirection -1 and gunAngle 0 give cos 0 × -1 ×
            // -1 = 1, and facingDirection 1 and gunAngle 180 give -1 × 1 × -1 = 1, so right input
            // fires right either way; gunAngle 90 gives dirY -1, upward.
            float cos = Utility.cos(currentGunAngle) * facingDirection * -1;
            float sin = -Utility.sin(currentGunAngle);

            // Starts the bullet a barrel length from the gun bone, offset to one side by
            // currentMachineGunOffset; x is mirrored by facing like the direction.
            float startX = machineGunBone.getWorldX() - facingDirection * gunBarrelLength * Utility.cos(currentMachineGunOffset + currentGunAngle);
            float startY = machineGunBone.getWorldY() - gunBarrelLength * Utility.sin(currentMachineGunOffset + currentGunAngle);
            // alternate between the two barrels
            currentMachineGunOffset = -currentMachineGunOffset;

            // Bullet rotation is mirrored the same way: 180 - 180 = 0 when facingDirection is 1.
            float bulletAngle = facingDirection == 1 ? 180 - currentGunAngle : currentGunAngle;
            // A power-up scales machine gun damage by Player.powerUpDamageMultiplier.
            float powerDamageMultiplier = isPowerUpActive ? Player.powerUpDamageMultiplier : 1.0f;

            machineGunBulletData.set(startX, startY, cos, sin, 1, 1, bulletAngle, machineGunDamage * powerDamageMultiplier, false, drawOrder + 1);
            PlayerTankMachineGunBullet.spawn(machineGunBulletData);
            ScoreManager.instance.recordShot(typeId, null);


        } else if (eventId == 10) {// main gun shot
            fireMainGun();
            ScoreManager.instance.recordShot(typeId, null);

        } else if (currentHP <= 0) {
            // Each of these events stops the looping destruct sound first.
            if (eventId == 60) {// start exploding
                SoundManager.stopSound(365, destructSoundID);
                dieExplosions.start();
            }
            if (eventId == 65) {
                SoundManager.stopSound(365, destructSoundID);
                // A driver still inside is handed back with vehicleDestroyed and ejectPlayer both
                // false.
                if (isRiderInside()) {
                    ControllerManager.resetButtons();
                    ControllerManager.showPlayerButtons();
                    isPlayerControlling = false;
                    PlayerManager.TransferInfo transferInfo = ViewGameplay.playerManager.getTransferInfo();
                    transferInfo.vehicle = this;
                    transferInfo.vehicleID = typeId;
                    transferInfo.vehicleDestroyed = false;
                    transferInfo.ejectPlayer = false;
                    ViewGameplay.playerManager.transferPlayer(this);
                }

            }
            if (eventId == 70) {
                SoundManager.stopSound(365, destructSoundID);

                // Explosions stop and are cleared, and the gun is hidden from here on.
                dieExplosions.stop();
                dieExplosions.clear();
                showMachineGun = false;
            }
        }
    }

    @Override
    public boolean collidesWith(GameObject other) {
        // A switch is activated, a player touching a tank in READY_FOR_ENTER is offered entry, and
        // anything else goes to onDefaultCollision; false is returned in each case.
        if (other.typeId == Switch_v2.TYPE_ID) {

            onSwitchCollision(other);

        } else if (other.typeId == Player.PLAYER_TYPE && currentMode == Mode.READY_FOR_ENTER) {
            Player player = (Player) other;
            // Entry is offered only to a player not already riding and not while getOutTimer runs;
            // vehicleToEnter links that player to this tank.
            if (player.isInteractable() && !isGetOutTimerRunning() && !player.isRiderInside()) {
                player.vehicleToEnter = this;
                ControllerManager.showEnterVehicleButton();
            }
        } else {

            onDefaultCollision(other);
        }
        return false;
    }

    @Override
    public void onSwitchCollision(GameObject other) {
        if (isInteractable()) {
            ((Switch_v2) other).onMessage(Switch_v2.MSG_ACTIVATE, this);
        }
    }

    @Override
    public void onDamage(Entity entity, float damageAmount, int damageType) {
        // Damage is ignored while immune, invincible, immune to the source, already hurt,
        // destroyed or in a transition; an ignored hit sends message 12 to an active source, and a
        // non-lethal hit taken sends 11.
        if (!isImmune && !isInvincible && !isDamageImmuneTo(entity) && !isHurt() && !isDestroyed() && !isInTransitionMode()) {
            // Lethal damage goes to destroy instead of reducing HP.
            if (isLethalDamage(damageAmount)) {
                destroy(entity, damageType, false, false);
            } else {
                applyDamage(damageAmount);
                if (entity != null) {
                    entity.onMessage(11, this);
                }
                setMode(Mode.HURT);
            }
            return;
        }
        if (entity != null && entity.isActive) {
            entity.onMessage(12, this);
        }
    }

    @Override
    public void destroy(Entity entity, int damageType, boolean byExplosion, boolean instantly) {
        // Immunity and invincibility block destruction too. Non-instant destruction enters
        // DESTRUCTING; instant destruction, as from death zones, removes the tank at once and
        // ejects any driver with vehicleDestroyed and ejectPlayer true.
        if (!isImmune && !isInvincible) {
            if (instantly) {
                removeEnterVFX();
                SoundManager.stopSound(365, destructSoundID);
                setRemove(true);
                if (isRiderInside()) {
                    ControllerManager.resetButtons();
                    ControllerManager.showPlayerButtons();
                    isPlayerControlling = false;
                    PlayerManager.TransferInfo transferInfo = ViewGameplay.playerManager.getTransferInfo();
                    transferInfo.vehicle = this;
                    transferInfo.vehicleID = typeId;
                    transferInfo.vehicleDestroyed = true;
                    transferInfo.ejectPlayer = true;
                    ViewGameplay.playerManager.transferPlayer(this);
                    onVehicleDestroyed();
                }
                return;
            }
            setMode(Mode.DESTRUCTING);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean shouldRemove() {
        return false;
    }

    @Override
    public void setGun(Gun newGun) {
    }

    @Override
    public void onExitScreen() {
    }

    @Override
    public boolean isShooting() {
        return shootPressed;
    }

    @Override
    public void onKeyPressed(AG2Action key) {
        // Only SHOOT is handled here, setting shootPressed for the machine gun; every other action
        // goes to the base class.
        switch (key) {
            case SHOOT:
                shootPressed = true;
                break;
            default:
                super.onKeyPressed(key);
        }
    }

    @Override
    public void onKeyReleased(AG2Action key) {
        switch (key) {
            case SHOOT:
                shootPressed = false;
                break;
            default:
                super.onKeyReleased(key);
        }
    }

    @Override
    public void paintDebug(PolygonSpriteBatch polygonSpriteBatch, Point point) {

        // Debug text is added on every paint, while the muzzle and position points are drawn only
        // in debug mode.
        DebugScreenDisplay.addDebugText("anim", PlatformService.getAnimationName(animation.currentAnimation));

        DebugScreenDisplay.addDebugText("collH", this.collision.getHeight());

        DebugScreenDisplay.addDebugText("mode", currentMode);
        DebugScreenDisplay.addDebugText("pos: ", position);

        collision.paint(polygonSpriteBatch, point);
        if (Debug.debugMode) {
            Bitmap.drawPoint(polygonSpriteBatch, muzzleBone.getWorldX(), muzzleBone.getWorldY(), point, ColorRGBA.yellow);
            Bitmap.drawPoint(polygonSpriteBatch, position.x, position.y, point, ColorRGBA.red);
        }
    }

    @Override
    public boolean isInView(Rect region) { // always true while controlled, else whether the bounds overlap the region
        return isRiderInside() || (left < region.right && right > region.left && top < region.bottom && bottom > region.top);
    }

    @Override
    public void notifyHit(Entity other) {
        // Message 12 goes to the hit entity's parent, not to the entity itself.
        if (other != null && other.isActive)
            other.parent.onMessage(12, this);
    }

    @Override
    public void onTransferred(PlayerManager.TransferInfo transferInfo) {
        collision.setTag("rideableVehicle");
    }

    @Override
    public void dispose() {
        // Guards against re-entry while releasing. The flag is cleared once super.dispose returns.
        if (isReleasing) {
            return;
        }
        // Releases the tank's own gun skeleton, both timers and config, and clears four bone
        // references before the base class disposes.
        isReleasing = true;
        ConfigrationAttributes config = this.config;
        if (config != null) {
            config.dispose();
        }
        this.config = null;
        currentMode = null;
        muzzleBone = null;
        SkeletonAnimation gunAnimation = machineGunAnimation;
        if (gunAnimation != null) {
            gunAnimation.deallocate();
        }
        machineGunAnimation = null;
        machineGunBone = null;
        gunTipBone = null;
        gunRotationBone = null;
        Timer timer = tintTimer;
        if (timer != null) {
            timer.deallocate();
        }
        tintTimer = null;
        Timer timer1 = getOutTimer;
        if (timer1 != null) {
            timer1.deallocate();
        }
        getOutTimer = null;
        super.dispose();
        isReleasing = false;
    }

    @Override
    public void deallocate() {
    }

    /**
     * Runs the leaving handler for a mode; DESTRUCTING and READY_FOR_ENTER both clear enterVFX,
     * which holds either the destruct effect or the enter indicator. A null state throws
     * NullPointerException in the switch.
     */
    public void exitMode(Mode state) {
        switch (state) {
            case DESTRUCTING:
                removeEnterVFX();
                break;
            case DIE:
                onExitDie();
                break;
            case HURT:
                onExitHurt();
                break;
            case MOVE:
                onExitMove();
                break;
            case PLAYER_ENTER:
                onExitPlayerEnter();
                break;
            case PLAYER_EXIT:
                onExitPlayerExit();
                break;
            case READY_FOR_ENTER:
                removeEnterVFX();
                break;
            case SHOOT:
                onExitShoot();
                break;
            case STAND:
                onExitStand();
                break;
        }
    }

    public final void onExitShoot() {
    }

    public final void onEnterStand() {
        animation.setAnimation(standAnim, false, -1);
    }

    public final void onExitStand() {
    }

    /**
     * Exit, then enter; setting the mode already current runs both handlers again and restarts its
     * animation.
     */
    public void setMode(Mode state) {
        exitMode(currentMode);
        currentMode = state;
        enterMode(currentMode);
    }

    public void enterMode(Mode state) {
        switch (state) {
            case DESTRUCTING:
                onEnterDestructing();
                break;
            case DIE:
                onEnterDie();
                break;
            case HURT:
                onEnterHurt();
                break;
            case MOVE:
                onEnterMove();
                break;
            case PLAYER_ENTER:
                onEnterPlayerEnter();
                break;
            case PLAYER_EXIT:
                onEnterPlayerExit();
                break;
            case READY_FOR_ENTER:
                onEnterReadyForEnter();
                break;
            case SHOOT:
                onEnterShoot();
                break;
            case STAND:
                onEnterStand();
                break;
        }
    }

    /**
     * HURT only steers the gun, so the tank can aim but neither drive nor fire the main gun until
     * the hurt animation completes.
     */
    public void updateMode() {
        switch (currentMode) {
            case MOVE:
                updateMove();
                break;
            case STAND:
                updateStand();
                break;
            case DIE:
                updateDie();
                break;
            case SHOOT:
                updateShoot();
                break;
            case PLAYER_ENTER:
                updatePlayerEnter();
                break;
            case PLAYER_EXIT:
                updatePlayerExit();
                break;
            case READY_FOR_ENTER:
                updateReadyForEnter();
                break;
            case DESTRUCTING:
                updateDestructing();
                break;
            case HURT:
                updateGunAngle();
                break;
            default:
                break;
        }
    }

    /**
     * The gun returns to its idle animation while the driver climbs out.
     */
    public final void onEnterPlayerExit() {

        animation.setAnimation(playerExitAnim, false, 1);

        machineGunAnimation.setAnimation(Constants.MACHINE_GUN.IDLE, false, -1);
    }

    /**
     * Ammo drops by one before typeId picks the shot; 22 and 85 share the missile.
     */
    public final void fireMainGun() {
        ammo--;
        switch (typeId) {
            case 19:
                shootCustomBullet();
                break;
            case 21:
                shootBouncyBall();
                break;
            case 22:
                shootMissile();
                break;
            case 85:
                shootMissile();
                break;
        }
    }

    public final void onEnterShoot() {
        animation.setAnimation(shootAnim, false, 1);
    }

    /**
     * Aims at a point 600 units ahead along facingDirection at the tank's own height, with
     * direction equal to that point minus the muzzle: muzzle (520, 280) with position (500, 300)
     * facing 1 gives target (1100, 300) and direction (580, 20).
     */
    public void shootMissile() {
        bulletData.damage = missileDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1);
        bulletData.initialDamage = bulletData.damage;
        bulletData.set(muzzleBone.getWorldX(), muzzleBone.getWorldY(), 0, 0, getScaleX(), getScaleY(), 0, bulletData.damage, false, drawOrder + 1);
        bulletData.targetX = position.x + facingDirection * 600;
        bulletData.targetY = position.y;

        bulletData.maxHeight = 2f;
        bulletData.verticalSpeed = 0.3f;
        // flies from the muzzle toward the target point
        bulletData.dirX = bulletData.targetX - bulletData.x;
        bulletData.dirY = bulletData.targetY - bulletData.y;
        RoundingBullet.generateBullet(bulletData);
    }

    /**
     * Fires straight along facingDirection, with the default impact effect left on bulletData.
     */
    public void shootCustomBullet() {
        float angle = facingDirection == 1 ? 180 : 0;
        bulletData.damage = missileDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1);
        bulletData.initialDamage = bulletData.damage;
        bulletData.impactVFX = Bullet.getDefaultImpactVFX();

        bulletData.set(muzzleBone.getWorldX(), muzzleBone.getWorldY(), facingDirection, 0, getScaleX(), getScaleY(), angle, bulletData.damage, false, drawOrder + 1);
        PlayerCustomBullet.spawn(bulletData);
    }

    public void shootBouncyBall() {
        bulletData.damage = missileDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1);
        bulletData.initialDamage = bulletData.damage;

        bulletData.set(muzzleBone.getWorldX(), muzzleBone.getWorldY(), facingDirection, 1, getScaleX(), getScaleY(), 0, bulletData.damage, false, drawOrder + 1);
        bulletData.impactVFX = bouncyBallImpactVFX;
        BouncyBallBullet.spawn(bulletData);
        // The impact effect is cleared after spawning so later shots reusing bulletData do not
        // carry it; shootMissile sets no impact effect of its own.
        bulletData.impactVFX = null;
    }

    public final void updateDestructing() {
    }

    public final void updateDie() {
    }

    /**
     * Uses the forward animation when moving the way the tank faces and the backward one
     * otherwise. Jump without down fires while ammo is not 0, and once velocity.x decays to
     * exactly 0 the tank returns to STAND.
     */
    public final void updateMove() {
        updateMovement();
        if (movingDirection == facingDirection) {
            animation.setAnimation(moveForwardAnim, false, -1);
        } else {
            animation.setAnimation(moveBackwardAnim, false, -1);
        }
        updateGunAngle();
        updateMachineGunAnimation();
        if (jumpPressed && !downPressed && ammo != 0) {
            setMode(Mode.SHOOT);
        } else if (velocity.x == 0) {
            setMode(Mode.STAND);
        }
    }

    public final void updateShoot() {
        updateGunAngle();
        updateMachineGunAnimation();
    }

    /**
     * Firing takes priority over moving when both apply; any held direction starts MOVE.
     */
    public final void updateStand() {
        updateGunAngle();
        updateMachineGunAnimation();
        if (jumpPressed && !downPressed && ammo != 0) {
            setMode(Mode.SHOOT);
        } else if (isRightPressed || isLeftPressed) {
            setMode(Mode.MOVE);
        }
    }

    /**
     * -999 marks no aim input and leaves gunAngle unchanged. Up or down alone aims at 90 or 270,
     * and down wins when both are held. With a direction held, the side angles are mirrored for
     * facingDirection 1 because the gun skeleton is flipped then, so right alone gives 180 when
     * facing 1 and 0 otherwise.
     */
    public final void updateGunAngle() {

        float angle = -999;

        if (upPressed == true && isRightPressed == false && isLeftPressed == false) {
            angle = 90;
        }

        if (downPressed == true && isRightPressed == false && isLeftPressed == false) {
            angle = 270;
        }


        if (facingDirection == 1) {
            if (isRightPressed) {
                if (upPressed) {
                    angle = Player.getUpLeftAngle();
                } else if (downPressed) {
                    angle = Player.getDownLeftAngle();
                } else {
                    angle = 180;
                }
            } else if (isLeftPressed) {
                if (upPressed) {
                    angle = Player.getUpRightAngle();
                } else if (downPressed) {
                    angle = Player.getDownRightAngle();
                } else {
                    angle = 0;
                }
            }

        } else {
            if (isRightPressed) {
                if (upPressed) {
                    angle = Player.getUpRightAngle();
                } else if (downPressed) {
                    angle = Player.getDownRightAngle();
                } else {
                    angle = 0;
                }
            } else if (isLeftPressed) {
                if (upPressed) {
                    angle = Player.getUpLeftAngle();
                } else if (downPressed) {
                    angle = Player.getDownLeftAngle();
                } else {
                    angle = 180;
                }
            }
        }
        if (angle != -999) {
            // Turns by machineGunLerpSpeed each frame toward the target and snaps once the
            // remaining difference is no more than one step: speed 4 with 3 degrees left lands
            // exactly on the target.
            float step = Utility.sign(Utility.angleDifference(gunAngle, angle)) * machineGunLerpSpeed;
            gunAngle = Utility.addAngle(gunAngle, step);
            if (Math.abs(Utility.angleDifference(gunAngle, angle)) <= Math.abs(step)) gunAngle = angle;
        }

    }

    public final void updatePlayerExit() {
    }

    public final void updatePlayerEnter() {
    }

    public final void updateReadyForEnter() {
    }

    /**
     * Tank states; PLAYER_ENTER, READY_FOR_ENTER and PLAYER_EXIT count as transitions, and DIE and
     * DESTRUCTING count as destroyed.
     */
    public enum Mode {
        STAND,
        MOVE,
        DIE,
        SHOOT,
        HURT,
        PLAYER_ENTER,
        READY_FOR_ENTER,
        PLAYER_EXIT,
        DESTRUCTING;
    }

    /**
     * The requested scale is not used; the base class always receives Player.defaultGravityScale.
     */
    @Override
    public void setGravityScale(float scale) {
        super.setGravityScale(Player.defaultGravityScale);
    }

}
