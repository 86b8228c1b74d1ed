// Stand-in for the Spine runtime's skeleton data, read from a placeholder skeleton text file.
// Lines (# starts a comment):
//   name <name>
//   bone <name> <parent or -> <x> <y> [rotation] [scaleX] [scaleY]
//   slot <name> <bone> [additive]
//   box <slot> <x0> <y0> <x1> <y1> ...      bounding box polygon in the slot bone's space
//   event <name> <int> <float> [string]
//   animation <name> <duration in seconds>
//   key <time> <event>                       an event of the animation above, at a time
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class SkeletonData {
    public String name;
    public Array<BoneData> bones = new Array<BoneData>();
    public Array<SlotData> slots = new Array<SlotData>();
    public Array<Event> events = new Array<Event>();
    public Array<Animation> animations = new Array<Animation>();

    public SkeletonData(String name, String[] lines) {
        this.name = name;
        Animation animation = null;
        for (String line : lines) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] t = line.split("\\s+");
            if (t[0].equals("name")) {
                this.name = t[1];
            } else if (t[0].equals("bone")) {
                BoneData bone = new BoneData();
                bone.name = t[1];
                bone.parent = findBone(t[2]);
                bone.x = Float.parseFloat(t[3]);
                bone.y = Float.parseFloat(t[4]);
                if (t.length > 5) bone.rotation = Float.parseFloat(t[5]);
                if (t.length > 6) bone.scaleX = Float.parseFloat(t[6]);
                if (t.length > 7) bone.scaleY = Float.parseFloat(t[7]);
                bones.add(bone);
            } else if (t[0].equals("slot")) {
                SlotData slot = new SlotData();
                slot.name = t[1];
                slot.boneData = findBone(t[2]);
                if (t.length > 3 && t[3].equals("additive")) slot.blendMode = BlendMode.additive;
                slots.add(slot);
            } else if (t[0].equals("box")) {
                float[] box = new float[t.length - 2];
                for (int i = 0; i < box.length; i++) {
                    box[i] = Float.parseFloat(t[i + 2]);
                }
                findSlot(t[1]).box = box;
            } else if (t[0].equals("event")) {
                Event event = new Event();
                event.name = t[1];
                event.intValue = Integer.parseInt(t[2]);
                event.floatValue = Float.parseFloat(t[3]);
                event.stringValue = t.length > 4 ? t[4] : null;
                events.add(event);
            } else if (t[0].equals("animation")) {
                animation = new Animation();
                animation.name = t[1];
                animation.duration = Float.parseFloat(t[2]);
                animations.add(animation);
            } else if (t[0].equals("key")) {
                animation.eventTimes.add(Float.parseFloat(t[1]));
                animation.events.add(findEvent(t[2]));
            } else {
                throw new IllegalArgumentException("skeleton " + name + ": bad line: " + line);
            }
        }
    }

    public BoneData findBone(String boneName) {
        for (BoneData bone : bones) {
            if (bone.name.equals(boneName)) return bone;
        }
        return null;
    }

    public SlotData findSlot(String slotName) {
        for (SlotData slot : slots) {
            if (slot.name.equals(slotName)) return slot;
        }
        throw new IllegalArgumentException("skeleton " + name + ": no slot " + slotName);
    }

    public Event findEvent(String eventName) {
        for (Event event : events) {
            if (event.name.equals(eventName)) return event;
        }
        throw new IllegalArgumentException("skeleton " + name + ": no event " + eventName);
    }

    /** The animation with this id, or null. */
    public Animation findAnimation(int id) {
        for (Animation animation : animations) {
            if (animation.id == id) return animation;
        }
        return null;
    }

    /** The animation with this name, or null. */
    public Animation findAnimation(String animationName) {
        for (Animation animation : animations) {
            if (animation.name.equals(animationName)) return animation;
        }
        return null;
    }

    /** All animations. */
    public Array<Animation> getAnimations() {
        return animations;
    }

    /** The skeleton name. */
    public String getName() {
        return name;
    }
}
