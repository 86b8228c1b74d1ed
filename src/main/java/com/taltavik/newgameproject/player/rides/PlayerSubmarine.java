/*
 * Runs a rideable submarine as a Player subtype: per-frame input moves it, aims its machine gun
 * and fires type-specific shots, and a Mode state machine covers entering, swimming, hurt, exit,
 * destruction and death. setMode runs exitMode on the old mode and then enterMode on the new one,
 * and update calls the per-mode handler through updateState each frame. Most transitions come from
 * animation callbacks: onAnimationComplete chains enter, turn, hurt and exit animations, and
 * onAnimationEvent channels spawn bullets, start explosions and hand the rider back to
 * PlayerManager. Tuning values are parsed from a CSV into static fields that every instance
 * shares, and a second skeleton for the machine gun is moved onto a body bone each frame.
 */
package com.taltavik.newgameproject.player.rides;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.debug.Debug;
import com.taltavik.debug.DebugScreenDisplay;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.collisions.CollisionSpineAABB;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.Bullet;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.bullets.enemybullets.LaserBullet;
import com.taltavik.newgameproject.bullets.enemybullets.RoundingBullet;
import com.taltavik.newgameproject.bullets.playerbullets.PlayerTankMachineGunBullet;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerManager;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;

/**
 * Serves entity types 51 and 52: type 51 fires a three-way laser spread and any other type loads
 * the SUBMARINE_3 assets, with handleShootEvent firing missiles for 52.
 */
public class PlayerSubmarine extends Player {

    /**
     * Each mode has an entry action in enterMode, a per-frame action in updateState and a leaving
     * action in exitMode; the empty per-frame handlers leave those modes waiting for animation
     * callbacks.
     */
    public enum Mode {
        SWIM,
        DIE,
        HURT,
        PLAYER_EXIT,
        READY_FOR_ENTER,
        PLAYER_ENTER,
        DESTRUCTING;

        Mode() {
        }
    }

    /**
     * Static tuning values are filled by loadConfig and zeroed by resetStats; every instance reads
     * the same values, so the last config loaded applies to all of them.
     */
    public static float machineGunOffset = 0;
    public static float machineGunDamage = 0;
    public static float missileDamage = 0;
    public static float bodyRotLerpSpeed = 0;
    public static float machineGunLerpSpeed = 0;

    public static float originalVelXLerpSpeed = 0;

    public static float swimSpeedHorizontal = 0;

    public static float swimSpeedVertical = 0;

    public static float maxHPSubmarine = 0;

    public static int maxAmmoSubmarine = 0;

    /**
     * Duration of getOutTimer; updateTimers also compares elapsed frames against it times 60,
     * treating it as seconds at 60 frames each.
     */
    public static float maxTimeToGetOut = 0;

    public static float maxTimeToTint = 0;

    public int shootAnimId;
    public int enterAnimId;
    public int exitAnimId;
    public int dieEventId;
    public int hurtAnimId;
    public int idleAnimId;
    public int readyAnimId;
    public int swimAnimId;

    /**
     * Current state; changed through setMode, except initMode, which assigns it directly with no
     * previous mode to exit.
     */
    public Mode mode;

    /**
     * targetRotation is the gun's aim angle, stepped toward the held direction by updateGunAngle
     * and used for bullet direction and explosionBone; targetBodyAngle is the body tilt that
     * rotation eases toward.
     */
    public float targetRotation;
    public float targetBodyAngle;
    /**
     * Speed magnitudes only; the signs come from movingDirection and verticalDir in applyMovement.
     */
    public float targetVelX;
    public float targetVelY;
    public float verticalDir;
    public SkeletonAnimation machineGunAnim;

    /**
     * Probe point most recently tested by collideGround.
     */
    public float polyX;
    public float polyY;

    public Bone machineGunBone;
    public String machineGunSlot;
    public Bone bone4;
    public Bone explosionBone;
    public Bone rideBone;
    /**
     * Set only for type 51, which is the only type for which handleShootEvent calls fireLasers.
     */
    public int[] laserAngles;
    public int laserSpread;
    /**
     * Handle of looping sound 365 started in destructingEnter; animation event channels 60, 65 and
     * 70 stop it.
     */
    public long machineGunSoundHandle;
    public ConfigrationAttributes config;
    public boolean isDisposed = false;
    public float verticalLerpSpeed = 0.1f;
    public Timer tintTimer;
    public Timer getOutTimer;
    /**
     * Copied once in the constructor, so a later loadConfig does not change it on an existing
     * instance, unlike verticalLerpSpeed's fixed 0.1.
     */
    public final float horizontalLerpSpeed;

    /**
     * Decremented on every shoot event; canShootLaser refuses while it equals 0.
     */
    public int ammo = 0;
    /**
     * Facing the vehicle must end its entry with; if facing differs when the enter animation
     * completes, the turn animation plays and its channel 5 event flips facingDirection.
     */
    public int enterDirection;
    /**
     * Distance from bone4 to the gun root, measured once; it is the radius at which machine gun
     * bullets spawn around machineGunBone.
     */
    public final float gunOffsetLength;
    public float gunOffsetAngle;
    public Bone shootBone;
    /**
     * Turned on when SWIM starts and off by animation event channel 70; render draws the gun
     * skeleton only while it is set.
     */
    public boolean drawGunOverlay;


    /**
     * loadConfig must run before the timers, HP, ammo and damage lines because they read the
     * statics it fills; gunOffsetLength needs bone4 and gunRootBone already resolved, which
     * initEntity does.
     */
    public PlayerSubmarine(int rideType, int dir, BulletData data) {
        super(rideType, data, null);
        initStates();
        loadConfig();
        tintColor = new Color(Color.WHITE);
        tintColor.set(1.0f, 1.0f, 1.0f, 1.0f);
        tintTimer = new Timer(maxTimeToTint);
        getOutTimer = new Timer(maxTimeToGetOut);
        horizontalLerpSpeed = originalVelXLerpSpeed;
        maxHP = currentHP = maxHPSubmarine;
        ammo = maxAmmoSubmarine;
        enterDirection = dir;
        damage = machineGunDamage;
        loadAttributes(config);
        machineGunAnim.setTransform(position.x, position.y, rotation);
        gunOffsetLength = Utility.distance(bone4.getWorldX(), bone4.getWorldY(), gunRootBone.getWorldX(), gunRootBone.getWorldY());
        gunOffsetAngle = machineGunOffset;
        // Bullet pools for all three shot kinds are prepared so later animation events can spawn
        // bullets.
        Bullet.initRoundingBulletPool();
        Bullet.initLaserBulletPool();
        Bullet.initMachineGunBulletPool();
    }

    public void reset() {
    }

    /**
     * The two ids this class handles; loadAnimations and handleShootEvent branch on the same
     * values.
     */
    public static boolean isSubmarineId(int id) {
        return id == 51 || id == 52;
    }

    /**
     * Only zeroes the shared statics; the next submarine constructed fills them again through
     * loadConfig.
     */
    public static void resetStats() {
        machineGunOffset = 0;
        machineGunDamage = 0;
        missileDamage = 0;
        bodyRotLerpSpeed = 0;
        machineGunLerpSpeed = 0;
        originalVelXLerpSpeed = 0;
        swimSpeedHorizontal = 0;
        swimSpeedVertical = 0;
        maxHPSubmarine = 0;
        maxAmmoSubmarine = 0;
        maxTimeToGetOut = 0;
        maxTimeToTint = 0;
    }

    /**
     * Runs only the entry action and does not assign this.mode; setMode does the full switch.
     */
    public void enterMode(Mode mode) {
        switch (mode) {
            case SWIM:
                startSwimAnimation();
                break;
            case DIE:
                dieEnter();
                break;
            case HURT:
                hurtEnter();
                break;
            case READY_FOR_ENTER:
                readyForEnterEnter();
                break;
            case PLAYER_ENTER:
                playerEnterEnter();
                break;
            case PLAYER_EXIT:
                playerExitEnter();
                break;
            case DESTRUCTING:
                destructingEnter();
                break;
        }
    }

    /**
     * SWIM's entry action: plays the idle animation and turns the gun overlay on.
     */
    public final void startSwimAnimation() {
        animation.setAnimation(idleAnimId, false, -1);
        drawGunOverlay = true;
    }

    /**
     * Left empty, so the base fall-death check never runs for the submarine.
     */
    @Override
    public void checkFallDeath() {
    }

    /**
     * Order matters: ceiling, ground and wall checks refresh isOnGround and canMoveForward before
     * updateState reads them, the gun is placed and flipped before rotation and animation advance,
     * and the previous position is saved before animation.update.
     */
    @Override
    public void update() {
        // rootBone and gunRootBone are set in initEntity; the guard skips scaling until then.
        if (rootBone != null) {
            rootBone.setScaleX(getScaleX());
            rootBone.setScaleY(getScaleY());
            gunRootBone.setScaleX(getScaleX());
            gunRootBone.setScaleY(getScaleY());
        }
        checkCeiling();
        checkGround();
        checkWallCollision();
        if (isRiderInside()) {
            updateRider();
        }
        updateState();
        handleExitInput();
        updateGunPosition();
        // facingDirection 1 draws both skeletons mirrored, which is why updateGunAngle and the
        // bullet math treat the right key as 180 when facing 1.
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        machineGunAnim.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        updateRotation();
        savePreviousPosition();
        animation.update();
        collision.update();
        updateTimers();
        updateChildren();
        updateBounds();
        updateHitEffects();
        if (dieExplosions != null) {
            dieExplosions.update();
        }
        bottomOffset = getBottomOffset();
    }

    /**
     * Empty because input arrives through onKeyPressed and onKeyReleased.
     */
    @Override
    public void updateInput() {
    }

    @Override
    public void updateGuns() {
    }

    @Override
    public void initStates() {
        initMode();
    }

    public final void initMode() {
        mode = Mode.PLAYER_ENTER;
        enterMode(mode);
    }

    @Override
    public void postInitialize() {
        super.postInitialize();
    }

    /**
     * Resolves animation ids and bones by entity type; only type 51 gets laserAngles, giving {-7,
     * 0, 7}.
     */
    public final void loadAnimations() {
        if (entityType == 51) {
            BitmapCacher.loadSubmarine2();
            animation = new SkeletonAnimation(this, BitmapCacher.submarine2Resources);
            idleAnimId = Constants.SUBMARINE_2.idle;
            dieEventId = Constants.SUBMARINE_2.die;
            hurtAnimId = Constants.SUBMARINE_2.hurt;
            enterAnimId = Constants.SUBMARINE_2.enter;
            readyAnimId = Constants.SUBMARINE_2.readyForEnter;
            exitAnimId = Constants.SUBMARINE_2.exit;
            swimAnimId = Constants.SUBMARINE_2.turn;
            shootAnimId = Constants.SUBMARINE_2.shoot;
            machineGunSlot = "MGgun";
            shootBone = this.animation.spineSkeleton.skeleton.findBone("shootBone");
            rideBone = this.animation.spineSkeleton.skeleton.findBone("ride");
            laserSpread = 7;
            laserAngles = new int[]{-laserSpread, 0, laserSpread};
        } else {
            BitmapCacher.loadSubmarine3();
            animation = new SkeletonAnimation(this, BitmapCacher.submarine3Resources);
            idleAnimId = Constants.SUBMARINE_3.idle;
            dieEventId = Constants.SUBMARINE_3.die;
            hurtAnimId = Constants.SUBMARINE_3.hurt;
            enterAnimId = Constants.SUBMARINE_3.enter;
            readyAnimId = Constants.SUBMARINE_3.readyForEnter;
            exitAnimId = Constants.SUBMARINE_3.exit;
            shootAnimId = Constants.SUBMARINE_3.shoot;
            swimAnimId = Constants.SUBMARINE_3.turn;
            machineGunSlot = "MGgun";
            shootBone = this.animation.spineSkeleton.skeleton.findBone("shootBone");
            rideBone = this.animation.spineSkeleton.skeleton.findBone("ride");
        }
    }

    public final boolean isGetOutTimerDone() {
        return getOutTimer.hasFinished();
    }

    /**
     * READY_FOR_ENTER counts too, so takeDamage ignores hits and handleExitInput ignores the exit
     * keys while the vehicle waits for a rider.
     */
    public final boolean isEnteringOrExiting() {
        return mode == Mode.PLAYER_ENTER || mode == Mode.PLAYER_EXIT || mode == Mode.READY_FOR_ENTER;
    }

    /**
     * Low-performance mode swaps per-attachment Spine collision for an axis-aligned box around the
     * skeleton.
     */
    @Override
    public void initCollision() {
        if (Game.lowPerformanceMode) {
            collision = new CollisionSpineAABB(animation.spineSkeleton.skeleton, this);
        } else {
            collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        }
    }

    public final boolean isHurt() {
        return mode == Mode.HURT;
    }

    /**
     * The CSV is loaded once per instance and cached in config; a missing key makes
     * Float.parseFloat throw NullPointerException, or Integer.parseInt throw
     * NumberFormatException. It also writes the shared static Player.hurtBlinkTime.
     */
    public final void loadConfig() {
        if (config == null) {
            config = new ConfigrationAttributes("Configs/GameObjects/Player/PlayerSubmarine.csv");
        }
        swimSpeedHorizontal = Float.parseFloat(config.attributes.get("swimSpeedHorizontal"));
        swimSpeedVertical = Float.parseFloat(config.attributes.get("swimSpeedVertical"));
        maxHPSubmarine = Float.parseFloat(config.attributes.get("maxHPSubmarine"));
        maxAmmoSubmarine = Integer.parseInt(config.attributes.get("maxAmmoSubmarine"));

        bodyRotLerpSpeed = Float.parseFloat(config.attributes.get("bodyRotLerpSpeed"));
        machineGunLerpSpeed = Float.parseFloat(config.attributes.get("machineGunLerpSpeed"));

        maxTimeToGetOut = Float.parseFloat(config.attributes.get("maxTimeToGetOut"));

        maxTimeToTint = Float.parseFloat(config.attributes.get("maxTimeToTint"));
        originalVelXLerpSpeed = Float.parseFloat(config.attributes.get("originalVelXLerpSpeed"));

        machineGunDamage = Float.parseFloat(config.attributes.get("machineGunDamage"));
        missileDamage = Float.parseFloat(config.attributes.get("missileDamage"));
        Player.hurtBlinkTime = Float.parseFloat(config.attributes.get("hurtBlinkTime"));
        machineGunOffset = Float.parseFloat(config.attributes.get("machineGunOffset"));
    }

    /**
     * Registers vehicleControls for input; destructingEnter removes this listener again.
     */
    @Override
    public void onActivate() {
        ControllerManager.addListener(vehicleControls);
        ViewGameplay.getInstance().showControls();
    }

    public void updateState() {
        switch (mode) {
            case SWIM:
                swimState();
                break;
            case DIE:
                dieState();
                break;
            case HURT:
                hurtState();
                break;
            case READY_FOR_ENTER:
                readyForEnterState();
                break;
            case PLAYER_ENTER:
                playerEnterState();
                break;
            case PLAYER_EXIT:
                playerExitState();
                break;
            case DESTRUCTING:
                destructingState();
                break;
        }
    }

    /**
     * loadAnimations must run first because it sets machineGunSlot, which names the body bone the
     * gun skeleton follows.
     */
    @Override
    public void initEntity(EntityMapInfo entityMapInfo) {
        loadAnimations();
        animation.setAnimation(idleAnimId, false, -1);
        BitmapCacher.loadMachineGun();
        machineGunAnim = new SkeletonAnimation(this, BitmapCacher.machineGunResources, true);
        machineGunAnim.setAnimation(Constants.MACHINE_GUN.idle, false, -1);
        machineGunBone = animation.spineSkeleton.skeleton.findBone(machineGunSlot);
        bone4 = machineGunAnim.spineSkeleton.skeleton.findBone("bone4");
        explosionBone = machineGunAnim.spineSkeleton.skeleton.findBone("explosionBoneFireBone");
        playerInBone = animation.spineSkeleton.skeleton.findBone("playerIn");
        rootBone = animation.spineSkeleton.skeleton.getRootBone();
        gunRootBone = machineGunAnim.spineSkeleton.skeleton.getRootBone();
        initBoneReferences();
    }


    @Override
    public float getBottomOffset() {
        return collision.getBottom() - position.y;
    }

    /**
     * Only speed magnitudes are lerped. The sign comes from movingDirection and verticalDir, so
     * when a key is released the vehicle glides to a stop in the last direction held.
     */
    public void applyMovement() {
        // Example: velocity.x 100, movingDirection -1 and deltaTime 0.016 move position.x left by
        // 1.6.
        velocity.x = lerpX(targetVelX);
        position.x += velocity.x * movingDirection * deltaTime;

        velocity.y = lerpY(targetVelY);
        position.y += velocity.y * verticalDir * deltaTime;
    }

    /**
     * resetInput zeroes both targets, then updateInputDirection restores them only for axes still
     * held, so released axes decay toward zero through lerpX and lerpY.
     */
    public final void stopMovement() {
        resetInput();
        updateInputDirection();
        applyMovement();
    }

    /**
     * Marks the indicator VFX for removal; the reference itself stays set.
     */
    public void releaseRide() {
        if (rideIndicator != null)
            rideIndicator.setRemove(true);

    }

    @Override
    public boolean isRiderInside() {
        return riderInside;
    }

    /**
     * Places the gun skeleton at machineGunBone's world position, as of the last animation.update,
     * with the body's rotation.
     */
    public final void updateGunPosition() {
        float x = machineGunBone.getWorldX();
        float y = machineGunBone.getWorldY();
        machineGunAnim.setTransform(x, y, rotation);
    }

    /**
     * The body eases toward its tilt, while explosionBone takes the gun aim angle directly with no
     * easing.
     */
    public void updateRotation() {
        rotation = Utility.lerp(rotation, targetBodyAngle, bodyRotLerpSpeed);
        explosionBone.setRotation(targetRotation);
    }

    /**
     * isMovementLocked overrides the configured speed with 0, so the vehicle glides to a stop.
     */
    public void setHorizontalSpeed() {
        targetVelX = swimSpeedHorizontal;
        if (isMovementLocked) {
            targetVelX = 0;
        }
    }

    public void setVerticalSpeed() {
        targetVelY = swimSpeedVertical;
        if (isMovementLocked) {
            targetVelY = 0;
        }
    }

    /**
     * A zero target switches to lerpToZero with the same rate.
     */
    public float lerpX(float vel) {
        if (vel == 0) {
            return Utility.lerpToZero(velocity.x, horizontalLerpSpeed);
        }
        return Utility.lerp(velocity.x, vel, horizontalLerpSpeed);
    }

    public float lerpY(float vel) {
        if (vel == 0) {
            return Utility.lerpToZero(velocity.y, verticalLerpSpeed);
        }
        return Utility.lerp(velocity.y, vel, verticalLerpSpeed);
    }

    /**
     * Picks the aim angle from the held keys and steps targetRotation toward it by
     * machineGunLerpSpeed per call. Up or down alone gives 90 or 270, with down winning when both
     * are held. With a horizontal key held, facing -1 maps right to 0 and left to 180, and facing
     * 1 swaps them because that facing is drawn mirrored.
     */
    public final void updateGunAngle() {

        // -999 marks that no aiming direction is held
        float angle;
        if (upPressed && !isRightPressed && !isLeftPressed) {
            angle = 90f;
        } else {
            angle = -999f;
        }
        if (downPressed && !isRightPressed && !isLeftPressed) {
            angle = 270f;
        }
        if (facingDirection == 1) {
            if (isRightPressed) {
                if (upPressed) {
                    angle = Player.getUpLeftAngle();
                } else if (downPressed) {
                    angle = Player.getDownLeftAngle();
                } else {
                    angle = 180f;
                }
            } else if (isLeftPressed) {
                if (upPressed) {
                    angle = Player.getUpRightAngle();
                } else if (downPressed) {
                    angle = Player.getDownRightAngle();
                } else {
                    angle = 0f;
                }
            }
        } else {
            if (!isRightPressed) {
                if (isLeftPressed) {
                    if (upPressed) {
                        angle = Player.getUpLeftAngle();
                    } else if (downPressed) {
                        angle = Player.getDownLeftAngle();
                    } else {
                        angle = 180f;
                    }
                }
            } else {
                if (upPressed) {
                    angle = Player.getUpRightAngle();
                } else if (downPressed) {
                    angle = Player.getDownRightAngle();
                } else {
                    angle = 0f;
                }
            }
        }
        // With no key held, targetRotation keeps its last value. Otherwise it moves one step in
        // the sign of the difference and snaps once the remaining gap fits in a step: with step 4
        // and gap 10 it moves 4, 4, then snaps over the last 2.
        if (angle != -999f) {
            float diff = Utility.angleDifference(targetRotation, angle);
            float lerpStep = Utility.sign(diff) * machineGunLerpSpeed;
            targetRotation = Utility.addAngle(targetRotation, lerpStep);
            if (Math.abs(Utility.angleDifference(targetRotation, angle)) <= Math.abs(lerpStep)) {
                targetRotation = angle;

            }
        }

    }

    /**
     * Tilt is 10 when moving the way the vehicle faces and -10 when reversing; up then overrides
     * to -10 and down to 0.
     */
    public final void updateTargetRotation() {
        targetBodyAngle = 0f;
        if (isRightPressed || isLeftPressed) {
            if (facingDirection == movingDirection) {
                targetBodyAngle = 10;
            } else {
                targetBodyAngle = -10;
            }
        }
        if (upPressed) {
            targetBodyAngle = -10;
        } else if (downPressed) {
            targetBodyAngle = 0;
        }
    }


    /**
     * Only takes camera focus away from the on-foot player type.
     */
    @Override
    public void focusCamera() {
        if (CameraController.getFocusedEntity().typeId == Player.PLAYER_TYPE) {
            CameraController.setFocus(this);
        }
    }

    /**
     * Down plus jump starts the exit and down alone shows the exit button; canShootLaser requires
     * down to be released, so this combination never fires.
     */
    public final void handleExitInput() {
        if (downPressed && !isEnteringOrExiting()) {
            if (jumpPressed) {
                setMode(Mode.PLAYER_EXIT);
            } else {
                ControllerManager.showExitVehicleButton();
            }
        } else if (isRiderInside() && !isDestroyed()) {
            ControllerManager.hideExitVehicleButton();
        }
    }

    @Override
    public float getWidth() {
        return collision.getWidth();
    }

    @Override
    public boolean isDestroyed() {
        return mode == Mode.DIE || mode == Mode.DESTRUCTING;
    }

    /**
     * Right is checked after left and down after up, so right and down win when opposite keys are
     * held; the direction values persist after release.
     */
    public void updateInputDirection() {
        if (isLeftPressed) {
            movingDirection = -1;
            setHorizontalSpeed();
        }
        if (isRightPressed) {
            movingDirection = 1;
            setHorizontalSpeed();
        }
        if (upPressed) {
            verticalDir = -1;
            setVerticalSpeed();
        }
        if (downPressed) {
            verticalDir = 1;
            setVerticalSpeed();
        }
    }

    public void resetInput() {
        targetVelX = 0;
        targetVelY = 0;
    }

    /**
     * Starts the countdown before the wreck dies: HP is zeroed, controls are detached, a ride
     * indicator is attached to playerInBone, and the tint and get-out timers start. When
     * getOutTimer finishes, updateTimers switches to DIE.
     */
    public final void destructingEnter() {
        currentHP = 0;
        ControllerManager.removeListener(vehicleControls);
        rideIndicator = VFX.createVFX(VFX.destructingEffect, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0f, 2f, false, 1f, 1f, 1f, 1f, playerInBone, this, false, false);
        if (tintColor != null) {
            tintColor.set(Enemy.hurtTintColor);
        }
        tintTimer.start();
        getOutTimer.start();
        machineGunSoundHandle = SoundManager.playSound(365, true);
    }

    public final void destructingState() {
    }

    /**
     * Timers stop so updateTimers cannot trigger DIE a second time or keep flashing; the die
     * animation plays once and its completion removes the entity.
     */
    public final void dieEnter() {
        currentHP = 0;
        tintColor.set(1f, 1f, 1f, 1f);
        tintTimer.stop();
        getOutTimer.stop();
        machineGunAnim.setAnimation(Constants.MACHINE_GUN.idle, false, -1);
        animation.setAnimation(dieEventId, false, 1);
        targetBodyAngle = 0.0f;
    }

    /**
     * Restores full gravity, unlike the 0.1 that the swim and hurt states ease toward.
     */
    public final void dieState() {
        gravityScale = 1f;
        applyGravity(deltaTime);
    }

    public final void dieExit() {
    }

    /**
     * Plays the hurt animation once; its completion returns to SWIM, and until then isHurt makes
     * takeDamage ignore further hits.
     */
    public final void hurtEnter() {
        animation.setAnimation(hurtAnimId, false, 1);
        startBlinking();
        playHurtSound();
    }

    /**
     * Same per-frame movement and aiming as swimState, but without laser firing.
     */
    public final void hurtState() {
        if (isOnGround) {
            velocity.y = 0;
        }
        if (!canMoveForward) {
            velocity.x = 0;
        }
        stopMovement();
        // Gravity scale eases toward 0.1 by a tenth of the gap each frame, so the vehicle drifts
        // rather than falls.
        gravityScale = Utility.lerp(gravityScale, 0.1f, 0.1f);
        updateGunAnim();
        updateTargetRotation();
    }

    /**
     * The gun's shoot animation plays only while SHOOT is held.
     */
    public final void updateGunAnim() {
        if (shootPressed) {
            machineGunAnim.setAnimation(Constants.MACHINE_GUN.shoot, false, -1);
        } else {
            machineGunAnim.setAnimation(Constants.MACHINE_GUN.idle, false, -1);
        }
        updateGunAngle();
    }

    public final void hurtExit() {
    }

    /**
     * The indicator appears only while getOutTimer has not finished, matching the check in
     * collidesWith that allows entry.
     */
    public final void readyForEnterEnter() {
        if (!isGetOutTimerDone())
            rideIndicator = VFX.createVFX(VFX.readyForEnterEffect, playerInBone.getWorldX(), playerInBone.getWorldY(), true, -1, 0f, 2f, false, 1f, 1f, 1f, 1f, playerInBone, this, false, false);
        animation.setAnimation(readyAnimId, false, -1);
    }

    public final void readyForEnterState() {
    }

    /**
     * Releases held buttons so on-foot input doesn't carry over; animation.update applies the
     * enter pose in the same frame.
     */
    public final void playerEnterEnter() {
        ControllerManager.releaseAllButtons();
        riderInside = true;
        releaseRide();
        animation.setAnimation(enterAnimId, false, 1);
        animation.update();
    }

    public final void playerEnterState() {
    }

    public final void playerExitEnter() {
        animation.setAnimation(exitAnimId, false, 1);
        machineGunAnim.setAnimation(Constants.MACHINE_GUN.idle, false, -1);
    }

    public final void playerExitState() {
    }

    /**
     * READY_FOR_ENTER and DESTRUCTING both end by removing the ride indicator their entry action
     * created.
     */
    public void exitMode(Mode mode) {
        switch (mode) {
            case SWIM:
                swimExit();
                break;
            case DIE:
                dieExit();
                break;
            case HURT:
                hurtExit();
                break;
            case READY_FOR_ENTER:
                releaseRide();
                break;
            case PLAYER_ENTER:
                playerEnterExit();
                break;
            case PLAYER_EXIT:
                playerExitExit();
                break;
            case DESTRUCTING:
                releaseRide();
                break;
        }
    }

    /**
     * Calling it with the current mode still runs that mode's exit and entry actions again.
     */
    public void setMode(Mode mode) {
        exitMode(this.mode);
        this.mode = mode;
        enterMode(mode);
    }

    public final void swimExit() {
    }

    /**
     * While shooting is allowed, the shoot animation is set each frame; its channel 10 event fires
     * the shot, and onAnimationComplete repeats it while the key stays held.
     */
    public final void swimState() {
        if (isOnGround) {
            velocity.y = 0;
        }
        if (!canMoveForward) {
            velocity.x = 0;
        }
        stopMovement();
        gravityScale = Utility.lerp(gravityScale, 0.1f, 0.1f);
        updateGunAnim();
        updateTargetRotation();
        if (canShootLaser()) {
            animation.setAnimation(shootAnimId, false, 1);
        }
    }

    /**
     * The gun starts aimed at 180 once entry ends.
     */
    public final void playerEnterExit() {
        targetRotation = 180f;
    }

    /**
     * Hands the rider back at the ride bone with vehicleDestroyed false; transferInfo must be
     * filled before transferPlayer, and the vehicle deactivates afterward.
     */
    public final void playerExitExit() {
        ControllerManager.releaseAllButtons();
        ControllerManager.resetButtons();
        riderInside = false;
        Point point = new Point(rideBone.getWorldX(), rideBone.getWorldY());
        PlayerManager.TransferInfo transferInfo = ViewGameplay.playerManager.getTransferInfo();
        transferInfo.vehicle = this;
        transferInfo.vehicleID = entityType;
        transferInfo.vehicleDestroyed = false;
        transferInfo.ejectPlayer = false;
        transferInfo.exitPosition = point;
        ViewGameplay.playerManager.transferPlayer(this);
        deactivate();
    }

    /**
     * Damage while immune or invincible does not destroy it; otherwise it switches to DESTRUCTING
     * rather than removing it at once.
     */
    @Override
    public void onDestroyed(Entity entity, int damageType, boolean byExplosion, boolean instantly) {
        if (!isImmune && !isInvincible) {
            setMode(Mode.DESTRUCTING);
        }
    }

    public final boolean canShootLaser() {
        return jumpPressed && !downPressed && ammo != 0;
    }

    /**
     * Drives the mode chain: enter leads to turn or SWIM, turn and hurt lead to SWIM, exit leads
     * to READY_FOR_ENTER with HP left or to DIE without it, and die removes the entity.
     */
    @Override
    public void onAnimationComplete(int animId) {
        if (animId == dieEventId) {
            exitMode(Mode.DIE);
            setRemove(true);
        } else if (animId == shootAnimId) {
            if (canShootLaser()) {
                animation.setAnimation(shootAnimId, true, 1);
            } else {
                animation.setAnimation(idleAnimId, false, -1);
            }
        } else if (animId == enterAnimId) {
            if (facingDirection != enterDirection) {
                animation.setAnimation(swimAnimId, true, 1);
            } else {
                setMode(Mode.SWIM);
            }
        } else if (animId == swimAnimId) {
            setMode(Mode.SWIM);
        } else if (animId == hurtAnimId) {
            setMode(Mode.SWIM);
        } else if (animId == exitAnimId) {
            if (currentHP > 0) {
                setMode(Mode.READY_FOR_ENTER);
            } else {
                getOutTimer.stop();
                setMode(Mode.DIE);
            }
        }
    }

    /**
     * SHOOT is tracked here for the machine gun; every other action goes to the base Player
     * handling.
     */
    @Override
    public void onKeyReleased(AG2Action action) {
        switch (action) {
            case SHOOT:
                shootPressed = false;
                break;
            default:
                super.onKeyReleased(action);
                break;
        }
    }

    @Override
    public void onKeyPressed(AG2Action action) {
        switch (action) {
            case SHOOT:
                shootPressed = true;
                break;
            default:
                super.onKeyPressed(action);
                break;
        }
    }

    @Override
    public void onRespawn() {
    }

    @Override
    public void setGun(Gun gun) {
    }

    /**
     * Handles events from the animations: 5 turns the vehicle, 100 fires one machine gun round, 10
     * fires the special weapon, 60 starts the death explosions, 65 ejects the rider, and 70 ends
     * the explosions and hides the gun.
     */
    @Override
    public void onAnimationEvent(int channel, float time, String eventString) {
        if (channel == 5) {
            // turn around
            facingDirection = (-facingDirection);
        } else if (channel == 100) {
            // machine gun shot, alternating between the two barrels
            float angle = targetRotation;
            float cosA = -Utility.cos(angle) * facingDirection;
            float sinA = -Utility.sin(angle);
            // The spawn point sits gunOffsetLength from the bone at angle plus gunOffsetAngle;
            // flipping the sign after each shot alternates barrels, for example 15, then -15, then
            // 15.
            float spawnX = machineGunBone.getWorldX() - facingDirection * gunOffsetLength * Utility.cos(angle + gunOffsetAngle);
            float spawnY = machineGunBone.getWorldY() - gunOffsetLength * Utility.sin(angle + gunOffsetAngle);
            gunOffsetAngle = -gunOffsetAngle;
            // Facing 1 is mirrored, so aim 180 becomes a fire angle of 0; facing -1 keeps the aim
            // angle.
            float fireAngle = facingDirection == 1 ? 180f - angle : angle;
            bulletData.set(spawnX, spawnY, cosA, sinA, 1, 1, fireAngle, machineGunDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1f), false, drawOrder + 1);
            PlayerTankMachineGunBullet.spawn(bulletData);
            ScoreManager.instance.recordShot(typeId, null);
        } else if (channel == 10) {
            handleShootEvent();
        } else if (channel == 60) {
            dieExplosions.start();
            SoundManager.stopSound(365, machineGunSoundHandle);
        } else if (channel == 65) {
            // eject the rider from the destroyed vehicle
            if (isRiderInside()) {
                SoundManager.stopSound(365, machineGunSoundHandle);
                ControllerManager.releaseAllButtons();
                ControllerManager.resetButtons();
                Point point = new Point(rideBone.getWorldX(), rideBone.getWorldY());
                PlayerManager.TransferInfo transferInfo = ViewGameplay.playerManager.getTransferInfo();
                transferInfo.vehicle = this;
                transferInfo.vehicleID = entityType;
                transferInfo.vehicleDestroyed = true;
                transferInfo.ejectPlayer = false;
                transferInfo.exitPosition = point;
                ViewGameplay.playerManager.transferPlayer(this);
            }
        } else if (channel == 70) {
            SoundManager.stopSound(365, machineGunSoundHandle);
            dieExplosions.stop();
            dieExplosions.reset();
            drawGunOverlay = false;
        }
    }

    @Override
    public void onSecondaryAnimationEvent(int channel, float time, String eventString) {
    }

    /**
     * Ammo drops even for a type outside 51 and 52, which fires nothing.
     */
    public final void handleShootEvent() {
        ammo--;
        switch (entityType) {
            case 51:
                fireLasers();
                break;
            case 52:
                fireMissile();
                break;
        }
    }

    /**
     * Fires horizontally only: angle 0 when facing -1 and 180 otherwise, ignoring the gun aim.
     * bulletData.damage is computed first so set receives the power-up-scaled value.
     */
    public final void fireMissile() {
        float startX = shootBone.getWorldX();
        float startY = shootBone.getWorldY();
        float angleDeg = facingDirection == -1 ? 0f : 180f;
        float moveX = -Utility.cos(angleDeg);
        float moveY = Utility.sin(angleDeg);
        bulletData.damage = missileDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1f);
        bulletData.originalDamage = bulletData.damage;
        bulletData.set(startX, startY, moveX, moveY, getScaleX(), getScaleY(), angleDeg, bulletData.damage, false, drawOrder + 1.0f);
        RoundingBullet.generateBullet(bulletData);
        ScoreManager.instance.recordShot(typeId, null);
    }

    public final void fireLasers() {
        for (int i = 0; i < laserAngles.length; i++) {
            fireLaser(laserAngles[i]);
        }
    }

    /**
     * Laser offsets keep their angle when facing -1 and lose 180 when facing 1, so 7 becomes -173.
     * Both direction components are multiplied by facingDirection, and lasers use missileDamage as
     * well.
     */
    public final void fireLaser(int angleDeg) {
        float startX = shootBone.getWorldX();
        float startY = shootBone.getWorldY();
        float dirX = Utility.cos(angleDeg);
        float dirY = -Utility.sin(angleDeg);
        float flippedAngle = facingDirection == -1 ? angleDeg : angleDeg - 180;
        bulletData.damage = missileDamage * (isPowerUpActive ? Player.powerUpDamageMultiplier : 1f);
        bulletData.originalDamage = bulletData.damage;
        bulletData.set(startX, startY, dirX * facingDirection, dirY * facingDirection, getScaleX(), getScaleY(), flippedAngle, bulletData.damage, false, drawOrder + 1.0f);
        LaserBullet.generateBullet(bulletData);
        ScoreManager.instance.recordShot(typeId, null);
    }


    /**
     * Always returns false. A grounded on-foot player who is not riding, touching a vehicle in
     * READY_FOR_ENTER before getOutTimer finishes, gets this vehicle as vehicleToEnter and sees
     * the enter button.
     */
    @Override
    public boolean collidesWith(GameObject gameObject) {
        if (gameObject.typeId == Switch_v2.TYPE_ID) {
            onSwitchCollision(gameObject);
        } else if (gameObject.typeId == Player.PLAYER_TYPE && mode == Mode.READY_FOR_ENTER) {
            Player player = (Player) gameObject;
            if (player.isGrounded() && !isGetOutTimerDone() && !player.isRiderInside()) {
                player.vehicleToEnter = this;
                ControllerManager.showEnterVehicleButton();
            }
        } else {
            onDefaultCollision(gameObject);
        }

        return false;
    }

    /**
     * isGrounded always returns true here, so every switch contact sends the activate message.
     */
    @Override
    public void onSwitchCollision(GameObject gameObject) {
        if (isGrounded()) {
            ((Switch_v2) gameObject).onMessage(Switch_v2.MSG_ACTIVATE, this);
        }
    }

    /**
     * Returns true when the leading edge may keep moving and false when it was pushed back out of
     * a solid polygon. The probe is half the width ahead, plus one velocity step, in the given
     * direction.
     */
    public boolean collideGround(float direction) {

        float width = getWidth();
        polyX = position.x + (width / 2 * direction) + velocity.x * direction;
        polyY = position.y - velocity.y;

        CollisionPoly poly = PolygonMap.getInstance().getPolygonAt(polyX, polyY, CollisionPoly.defaultMask);
        if (poly != null && !poly.isPassThrough
                && !poly.isDisabled) {
            // Damaging polygons and platforms never block; a damaging one deals its damage and
            // still returns true.
            if (poly.isDamaging) {
                takeDamage(null, poly.damageAmount, 1);
                return true;
            } else if (poly.platform) {
                return true;
            }

            // Snaps the leading edge back to the nearest edge crossing. With width 40 and
            // direction 1, position 100 puts the edge at 120; a crossing at 115 moves position to
            // 95. With direction -1, edge 80 and crossing 85 move position to 105.
            float nextX = Utility.nearestValue(poly.getIntersectionXs(poly.edgePoints), position.x);
            float xOffset = position.x + (width / 2 * direction);
            if (xOffset * direction > nextX * direction) {
                position.x = nextX - (width / 2 * direction);
                if (poly.isDamagingOnTop) {
                    takeDamage(null, poly.damageAmount, 1);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLevelLoaded() {
    }

    @Override
    public void onTransferred(PlayerManager.TransferInfo info) {
        collision.setTag("rideableVehicle");
    }

    @Override
    public void takeDamage(Entity entity, float damage, int damageType) {
        // A blocked hit still sends message 12 to a hit-aware source, while a hit that lands sends
        // message 11 and starts HURT.
        if (isImmune || isInvincible || isDamageImmuneTo(entity) || isHurt() || isDestroyed() || isEnteringOrExiting() || isInvincible) {
            if (entity != null && entity.receivesHitEvents) {
                entity.onMessage(12, this);
            }
            return;
        }

        if (isLethalDamage(damage)) {
            onDestroyed(entity, damageType, false, false);
        } else {
            applyDamage(damage);
            if (entity != null) {
                entity.onMessage(11, this);
            }
            setMode(Mode.HURT);
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public float getTopOffset() {
        return position.y - collision.getTop();
    }

    /**
     * movingDirection keeps its last value after keys are released, so the wall probe faces the
     * last direction moved; forceWallCheck forces onWallHit for one frame only.
     */
    @Override
    public void checkWallCollision() {
        canMoveForward = collideGround(movingDirection);
        if (!canMoveForward || forceWallCheck) {
            onWallHit();
        }
        forceWallCheck = false;
    }

    @Override
    public void notifyHit(Entity recipient) {
        if (recipient != null && recipient.receivesHitEvents) {
            recipient.parent.onMessage(12, this);
        }
    }

    @Override
    public void updateTimers() {
        // Each time tintTimer fires, the tint alternates: red goes back to white, and any other
        // colour takes Enemy.hurtTintColor.
        if (tintTimer.update(deltaTime)) {
            if (tintColor.equals(Color.RED)) {
                tintColor.set(1f, 1f, 1f, 1f);
            } else {
                tintColor.set(Enemy.hurtTintColor);
            }
        }
        if (getOutTimer.update(deltaTime)) {
            setMode(Mode.DIE);
        }
        // shortly before the get-out timer runs out, switch to fast blinking
        if (getOutTimer.getElapsedFrames() == (maxTimeToGetOut * 60 - 120f)) {
            // For maxTimeToGetOut 5 this happens at frame 180; from then on the tint flips every
            // 0.13.
            tintTimer = new Timer(0.13f);
            tintTimer.start();
        }
        updateHurtBlink();
        updateBuffs();
        updateInvincibility();
        updateBuffs();
    }

    @Override
    public void paintDebug(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        if (Debug.debugMode) {
            DebugScreenDisplay.addDebugText("anim", PlatformService.getAnimationName(animation.currentAnimation));
            DebugScreenDisplay.addDebugText("collH", Float.valueOf(collision.getHeight()));
            DebugScreenDisplay.addDebugText("pos: ", position);
            collision.paint(polygonSpriteBatch, point);
        }
    }

    /**
     * Tint is applied after drawing, so a colour change shows from the next render.
     */
    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Point point) {
        if (!hidden && !blinkHidden) {
            SpineSkeleton.draw(polygonSpriteBatch, animation.spineSkeleton.skeleton, point);
            if (drawGunOverlay) {
                SpineSkeleton.draw(polygonSpriteBatch, machineGunAnim.spineSkeleton.skeleton, point);
            }
            if (tintColor != null) {
                animation.spineSkeleton.skeleton.setColor(tintColor);
            }
            if (tintColor != null) {
                machineGunAnim.spineSkeleton.skeleton.setColor(tintColor);
            }
        }
    }

    @Override
    public boolean isInteractable() {
        return false;
    }

    /**
     * Ignores the requested speed and always applies Player.defaultSpeed.
     */
    @Override
    public void setSpeed(float speed) {
        super.setSpeed(Player.defaultSpeed);
    }

    @Override
    public boolean isShooting() {
        return shootPressed;
    }


    @Override
    public boolean isUnderwater() {
        return true;
    }

    @Override
    public boolean isGrounded() {
        return true;
    }


    /**
     * isDisposed stops a second call from repeating the teardown while it runs, and is cleared at
     * the end. Owned resources are released and bone references dropped before super.destroy.
     */
    @Override
    public void destroy() {
        if (isDisposed) return;
        isDisposed = true;

        if (this.config != null) {
            this.config.dispose();
        }
        this.config = null;

        if (this.tintTimer != null) {
            this.tintTimer.deallocate();
        }
        this.tintTimer = null;

        if (this.getOutTimer != null) {
            this.getOutTimer.deallocate();
        }
        this.getOutTimer = null;

        this.mode = null;

        if (this.machineGunAnim != null) {
            this.machineGunAnim.deallocate();
        }
        this.machineGunAnim = null;

        this.machineGunBone = null;
        this.bone4 = null;
        this.explosionBone = null;
        this.shootBone = null;
        this.rideBone = null;
        this.laserAngles = null;

        super.destroy();

        isDisposed = false;
    }
}
