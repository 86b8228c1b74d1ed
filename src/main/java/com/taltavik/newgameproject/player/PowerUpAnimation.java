/*
 * Wraps a charge skeleton animation as a game entity that advances, draws and can be switched on
 * and off. The constructor builds the animation from the given resources and looks up the "fire"
 * and "bullet" bones. It loads a fire timeline effect only when the skeleton has a "fire" bone.
 * update only steps the animation, and render draws the skeleton at the given point. dispose
 * releases just the particle effect, if one is set.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.newgameproject.ParticleFX;
import com.taltavik.newgameproject.VFXData;
import com.taltavik.platform.SpineSkeleton;

public class PowerUpAnimation extends Entity {

    public final Bone fireBone;
    public ParticleFX particleFX;
    public final Bone bulletBone;

    public PowerUpAnimation(SkeletonResources chargeAnimation) {
        animation = new SkeletonAnimation(this, chargeAnimation);
        fireBone = animation.spineSkeleton.skeleton.findBone("fire");
        // A skeleton without a "fire" bone leaves fireBone null and skips loading the effect data.
        if (fireBone != null) {
            VFXData.load("timelineFX/charge/fireGunDeco");
        }
        // bulletBone is null when the skeleton has no "bullet" bone, so callers must check it
        // before use.
        bulletBone = animation.spineSkeleton.skeleton.findBone("bullet");


    }

    @Override
    public void onMessage(int msgId) {
    }

    @Override
    public void update() {
        animation.update();
    }

    public int getCurrentFrame() {
        // Returns the current animation id, not a frame index.
        return animation.currentAnimation;
    }

    public void playAnimation(int animationId, boolean reverse) {
        // reverse passes -1 as the third argument to setAnimation; otherwise 1 is passed.
        animation.setAnimation(animationId, false, reverse ? -1 : 1);
    }

    @Override
    public void line_getRect() {
    }

    @Override
    public void dispose() {
        // Emission is stopped before dispose, and the field is then cleared so a second dispose
        // call does nothing.
        if (particleFX != null) {
            particleFX.stopEmitting();
            particleFX.dispose();
            particleFX = null;

        }
    }

    @Override
    public void render(PolygonSpriteBatch g, Point point) {
        SpineSkeleton.draw(g, animation.spineSkeleton.skeleton, point);
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onAnimationEvent(int frameNo, float animationTime, String event) {

    }

    public void setActive(boolean isActive) {
        // Sets the skeleton's active flag; the shown update and render still run whatever its
        // value.
        animation.spineSkeleton.active = isActive;
    }

}
