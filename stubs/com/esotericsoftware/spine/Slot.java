// Stand-in for the Spine runtime's slot: a slot of a skeleton with its attachment.
package com.esotericsoftware.spine;

public class Slot {
    public SlotData data;
    public Bone bone;
    /** Name of the shown attachment; null hides the slot (and its bounding box). */
    public String attachment;

    public Slot(SlotData data, Bone bone) {
        this.data = data;
        this.bone = bone;
        attachment = data.name;
    }

    /** The slot data. */
    public SlotData getData() {
        return data;
    }
}
