// Stand-in for the Spine runtime's animation state: one track that plays an animation a number of times
// (or forever), advances in time, fires the animation's events at their times and reports completion
// at the animation's duration.
package com.esotericsoftware.spine;

import java.util.HashMap;

public class AnimationState {

    public interface Listener {
        void complete(Animation animation);

        void event(Animation animation, Event event);
    }

    public Listener listener;
    public Animation current;
    /** Time into the current play, in seconds. */
    public float time;
    /** Plays left including the current one; -1 = forever. */
    public int loopsLeft;
    public boolean finished;
    /** Mix durations "from>to" -> seconds. */
    public HashMap<String, Float> mixes = new HashMap<String, Float>();
    private int generation;

    /** Starts an animation from its beginning; loops -1 plays it forever, n plays it n times. */
    public void setAnimation(Animation animation, int loops) {
        current = animation;
        time = 0;
        loopsLeft = loops == 0 ? 1 : loops;
        finished = false;
        generation++;
    }

    public void setMix(Animation from, Animation to, float duration) {
        mixes.put(from.name + ">" + to.name, duration);
    }

    /** Advances by delta seconds. Listener calls may start another animation; this then stops. */
    public void update(float delta) {
        if (current == null || finished) return;
        Animation animation = current;
        int started = generation;
        float from = time;
        float to = time + delta;
        while (true) {
            float end = Math.min(to, animation.duration);
            for (int i = 0; i < animation.events.size(); i++) {
                float t = animation.eventTimes.get(i);
                if (t >= from && (t < end || (end >= animation.duration && t <= end))) {
                    if (listener != null) listener.event(animation, animation.events.get(i));
                    if (started != generation) return;
                }
            }
            if (to < animation.duration) {
                time = to;
                return;
            }
            if (loopsLeft > 0) loopsLeft--;
            if (loopsLeft == 0) {
                finished = true;
                time = animation.duration;
                if (listener != null) listener.complete(animation);
                return;
            }
            if (animation.duration <= 0) {
                time = 0;
                return;
            }
            to -= animation.duration;
            from = 0;
        }
    }

    /** Poses the skeleton: it records the applied animation's name. */
    public void apply(Skeleton skeleton) {
        skeleton.animationName = current == null ? "-" : current.name;
    }
}
