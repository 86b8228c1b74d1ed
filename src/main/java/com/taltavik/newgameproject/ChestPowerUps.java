/*
 * Hidden reward chest that a switch reveals. activateChest picks the power-up, plays the spawn
 * animation and lets the player collide, and onAnimationComplete then chains spawn, open and
 * openIdle. A second Spine skeleton shows the item and is placed on the chest's guns bone every
 * update. Pickup stays locked until animation event 30 arrives; after that the first player
 * contact grants the reward once, plays a sound and spawns a collect effect.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Switch_v2;
import com.taltavik.gamemanager.collisions.CollisionAABB;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.ArrayList;
import com.taltavik.platform.DictionaryKeyValue;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineSkeleton;

public class ChestPowerUps extends GameObject {
    public boolean isRandom;
    public SpineSkeleton itemSkeleton;
    /**
     * Animation ids are computed once when the class loads and are compared against the ids passed
     * to onAnimationComplete.
     */
    public static int OPEN_ANIM_ID = PlatformService.stringToId("open"),
            OPEN_IDLE_ANIM_ID = PlatformService.stringToId("openIdle"),
            SPAWN_ANIM_ID = PlatformService.stringToId("spawn");
    public Bone gunBone;
    public String powerUpName;
    /**
     * pickupLocked hides the item and blocks collection until the unlock event; collected keeps
     * the reward from being granted twice.
     */
    public boolean pickupLocked, collected;
    /**
     * Loads the shared chest, power-up and sound assets before building skeletons from them. The
     * chest starts hidden, locked and ignoring collisions, and the guns bone is looked up once for
     * the item to follow.
     */
    public ChestPowerUps(EntityMapInfo e) {
        super(EntityCreatorAlphaGuns2.CHEST, e);
        BitmapCacher.loadChest();
        BitmapCacher.loadPowerUps();
        SoundManager.loadChestSounds();
        this.animation = new SkeletonAnimation(this, BitmapCacher.chestSkeleton);
        itemSkeleton = new SpineSkeleton(this, BitmapCacher.powerUpSkeleton);
        readProperties(e.attributes);
        gunBone = this.animation.spineSkeleton.skeleton.findBone("guns");
        this.collision = new CollisionAABB(this);
        hidden = true;
        pickupLocked = true;
        collected = false;
        collision.setCollisionFilter("ignoreCollisions");
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDisable() {

    }

    /**
     * The chest's root bone takes this object's scale. The item skeleton then copies the gun
     * bone's scale and world position after the chest animation has advanced, so it tracks the
     * bone's current pose.
     */
    @Override
    public void update() {
        this.animation.spineSkeleton.skeleton.getRootBone().setScale(getScaleX());
        this.animation.update();
        this.collision.update();
        // the item follows the chest's gun bone
        this.itemSkeleton.skeleton.getRootBone().setScale(gunBone.getScaleX());
        this.itemSkeleton.skeleton.setX(gunBone.getWorldX());
        this.itemSkeleton.skeleton.setY(gunBone.getWorldY());
        itemSkeleton.update();
    }

    /**
     * Collects every animation name on the item skeleton, then removes the player's current
     * power-up and both health entries. With animations pistol, shotgun, smallHealth and
     * fullHealth and the player holding pistol, only shotgun can be picked.
     */
    public final String pickRandomPowerUp() {
        String currentPowerUpName = ViewGameplay.gameplayController.getPlayer().getCurrentPowerUpName();
        ArrayList<String> list = new ArrayList<String>();
        for (Animation anim : itemSkeleton.skeleton.getData().getAnimations()) {
            list.add(anim.getName());
        }
        list.remove(currentPowerUpName);
        list.remove("smallHealth");
        list.remove("fullHealth");
        return list.get(PlatformService.randomBelow(list.size()));
    }

    /**
     * Runs only while still hidden, so a repeated activate message does nothing. A non-random
     * chest keeps the name read from its properties, and the item animation is chosen by that
     * name.
     */
    public final void activateChest() {
        if (!hidden) {
            return;
        }
        rollRandomPowerUp();
        itemSkeleton.setAnimation(PlatformService.stringToId(powerUpName), true);
        hidden = false;
        this.animation.setAnimation(SPAWN_ANIM_ID, false, 1);
        this.animation.update();
        this.animation.update();
        collision.setCollisionFilter("onlyWithPlayer");
    }

    public final void rollRandomPowerUp() {
        if (isRandom) {
            powerUpName = pickRandomPowerUp();
        }
    }

    /**
     * smallHealth adds 1 HP and fullHealth adds 2, raising maxHP when the total exceeds it: at 5
     * of 5 HP, fullHealth gives 7 of 7. Any other name goes to PowerUps.apply.
     */
    @Override
    public void grantReward() {
        Player player = ViewGameplay.gameplayController.getPlayer();
        if(powerUpName.equals("smallHealth")){
            player.currentHP+=1;
            if(player.currentHP>player.maxHP){
                player.maxHP=player.currentHP;
            }
        }
        else if(powerUpName.equals("fullHealth")){
            player.currentHP+=2;
            if(player.currentHP>player.maxHP){
                player.maxHP=player.currentHP;
            }
        }else{
            PowerUps.apply(player,powerUpName);
        }
        SoundManager.playSound(222, 1.0f, false);
    }

    /**
     * Requires the pickup to be unlocked and not yet collected, and the other object to be the
     * player. Locking again after the grant also stops render from drawing the item.
     */
    @Override
    public boolean collidesWith(GameObject otherGameObject) {
        if (!collected && !pickupLocked && otherGameObject.typeId == EntityCreatorAlphaGuns2.PLAYER) {
            grantReward();
            collected = true;
            pickupLocked = true;
            AdditiveVFX.createEffect(AdditiveVFX.collectEffect, position.x, position.y, 1, this);
        }
        return false;
    }

    /**
     * A fixed chest takes its power-up from the namespace attribute, defaulting to pistol; a
     * random one leaves powerUpName unset until activateChest rolls it.
     */
    public final void readProperties(DictionaryKeyValue<String,String> p) {
        isRandom = Boolean.parseBoolean(p.getOrDefault ("isRandom", "false") );
        if (!isRandom) {
            powerUpName = p.getOrDefault ("namespace", "pistol");
        }
    }

    /**
     * Nothing is drawn while hidden. After activation, the item is drawn only while pickup is
     * unlocked.
     */
    @Override
    public void render(PolygonSpriteBatch g, Point cameraPos) {
        if (!hidden) {
            SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, cameraPos);
            if (!pickupLocked) {
                SpineSkeleton.draw(g, itemSkeleton.skeleton, cameraPos);
            }
            collision.paint(g,cameraPos);
        }
    }

    @Override
    public void onAnimationEvent(int eventInt, float time, String eventString) {
        // Event id 30 from the chest animation unlocks pickup.
        if(eventInt == 30){
            pickupLocked = false;
        }
    }

    /**
     * Spawn leads to open, and open leads to the looping openIdle.
     */
    @Override
    public void onAnimationComplete(int stateId) {
        if (stateId == SPAWN_ANIM_ID) {
            animation.setAnimation(OPEN_ANIM_ID, true, 1);
        } else if (stateId == OPEN_ANIM_ID) {
            animation.setAnimation(OPEN_IDLE_ANIM_ID, true, -1);
        }
    }

    @Override
    public void onSwitchValue(Switch_v2 soff, String message, float t) {
        if(message.equals("activate")){
            activateChest();
        }
    }

    @Override
    public void onSwitchMessage(Switch_v2 switchObj, String name, String parameter) {
        if(name.equals("activate")){
            activateChest();
        }
    }


}
