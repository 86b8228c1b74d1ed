/*
 * Physics coin that falls, bounces and settles on the ground, then is pulled to the player and
 * collected. update is a state machine checked in priority order: attraction once collected or
 * when ViewGameplay.collectAllCoins is set; a magnet pull while the MagnetBooster timer is active
 * or the coin is on a slope; sliding once finished; easing to a resting angle once settled; and
 * otherwise gravity with ceiling, floor and wall probes. collidesWith only flags contact, and
 * attractToPlayer performs the collect, which adds to the score, plays the coin sound and marks
 * the coin for removal. spawnCoin and spawnCoinBurst add new coins directly to the PolygonMap
 * object list.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.PolygonMap;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Utility;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.gamemanager.collisions.CollisionPoly;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class Coin extends GameObject {
    public static final int COIN_ANIM_ID = PlatformService.stringToId("coin");
    /**
     * Set from the polygon the coin last landed on; while true, the coin takes the magnet path in
     * update.
     */
    public boolean onSlope;
    /**
     * Same id as COIN_ANIM_ID, so onAnimationComplete replays that animation with looping on.
     */
    public static final int COIN_COLLECT_ANIM_ID = PlatformService.stringToId("coin");
    /**
     * bounceDamping scales the reversed vertical speed at each landing; friction removes that
     * fraction of horizontal speed on each bounce.
     */
    public float bounceDamping;
    public float friction;
    /**
     * isSettled starts the rotation easing, and isFinished marks its end, after which the coin
     * only slides.
     */
    public boolean isSettled;
    public float attractSpeed;
    public float angle;
    public boolean isFinished;
    public boolean isFirstFrame;
    public float settleTimer;
    public boolean isCollected;
    /**
     * collected is set by player contact and switches update to attractToPlayer; isCollected is
     * set by collect and makes collidesWith ignore further contact.
     */
    public boolean collected;
    /**
     * Chooses the pair of resting angles used when settling: 0 or 180 when false, 90 or 270 when
     * true.
     */
    public boolean attractedFromLeft;
    public Point savedPosition;
    public float settleAngle;
    public float bounceStrength;

    /**
     * Starts airborne with the coin animation playing once, collides only with the player, and
     * falls with gravity 0.5 capped at 18; sound 111 is registered again on every construction.
     */
    public Coin(float x, float y) {
        super(359);
        this.position.set( x, y );
        this.animation = new SkeletonAnimation(this, BitmapCacher.coinSkeleton);
        this.animation.setAnimation(COIN_ANIM_ID, false, 1);
        this.collision = new CollisionAABB(this);
        this.collision.aabb.paddingX = -1500;
        this.collision.aabb.paddingY = -1500;
        this.collision.setCollisionFilter("onlyWithPlayer");
        attractSpeed = 0.3f;
        SoundManager.addSound(111,"audio/player/coinCollected.ogg");
        animation.spineSkeleton.setScale(3.0f);
        gravity = 0.5f;
        maxFallSpeed = 18f;
        this.isSettled=false;
        this.isFinished=false;
        this.bounceDamping=0.6f;
        this.friction=0.5f;
        this.isFirstFrame=true;
    }
    /**
     * Creates between 30 and 50 coins scattered up to 60 units sideways and 50 vertically from
     * origin, each with a random velocity, and draws them 5 layers above the player.
     */
    public static void spawnCoinBurst(Point origin) {
        Coin[] reward = new Coin[PlatformService.random(30, 50)];
        for (int i = 0; i < reward.length; i++) {
            reward[i] = new Coin(origin.x + PlatformService.random(-60, 60), origin.y+ PlatformService.random(-50, 50));
            reward[i].velocity = new Point(PlatformService.randomFloat(-2.0f, 2.0f), PlatformService.randomFloat(-5.0f, 2.0f));
            PolygonMap.getInstance().gameObjectList.add(reward[i]);
            reward[i].drawOrder=ViewGameplay.gameplayController.getPlayer().drawOrder+5;
        }
    }
    public static Coin spawnCoin(float x,float y)
    {
        Coin coin = new Coin(x,y);
        PolygonMap.getInstance().gameObjectList.add(coin);
        return coin;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onAnimationComplete(int animId) {
        if(animId == COIN_ANIM_ID){
            animation.setAnimation(COIN_COLLECT_ANIM_ID, true, -1);
        }
    }

    @Override
    public void onDisable() {

    }

    @Override
    public void update() {
        // a coin spawned inside the ground goes back to its saved position
        if(isFirstFrame)
        {
            // Acts only when savedPosition has been set; otherwise a coin starting inside solid or
            // platform ground keeps its position.
            if(PolygonMap.getInstance().getCollidingPoly(this.position.x,this.position.y, CollisionPoly.platformType|CollisionPoly.solidType, physicsBody.floorCheckFilter)!=null&&this.savedPosition!=null)
            {
                this.position.copyFrom(savedPosition);
            }
            isFirstFrame=false;
        }
        Player player=ViewGameplay.gameplayController.getPlayer();
        // The branches are exclusive and ordered, so a collected coin skips the magnet and the
        // physics even if it has not landed.
        if (collected||ViewGameplay.collectAllCoins) {
            attractToPlayer(player);

        } else if (isMagnetActive()||onSlope) {
            magnetToPlayer(player);
        } else if (isFinished) {
            moveByVelocity();
        } else if(isSettled){
            moveByVelocity();
            // settleTimer grows by 0.1 per update and, capped at 1, serves as the easing weight
            // toward settleAngle.
            settleTimer+=0.1f;
            // The rotation eases toward settleAngle; once within 20 degrees it snaps there and the
            // coin stops changing state.
            if(Math.abs(this.rotation-settleAngle)<20){
                rotation=settleAngle;
                isFinished=true;
            } else rotation = Utility.lerp(rotation, settleAngle, Math.min(settleTimer, 1));
        } else {
        GameObjectUtils.applyGravity(this);

            CollisionPoly cPoly = null;
            // Moving upward, the coin probes 20 units above its physics body plus this frame's
            // rise and stops rising under a solid or platform. Only when it is moving down or
            // level does it check for ground.
            if(this.velocity.y<0)
            {
                Point p= physicsBody.position;
                if (PolygonMap.getInstance().getCollidingPoly(p.x,p.y-20+this.velocity.y, CollisionPoly.solidType|CollisionPoly.platformType, physicsBody.floorCheckFilter)!=null)
                {
                    this.velocity.y = 0;
                }
            }
            else
            {
                cPoly = GameObjectUtils.checkGroundCollision(this, 20, CollisionPoly.solidType|CollisionPoly.platformType);
            }

            if (cPoly != null) {
                if (cPoly.entity != null) {
                    cPoly.entity.onObjectLanded(this);
                }
                onSlope= cPoly.isSlope;
            }

            // Horizontal movement happens only if a point 30 units ahead in the direction of
            // travel is clear of solid and wall polygons, so the coin stops at walls instead of
            // entering them.
            if (PolygonMap.getInstance().getCollidingPoly(this.position.x + this.velocity.x + 30 * Utility.sign(this.velocity.x), this.position.y, CollisionPoly.solidType | CollisionPoly.wallType, physicsBody.wallCheckFilter) == null)
                moveByVelocity();

          // Each landing reverses vertical speed, scaled by bounceDamping. Landing at 10 gives -6,
          // a bounce, with horizontal speed halved by friction. Landing at 3 gives -1.8, which is
          // not above 2, so the coin settles and stops moving sideways.
          if (isOnGround) {
                this.velocity.y=-this.velocity.y * bounceDamping;
                if (Math.abs(this.velocity.y) > 2) {
                    isOnGround = false;

                    this.velocity.x=this.velocity.x-this.velocity.x*friction;

                    this.rotation = Utility.atan2(this.velocity.y, this.velocity.x) + bounceStrength * deltaTime;
                } else {
                        isSettled=true;
                    this.velocity.x=0;
                    angle=Utility.normalizeAngle(rotation);
                    settleTimer=bounceStrength*0.01f;
                    // Settling picks the resting angle within the chosen pair that matches the
                    // normalised rotation. At 100 degrees, a coin not attracted from the left
                    // rests at 180, while one attracted from the left rests at 90.
                    if (!attractedFromLeft) {
                        if (angle < 90 || angle > 270) {
                            settleAngle = 0;
                        } else settleAngle = 180;
                    } else {
                        if (angle > 0 && angle < 180) {
                            settleAngle = 90;
                        } else {
                        settleAngle = 270;
                        }
                    }

                }
            }

        }
        updateAnimation();
    }
    public final boolean isMagnetActive() {
        return (MagnetBooster.timer != null&&MagnetBooster.timer.isActive());
    }

    /**
     * Only the horizontal position changes here.
     */
    public final void moveByVelocity() {
        this.position.x += deltaTime * this.velocity.x;
    }

    /**
     * Turns off collisions first so no later contact counts, then adds to the score, plays sound
     * 111 and schedules removal.
     */
    public final void collect() {
        isCollected = true;
        collision.setCollisionFilter("ignoreCollisions");
        ScoreManager.addCoin();
        SoundManager.playSound(111, 1.0f, false);
        setRemove( true);
    }

    public final void updateAnimation() {
        this.animation.advance(3);
        this.collision.update();
    }
    /**
     * Each call moves the coin the MagnetBooster pull fraction of the remaining distance: with a
     * pull speed of 0.1, a coin 500 units away ends 450 away. It never collects on its own, so
     * player contact must set collected first.
     */
    public final void magnetToPlayer(Player player) {
        this.position.x = MathUtils.lerp(this.position.x, player.position.x,MagnetBooster.pullSpeedX);
        this.position.y = MathUtils.lerp(this.position.y, player.position.y, MagnetBooster.pullSpeedY);
    }

    /**
     * Only records contact with the active player; collection happens later in attractToPlayer.
     */
    @Override
    public boolean collidesWith(GameObject otherGameObject) {
        if (isCollected) {
            return false;
        }
        if (otherGameObject.typeId == EntityCreatorAlphaGuns2.PLAYER && ViewGameplay.gameplayController.isActivePlayer(otherGameObject)) {
            collected = true;
        }
        return false;
    }


    @Override
    public void onAnimationEvent(int eventInt, float time, String eventString) {

    }

    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {
        SpineSkeleton.draw(g, this.animation.spineSkeleton.skeleton, cameraPos);
        collision.paint(g,cameraPos);
    }

    /**
     * The distance is measured before the move, and attractSpeed grows by 0.01 per call from 0.3,
     * so the pull speeds up. The coin is collected on the first call that starts within 400 units
     * of the player.
     */
    public final void attractToPlayer(Player player) {
        float dist = Utility.distance(player.position, position);
        position.x = Utility.lerp(position.x, player.position.x, attractSpeed);
        position.y = Utility.lerp(position.y, player.position.y, attractSpeed);
        attractSpeed = attractSpeed + 0.01f;
        if (dist < 400) {
            collect();
        }
    }

}
