// Stand-in for the Spine runtime's skeleton data, read from a placeholder skeleton text file.
// Lines (# starts a comment):
//   name <name>
//   bone <name> <parent or -> <x> <y> [rotation] [scaleX] [scaleY]
//   slot <name> <bone> [additive]
//   box <slot> <x0> <y0> <x1> <y1> ...      bounding box polygon in the slot bone's space
//   event <name> <int> <float> [string]
//   animation <name> <duration in seconds>
//   key <time> <event>                       an event of the animation above, at a time
package c.d.a;

import c.b.a.w.a_2;

public class SkeletonData {
    public String name;
    public a_2<BoneData> bones = new a_2<BoneData>();
    public a_2<SlotData> slots = new a_2<SlotData>();
    public a_2<Event> events = new a_2<Event>();
    public a_2<c.d.a.a_2> animations = new a_2<c.d.a.a_2>();

    public SkeletonData(String name, String[] lines) {
        this.name = name;
        c.d.a.a_2 animation = null;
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
                if (t.length > 3 && t[3].equals("additive")) slot.blendMode = d_2.additive;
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
                animation = new c.d.a.a_2();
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
    public c.d.a.a_2 findAnimation(int id) {
        for (c.d.a.a_2 animation : animations) {
            if (animation.id == id) return animation;
        }
        return null;
    }

    /** The animation with this name, or null. */
    public c.d.a.a_2 findAnimation(String animationName) {
        for (c.d.a.a_2 animation : animations) {
            if (animation.name.equals(animationName)) return animation;
        }
        return null;
    }

    /** All animations. */
    public a_2<c.d.a.a_2> getAnimations() {
        return animations;
    }

    /** The skeleton name. */
    public String getName() {
        return name;
    }
}
