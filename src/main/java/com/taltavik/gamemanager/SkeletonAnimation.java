package com.taltavik.gamemanager;

import com.esotericsoftware.spine.Animation;

import com.taltavik.gamemanager.decorations.SkeletonResources;
import com.taltavik.platform.SpineSkeleton;

/**
 * An entity's skeleton animation. The skeleton reports completed animations and events to the
 * owner (onAnimationComplete, onAnimationEvent). update() places the skeleton at the
 * owner's position and rotation and advances it one frame (times Entity.deltaTime). A detached
 * skeleton (a gun on a ride) is placed and advanced by setTransform instead.
 */
public class SkeletonAnimation {

    public Entity owner;
    public SpineSkeleton spineSkeleton;
    /** Id of the animation last set, -1 before any. */
    public int currentAnimation = -1;
    public boolean detached;

    public SkeletonAnimation(Entity owner, SpineSkeleton spineSkeleton) {
        this.owner = owner;
        spineSkeleton.listener = owner;
        this.spineSkeleton = spineSkeleton;
        if (owner != null) {
            spineSkeleton.skeleton.setPosition(owner.position.x, owner.position.y);
            spineSkeleton.skeleton.updateWorldTransform();
        }
    }

    public SkeletonAnimation(Entity owner, SkeletonResources resources) {
        this(owner, new SpineSkeleton(owner, resources));
    }

    public SkeletonAnimation(Entity owner, SkeletonResources resources, boolean detached) {
        this(owner, resources);
        this.detached = detached;
    }

    /**
     * Plays an animation loops times (-1 = forever); a finite one reports completion to the owner.
     * Unless force is set, the animation that is already playing (not finished) goes on unchanged.
     * IllegalArgumentException when the skeleton has no such animation.
     */
    public void setAnimation(int id, boolean force, int loops) {
        Animation current = spineSkeleton.state.current;
        if (!force && current != null && current.id == id && !spineSkeleton.state.finished) {
            return;
        }
        spineSkeleton.playAnimation(id, loops);
        currentAnimation = id;
    }

    /** Places the skeleton at the owner and advances one frame. */
    public void update() {
        advance(1);
    }

    /** Places the skeleton at the owner and advances by frames (each 1/60 s times Entity.deltaTime). */
    public void advance(float frames) {
        if (!detached && owner != null) {
            spineSkeleton.skeleton.setPosition(owner.position.x, owner.position.y);
            spineSkeleton.skeleton.getRootBone().setRotation(owner.rotation);
        }
        spineSkeleton.advance(frames * Entity.deltaTime * SpineSkeleton.FRAME_TIME);
    }

    /** Places a detached skeleton and advances it one frame. */
    public void setTransform(float x, float y, float rotation) {
        spineSkeleton.skeleton.setPosition(x, y);
        spineSkeleton.skeleton.getRootBone().setRotation(rotation);
        spineSkeleton.advance(Entity.deltaTime * SpineSkeleton.FRAME_TIME);
    }

    /** Width of the skeleton's bounding boxes. */
    public float getWidth() {
        float[] bounds = spineSkeleton.skeleton.getBounds();
        return bounds[2] - bounds[0];
    }

    public float getHeight() {
        float[] bounds = spineSkeleton.skeleton.getBounds();
        return bounds[3] - bounds[1];
    }

    public void deallocate() {
        spineSkeleton.dispose();
        owner = null;
    }
}
