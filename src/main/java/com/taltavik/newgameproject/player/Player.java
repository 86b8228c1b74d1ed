package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.collisions.Collision;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFX;
import com.taltavik.newgameproject.bullets.BulletData;
import com.taltavik.newgameproject.hud.HUDManager;
import com.taltavik.newgameproject.player.guns.Gun;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;
import com.taltavik.platform.inputmapping.AG2Action;
import com.taltavik.platform.inputmapping.InputToGameMapper;

/**
 * The player on foot, and the base of the rides. Each frame: input requests (jump, dash, drop)
 * start their states, the state machine moves the player sideways, then walls, gravity and the
 * ground are resolved against the level polygons, and the skeleton is advanced. Positions are the
 * body centre; y grows downward. Speeds are pixels per frame (deltaTime is 1 per frame at 60 fps).
 */
public class Player extends GameObject {
    public static final int PLAYER_TYPE = 100;

    public static float runSpeed = 6f;
    public static float jumpSpeed = 15f;
    public static float wallJumpSpeed = 13f;
    public static float standIdleTime = 3f;
    public static float dropDuration = 0.3f;
    public static float planeFlySpeed = 0.5f;
    public static float hurtBlinkTime = 1.5f;
    public static float powerUpDamageMultiplier = 2f;
    public static float defaultGravityScale = 1f;
    public static float defaultSpeed = 6f;
    /** Vertical speed below which an enemy snaps to its screen limit. */
    public static float screenLimitSnapSpeed = 2f;
    public static float damageBoostTime = 10f;

    // input
    /** The controller drives inputHandler; the further listener a ride adds and removes (the other two) is none here. */
    public InputToGameMapper inputHandler, controllerListener, vehicleControls;
    public boolean isLeftPressed, isRightPressed, upPressed, downPressed, jumpPressed, shootPressed;
    public boolean isSlidePressed;
    public float horizontalInput;
    public boolean jumpRequested, dashLeft, dashRight, autoMoveLeft, autoMoveRight;
    public boolean wallJumpingLeft, wallJumpingRight;

    // movement
    public PlayerStateManager stateManager;
    public Point previousPosition = new Point();
    public Point targetPosition = new Point();
    public int movingDirection = 1;
    public int facingDirection = 1;
    public boolean isMovementLocked;
    public float fallSpeed = 14f;
    public float dropSpeedFactor = 1f;
    public float deceleration = 0.6f;
    public float speedMultiplier = 1f;
    public float gravityScale = 1f;
    public float halfWidth = 25f;
    public float halfHeight = 50f;
    public float bottomOffset = 50f;
    public float groundAngle;
    public int collisionMode;
    public CollisionPoly currentPlatform;
    public boolean skipGroundCheck;
    public int collisionBoxIndex;
    public boolean canMoveForward = true;
    public boolean detachRequested;
    public boolean forceWallCheck;

    // look and actions
    public int playerType;
    public int entityType;
    public boolean isAiming;
    public float aimAngle;
    public boolean isPerformingMove;
    public boolean isGoingIn;
    public int jumpCount;
    public boolean isCameraLocked;
    public boolean justRespawned;
    public Entity carriedObject;
    public boolean droppedCarriedObject;
    public Attachment attachedEntity;
    public Collision currentHitbox, defaultHitbox;
    public AnimationConfig animationSet, animationConfig;
    public Overlay overlay = new Overlay();
    public ThrowCoolDown throwCoolDown = new ThrowCoolDown();
    /** Goal of an area (survival waves): onGoalReached() is called on every player once the goal is reached. */
    public AreaGoal areaGoal = new AreaGoal();
    public Color tintColor;
    public Bone rootBone, secondaryRootBone, playerInBone, gunRootBone, gunBone;

    // guns and damage
    public Gun gun;
    public BulletData bulletData;
    public boolean isPowerUpActive;
    public Timer powerUpTimer = new Timer(damageBoostTime);
    public boolean isImmune, isInvincible;
    public Timer hurtTimer = new Timer(hurtBlinkTime);
    public boolean blinkHidden;
    public int blinkFrame;

    // rides
    public boolean isPlayerControlling;
    public boolean riderInside;
    public Player vehicleToEnter;
    /** The shop product being touched: 621 is sent once a touch, not every frame of it. */
    public GameObject touchedProduct;
    public boolean productTouched;
    public VFX enterVFX, rideIndicator;
    public Explosions dieExplosions;
    public TutorialPanel tutorialPanel;

    /** Something hooked on the player (dropped when it dies). */
    public interface Attachment {
        void detach(boolean immediately);
    }

    /** Animation ids of a player kind. */
    public static class AnimationConfig {
        public int idle = Constants.Player.ANIM_STAND;
        public int victory = PlatformService.stringToId("victory");
        public int victoryAlt = PlatformService.stringToId("victoryAlt");
        public int victoryLoop = PlatformService.stringToId("victoryLoop");
        public int victoryLoopAlt = PlatformService.stringToId("victoryLoopAlt");
    }

    /** Upper-body overlay track (aiming arms). The on-foot player has none active. */
    public static class Overlay {
        public boolean active;

        public void refresh() {
        }
    }

    /** Cool-down of the throw button: update() counts one frame, endFinishedCoolDown() ends a finished cool-down. */
    public static class ThrowCoolDown {
        public Timer timer = new Timer(1f);
        public boolean coolingDown;

        public void update() {
            if (coolingDown && timer.update(Entity.deltaTime)) timer.stop();
        }

        public void endFinishedCoolDown() {
            if (coolingDown && !timer.isActive()) coolingDown = false;
        }
    }

    /** Reaching the area's goal wins the level. */
    public class AreaGoal {
        public void onGoalReached() {
            if (stateManager != null) stateManager.startVictory();
        }
    }

    /** Explosion sequence of a destroyed ride: an explosion effect every few frames while running. */
    public class Explosions {
        public boolean running;
        public Timer timer = new Timer(0.25f);

        public void start() {
            running = true;
            timer.start();
        }

        public void stop() {
            running = false;
            timer.stop();
        }

        public void clear() {
            stop();
        }

        public void reset() {
            stop();
        }

        public void update() {
            if (running && timer.update(Entity.deltaTime)) {
                VFX.createVFX(VFX.EXPLOSION, position.x + PlatformService.random(-40, 40), position.y + PlatformService.random(-40, 40), 1, Player.this);
            }
        }
    }

    /** Tutorial panel shown over a ride. */
    public static class TutorialPanel {
        public boolean shown;

        public void hide() {
            shown = false;
        }
    }

    /** The on-foot player, made from its map record. */
    public Player(EntityMapInfo info) {
        this(PLAYER_TYPE, new BulletData(), info);
        if (info != null) playerType = Integer.parseInt(info.get("playerType", "0"));
        gun = new Gun("pistol");
        initStates();
        // player type 1 flies a plane for the whole level
        if (playerType == 1) stateManager.switchTo(121);
        PlayerManager.addPlayer(this);
        focusCamera();
    }

    /**
     * Shared set-up: type id, bullet data, skeleton (initEntity), collision and the input
     * handler. The state machine is built by initStates, which the caller runs.
     */
    public Player(int id, BulletData data, EntityMapInfo info) {
        super(id, info);
        entityType = id;
        bulletData = data;
        inputHandler = new InputToGameMapper(this);
        dieExplosions = new Explosions();
        animationSet = new AnimationConfig();
        animationConfig = animationSet;
        gravity = 0.7f;
        maxFallSpeed = fallSpeed;
        currentHP = 6f;
        maxHP = 6f;
        initEntity(info);
        initCollision();
        savePreviousPosition();
    }

    /** Loads the player skeleton and its bones. */
    public void initEntity(EntityMapInfo info) {
        BitmapCacher.loadPlayer();
        animation = new SkeletonAnimation(this, BitmapCacher.playerResources);
        animation.setAnimation(Constants.Player.ANIM_STAND, false, -1);
        rootBone = animation.spineSkeleton.skeleton.getRootBone();
        gunBone = animation.spineSkeleton.skeleton.findBone("gunBone");
        initBoneReferences();
        postInitialize();
    }

    public void initBoneReferences() {
    }

    /** A box of halfWidth x halfHeight around the body centre. */
    public void initCollision() {
        collision = new Collision();
        defaultHitbox = collision;
        currentHitbox = collision;
        updateCollisionBox();
    }

    public void updateCollisionBox() {
        if (collision != null && collision == defaultHitbox) {
            collision.setBox(position.x - halfWidth, position.y - halfHeight, position.x + halfWidth, position.y + halfHeight);
        }
    }

    public void initStates() {
        stateManager = new PlayerStateManager(this);
    }

    /** Reads the shared player keys a config may hold (gravity, fall speed). */
    public void loadAttributes(ConfigrationAttributes config) {
        String value = config.attributes.get("gravity");
        if (value != null) gravity = Float.parseFloat(value);
        value = config.attributes.get("maxFallSpeed");
        if (value != null) maxFallSpeed = Float.parseFloat(value);
    }

    @Override
    public void update() {
        // a rider inside a ride is neither moved nor drawn
        if (skipUpdate) return;
        if (!productTouched) touchedProduct = null;
        productTouched = false;
        updateControls();
        updateInput();
        stateManager.updateCurrent();
        if (stateManager.current.stateId != 30) {
            autoMoveLeft = false;
            autoMoveRight = false;
        }
        checkWallCollision();
        checkCeiling();
        if (stateManager.current.stateId != 121) {
            applyGravity();
            updateGroundPosition();
            checkGround();
        }
        checkFallDeath();
        updateGuns();
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == -1);
        savePreviousPosition();
        animation.update();
        updateCollisionBox();
        updateBounds();
        updateTimers();
        updateHitEffects();
    }

    /** The held directions as a stick value, and the aim they give. */
    public void updateControls() {
        float input = 0;
        if (isRightPressed || wallJumpingRight || autoMoveRight) input += 1;
        if (isLeftPressed || wallJumpingLeft || autoMoveLeft) input -= 1;
        if (input == 0 && (isRightPressed || isLeftPressed)) input = isRightPressed ? 1 : -1;
        horizontalInput = input;
        updateAim();
    }

    /** Starts the states the input asked for: jump from the ground, dash, drop. */
    public void updateInput() {
        int id = stateManager.current.stateId;
        if (stateManager.isDead() || id == 24 || id == 31 || id == 121) {
            // requests made meanwhile are dropped
            jumpRequested = false;
            dashLeft = false;
            dashRight = false;
            return;
        }
        if ((dashLeft || dashRight) && id != 29) {
            stateManager.switchTo(29);
            return;
        }
        updateJump();
    }

    public void updateJump() {
        int id = stateManager.current.stateId;
        if (jumpRequested && isOnGround && (id == 2 || id == 3 || id == 6)) {
            stateManager.startJump();
        } else if (id != 4) {
            jumpRequested = false;
            if (!isOnGround) {
                wallJumpingLeft = false;
                wallJumpingRight = false;
            }
        }
    }

    public void updateCrouch() {
    }

    public void requestDrop(boolean left, boolean right) {
        if (stateManager == null || stateManager.isDead()) return;
        int id = stateManager.current.stateId;
        if (id == 24 || id == 31 || id == 121 || id == 30) return;
        autoMoveLeft = left;
        autoMoveRight = right;
        // leaves the ground at once, so the drop does not land on the platform it starts from
        isOnGround = false;
        stateManager.switchTo(30);
    }

    /** Aims with the held directions while shooting: 0 right, 90 up, 180 left, 270 down. */
    public void updateAim() {
        isAiming = shootPressed;
        if (!isAiming) return;
        float facing = facingDirection == 1 ? 0 : 180;
        if (isRightPressed) facing = 0;
        else if (isLeftPressed) facing = 180;
        if (upPressed) {
            aimAngle = isRightPressed ? getUpRightAngle() : isLeftPressed ? getUpLeftAngle() : 90;
        } else if (downPressed) {
            aimAngle = isRightPressed ? getDownRightAngle() : isLeftPressed ? getDownLeftAngle() : 270;
        } else {
            aimAngle = facing;
        }
    }

    public float getShootAngle() {
        if (isAiming) return aimAngle;
        return facingDirection == 1 ? 0 : 180;
    }

    public void updateGuns() {
        if (gun != null && !stateManager.isDead() && !isGoingIn) gun.update(this, isShooting());
    }

    public void savePreviousPosition() {
        previousPosition.x = position.x;
        previousPosition.y = position.y;
    }

    public void applyGravity() {
        velocity.y += gravity * gravityScale * deltaTime;
        float max = maxFallSpeed * dropSpeedFactor;
        if (velocity.y > max) velocity.y = max;
    }

    public void applyGravity(float dt) {
        velocity.y += gravity * gravityScale * dt;
        if (velocity.y > maxFallSpeed) velocity.y = maxFallSpeed;
        position.y += velocity.y * dt;
    }

    public int groundMask() {
        // while dropping, platforms are passed through
        if (stateManager != null && stateManager.current != null && stateManager.current.stateId == 30) {
            return CollisionPoly.solidType;
        }
        return CollisionPoly.COLLISION_TYPE_GROUND;
    }

    /**
     * The ground under the feet after this frame's fall: a rising body is never grounded; a
     * falling or standing one lands on the first surface its feet reached this frame (a grounded
     * one also follows the ground down slopes by up to 12 px). Underwater bodies only stop at the
     * bottom they swim into.
     */
    public void checkGround() {
        if (skipGroundCheck) return;
        if (isUnderwater()) {
            checkSeabed();
            return;
        }
        boolean wasOnGround = isOnGround;
        if (velocity.y < 0) {
            isOnGround = false;
            detachFromPlatform();
            return;
        }
        float feet = position.y + getBottomOffset();
        float fall = velocity.y * deltaTime;
        // the window runs from 8 px above where the feet were down to the snapping reach
        float top = feet - fall - 8;
        float reachBottom = feet + (wasOnGround ? 12 : 1);
        float half = (reachBottom - top) / 2;
        float groundY = PolygonMap.getInstance().getGroundY(position.x, top + half, half, groundMask(), physicsBody.floorCheckFilter);
        if (Float.isNaN(groundY)) {
            isOnGround = false;
            detachFromPlatform();
            return;
        }
        CollisionPoly poly = PolygonMap.getInstance().findPolygonOfType(position.x, groundY + 1, groundMask());
        if (poly != null && poly.isDeathZone) {
            onDeath(null, 0, true);
            return;
        }
        position.y = groundY - getBottomOffset();
        velocity.y = 0;
        currentPlatform = poly;
        if (poly != null && (poly.isDamaging || poly.isDamagingOnTop)) {
            onDamage(null, poly.damageAmount, 1);
        }
        if (!wasOnGround) onLanded();
        isOnGround = true;
    }

    /** Underwater: grounded only while the bottom has entered the ground, and pushed back out. */
    public void checkSeabed() {
        float feet = position.y + getBottomOffset();
        float groundY = PolygonMap.getInstance().getGroundY(position.x, feet - 12, 12, CollisionPoly.COLLISION_TYPE_GROUND, physicsBody.floorCheckFilter);
        if (!Float.isNaN(groundY) && groundY < feet) {
            position.y = groundY - getBottomOffset() - 0.5f;
            isOnGround = true;
        } else {
            isOnGround = false;
        }
    }

    /** Moves the body by its vertical speed while it is in the air. */
    public void updateGroundPosition() {
        if (!isOnGround || velocity.y < 0) position.y += velocity.y * deltaTime;
    }

    /** Places the entity on a ground polygon at the surface nearest to y. */
    public void snapToGround(CollisionPoly poly, float y) {
        float groundY = Utility.nearestValue(poly.getIntersectionsY(poly.queryX), y);
        position.y = groundY - getBottomOffset();
        currentPlatform = poly;
        isOnGround = true;
    }

    /**
     * A head hitting a solid polygon stops the rise. Underwater, where velocity.y is a size, a top
     * that swam into one is pushed back under it.
     */
    public void checkCeiling() {
        if (isUnderwater()) {
            float top = position.y - getTopOffset();
            CollisionPoly poly = PolygonMap.getInstance().findPolygonOfType(position.x, top, CollisionPoly.solidType);
            if (poly != null && !poly.isPassThrough && !poly.isDisabled) position.y += Utility.nearestValue(poly.getIntersectionsY(position.x), top) - top + 0.5f;
            return;
        }
        if (velocity.y >= 0) return;
        CollisionPoly poly = PolygonMap.getInstance().findPolygonOfType(position.x, position.y - halfHeight + velocity.y * deltaTime, CollisionPoly.solidType);
        if (poly != null && !poly.isPassThrough && !poly.isDisabled) velocity.y = 0;
    }

    /**
     * The states move x freely; a body side that ends inside a solid or wall polygon is put back
     * against it and the horizontal speed stops.
     */
    public void checkWallCollision() {
        float dx = position.x - previousPosition.x;
        canMoveForward = true;
        if (dx == 0 && !forceWallCheck) return;
        float side = dx > 0 ? 1 : -1;
        if (dx == 0) side = movingDirection;
        float probeX = position.x + side * halfWidth;
        float[] probeYs = {position.y, position.y - halfHeight * 0.6f, position.y + halfHeight * 0.6f};
        for (float probeY : probeYs) {
            CollisionPoly poly = PolygonMap.getInstance().findPolygonOfType(probeX, probeY, CollisionPoly.solidOrWallType);
            if (poly == null || poly.isPassThrough || poly.isDisabled || poly.isWater) continue;
            if (poly.isDeathZone) {
                onDeath(null, 0, true);
                return;
            }
            position.x = previousPosition.x;
            velocity.x = 0;
            canMoveForward = false;
            if (poly.isDamaging) onDamage(null, poly.damageAmount, 1);
            onWallHit();
            break;
        }
        forceWallCheck = false;
    }

    public void onWallHit() {
    }

    public void onLanded() {
        wallJumpingLeft = false;
        wallJumpingRight = false;
    }

    public void detachFromPlatform() {
        currentPlatform = null;
    }

    /** Falling below the level's bottom is the bottomless pit. */
    public void checkFallDeath() {
        if (position.y - halfHeight > CameraController.limitBottom && CameraController.limitBottom < Float.MAX_VALUE / 2) {
            onDeath(null, 0, true);
        }
    }

    public float getHalfHeight() {
        return halfHeight;
    }

    public float getTopOffset() {
        return halfHeight;
    }

    public float getBottomOffset() {
        return halfHeight;
    }

    public void setGravityScale(float scale) {
        gravityScale = scale;
    }

    public void setSpeed(float speed) {
        speedMultiplier = speed / defaultSpeed;
    }

    public void updateTimers() {
        updateHurtBlink();
        updateInvincibility();
        updateBuffs();
        updateShield();
        throwCoolDown.update();
    }

    public void updateEffects(float dt) {
    }

    public void updateHurtBlink() {
        if (hurtTimer.isActive()) {
            blinkFrame++;
            blinkHidden = (blinkFrame / 4) % 2 == 1;
        } else {
            blinkHidden = false;
        }
    }

    public void updateInvincibility() {
        if (hurtTimer.update(deltaTime)) {
            hurtTimer.stop();
            justRespawned = false;
        }
    }

    public void updateBuffs() {
        if (powerUpTimer.update(deltaTime)) {
            powerUpTimer.stop();
            isPowerUpActive = false;
        }
    }

    public void updateShield() {
    }

    public void updateHitEffects() {
    }

    public void updateChildren() {
    }

    public void updateRider() {
    }

    public void startDamageBoost() {
        isPowerUpActive = true;
        powerUpTimer.start();
    }

    public void startBlinking() {
        blinkFrame = 0;
        hurtTimer.start();
    }

    public void playHurtSound() {
        SoundManager.playSound(PlatformService.random(361, 363), false);
    }

    public boolean isDamageImmuneTo(Entity attacker) {
        return attacker == this;
    }

    public boolean isLethalDamage(float amount) {
        return currentHP - amount <= 0;
    }

    public void applyDamage(float amount) {
        currentHP -= amount;
        if (currentHP < 0) currentHP = 0;
    }

    /** Hurt the on-foot player: ignored while blinking after a hit or a respawn, or when dead. */
    @Override
    public void takeDamage(Entity attacker, float amount, int damageType) {
        if (stateManager == null || stateManager.isDead() || isImmune || isInvincible || hurtTimer.isActive()) return;
        if (isDamageImmuneTo(attacker)) return;
        if (isLethalDamage(amount)) {
            applyDamage(amount);
            onDeath(attacker, (int) amount, false);
            return;
        }
        applyDamage(amount);
        startBlinking();
        playHurtSound();
    }

    @Override
    public void onDestroyed(Entity attacker, int damageType, boolean byExplosion, boolean instantly) {
        onDeath(attacker, damageType, false);
    }

    public void onDeath(Entity killer, int damage, boolean fromFall) {
        if (stateManager == null) return;
        stateManager.onDeath(killer, damage, fromFall);
    }

    public boolean isDestroyed() {
        return stateManager != null && stateManager.current != null && stateManager.isDead();
    }

    /** The death animation ended: a life is spent. */
    public void finishDeath() {
        ScoreManager.addDeath();
        PlayerProfile.loseLife();
    }

    public void resetAfterDeath() {
        shootPressed = false;
        jumpRequested = false;
        dashLeft = false;
        dashRight = false;
        velocity.x = 0;
        velocity.y = 0;
        if (gun != null) gun.reset();
    }

    /** Back at the respawn point, standing, blinking (no damage) for a while. */
    public void respawn(Point point) {
        if (point != null) {
            position.x = point.x;
            position.y = point.y;
        }
        velocity.x = 0;
        velocity.y = 0;
        isOnGround = false;
        if (isCameraLocked) {
            CameraController.unlock();
            isCameraLocked = false;
        }
        savePreviousPosition();
        stateManager.reset();
        startBlinking();
        onRespawn();
        HUDManager.resetPlayerInfo();
    }

    public void onRespawn() {
    }

    public void dropCarriedObject() {
        if (carriedObject != null) {
            carriedObject.setParent(null);
            carriedObject = null;
        }
    }

    public void onVehicleDestroyed() {
    }

    public void notifyHit(Entity other) {
        if (other != null && other.parent != null) other.parent.onMessage(12, this);
    }

    public boolean isActionPlaying() {
        return false;
    }

    public void onIdle() {
    }

    /** Footstep events of the body animations (10, 11). */
    public void handleAnimationEvent(int type, float time, String stringValue) {
        SoundManager.playSound(354, false);
    }

    /** Event 13: the landing sound of falls. */
    public void handleSoundEvent(int type, float time, String stringValue) {
        SoundManager.playSound(355, false);
    }

    public void handleVictoryEvent() {
        SoundManager.playSound(356, false);
    }

    public void beginSlide() {
    }

    public void prepareAnimationChange() {
    }

    public boolean isOverlayActive() {
        return overlay.active;
    }

    public void clearOverlay() {
        overlay.active = false;
    }

    public boolean shouldKeepPerformingMove() {
        return false;
    }

    public String getCurrentPowerUpName() {
        return gun == null ? "" : gun.name;
    }

    public void setGun(Gun newGun) {
        gun = newGun;
    }

    public boolean isShooting() {
        return shootPressed;
    }

    @Override
    public void onAnimationComplete(int animId) {
        if (stateManager == null) return;
        stateManager.onAnimation(animId);
        if (isGoingIn && animId == Constants.Player.GOING_IN && vehicleToEnter != null) {
            PlayerManager.enterVehicle(this, vehicleToEnter);
        }
    }

    @Override
    public void onAnimationEvent(int eventInt, float time, String eventString) {
        if (stateManager != null) stateManager.onEvent(eventInt, time, eventString);
    }

    public void onSecondaryAnimationEvent(int eventInt, float time, String eventString) {
    }

    public void onKeyPressed(AG2Action action) {
        switch (action) {
            case LEFT:
                isLeftPressed = true;
                break;
            case RIGHT:
                isRightPressed = true;
                break;
            case UP:
                upPressed = true;
                break;
            case DOWN:
                downPressed = true;
                break;
            case JUMP:
                jumpRequested = true;
                jumpPressed = true;
                break;
            case SHOOT:
                shootPressed = true;
                break;
            case LEFT_DASH:
                dashLeft = true;
                dashRight = false;
                break;
            case RIGHT_DASH:
                dashRight = true;
                dashLeft = false;
                break;
            case DROP_DOWN:
                requestDrop(false, false);
                break;
            case DROP_LEFT:
                requestDrop(true, false);
                break;
            case DROP_RIGHT:
                requestDrop(false, true);
                break;
            case JUMP_LEFT:
                wallJumpingLeft = true;
                wallJumpingRight = false;
                jumpRequested = true;
                break;
            case JUMP_RIGHT:
                wallJumpingRight = true;
                wallJumpingLeft = false;
                jumpRequested = true;
                break;
        }
    }

    public void onKeyReleased(AG2Action action) {
        switch (action) {
            case LEFT:
                isLeftPressed = false;
                break;
            case RIGHT:
                isRightPressed = false;
                break;
            case UP:
                upPressed = false;
                break;
            case DOWN:
                downPressed = false;
                break;
            case JUMP:
                jumpPressed = false;
                break;
            case SHOOT:
                shootPressed = false;
                break;
            default:
                break;
        }
    }

    public void releaseAllInput() {
        isLeftPressed = isRightPressed = upPressed = downPressed = jumpPressed = shootPressed = false;
        horizontalInput = 0;
    }

    public void restoreController() {
        ControllerManager.addListener(inputHandler);
    }

    public boolean isInteractable() {
        return !isDestroyed() && !isGoingIn;
    }

    public boolean isRideable() {
        return false;
    }

    public boolean isRiderInside() {
        return false;
    }

    public boolean isGrounded() {
        return isOnGround;
    }

    public boolean isUnderwater() {
        return false;
    }

    public void deactivate() {
        isPlayerControlling = false;
    }

    public void onTransferred(PlayerManager.TransferInfo info) {
    }

    public void onLevelLoaded() {
    }

    public void focusCamera() {
        CameraController.setFocus(this);
    }

    @Override
    public boolean collidesWith(GameObject other) {
        onDefaultCollision(other);
        return false;
    }

    /** Touching a switch presses it; touching a shop product tries to buy it (message 621). */
    public void onDefaultCollision(GameObject other) {
        if (other instanceof Switch_v2) onSwitchCollision(other);
        else if (other instanceof ShopProduct) {
            productTouched = true;
            if (other != touchedProduct) other.onMessage(621, this);
            touchedProduct = other;
        }
    }

    public void onSwitchCollision(GameObject other) {
        other.onMessage(Switch_v2.MSG_ACTIVATE, this);
    }

    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {
        if (hidden || blinkHidden) return;
        SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, cameraPos);
    }

    @Override
    public void destroy() {
        if (stateManager != null) stateManager.release();
        stateManager = null;
        if (gun != null) gun.dispose();
        gun = null;
        PlayerManager.removePlayer(this);
    }

    public static float getUpRightAngle() {
        return 45;
    }

    public static float getUpLeftAngle() {
        return 135;
    }

    public static float getDownLeftAngle() {
        return 225;
    }

    public static float getDownRightAngle() {
        return 315;
    }
}
