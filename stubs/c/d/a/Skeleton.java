// Stand-in for the Spine runtime's skeleton: bones and slots made from skeleton data, placed at x, y.
package c.d.a;

import c.b.a.s.b_2;
import c.b.a.w.a_2;

import java.util.ArrayList;
import java.util.List;

public class Skeleton {
    public SkeletonData data;
    public a_2<e_2> bones = new a_2<e_2>();
    public a_2<u> slots = new a_2<u>();
    public float x, y;
    public boolean flipX;
    public b_2 color;
    /** Name of the animation last applied by the animation state (for drawing), or "-". */
    public String animationName = "-";

    public Skeleton(SkeletonData data) {
        this.data = data;
        for (BoneData boneData : data.bones) {
            bones.add(new e_2(boneData, boneData.parent == null ? null : findBone(boneData.parent.name)));
        }
        for (SlotData slotData : data.slots) {
            slots.add(new u(slotData, findBone(slotData.boneData.name)));
        }
        updateWorldTransform();
    }

    public e_2 findBone(String name) {
        for (e_2 bone : bones) {
            if (bone.data.name.equals(name)) return bone;
        }
        return null;
    }

    /** Bones are listed parents first, so one pass updates them all. */
    public void updateWorldTransform() {
        for (e_2 bone : bones) {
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

    public void setColor(b_2 color) {
        this.color = color;
    }

    public a_2<e_2> getBones() {
        return bones;
    }

    public SkeletonData getData() {
        return data;
    }

    /** The root bone. */
    public e_2 getRootBone() {
        return bones.size == 0 ? null : bones.get(0);
    }

    public a_2<u> getSlots() {
        return slots;
    }

    /** Back to the setup pose: bones and attachments as in the data. */
    public void setToSetupPose() {
        for (e_2 bone : bones) {
            bone.setToSetupPose();
        }
        for (u slot : slots) {
            slot.attachment = slot.data.name;
        }
    }

    /** Shows an attachment in a slot; null hides the slot. */
    public void setAttachment(String slotName, String attachmentName) {
        for (u slot : slots) {
            if (slot.data.name.equals(slotName)) slot.attachment = attachmentName;
        }
    }

    /** The shown slots that have a bounding box. */
    public List<u> getBoundingBoxSlots() {
        List<u> list = new ArrayList<u>();
        for (u slot : slots) {
            if (slot.data.box != null && slot.attachment != null) list.add(slot);
        }
        return list;
    }

    /** The bounding box of a slot in world space (x0,y0,x1,y1...). */
    public float[] getBoxVertices(u slot) {
        float[] box = slot.data.box;
        float[] world = new float[box.length];
        e_2 bone = slot.bone;
        for (int i = 0; i + 1 < box.length; i += 2) {
            world[i] = bone.a * box[i] + bone.b * box[i + 1] + bone.worldX;
            world[i + 1] = bone.c * box[i] + bone.d * box[i + 1] + bone.worldY;
        }
        return world;
    }

    /** {minX, minY, maxX, maxY} of all shown bounding boxes; the skeleton position when there are none. */
    public float[] getBounds() {
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (u slot : getBoundingBoxSlots()) {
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
