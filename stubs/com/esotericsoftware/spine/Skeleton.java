// Stand-in for the Spine runtime's skeleton: bones and slots made from skeleton data, placed at x, y.
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

public class Skeleton {
    public SkeletonData data;
    public Array<Bone> bones = new Array<Bone>();
    public Array<Slot> slots = new Array<Slot>();
    public float x, y;
    public boolean flipX;
    public Color color;
    /** Name of the animation last applied by the animation state (for drawing), or "-". */
    public String animationName = "-";

    public Skeleton(SkeletonData data) {
        this.data = data;
        for (BoneData boneData : data.bones) {
            bones.add(new Bone(boneData, boneData.parent == null ? null : findBone(boneData.parent.name)));
        }
        for (SlotData slotData : data.slots) {
            slots.add(new Slot(slotData, findBone(slotData.boneData.name)));
        }
        updateWorldTransform();
    }

    public Bone findBone(String name) {
        for (Bone bone : bones) {
            if (bone.data.name.equals(name)) return bone;
        }
        return null;
    }

    /** Bones are listed parents first, so one pass updates them all. */
    public void updateWorldTransform() {
        for (Bone bone : bones) {
            bone.updateWorldTransform(this);
        }
    }

    public void setFlipX(boolean flipX) {
        this.flipX = flipX;
    }

    public boolean getFlipX() {
        return flipX;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Array<Bone> getBones() {
        return bones;
    }

    public SkeletonData getData() {
        return data;
    }

    /** The root bone. */
    public Bone getRootBone() {
        return bones.size == 0 ? null : bones.get(0);
    }

    public Array<Slot> getSlots() {
        return slots;
    }

    /** Back to the setup pose: bones and attachments as in the data. */
    public void setToSetupPose() {
        for (Bone bone : bones) {
            bone.setToSetupPose();
        }
        for (Slot slot : slots) {
            slot.attachment = slot.data.name;
        }
    }

    /** Shows an attachment in a slot; null hides the slot. */
    public void setAttachment(String slotName, String attachmentName) {
        for (Slot slot : slots) {
            if (slot.data.name.equals(slotName)) slot.attachment = attachmentName;
        }
    }

    /** The shown slots that have a bounding box. */
    public List<Slot> getBoundingBoxSlots() {
        List<Slot> list = new ArrayList<Slot>();
        for (Slot slot : slots) {
            if (slot.data.box != null && slot.attachment != null) list.add(slot);
        }
        return list;
    }

    /** The bounding box of a slot in world space (x0,y0,x1,y1...). */
    public float[] getBoxVertices(Slot slot) {
        float[] box = slot.data.box;
        float[] world = new float[box.length];
        Bone bone = slot.bone;
        for (int i = 0; i + 1 < box.length; i += 2) {
            world[i] = bone.a * box[i] + bone.b * box[i + 1] + bone.worldX;
            world[i + 1] = bone.c * box[i] + bone.d * box[i + 1] + bone.worldY;
        }
        return world;
    }

    /** {minX, minY, maxX, maxY} of all shown bounding boxes; the skeleton position when there are none. */
    public float[] getBounds() {
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Slot slot : getBoundingBoxSlots()) {
            float[] v = getBoxVertices(slot);
            for (int i = 0; i + 1 < v.length; i += 2) {
                bounds[0] = Math.min(bounds[0], v[i]);
                bounds[1] = Math.min(bounds[1], v[i + 1]);
                bounds[2] = Math.max(bounds[2], v[i]);
                bounds[3] = Math.max(bounds[3], v[i + 1]);
            }
        }
        if (bounds[0] > bounds[2]) {
            return new float[]{x, y, x, y};
        }
        return bounds;
    }
}
