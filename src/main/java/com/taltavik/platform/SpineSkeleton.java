package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;

import com.taltavik.gamemanager.Entity;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.Screen;
import com.taltavik.gamemanager.decorations.SkeletonResources;

/**
 * A Spine skeleton with its animation state. Each update advances the state by one frame (1/60 s),
 * applies it and updates the bones' world transforms. The listener hears of completed animations
 * (a Screen or an Entity through onAnimationComplete) and of events (an Entity through
 * onAnimationEvent with the event's int, float and string).
 */
public class SpineSkeleton implements AnimationState.Listener {

    public static final float FRAME_TIME = 1 / 60f;

    /** The skeleton. */
    public Skeleton skeleton;
    public AnimationState state;
    /** A Screen, an Entity or null. */
    public Object listener;
    /** The skeleton path. */
    public String path;
    /** When false, update does nothing. */
    public boolean active = true;

    public SpineSkeleton(Object listener, SkeletonResources resources) {
        skeleton = new Skeleton(resources.data);
        path = resources.folder;
        state = new AnimationState();
        state.listener = this;
        this.listener = listener;
    }

    /** Advances the animation by one frame. */
    public void update() {
        advance(FRAME_TIME);
    }

    /** Advances the animation by seconds, applies it and updates the world transforms. */
    public void advance(float seconds) {
        if (!active) return;
        state.update(seconds);
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    /** The animation with this id; IllegalArgumentException if the skeleton has none. */
    public Animation findAnimation(int id) {
        Animation animation = skeleton.data.findAnimation(id);
        if (animation == null) {
            throw new IllegalArgumentException("skeleton " + skeleton.data.name + " has no animation " + PlatformService.getAnimationName(id));
        }
        return animation;
    }

    public Animation findAnimation(String name) {
        Animation animation = skeleton.data.findAnimation(name);
        if (animation == null) {
            throw new IllegalArgumentException("skeleton " + skeleton.data.name + " has no animation " + name);
        }
        return animation;
    }

    /** Starts an animation; loops -1 = forever, n = n times, then completion is reported. */
    public void playAnimation(int id, int loops) {
        state.setAnimation(findAnimation(id), loops);
        state.apply(skeleton);
    }

    /** Starts an animation, looping or once. */
    public void setAnimation(int id, boolean loop) {
        playAnimation(id, loop ? -1 : 1);
    }

    public void setAnimation(String name, boolean loop) {
        playAnimation(name, loop ? -1 : 1);
    }

    public void playAnimation(String name, int loops) {
        state.setAnimation(findAnimation(name), loops);
        state.apply(skeleton);
    }

    /** Mix time between two animations. */
    public void setMix(Animation from, Animation to, float seconds) {
        state.setMix(from, to, seconds);
    }

    public void setMix(String from, String to, float seconds) {
        state.setMix(findAnimation(from), findAnimation(to), seconds);
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setScale(float scale) {
        skeleton.getRootBone().setScale(scale);
    }

    public void dispose() {
        listener = null;
        state.listener = null;
    }

    @Override
    public void complete(Animation animation) {
        if (listener instanceof Screen) {
            ((Screen) listener).onAnimationComplete(animation.id);
        } else if (listener instanceof Entity) {
            ((Entity) listener).onAnimationComplete(animation.id);
        }
    }

    @Override
    public void event(Animation animation, Event event) {
        if (listener instanceof Entity) {
            ((Entity) listener).onAnimationEvent(event.intValue, event.floatValue, event.stringValue);
        }
    }

    /** Draws a skeleton at its position minus the camera: "skeleton <name> <animation> <x> <y>". */
    public static void draw(PolygonSpriteBatch batch, Skeleton skeleton, Point camera) {
        float x = skeleton.x - (camera == null ? 0 : camera.x);
        float y = skeleton.y - (camera == null ? 0 : camera.y);
        batch.log("skeleton " + skeleton.data.name + " " + skeleton.animationName + " " + Math.round(x) + " " + Math.round(y));
    }

    /** Draws a skeleton in screen space. */
    public static void render(PolygonSpriteBatch batch, Skeleton skeleton) {
        draw(batch, skeleton, null);
    }

    public static void drawSkeleton(PolygonSpriteBatch batch, Skeleton skeleton) {
        draw(batch, skeleton, null);
    }
}
