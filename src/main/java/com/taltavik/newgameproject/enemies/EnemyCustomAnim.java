/*
 * Runs a map-placed enemy drawn with a Spine skeleton. Its behaviour comes from attributes, where
 * each map value overrides the default from a shared CSV config. The constructor builds the
 * skeleton and collision and reads the attributes before it sets scale, bounds and parallax from
 * the map info. onLoaded later resolves entity names into references. Each frame updateEnemy picks
 * one movement mode (pinned to a parent bone, patrol, move within screen, or plain velocity),
 * aims, faces the player and refreshes the skeleton, collision and trails. draw applies the
 * parallax offset and shows a clamped warning indicator while the enemy is off screen. Damage
 * passes through filters before the base class, and onDeath and onAnimationEnd decide between a
 * die animation, an explosive animation or removal.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;

import com.taltavik.debug.Debug;
import com.taltavik.debug.GameError;
import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.GameManager;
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
import com.taltavik.gamemanager.collisions.CollisionSpine;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.BitmapCacher;
import com.taltavik.newgameproject.BulletSpawner;
import com.taltavik.newgameproject.Coin;
import com.taltavik.newgameproject.ConfigrationAttributes;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EntityCreatorAlphaGuns2;
import com.taltavik.newgameproject.EntityMapInfo;
import com.taltavik.newgameproject.ExplosionFrame;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SmokeTrailVFX;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.newgameproject.bullets.BitmapTrail;
import com.taltavik.newgameproject.bullets.BulletTrailMetaData;
import com.taltavik.newgameproject.bullets.CustomBulletManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.Iterator;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

/**
 * Most fields are public and are filled once by readAttributes. velocity, targetVelocity,
 * lockedToScreenEdge and stopMoving are per-frame state shared by the movement helpers, so a
 * change in one helper is seen by the others in the same frame.
 */
public class EnemyCustomAnim extends Enemy {
    /**
     * Shared by all instances and parsed once. getAttribute and getFloatAttribute fall back to
     * config.attributes for any key the map entry lacks.
     */
    public static ConfigrationAttributes config;
    /**
     * Static and shared by every instance. The constructor creates it when it is null, and dispose
     * on any instance frees it and sets it back to null, so the next constructed enemy creates it
     * again.
     */
    public static Bitmap rayBitmap;
    /**
     * Id of the animToSet attribute. shootAtPlayer returns to this animation whenever the player
     * is outside shootRadius.
     */
    public int animToSetId;
    public boolean rotateWithParentBone;
    public boolean isSniper;
    /**
     * Chooses the collision filter in the constructor ("environmentalDamage" instead of
     * "enemyLayer"). The "explode" switch value also spawns an ExplosionFrame only when this is
     * set.
     */
    public boolean hurtEnemyAndPlayer ;
    /**
     * Read from either "ignoreBullet" or "ignoreBullets". It clears canBeHitByBullets each frame,
     * and takeDamage drops bullets whose bulletInfo.side is 1.
     */
    public boolean ignoreBullets ;


    /**
     * rotateTargetBone makes the constructor collect the targetBone bones. lockedToScreenEdge
     * starts true for moveInScreen enemies and is cleared by clampToScreen the first time a limit
     * fires.
     */
    public boolean rotateTargetBone, lockedToScreenEdge;
    /**
     * Zero means unset, so a fixed rotation of exactly 0 degrees cannot be requested this way.
     */
    public float fixedTargetBoneRotation;
    /**
     * When non-null, every report from update() spawns one smoke trail at smokeTrailBone, using an
     * id chosen at random from smokeTrailIds.
     */
    public Timer smokeTrailTimer;
    public Bone smokeTrailBone;
    /**
     * Gates drawTrails. initTrail sets it whenever a trailEffect value exists, and every death or
     * removal path clears it.
     */
    public boolean trailActive;
    /**
     * Copied into boundsScale of each ParticleFX spawned for this entity.
     */
    public float vfxBoundsMultiplier;
    public boolean trailsInitialized = false;


    /**
     * Speed magnitude steerTowardPlayer writes into targetVelocity, read only when chasePlayer or
     * moveInScreen is set.
     */
    public float chasingSpeed;
    /**
     * Fraction of the gap between velocity and targetVelocity closed each frame by
     * moveAlongVelocity. A velocity set can replace it when its timer fires.
     */
    public float velocityLerp;
    /**
     * Speed magnitudes restored each frame in the moveInScreen branch while the player is outside
     * chaseRadius.
     */
    public float initialVelocityX, initialVelocityY;
    /**
     * Velocity that moveAlongVelocity eases toward. clampToScreen and bounceOffWalls flip its
     * signs, and steerTowardPlayer and velocity sets overwrite it.
     */
    public Point targetVelocity;

    public float explosiveDamage;
    public boolean targetPlayer;

    /**
     * For a dash enemy, draw sets the direction once on the first visible frame and marks
     * dashStarted. After that updateEnemy moves it in a straight line.
     */
    public boolean dashPlayer, dashStarted;
    public boolean ignoreParentBoneScale;
    public boolean removeBulletSpawnerOnDie;
    public boolean moveWithVelocity;

    /**
     * A patrol enemy takes the patrol branch of updateEnemy, which is tested before moveInScreen
     * and moveWithVelocity, so those modes are ignored for it.
     */
    public boolean chasePlayer , showWarningIndicator, isPatrol;
    /**
     * Null makes the indicator loop forever. Any other value must be integer text, because the
     * constructor parses it as the play count.
     */
    public String warningLoopCount;
    /**
     * chasePlayer forces chaseRadius to 999. shootAngle is the chase heading in the same angle
     * units as Utility.cos and Utility.sin, starting at a random whole value below 360.
     */
    public float chaseRadius, shootAngle;
    public boolean facePlayer;
    public float shootRadius;
    public String tintEnemyNames;
    /**
     * Set in initFromMapInfo from the map depth. draw multiplies the camera-to-entity gap by it to
     * offset only the drawn skeleton.
     */
    public float parallaxFactor;
    /**
     * Filled in onLoaded from the comma-separated tintEnemyNames. applyHurtTint forwards every
     * hurt tint to each of them.
     */
    public Enemy[] tintEnemies;

    /**
     * isDisposing guards dispose against re-entry. resetRotationOnDie zeroes rotation before the
     * die animation. ignoreDamageFromParent drops hits whose ownerId matches the parent's.
     */
    public boolean shakeOnHurt, shakeOnHurtBig, isDisposing = false, ignoreDamageFromParent, resetRotationOnDie;
    public VFXData dieVfxData;
    /**
     * Resolved in onLoaded from dieBulletSpawnerToActivate. onDeath moves it to this position and
     * fires it.
     */
    public BulletSpawner dieBulletSpawner;
    public SkeletonResources skeletonResources;
    /**
     * Set only in the constructor. It raises the lower Y clamp of the warning indicator to 20% of
     * the camera height below the camera centre.
     */
    public boolean lowerWarningIndicator;

    /**
     * Fractions of camera width or height measured inward from each camera edge. clampToScreen
     * turns them into world limits each frame.
     */
    public float moveLeftLimit, moveRightLimit, moveTopLimit, moveBottomLimit;
    public boolean moveInScreen, stopMoving;
    /**
     * Delays hasBeenOnScreen, so an enemy cannot be culled by updateSpawnState before this
     * interval has passed.
     */
    public Timer lockTimer;
    /**
     * True when the skeleton data has the explosive animation. onAnimationEnd then plays that
     * animation after a die animation instead of removing the entity.
     */
    public boolean hasExplosiveObject;

    public BitmapTrail trail1;
    public BitmapTrail trail2;

    public BulletTrailMetaData trailMetaData1;
    public BulletTrailMetaData trailMetaData2;
    /**
     * Unscaled skeleton size taken once in initFromMapInfo for the starting bounds.
     */
    public float widthCache;
    public float heightCache;
    public String trailType;
    public boolean critDamageOnly;
    /**
     * nextAnimIds and nextAnimNames are parallel arrays: when the animation at nextAnimIds[i]
     * ends, nextAnimNames[i] is played.
     */
    public String[] nextAnimNames;
    public int[] nextAnimIds;
    public int[] smokeTrailIds;

//Velocity sets
    public ArrayList<VelocitySet> velocitySets;
    /**
     * Index of the active velocity set. Once it equals velocitySets.size() the schedule has ended
     * and velocityTimer stays stopped.
     */
    public int velocitySetIndex;
    public Timer velocityTimer;




    /**
     * Can be called by every constructor: only the first call reads the CSV and later calls return
     * at once.
     */
    public static void loadConfig() {
        if (config != null)
            return;

        config = new ConfigrationAttributes("Configs/GameObjects/enemies/EnemyCustomAnim.csv");
    }



    /**
     * The order here matters. The skeleton must exist before bone lookups, the collision and
     * readAttributes. readAttributes must run before the flag checks below, and initFromMapInfo
     * needs the animation for sizes.
     */
    public EnemyCustomAnim(SkeletonResources skeletonResources, EntityMapInfo entityMapInfo) {
        super(EntityCreatorAlphaGuns2.ENEMY, entityMapInfo);
        loadConfig();
        BitmapCacher.loadWarningIndicator();
        // Separate copy of the spawn position. draw overwrites it each visible frame before it
        // computes the parallax offset.
        prevPosition = new Point(position);

        setSkeleton(skeletonResources);

        boundingBoxBone = animation.spineSkeleton.skeleton.findBone("boundingbox");
        this.collision = new CollisionSpine(animation.spineSkeleton.skeleton);
        readAttributes(entityMapInfo.attributes);
        // Looks the animation up in the skeleton data, so only skeletons that define it can use
        // the explosive end path.
        hasExplosiveObject = animation.spineSkeleton.skeleton.getData().findAnimation(Constants.EXPLOSIVE_OBJECT.EXPLOSIVE) != null;
        if (hurtEnemyAndPlayer)
            this.collision.setCollisionFilter("environmentalDamage"); //enable environmental damage collisions
        else
            this.collision.setCollisionFilter("enemyLayer");



        initFromMapInfo(skeletonResources, entityMapInfo);

        // missileIndicator is created only here. The code that uses it (drawWarningIndicator and
        // updateRenderState) runs only while showWarningIndicator is true, and that flag is never
        // set again once cleared.
        if(showWarningIndicator) {
            missileIndicator = new SpineSkeleton(null, BitmapCacher.warningIndicatorSkeleton);
            if (warningLoopCount ==  null){
                missileIndicator.setAnimation("missileIndicator",true);
            }
            else{
                // Integer.parseInt throws NumberFormatException on non-numeric text, and that
                // would abort the constructor.
                missileIndicator.playAnimation("missileIndicator",Integer.parseInt(warningLoopCount));
            }
        }

        // Poses the skeleton and refreshes the collision once before any bounds or collision
        // queries happen in the first frame.
        animation.update();
        this.collision.update();
        String strCondition = entityMapInfo.attributes.get("hideCondition");
        if (strCondition != null) {
            Utility.split(strCondition, "\\|");
        }


        // The mixing attribute is read from the map only, with no config fallback. See applyMixing
        // for its format.
        if(entityMapInfo.attributes.containsKey("mixing")){
            applyMixing(entityMapInfo.attributes.get("mixing"));
        }


        applyConfig(config);

        l2 = true;

        // initFromMapInfo stored the absolute scale, so the mirroring is kept only in
        // facingDirection. For example, a map scale[0] of -1.5 gives scale 1.5 and facingDirection
        // -1.
        facingDirection = Utility.signNonZero(entityMapInfo.scale[0]);
        targetVelocity = new Point();
        // Starting with targetVelocity equal to velocity makes moveAlongVelocity keep the starting
        // speed until a helper sets a new target.
        targetVelocity.copyFrom(velocity);


        // Runs after readAttributes because it reads rotateTargetBoneLerp through getAttribute.
        if(rotateTargetBone){
            findTargetBones();
        }



        // updateSpawnState calls stop() on this timer once update() reports, and only sets
        // hasBeenOnScreen while isActive() is false.
        lockTimer = new Timer(.5f);
        lockTimer.start();

        if(rayBitmap == null){
            rayBitmap = new Bitmap("Images/lasers/anticipations/ray.png");
            rayBitmap.setWrap(1,0);
        }

        // A negative start velocity.y with a warning marks the entity for the lower indicator clamp.
        if(super.velocity.y < 0 && showWarningIndicator) {
            lowerWarningIndicator = true;
        }
    }


    /**
     * Padded by 20 on every side. Example: position.x = 100 and width 60 without collision give left = 50 and right =
     * 150.
     */
    @Override
    public void updateBounds() {
        // Collision bounds take priority. The animation size is used only when collision has been
        // cleared, as onAnimationEnd does for explosive objects.
        if(collision != null) {
            left = collision.getLeft() - 20f;
            right = collision.getRight() + 20f;
            top = collision.getTop() - 20f;
            bottom = collision.getBottom() + 20f;
        }else if(animation != null){
            left = (position.x - animation.getWidth() / 2) - 20f;
            right = (position.x + animation.getWidth() / 2) + 20f;
            top = (position.y - animation.getHeight() / 2) - 20f;
            bottom = (position.y + animation.getHeight() / 2) + 20f;
        }
    }


    /**
     * Writes scale and flip to the root bone each tick, then updates the collision so hit tests
     * match the pose. rotateTargetBones reads this flip.
     */
    @Override
    public void updateSkeletonAndTimers() {
        super.updateSkeletonAndTimers();
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        if(collision != null)
            collision.update();

        updateHurtTimers();

    }

    @Override
    public void updateEnemy() {

        // Path movement runs first, so the movement branch below can still overwrite position in
        // the same frame.
        if(path != null)
            moveAlongPath();
        if(targetBones!=null){
            rotateTargetBones();
        }
        // May mark the entity for removal, but the rest of this update still runs for the frame.
        updateSpawnState();


        //smoke trail
        if(smokeTrailTimer != null && smokeTrailTimer.update()) {
            spawnSmokeTrail();
        }


        // Chase steering only changes targetVelocity or velocity.x. The movement branches further
        // down apply it.
        if(chasePlayer)
            steerTowardPlayer();


        if(applyGravity) {
            EnemyUtils.applyGravity(this);
        }


        // Switches between the shoot and idle animation every frame while shootRadius is positive.
        if(shootRadius > 0f)
            shootAtPlayer();


        // With parentBone present the entity is pinned to it, and the patrol and velocity movement branches
        // below are skipped.
        if(parentBone != null) {
            position.x = parentBone.getWorldX();
            position.y = parentBone.getWorldY();
            if(rotateWithParentBone)
                rotation = parentBone.getRotation();
            if(!ignoreParentBoneScale)
                setScale(parentBone.getScaleX(), parentBone.getScaleY());

        }
        else if(isPatrol){
            //patrolling only moves left and right, ignoring everything else
            if(stopMoving != true)
                EnemyUtils.patrol(this);
        }
        else if(moveInScreen){
            // Inside chaseRadius the enemy steers and moves without screen clamping or wall
            // bounces.
            if(chaseRadius > 0 && isPlayerInRange()){
                steerTowardPlayer();
                moveAlongVelocity();
            }
            else{
                // Keeps the current sign and restores the starting speed, so a bounced direction
                // survives but chase speed is dropped. For example, velocity.x = -7.3 with
                // initialVelocityX 4 becomes -4.
                velocity.x = Utility.sign(velocity.x) * initialVelocityX;
                velocity.y = Utility.sign(velocity.y) * initialVelocityY;
                // Moves and clamps first, then bounceOffWalls probes from the new position and may
                // reverse an axis for the next frame.
                moveAndClamp();
                bounceOffWalls();
            }
        }
        else if(moveWithVelocity) {
            moveAlongVelocity();
        }


        // With targetPlayer the rotation aims at aimTarget every frame. Adding 180 for
        // facingDirection -1 makes the mirrored skeleton point the same way.
        if(targetPlayer){
            rotation = (EnemyUtils.aimAngle(this, aimTarget));
            rotation = (facingDirection == -1) ? rotation + 180 : rotation;
        }
        else if(velocity.x != 0 || velocity.y != 0){
            // The dash step below adds to the movement branch rather than replacing it. A dash
            // enemy usually has moveWithVelocity false, so this is its only motion.
            if(moveInScreen != true){
                if(dashPlayer && dashStarted){
                    // Dash step scales velocity by moveSpeed, or by 10 when moveSpeed is 0. For example,
                    // velocity = (0.6, 0.8) with moveSpeed = 0 moves (6, 8) per frame.
                    position.x += (velocity.x * (moveSpeed==0?10:moveSpeed));
                    position.y += (velocity.y* (moveSpeed==0?10:moveSpeed));
                }
            }
        }

        if(followPlayerX){
            // Eases only x toward the player's x by followPlayerLerp each frame. For example, with
            // a lerp of 0.1 and a gap of 200 it moves 20.
            setPosition(new float[]{MathUtils.lerp(position.x, ViewGameplay.playerGroup.getPlayer().position.x, followPlayerLerp), position.y});
        }


        // Runs after movement, so facing uses this frame's position.
        faceTowardsPlayer();

        // Poses the skeleton after movement and facing are final for the frame.
        updateRenderState();

        // canBeHitByBullets is recomputed every frame from isImmune and ignoreBullets, so both
        // switches take effect on the next update.
        canBeHitByBullets = (isImmune || ignoreBullets) ? false : true;



        // findBone returns null when the skeleton has no bone named targetBone. The exception is
        // caught and printed, so the frame still finishes.
        try {
            if (fixedTargetBoneRotation != 0 && rotateTargetBone != true)
                animation.spineSkeleton.skeleton.findBone("targetBone").setRotation(fixedTargetBoneRotation);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hurtShakeTimer is tested before updateShake and hurtTintTimer after it. When hurtTintTimer ends the colour
     * resets to entityMapInfo.tint, or to white when that is absent.
     */
    @Override
    public void updateHurtTimers() {
        // Both timers advance by deltaTime here and stop themselves on the frame they report.
        if (hurtShakeTimer.update(deltaTime)) {
            hurtShakeTimer.stop();
        }

        updateShake();

        if (hurtTintTimer.update(deltaTime)) {
            hurtTintTimer.stop();
            if(entityMapInfo != null && entityMapInfo.tint!=null)
                tintColor.set(entityMapInfo.tint[0],entityMapInfo.tint[1],entityMapInfo.tint[2],entityMapInfo.tint[3]);
            else
                tintColor.set(1,1,1,1);
            // The shake timer restarts each time the tint ends.
            hurtShakeTimer.start();
        }


    }


    /**
     * Any failure here is printed and not rethrown, so the constructor's next skeleton access is
     * the first place a failure shows.
     */
    public void setSkeleton(SkeletonResources skeletonResources){
        this.skeletonResources = skeletonResources;
        try {
            animation = new SkeletonAnimation(this, new SpineSkeleton(this,skeletonResources));
            // The folder path is stored before getAnimDirection, which inspects it.
            animation.spineSkeleton.path = skeletonResources.folder;
            animDirection = getAnimDirection(animation.spineSkeleton.path);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int animDirection;
    /**
     * Returns -1 when the path contains "mice" or "rat", otherwise 1. rotateTargetBones multiplies
     * its correction by this value.
     */
    public final int getAnimDirection(String path) {
        if (path.contains("mice") || path.contains("rat"))
            return -1;

        return 1;
    }
    /**
     * Does nothing when the player is within 30 horizontally or outside chaseRadius, so
     * targetVelocity keeps its last value in those cases.
     */
    public final void steerTowardPlayer() {

        if(!isPlayerClose() && isPlayerInRange()){
            if(applyGravity){

                // Gravity enemies steer only horizontally, and velocity.x is set straight away
                // with no easing. Facing follows the move direction, and a player exactly level in
                // x counts as the left side.
                int direction = (ViewGameplay.playerGroup.getPlayer().position.x > position.x) ? 1 : -1;
                targetVelocity.x = chasingSpeed * direction;
                velocity.x = targetVelocity.x;
                moveDirection = Utility.signNonZero(targetVelocity.x);
                facingDirection = moveDirection;
            }else{
                // The target comes from last frame's heading. For example, shootAngle 0 gives
                // targetVelocity (-chasingSpeed, 0).
                targetVelocity.x = -Utility.cos(shootAngle) * chasingSpeed;
                targetVelocity.y = Utility.sin(shootAngle) * chasingSpeed;

                float angle = (float)Utility.angleBetween(ViewGameplay.playerGroup.getPlayer().position, position);
                // The heading turns 10% of the way toward the angle from the player to this
                // position each frame, so the turn is gradual.
                shootAngle = Utility.lerpAngle(shootAngle, angle, .1f);
            }



        }
    }

    @Override
    public void drawExtras(PolygonSpriteBatch batch, Point offset) {
    }

    /**
     * Falls back to "default" when animToSet is missing or its id lookup or setAnimation throws
     * IllegalArgumentException. If "default" fails too, the animation is left unchanged.
     */
    public void setInitialAnimation(SkeletonResources resources, EntityMapInfo entityMapInfo) {
        String animToSet = entityMapInfo.attributes.getOrDefault("animToSet", "default");
        try {
            animToSetId = PlatformService.stringToId(animToSet);
            animation.setAnimation(animToSetId, false, -1);
        }catch(IllegalArgumentException e){
            try {
                animation.setAnimation(PlatformService.stringToId("default"), false, -1);
            }catch(IllegalArgumentException ex){
            }
        }
    }


    /**
     * Runs after map loading, so the names resolve through PolygonMap.entitiesByName.
     */
    @Override
    public void onLoaded() {
        super.onLoaded();
        if (tintEnemyNames != null) {
            String[] names = tintEnemyNames.split(",");
            tintEnemies = new Enemy[names.length];
            for (int i = 0; i < names.length; i++) {
                String key = names[i];
                // Each name is used exactly as split, so spaces after commas remain part of the
                // key.
                tintEnemies[i] = (Enemy) PolygonMap.entitiesByName.get(key);
            }
        }
        String triggerKey = getAttribute("dieBulletSpawnerToActivate");
        // The literal text "null" marks that no spawner is wanted, so dieBulletSpawner stays null.
        if (!triggerKey.equals("null")) {
            dieBulletSpawner = (BulletSpawner) PolygonMap.entitiesByName.get(triggerKey);
        }
    }
    /**
     * The order of these checks matters: isImmune blocks everything first, then hits from a bullet
     * whose ownerId matches the parent's, then the bullet's y checks. A crit-only entity hands
     * non-critical bullets back via bullet.onMessage(12, this) without taking damage.
     */
    @Override
    public void takeDamage(Entity bullet, float damage)
    {

        if(isImmune)
        {
            return;
        }
        if(ignoreDamageFromParent == true && bullet != null && parent != null){
            if(bullet.ownerId == parent.ownerId)
                return;
        }


        if(bullet != null && bullet.isBullet){
            // Only bullets with bulletInfo are filtered. Null sources and non-bullet entities go
            // straight to the base class.
            if(bullet.bulletInfo != null) {
                if (critDamageOnly && !bullet.bulletInfo.isCritical){
                    bullet.onMessage(12, this);
                    return;
                }
                else if (ignoreEnemyBullet == true && bullet.bulletInfo.side == 2)
                {
                    return;
                }
                else if(ignoreBullets == true && bullet.bulletInfo.side == 1)
                {
                    return;
                }
            }

        }
        super.takeDamage(bullet, damage);


    }

    @Override
    public void onAnimationEvent(int switchID, float duration, String sCondition)
    {
        // Ids 44 and 45 toggle stopMoving, which halts moveAlongVelocity and the patrol branch.
        // These events are not passed to the base class.
        if(switchID == 44)
        {
            stopMoving = true;
        }
        else if(switchID == 45)
        {
            stopMoving = false;
        }
        else if(sCondition.contains("trailEffect") == false)
        {
            super.onAnimationEvent(switchID, duration, sCondition);

            // Runs after the base handler. The condition must use playAnimation's "name*loops"
            // format.
            if(switchID == 6969)
            {
                playAnimation(sCondition);
            }
        }
    }

    /**
     * parent is read without a check, so this path needs a parent. The double update of position is
     * the same as moving it to (newX, newY).
     */
    @Override
    public void slashMove(float lastDamagePointX, float lastDamagePointY, float angleX, float slashingAngle, float enemyThickness) {
        // The enemy is detached from its parent bone first, so updateEnemy stops pinning it and it
        // can move freely.
        detachFromParentBone();
        position.x += lastDamagePointX;
        position.y += lastDamagePointY;
        Point p1 = parent.position;

        float newX = Utility.slashPositionX(p1.x,p1.y,position.x,position.y,slashingAngle,enemyThickness);
        float newY = Utility.slashPositionY(p1.x,p1.y,position.x,position.y,slashingAngle,enemyThickness);
        position.x += newX - position.x;
        position.y += newY - position.y;

        rotation += angleX;
        // The collision manager is refreshed only when a PolygonMap instance exists and n is
        // non-null.
        if (PolygonMap.getInstance() != null && n != null) {
            PolygonMap.getInstance().collisionManager.updateObject(this);
        }

        // Bounds are refreshed so culling and hit tests use the moved position straight away.
        updateBounds();
    }
    /**
     * Compares squared distances, so no square root is needed. For example, with shootRadius 300 a
     * player 200 away gives 40000 <= 90000, which plays shootAnimId.
     */
    public final void shootAtPlayer() {
        if (currentHP <= 0f || shootRadius == 0f)
            return;

        Point playerPos = ViewGameplay.playerGroup.getPlayer().position;
        float distanceSq = Utility.distanceSquared(position, playerPos);
        float radius = shootRadius;
        // shootAnimId is set only by a "radius-animName" shootRadius value. Otherwise it keeps its
        // default of 0.
        if (distanceSq <= radius * radius) {
            //shoot
            animation.setAnimation(shootAnimId, false, -1);
        }
        else{
            //be idle
            animation.setAnimation(animToSetId, false, -1);
        }



    }
    /**
     * Measures only horizontal distance. A player 29 away in x counts as close at any height.
     */
    public final boolean isPlayerClose() {
        Point playerPos = ViewGameplay.playerGroup.getPlayer().position;
        float distanceX = Math.abs(playerPos.x - position.x);
        return distanceX < 30;
    }
    /**
     * Squared Euclidean test against chaseRadius. A chaseRadius of 0 only includes a player at
     * exactly this position.
     */
    public final boolean isPlayerInRange() {
        Point playerPos = ViewGameplay.playerGroup.getPlayer().position;
        float distanceSq = Utility.distanceSquared(position, playerPos);
        float radius = chaseRadius;
        if (distanceSq <= radius * radius) {
            return true;
        }
        return false;
    }
    @Override
    public void draw(PolygonSpriteBatch batch, Point offset) {

        // The dash direction comes from the aim rotation and is mirrored by facingDirection,
        // giving a unit vector that updateEnemy scales each frame.
        if(this.hidden == false && dashPlayer && !dashStarted){
            //first time dash
            rotation = (EnemyUtils.aimAngle(this, aimTarget));
            rotation = (facingDirection == -1) ? rotation + 180 : rotation;
            velocity.x = Utility.cos(rotation) * facingDirection;
            velocity.y = -Utility.sin(rotation) * facingDirection;
            dashStarted = true;
        }

        // The ray starts at the first target bone but takes its length and angle from the entity
        // position to the player, drawn 25 high and centred on the bone's y.
        if(isSniper && rayBitmap!=null && !hidden){
            if(targetBones!=null &&targetBones[0]!=null){
                int width = (int) Utility.distance(position, ViewGameplay.playerGroup.getPlayer().position);
                int rayHeight = 25;
                Bitmap.drawBitmapRegion(batch,rayBitmap,targetBones[0].getWorldX(),targetBones[0].getWorldY() - rayBitmap.getHeight()/2,-1,-1,width, rayHeight, 0,rayBitmap.getHeight()/2, (float) Utility.angleBetween(position, ViewGameplay.playerGroup.getPlayer().position),1,1,offset);
            }

        }
        // prevPosition is refreshed only on visible frames and serves here just as the base for
        // the parallax offset.
        if(!hidden) {
            prevPosition.x = position.x;
            prevPosition.y = position.y;
            // Only the skeleton is offset, and position stays unchanged. Example: parallaxFactor -0.5
            // with CameraController.getCenterX() 200 to the right of the entity draws it 100 to the left. A
            // locked axis gets no drift.
            float driftX = (CameraController.getCenterX() - prevPosition.x) * (lockX ? 0 : parallaxFactor);
            float driftY = (CameraController.getCenterY() - prevPosition.y) * (lockY ? 0 : parallaxFactor);
            animation.spineSkeleton.skeleton.setX(prevPosition.x + driftX);
            animation.spineSkeleton.skeleton.setY(prevPosition.y + driftY);
            drawWarningIndicator(batch, offset);
            drawSkeleton(batch, offset);

            if (path != null) {
                path.draw(batch, offset);
            }

        }
        // Trails are registered with the bullet manager on every draw while either trail exists,
        // hidden or not.
        if(trail1 != null || trail2 != null)
            CustomBulletManager.getInstance().registerTrails(this);

        // In debug mode the shoot radius and chase radius are drawn as circles in different
        // colours.
        if(Debug.debugMode) debugLines.add("hurtEnemiesAndPlayer: "+hurtEnemyAndPlayer);
        if(Debug.debugMode){
            if(shootRadius > 0f) {
                Bitmap.drawCircle(batch, position, shootRadius, 2, 50, 255, 0, 255, 255, offset);

            }
            if(chaseRadius > 0f) {
                Bitmap.drawCircle(batch, position, chaseRadius, 2, 50, 100, 0, 255, 255, offset);

            }
        }
    }
    public final void drawWarningIndicator(PolygonSpriteBatch batch, Point offset) {
        // The indicator stays until the entity first enters screenRect. After that showWarningIndicator is
        // cleared for good and the normal draw path is used.
        if(showWarningIndicator && !super.isInView(PolygonMap.screenRect)) {
            float offsetAmount = 0.1f;
            // warningSignPos refers to the same object as position, but x and y are copies, so
            // clamping never moves the entity.
            Point warningSignPos = position;
            float x = warningSignPos.x;
            float y = warningSignPos.y;
            // The indicator is clamped inside the camera, inset by 10% of width and height on each
            // side. For example, a width of 1280 gives an inset of 128. Bottom-parallax entities
            // use 20% below CameraController.getCenterY() as the lower Y.
            float minX = CameraController.getLeft() + CameraController.getWidth() * offsetAmount;
            float maxX = CameraController.getRight() - CameraController.getWidth() * offsetAmount;
            float minY = CameraController.getTop() + CameraController.getHeight() * offsetAmount;
            float clampMinY = lowerWarningIndicator ? CameraController.getCenterY() + CameraController.getHeight() * 0.2f: minY;
            float maxY = CameraController.getBottom() - CameraController.getHeight() * offsetAmount;
            x = Utility.clamp(minX, maxX, x);
            y = Utility.clamp(clampMinY, maxY, y);
            // The indicator skeleton gets the clamped camera-space spot each frame and is drawn on
            // its own, apart from the enemy.
            missileIndicator.skeleton.setPosition(x, y);
            SpineSkeleton.draw(batch, missileIndicator.skeleton, offset);
        }
        else{
            showWarningIndicator = false;
            EnemyUtils.drawDebug(this,batch,offset);
        }
    }
    @Override
    public void applyHurtTint(Entity entity)
    {
        // Linked enemies get the same tint with the same source entity, after this enemy's own
        // tint.
        super.applyHurtTint(entity);
        if(tintEnemies != null) {
            for (int i = 0; i < tintEnemies.length; i++) {
                tintEnemies[i].applyHurtTint(entity);
            }
        }
    }

    //Warning indicator
    public SpineSkeleton missileIndicator;
    /**
     * isDisposing is set true only around the work below, so re-entrant calls during super.dispose()
     * return early. It is reset afterwards so a later call runs again.
     */
    @Override
    public void dispose() {

        if (isDisposing)
            return;
        // rayBitmap is static, so this frees it for every instance. The next constructor creates
        // it again.
        if(rayBitmap != null){
            rayBitmap.dispose();
        }
        rayBitmap = null;
        if(trail1 != null)
            trail1.deallocate();
        // Each trail object is deallocated and set to null, so a second dispose call skips it.
        trail1 = null;
        if(trailMetaData1 != null)
            trailMetaData1.deallocate();
        trailMetaData1 = null;
        if(trailMetaData2 != null)
            trailMetaData2.deallocate();
        trailMetaData2 = null;
        if(trail2 != null)
            trail2.deallocate();
        trail2 = null;

        // Set only after the trail cleanup, so the guard covers the animation, resources,
        // collision and super.dispose steps.
        isDisposing = true;
        if (animation != null) {
            animation.deallocate();
        }
        animation = null;


        if (skeletonResources != null) {
            skeletonResources.dispose();
        }
        skeletonResources = null;


        if (prevPosition != null) {
            prevPosition.deallocate();
        }
        prevPosition = null;


        if (collision != null) {
            collision.dispose();
        }
        collision = null;
        // super.dispose runs while isDisposing is still true, so a nested dispose call from it
        // returns at the top.
        super.dispose();
        isDisposing = false;
    }
    @Override
    public void onContact(GameObject gameObject) {
        // Contacts are answered only for objects whose M flag is set. They get message 10 with
        // this enemy as sender.
        if (gameObject.M) {
            gameObject.onMessage(10, this);
        }
    }
    /**
     * Collects every bone whose name contains "targetBone", in skeleton bone order, and builds
     * matching arrays for rotation and lerp.
     */
    public final void findTargetBones() {
        ArrayList<Bone> eligibleBones = new ArrayList<Bone>();
        for (Bone bone : animation.spineSkeleton.skeleton.getBones()) {
            if(bone.getData().getName().contains("targetBone")){
                eligibleBones.add(bone);
            }
        }
        if (eligibleBones.size() >= 1) {
            // Either one number for all bones, such as "0.2", or name-lerp pairs, such as
            // "targetBoneA-0.1,targetBoneB-0.3". A bare number anywhere ends the parsing and
            // applies to every bone.
            String boneLerpsString = getAttribute("rotateTargetBoneLerp");
            float lerp = -999;
            DictionaryKeyValue<String, Float> map = new DictionaryKeyValue<>();
            String[] boneLerps = boneLerpsString.split(",");
            for (int i = 0; i < boneLerps.length; i++) {
                String[] split = boneLerps[i].split("-");
                if(split.length == 1){
                    lerp = Float.parseFloat(split[0]);
                    break;
                }
                else{
                    map.put(split[0], Float.valueOf(Float.parseFloat(split[1])));
                }
            }

            targetBones = new Bone[eligibleBones.size()];
            targetBoneCurrentRotation = new float[targetBones.length];
            targetBoneTargetRotation = new float[targetBones.length];
            targetBoneLerp = new float[targetBones.length];

            for (int i = 0; i < targetBones.length; i++) {
                targetBones[i] = eligibleBones.get(i);
                if(lerp != -999){
                    targetBoneLerp[i] = lerp;
                }
                else{
                    // In pair mode each bone is looked up by its full bone name, so every matched
                    // bone needs its own pair.
                    targetBoneLerp[i] = map.get(targetBones[i].getData().getName());
                }
            }
        }
    }

    @Override
    public void drawTrails(PolygonSpriteBatch batch, Point offset) {
        // Trails stop drawing as soon as trailActive is cleared, even though the trail objects
        // still exist.
        if (trailActive) {
            if (trail1 != null)
                trail1.paint(batch, offset);

            if (trail2 != null)
                trail2.paint(batch, offset);
        }
    }
    @Override
    public void onDeath() {
            // The spawner fires from the death position, whether the enemy dies on screen or off
            // screen.
            if(dieBulletSpawner != null)
            {
                dieBulletSpawner.position.copyFrom(position);
                dieBulletSpawner.fireFrom(entityName);
            }

        // A boss death stops all music and sounds and switches collision to ignoreCollisions, so
        // its corpse cannot be hit.
        if(isBoss){
            MusicManager.stopMusic();
            SoundManager.stopAllSounds();
            collision.setCollisionFilter("ignoreCollisions");
        }
        // All motion is cleared, and the chase, gravity and moveInScreen modes are turned off, so
        // a playing die animation stays in place.
        trailActive = false;
        chasePlayer = false;
        targetVelocity.y = 0;
        targetVelocity.x = 0;

        velocity.y = 0;
        velocity.x = 0;
        applyGravity = false;
        moveInScreen = false;
        // Off-screen deaths skip the animation and coins and remove the entity at once.
        if(Utility.isInRect(this, PolygonMap.screenRect)) {

            if (dieAnimationIds != null) {
                if(resetRotationOnDie)
                    rotation = 0;
                // One die animation is picked at random and played once. onAnimationEnd(int) then decides
                // removal when it completes.
                int index = PlatformService.randomBelow(dieAnimationIds.length);
                animation.setAnimation(dieAnimationIds[index], false, 1);
                spawnDieCoins();
                // v0 is cleared here.
                v0 = null;
                if(hasOnScreenDeath) onScreenDeath();
                // Only runs when removeBulletSpawnerOnDie is set, and only children of the bullet
                // spawner type are deactivated and flagged for removal.
                if (children != null && removeBulletSpawnerOnDie) {
                    Iterator<Entity> it = children.iterator();
                    while (it.hasNext()) {
                        Entity currObject = it.next();
                        // Only children of type BULLET_SPAWNER are treated as BulletSpawners and shut down.
                        if (currObject.typeId == EntityCreatorAlphaGuns2.BULLET_SPAWNER) {
                            BulletSpawner currSpawner = (BulletSpawner) currObject;
                            currSpawner.deactivate();
                            trailActive = false;
                            currSpawner.setRemove(true);
                        }
                    }
                }
            } else {
                // Without die animations an on-screen death is removed at once.
                trailActive = false;
                setRemove(true);

            }
        }else{
            trailActive = false;
            setRemove(true);

        }
    }

    /**
     * Parsed from the dieAnimation attribute. It is null when that value is "-1".
     */
    public int[] dieAnimationIds;


    /**
     * Linear scan. It returns false when no die animations are configured.
     */
    public final boolean isDieAnimation(int animId) {
        if(dieAnimationIds == null)
            return false;
        for (int i = 0; i < dieAnimationIds.length; i++) {
            if (animId == dieAnimationIds[i])
                return true;
        }

        return false;
    }
    /**
     * updateSkeletonAndTimers and updateRenderState turn this value into the skeleton flip.
     */
    public void setFacingDirection(int direction){
        facingDirection = direction;
    }

    @Override
    public void onAnimationEnd(int i) {
        int idIndex;
        if ((idIndex = getNextAnimIndex(i)) != -1){
            playAnimation(nextAnimNames[idIndex]);
        }
        if (isDieAnimation(i)) {
            // Clearing collision stops collisions while the explosive-object animation plays. Clearing
            // targetBones stops updateEnemy calling rotateTargetBones.
            if(hasExplosiveObject && !moveInScreen){
                collision = null;
                animation.setAnimation(Constants.EXPLOSIVE_OBJECT.EXPLOSIVE, false, -1);
            }else{
                // The die-end hook runs before the entity is flagged for removal.
                onDieAnimationEnd();
                trailActive = false;
                setRemove(true);
            }
            targetBones = null;
        }
    }

    /**
     * Returns the first index whose id matches, or -1 when none matches or no chain is configured.
     */
    public final int getNextAnimIndex(int animId) {
        int i = 0;
        while (nextAnimIds != null && i < nextAnimIds.length) {
            if (nextAnimIds[i] == animId)
                return i;
            i++;
        }
        return -1;
    }
    /**
     * Once the entity has been seen, it is removed on leaving activeRect, unless its parent is still
     * inside activeRect.
     */
    public final void updateSpawnState() {
        // Stopping on the first report keeps isActive() false afterwards, so seen detection can
        // begin.
        if (lockTimer.update())
            lockTimer.stop();

        if (!hasBeenOnScreen) {
            // super.isInView bypasses this class's warning override, so an off-screen enemy with a
            // warning is not counted as seen.
            if (super.isInView(PolygonMap.screenRect)) {
                if (!lockTimer.isActive()) {
                    hasBeenOnScreen = true;
                }
            }
        }
        // An enemy never seen is not culled, whatever its position. After it is seen it needs to
        // be, or have a parent, inside activeRect to stay.
        if (hasBeenOnScreen && !Utility.isInRect(this, PolygonMap.activeRect)) {
            if (parent != null) {
                if (!Utility.isInRect(parent, PolygonMap.activeRect)) {
                    trailActive = false;
                    setRemove(true);
                }
            } else {
                trailActive = false;
                setRemove(true);
            }
        }

    }
    /**
     * Moves first, then flips targetVelocity at the limits. The actual velocity turns back over
     * the next frames through the lerp.
     */
    public final void moveAndClamp(){
        moveAlongVelocity();
        clampToScreen();
    }
    /**
     * Each axis is probed ahead by half the collision size plus one frame of travel. For example,
     * a width of 80 with velocity.x = -5 and deltaTime = 1 probes at position.x - 45. Only polygons
     * with blocksMovement reverse the axis.
     */
    public final void bounceOffWalls(){
        float startY = position.y;

        float factor = Utility.signNonZero(velocity.x);
        // Probe x is half the collision width plus one step of travel ahead in the direction of
        // motion, at the current y.
        float startX = position.x + (factor * (collision.getWidth()/2f + Math.abs(velocity.x)* deltaTime));

        CollisionPoly polyHit =  PolygonMap.getInstance().getCollidingPoly(startX, startY, CollisionPoly.solidOrWallType, collisionFilter);
        // Flipping velocity also copies it into targetVelocity, so the lerp does not pull the
        // enemy back into the wall.
        if(polyHit != null && polyHit.blocksMovement){
            velocity.x *= -1;
            targetVelocity.copyFrom(velocity);
        }


        // The y probe uses the centre x, so a diagonal corner touch may not be detected.
        float endX = position.x;

        factor = Utility.signNonZero(velocity.y);
        // The y probe is ahead by half the height plus one step in the vertical direction of
        // motion.
        float endY = position.y + (factor * (collision.getHeight()/2f + Math.abs(velocity.y)* deltaTime));
        polyHit =  PolygonMap.getInstance().getCollidingPoly(endX, endY, CollisionPoly.solidOrWallType, collisionFilter);
        if(polyHit != null && polyHit.blocksMovement){
            velocity.y *= -1;
            targetVelocity.copyFrom(velocity);
        }
    }

    /**
     * Converts the limit fractions into world edges. For example, a camera left of 0, width 1280
     * and moveLeftLimit 0.1 give a left edge of 128. Y grows downward, so QS2 is the bottom edge.
     */
    public final void clampToScreen(){
        float PS1 = CameraController.getRight() - CameraController.getWidth() * this.moveRightLimit ;
        float PS2 = CameraController.getLeft() + CameraController.getWidth() * this.moveLeftLimit ;
        float QS1 = CameraController.getTop() + CameraController.getHeight() * this.moveTopLimit  ;
        float QS2 = CameraController.getBottom() - CameraController.getHeight() * this.moveBottomLimit ;


        ViewGameplay.playerGroup.getPlayer();
        // Y is snapped onto the limit only while the target vertical speed is below
        // Player.screenLimitSnapSpeed. Otherwise only the direction is flipped.
        boolean isSlowVertically = Math.abs(targetVelocity.y) < Math.abs(Player.screenLimitSnapSpeed);
        // While lockedToScreenEdge is true, a limit fires only if the target points further
        // outward, so an enemy placed outside the limits and heading inward can drift in. The
        // first limit that fires clears the lock.
        if (position.x > PS1 && (!lockedToScreenEdge || targetVelocity.x > 0)) { //right limit
            // Only the direction is flipped and x is not snapped, so the enemy can overshoot until
            // the eased velocity turns around.
            targetVelocity.x = -Math.abs(targetVelocity.x);
            lockedToScreenEdge = false;
        }
        else if ( position.x < PS2 && (!lockedToScreenEdge || targetVelocity.x < 0)) { //left limit
            targetVelocity.x = Math.abs(targetVelocity.x);

            lockedToScreenEdge = false;

        }
        if (position.y > QS2 && (!lockedToScreenEdge || targetVelocity.y > 0)) { //bottom limit
            targetVelocity.y = -Math.abs(targetVelocity.y);
            // For example, with a snap speed of 5 a target vertical speed of 3 snaps y onto QS2,
            // while a speed of 8 only flips the direction.
            if(isSlowVertically)
                position.y = QS2;
            lockedToScreenEdge = false;

        }
        else if (position.y < QS1 && (!lockedToScreenEdge || targetVelocity.y < 0)) { //top limit
            targetVelocity.y = Math.abs(targetVelocity.y);
            if(isSlowVertically)
                position.y = QS1;
            lockedToScreenEdge = false;
        }
    }
    /**
     * Moves first, then eases velocity toward targetVelocity by velocityLerp. A change of target
     * therefore shows from the next frame.
     */
    public final void moveAlongVelocity(){
        if(stopMoving)
            return;
        position.x += velocity.x * deltaTime;
        position.y += velocity.y * deltaTime;
        velocity.x = Utility.lerp(velocity.x, targetVelocity.x, velocityLerp);
        velocity.y = Utility.lerp(velocity.y, targetVelocity.y, velocityLerp);
        if (velocitySets != null) {

            // Each timer report moves to the next set and loads its target, lerp and interval. For
            // example, three sets run indexes 0, 1 and 2, and the third report makes the index 3
            // and stops the timer, so the last target stays.
            if(velocityTimer.update())
            {
                if (velocitySets.size() == ++velocitySetIndex) {
                    //reached end of sets
                    velocityTimer.stop();
                    return;
                }
                targetVelocity.x = velocitySets.get(velocitySetIndex).velocityX;
                targetVelocity.y = velocitySets.get(velocitySetIndex).velocityY;
                velocityLerp = velocitySets.get(velocitySetIndex).lerp;
                velocityTimer.setInterval(velocitySets.get(velocitySetIndex).duration);
                velocityTimer.start();
            }
        }

    }
    /**
     * Picks a random entry from smokeTrailIds each time, so consecutive puffs can differ.
     */
    public final void spawnSmokeTrail(){

        int id = PlatformService.randomBelow(smokeTrailIds.length);
        SmokeTrailVFX.createSmokeTrail(smokeTrailIds[id], smokeTrailBone, false, 1, this);
    }
    /**
     * Spawns 2 to 5 coins within ±100 of position. Each coin gets a drawOrder 5 above this entity's and an upward
     * velocity.y between -15 and -8.
     */
    public final void spawnDieCoins() {
        int coinsToSpawn = PlatformService.random(2, 5);
        for (int i = 0; i < coinsToSpawn; i++) {
            float x = PlatformService.random(-100, 100);
            float y = PlatformService.random(-100, 100);
            // The offsets are picked before the spawn, and a null coin is skipped without another
            // try.
            Coin coin = Coin.spawnCoin(position.x + x, position.y + y);
            if (coin != null) {
                coin.drawOrder = drawOrder + 5;
                coin.velocity.y = PlatformService.randomFloat(-15f, -8f);
                coin.velocity.x = PlatformService.randomFloat(-3f, 3f);
                // Each coin gets its own copy of the death position.
                coin.savedPosition = new Point(position);
            }
        }
    }

    /**
     * Null-tolerant: a missing entity or bulletInfo counts as not critical.
     */
    public final boolean isCritBullet(Entity entity)
    {
        if(entity != null && entity.bulletInfo != null &&  entity.bulletInfo.isCritical)
        {
            return true;
        }
        return false;
    }
    @Override
    public void onHurt(Entity bullet) {

            // Matches the crit-only filter in takeDamage, so a non-critical hit causes no shake
            // either.
            if(critDamageOnly && !isCritBullet(bullet))
                return;

            // Immune enemies never shake. shakeOnHurtBig chooses the Constants.BIG_SHAKE strength.
            if(shakeOnHurt && !isImmune){
                if(shakeOnHurtBig)
                    hurtShake(bullet, Constants.BIG_SHAKE);
                else
                    hurtShake(bullet);

            }
    }
    /**
     * Parses the map value or the config default with Float.parseFloat, which throws on
     * non-numeric text. readAttributes catches this only for fixedTargetBoneRotation.
     */
    public final float getFloatAttribute(String key) {
        return Float.parseFloat(entityMapInfo.attributes.getOrDefault(key, config.attributes.get(key)));
    }

    /**
     * The map value wins, even an empty one. The config default is used only when the key is
     * absent from the map.
     */
    public final String getAttribute(String key) {
        return entityMapInfo.attributes.getOrDefault(key, config.attributes.get(key));
    }
    public int shootAnimId;

    /**
     * Parallel arrays filled by findTargetBones: the bone, its last current and target rotations,
     * and its per-frame lerp fraction.
     */
    public Bone[] targetBones;
    public float[] targetBoneCurrentRotation;
    public float[] targetBoneTargetRotation;
    public float[] targetBoneLerp;
    public boolean ignoreEnemyBullet;
    /**
     * Set by updateSpawnState once the enemy has been truly on screen after the lock interval.
     * Off-screen culling depends on it.
     */
    public boolean hasBeenOnScreen;
    /**
     * A locked axis gets no parallax offset in draw.
     */
    public boolean lockX, lockY;


    /**
     * Turns on EnemyUtils.applyGravity each frame and the horizontal-only chase mode.
     */
    public boolean applyGravity;

    public Point prevPosition;


    /**
     * Reads every tuning value, with map values overriding the CSV defaults key by key. The
     * constructor calls this after setSkeleton, because initTrail at the end looks up bones on
     * animation.spineSkeleton.skeleton. It must also run before the hurtEnemyAndPlayer,
     * showWarningIndicator and rotateTargetBone checks there.
     */
    public final void readAttributes(DictionaryKeyValue<String, String> spawnerData) {
        // HP and speed read the map keys directly and use config.hp and config.speed as defaults,
        // unlike the getAttribute keys.
        maxHP = spawnerData.containsKey("HP") ? Float.parseFloat(spawnerData.get("HP")) : config.hp;
        currentHP = maxHP;

        damage = getFloatAttribute("acidicBodyDamage");
        // Any non-zero acidicBodyDamage enables contact damage. A zero value leaves
        // dealsContactDamage as it was.
        if (damage != 0)
            dealsContactDamage = true;
        isSolidBody = Boolean.parseBoolean(getAttribute("isSolidBody"));

        moveSpeed = spawnerData.containsKey("speed") ? Float.parseFloat(spawnerData.get("speed")) : config.speed;

        String velocityXString = getAttribute("velocityX");
        // A comma in velocityX turns the four velocity keys into parallel lists with at least as
        // many entries as velocityX. For example, velocityX "5,0", velocityY "0,3", velocityTimer
        // "1,2" and velocityLerp "0.1,0.2" give two sets, and the enemy starts at (5, 0).
        if (velocityXString.contains(",")) {
            String[] velocityXSets = velocityXString.split(",");
            String[] velocityYSets = getAttribute("velocityY").split(",");
            String[] velocityTimerSets = getAttribute("velocityTimer").split(",");
            String[] lerpSets = getAttribute("velocityLerp").split(",");
            velocitySets = new ArrayList<VelocitySet>(velocityXSets.length);
            for (int i = 0; i < velocityXSets.length; i++) {
                VelocitySet set = new VelocitySet();
                set.velocityX = Float.parseFloat(velocityXSets[i]);
                set.velocityY = Float.parseFloat(velocityYSets[i]);
                set.duration = Float.parseFloat(velocityTimerSets[i]);
                set.lerp = Float.parseFloat(lerpSets[i]);
                velocitySets.add(set);
            }

            //get velocity from first velocityset
            velocitySetIndex = 0;
            velocity.x = velocitySets.get(velocitySetIndex).velocityX;
            velocity.y = velocitySets.get(velocitySetIndex).velocityY;
            velocityLerp = velocitySets.get(velocitySetIndex).lerp;
            float duration = velocitySets.get(velocitySetIndex).duration;

            // The timer runs for the first set's duration. moveAlongVelocity advances the schedule
            // when it reports.
            velocityTimer = new Timer(duration);
            velocityTimer.start();
        } else {
            velocity.x = Float.parseFloat(getAttribute("velocityX"));
            velocity.y = Float.parseFloat(getAttribute("velocityY"));
            velocityLerp = Float.parseFloat(getAttribute("velocityLerp"));
        }

        isImmune = Boolean.parseBoolean(getAttribute("isImmune"));

        // Each immune enemy registers once with the score manager at construction. Immunity
        // changed later by a switch does not register again.
        if (isImmune)
            ScoreManager.addImmuneEnemy();




        isPatrol = Boolean.parseBoolean(getAttribute("patrol"));
        // Patrol speed moveSpeed becomes the magnitude of the horizontal velocity.
        if(isPatrol)
            moveSpeed = Math.abs(velocity.x);
        isSniper = Boolean.parseBoolean(getAttribute("isSniper"));
        // The attribute is negative, so rotation follows the parent bone unless
        // dontRotateWithParentBone is true.
        rotateWithParentBone = !Boolean.parseBoolean(getAttribute("dontRotateWithParentBone"));
        ignoreBullets = Boolean.parseBoolean(getAttribute("ignoreBullet")) || Boolean.parseBoolean(getAttribute("ignoreBullets"));
        ignoreEnemyBullet = Boolean.parseBoolean(getAttribute("ignoreEnemyBullet"));
        hurtEnemyAndPlayer = Boolean.parseBoolean(getAttribute("hurtEnemyAndPlayer"));
        explosiveDamage = Float.parseFloat(getAttribute("explosiveDamage"));
        targetPlayer = Boolean.parseBoolean(getAttribute("targetPlayer"));
        dashPlayer = Boolean.parseBoolean(getAttribute("dashPlayer"));
        ignoreParentBoneScale = Boolean.parseBoolean(getAttribute("ignoreParentBoneScale"));


        removeBulletSpawnerOnDie = Boolean.parseBoolean(getAttribute("removeBulletSpawnerOnDie"));
        shakeOnHurt =  Boolean.parseBoolean(getAttribute("shakeOnHurt"));
        shakeOnHurtBig = Boolean.parseBoolean(getAttribute("shakeOnHurtBig"));
        ignoreDamageFromParent = Boolean.parseBoolean(getAttribute("ignoreDamageFromParent"));
        resetRotationOnDie = Boolean.parseBoolean(getAttribute("resetRotationOnDie"));
            showWarningIndicator = Boolean.parseBoolean(getAttribute("showWarningIndicator"));

        // Bosses get damage = 12 and dealsContactDamage set further down, overriding acidicBodyDamage.
        isBoss = Boolean.parseBoolean(getAttribute("isBoss"));
            warningLoopCount = getAttribute("WarningLoopCount");
        facePlayer = Boolean.parseBoolean(getAttribute("facePlayer"));

        // Patrol overrides facePlayer, so faceTowardsPlayer never runs for a patrol enemy.
        if(isPatrol)
            facePlayer = false;
            chasePlayer = Boolean.parseBoolean(getAttribute("chasePlayer"));
            applyGravity = Boolean.parseBoolean(getAttribute("applyGravity"));
            this.enemyMaxFallSpeed = Float.parseFloat(getAttribute("maxVelocityY"));
            this.enemyGravity = Float.parseFloat(getAttribute("gravity"));
            String shootRadiusString = getAttribute("shootRadius");
            // "radius-animName" sets both the radius and the shoot animation. For example,
            // "250-attack" gives a radius of 250 and the id of "attack". A negative plain number
            // would also take this branch.
            if (shootRadiusString.contains("-")) {
                String[] tempSplit = shootRadiusString.split("-");
                shootRadius = Float.parseFloat(tempSplit[0]);
                shootAnimId = PlatformService.stringToId(tempSplit[1]);
            } else {
                shootRadius = Float.parseFloat(getAttribute("shootRadius"));
            }

            vfxBoundsMultiplier = Float.parseFloat(getAttribute("vfxBoundsMultiplier"));
            moveInScreen = Boolean.parseBoolean(getAttribute("moveInScreen"));
            rotateTargetBone = Boolean.parseBoolean(getAttribute("rotateTargetBone"));

        // Any non-zero starting velocity means moving with velocity, except for a dash enemy,
        // which updateEnemy moves in its own way.
        moveWithVelocity = (velocity.x != 0 || velocity.y != 0) && !dashPlayer;
            if(chasePlayer){
                // A chasing enemy is forced to move with velocity and given an effectively
                // unlimited radius of 999.
                chaseRadius = 999f;
                chasingSpeed = Float.parseFloat(getAttribute("chasingSpeed"));
                shootAngle = PlatformService.randomBelow(360);
                moveWithVelocity = true;


            }

        if(moveInScreen){
            chasingSpeed = Float.parseFloat(getAttribute("chasingSpeed"));
            chaseRadius = Float.parseFloat(getAttribute("chaseRadius"));
            // Captured after velocityX/Y are parsed. updateEnemy rebuilds velocity from these every
            // frame while the player is outside chaseRadius.
            initialVelocityX = velocity.x;
            initialVelocityY = velocity.y;
        }

        if (isBoss) {
            damage = 12;
            dealsContactDamage = true;
        }

        // A missing or non-numeric value leaves fixedTargetBoneRotation at 0, which updateEnemy treats as
        // "not set".
        try {
            fixedTargetBoneRotation = getFloatAttribute("fixedTargetBoneRotation");
        }catch (Exception e){
            if(Debug.debugMode)
                e.printStackTrace();
        }
        if(moveInScreen){
            lockedToScreenEdge = true;
            moveLeftLimit = getFloatAttribute("moveInScreenLeftLimit");
            moveRightLimit = getFloatAttribute("moveInScreenRightLimit");
            moveTopLimit = getFloatAttribute("moveInScreenTopLimit");
            moveBottomLimit = getFloatAttribute("moveInScreenBottomLimit");
        }

        // Cleared first so a "-1" value leaves no die animations.
        dieAnimationIds = null;
        critDamageOnly = Boolean.parseBoolean(getAttribute("critDmgOnly"));

        String dieAnimString = getAttribute("dieAnimation");
        // "-1" means no die animation, and onDeath then removes the entity at once.
        if (!dieAnimString.equals("-1")) {
            String[] animStrings = dieAnimString.split(",");
            dieAnimationIds = new int[animStrings.length];
            for (int i = 0; i < dieAnimationIds.length; i++) {
                dieAnimationIds[i] = PlatformService.stringToId(animStrings[i]);
            }
        }
        // The attribute says visible, while hidden holds the opposite value.
        hidden = !Boolean.parseBoolean(getAttribute("visible")); //initially visible or not

        // Used by the "explode" switch for the explosion frame it spawns.
        dieVfxData = VFXData.parse(getAttribute("dieVFXType"));
        // nextAnim and enemyToTint are read from the map only and never from the config defaults.
        setNextAnims(entityMapInfo.attributes.get("nextAnim"));
        if (entityMapInfo.attributes.containsKey("enemyToTint"))
            tintEnemyNames = getAttribute("enemyToTint");


        // Runs last and needs the skeleton for bone lookups. A null value skips trails completely.
        initTrail(getAttribute("trailEffect"));
    }

    public final void initTrail(String trailEffect) {
        if(trailEffect == null)
            return;
        BitmapCacher.loadSniperMarker();

        // trailActive is set even when the checks below create no trails, such as for fireTrail or
        // a single bone name.
        trailActive = true;
        String[] temp = trailEffect.split(",");
        // Format is "boneA-boneB,type,int,int". For example, "handL-handR,sometype,1,2" creates
        // two trails. The two integer fields must parse or an exception aborts the constructor.
        String[] boneNames = temp[0].split("-");
        trailType = temp[1];
        // the remaining fields are parsed but not used
        Integer.parseInt(temp[2]);
        Integer.parseInt(temp[3]);
        if(!trailType.equals("fireTrail") && boneNames.length == 2) {
            this.trail1 = new BitmapTrail();
            this.trail2 = new BitmapTrail();
            this.trailMetaData1 = new BulletTrailMetaData(trailType, this, 3, 0, animation.spineSkeleton.skeleton.findBone(boneNames[0]), 6, 150);
            this.trailMetaData2 = new BulletTrailMetaData(trailType, this, 3, 0, animation.spineSkeleton.skeleton.findBone(boneNames[1]), 6, 150);
            this.trail1.init(this.trailMetaData1, this);
            this.trail2.init(this.trailMetaData2, this);
        }
    }

    public final void initFromMapInfo(SkeletonResources skeletonResources, EntityMapInfo entityMapInfo) {
        // Scale is stored as an absolute value. The sign of the x scale sets facingDirection in
        // the constructor.
        setScale(Math.abs(entityMapInfo.scale[0]), Math.abs(entityMapInfo.scale[1]));
        lockX = entityMapInfo.attributes.getOrDefault("lockX", "false").equals("true");
        lockY = entityMapInfo.attributes.getOrDefault("lockY", "false").equals("true");
        setInitialAnimation(skeletonResources, entityMapInfo);
        Array slots = animation.spineSkeleton.skeleton.getSlots();
        for (int i = 0; i < slots.size; i++) {
            // One additive slot is enough to set hasAdditiveSlot, so the scan stops at the first one.
            if (((Slot) slots.get(i)).getData().getBlendMode() == BlendMode.additive) {
                hasAdditiveSlot = true;
                break;
            }
        }
        widthCache = animation.getWidth();
        heightCache = animation.getHeight();
        // Starting bounds use the map position and the absolute scale, before any collision-based
        // updateBounds call.
        left = entityMapInfo.position[0] - widthCache / 2f * Math.abs(entityMapInfo.scale[0]);
        right = entityMapInfo.position[0] + widthCache / 2f * Math.abs(entityMapInfo.scale[0]);
        top = entityMapInfo.position[1] - heightCache / 2f * Math.abs(entityMapInfo.scale[1]);
        bottom = entityMapInfo.position[1] + heightCache / 2f * Math.abs(entityMapInfo.scale[1]);
        if (entityMapInfo.attributes.containsKey("moveWithPlayer")) {
            // moveWithPlayer replaces the map depth itself, so the bounds widening and parallax
            // below use this value.
            entityMapInfo.position[2] = Float.parseFloat(entityMapInfo.attributes.get("moveWithPlayer"));
            position.depth = entityMapInfo.position[2];
        }
        // widen the bounds of objects placed at a depth
        float depth = Math.abs(entityMapInfo.position[2]);
        if (depth <= 1000f) {
            // The bounds grow by depth/(1000-depth) times half the 2.2-screen span plus the scaled
            // size. For example, depth 250 gives a factor of 1/3, so with screenWidth 1280 and a
            // scaled width 100 each side gains (2816+100)/2/3, about 486.
            float extraWidth = depth / (1000f - depth) * (GameManager.screenWidth * 2.2f + animation.getWidth() * getScaleX()) / 2f;
            float extraHeight = depth / (1000f - depth) * (GameManager.screenHeight * 2.2f + animation.getHeight() * getScaleY()) / 2f;
            left -= extraWidth;
            right += extraWidth;
            top -= extraHeight;
            bottom += extraHeight;
        }
        // Depths up to 20 get no parallax. The sign is inverted, so entityMapInfo.position[2] = 500 gives
        // parallaxFactor -0.5.
        if (depth > 20f) {
            parallaxFactor = -entityMapInfo.position[2] / 1000f;
        } else {
            parallaxFactor = 0f;
        }
    }

    @Override
    public void onSwitchValue(Switch_v2 sSwitch, String key, float floatValue){
        if(key.equalsIgnoreCase("visible")){
            // Only a value of exactly 1 shows the enemy. Any other value hides it.
            hidden = floatValue == 1 ? false : true;
        }
        else if(key.equalsIgnoreCase("speed")){
            moveSpeed = floatValue;
        }
        else if(key.equalsIgnoreCase("isImmune")){
            // canBeHitByBullets picks up this change on the next updateEnemy.
            isImmune = floatValue == 1f ? true : false;
        }
        else if(key.equalsIgnoreCase("takeDamage")){
            // Hurts the enemy with itself as source, so takeDamage's bullet filters do not apply.
            hurt(this, floatValue);
        }
        else if(key.equalsIgnoreCase("explode")){
            //instakill
            if(hurtEnemyAndPlayer) {
                ExplosionFrame frame = new ExplosionFrame();
                // The explosion uses the skeleton size and explosiveDamage and is spawned before
                // the self-hit of 999.
                frame.spawn(position, animation.getWidth(), animation.getHeight(), "playerExplosion", explosiveDamage, dieVfxData, 1);
            }
            hurt(this, 999f);


        }

    }

    @Override
    public void onSwitchMessage(Switch_v2 sSwitch, String key, String strValue){
        if(key.equalsIgnoreCase("visible")){
            hidden = (strValue.equalsIgnoreCase("true") ? false : true);
        }
        else if(key.equalsIgnoreCase("defaultAnim")) {
            // Only edits the stored attribute. The animation playing now is not changed by this.
            entityMapInfo.attributes.put("animToSet", strValue);
        }
        else if(key.equals("animToSet")) {
            // A die animation cannot be replaced, so a switch cannot cancel removal in onAnimationEnd(int).
            if(isDieAnimation(animation.currentAnimation))
                return;
            playAnimation(strValue);
        }
        else if(key.equalsIgnoreCase("isImmune")){
            isImmune = Boolean.parseBoolean(strValue);
        }
        else if(key.equalsIgnoreCase("ignoreBullets")){
            ignoreBullets = Boolean.parseBoolean(strValue);
        }
        else if(key.equalsIgnoreCase("explode")) {
            // Unlike the numeric "explode", this message spawns no explosion frame.
            hurt(this, 999f);
        }
    }
    @Override
    public void playAnimation(String animString) {
        // format: animName*loopCount
        String[] animName = animString.split("\\*");
        // The text must contain "*". For example, "walk*3" passes the id of walk, true and 3. Text
        // without "*" throws ArrayIndexOutOfBoundsException and a non-number after it throws
        // NumberFormatException.
        animation.setAnimation(PlatformService.stringToId(animName[0]), true, Integer.parseInt(animName[1]));
    }



    /**
     * Sets one mix time for every ordered pair of animations, each animation with itself included.
     * For example, 4 animations give 16 setMix calls.
     */
    public final void mixAllAnims(String mixTime){
            float MIX_TIME = Float.parseFloat(mixTime);
            Array anims = animation.spineSkeleton.skeleton.getData().getAnimations();
            for (int i = 0; i < anims.size; i++) {
                Animation firstAnim = (Animation) anims.get(i);
                for (int j = 0; j < anims.size; j++) {
                    Animation secondAnim = (Animation) anims.get(j);
                    animation.spineSkeleton.setMix(firstAnim, secondAnim, MIX_TIME);
                }
            }
    }

    /**
     * Format is "finishedAnim,nextAnim*loops|...". Each next name goes through playAnimation(String), so it
     * needs the "*loops" part.
     */
    public final void setNextAnims(String nextAnim){
        if(nextAnim == null)
            return;
        String[] nextAnims = nextAnim.split("\\|");
        nextAnimIds = new int[nextAnims.length];
        nextAnimNames = new String[nextAnims.length];
        for(int i = 0; i < nextAnims.length; i++){
            // For example, "shoot,idle*0|hit,idle*1" gives ids for shoot and hit with names
            // "idle*0" and "idle*1".
            String[] data = nextAnims[i].split(",");
            nextAnimIds[i] = PlatformService.stringToId(data[0]);
            nextAnimNames[i] = data[1];
        }


    }

    @Override
    public void onParticleFXSpawned(ParticleFX particleFX) {

        // A null effect is ignored.
        if(particleFX != null)
            particleFX.boundsScale = vfxBoundsMultiplier;
    }

    /**
     * Format is "from,to,time" sets joined by "|", or "all,time". An "all" set mixes every pair
     * and ends the parsing, so later sets are skipped. A malformed set shows an error and parsing
     * goes on.
     */
    public final void applyMixing(String anims) {
        String[] sets = anims.split("\\|");
        for(int i = 0; i < sets.length; i++){
            String[] data = sets[i].split(",");
            if(data.length == 3)
                animation.spineSkeleton.setMix(data[0], data[1], Float.parseFloat(data[2]));
            else if(data.length == 2 && (data[0].equals("all"))){
                mixAllAnims(data[1]);
                break;
            }
            else
                GameError.showError("Error in Mixing: " + entityName);
        }
    }

    @Override
    public void D(){}

    @Override
    public boolean isInView(Rect rect) {
        // While the warning is shown, tests against screenRect always pass. drawWarningIndicator calls
        // super.isInView directly to get the real result.
        if(showWarningIndicator && rect.id == PolygonMap.screenRect.id)
            return true;
        return super.isInView(rect);
    }


    @Override
    public void reset() {
        return;
    }

    /**
     * A player at exactly the same x makes the enemy face -1.
     */
    public final void faceTowardsPlayer(){
        if(!facePlayer)
            return;
        // Facing is left alone while isFacingLocked() is true.
        if(isFacingLocked())
            return;

       if(ViewGameplay.playerGroup.getPlayer().position.x > position.x){
               setFacingDirection(1);
       }
       else{
           setFacingDirection(-1);
       }
    }

    public void updateRenderState(){
        // Repeats the scale and flip writes so the pose matches any facing change made earlier in
        // this update.
        animation.spineSkeleton.skeleton.getRootBone().setScaleX(getScaleX());
        animation.spineSkeleton.skeleton.getRootBone().setScaleY(getScaleY());
        animation.spineSkeleton.skeleton.setFlipX(facingDirection == 1);
        animation.update();
        if(this.collision != null)
            this.collision.update();


        // The indicator animation advances only while it is actually drawn, which means off screen
        // with the warning on.
        if (showWarningIndicator && !super.isInView(PolygonMap.screenRect))
            missileIndicator.update();
        // Trails are set up again on the first update, after the constructor, with fixed widthFactor
        // and widthDecay values.
        if (!trailsInitialized) {
            trailsInitialized = true;
            if (trail1 != null) {
                trail1.init(trailMetaData1, this);
                trail1.widthFactor = .15f;
                trail1.widthDecay = 0.009f;
            }

            if (trail2 != null) {
                trail2.init(trailMetaData2, this);
                trail2.widthFactor = .15f;
                trail2.widthDecay = 0.009f;
            }
        }
        // Both trails update every frame, even after trailActive is cleared. Only their drawing
        // stops.
        if(trail1 != null){
            trail1.update();
        }
        if(trail2 != null){
            trail2.update();
        }


    }

    @Override
    public void rotateTargetBones(){
        for(int i = 0; i < targetBones.length; i++){
            // enemy is used as the aiming source here.
            float targetRot = EnemyUtils.aimAngleFromBone(enemy, targetBones[i]);
            targetBoneTargetRotation[i] = Utility.normalizeAngle(targetRot);
            float floatRot = -targetBones[i].getWorldRotationX();
            targetBoneCurrentRotation[i] = Utility.normalizeAngle(floatRot);

            float add = Utility.normalizeAngle(Utility.lerpAngle(targetBoneCurrentRotation[i], targetBoneTargetRotation[i], targetBoneLerp[i]) - targetBoneCurrentRotation[i]);

            // The added rotation is flipped for skeletons with animDirection -1 and flipped again
            // when the skeleton's getFlipX() is true.
            float correction = ((animation.spineSkeleton.skeleton.getFlipX()) ? animDirection * -1 : animDirection * 1);
            add *= correction;
            targetBones[i].setRotation(targetBones[i].getRotation() + add);
        }
    }

    /**
     * One step of the velocity schedule. velocityX and velocityY become targetVelocity, lerp
     * becomes velocityLerp and duration the timer interval. As a non-static inner class, each
     * instance belongs to an enclosing enemy.
     */
    public class VelocitySet{
        public float velocityX;
        public float velocityY;
        public float lerp;
        public float duration;


        public VelocitySet(){}
    }
}
