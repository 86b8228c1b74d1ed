// Stand-in for the Spine runtime's slot: a slot of a skeleton with its attachment.
package c.d.a;

public class u {
    public SlotData data;
    public e_2 bone;
    /** Name of the shown attachment; null hides the slot (and its bounding box). */
    public String attachment;

    public u(SlotData data, e_2 bone) {
        this.data = data;
        this.bone = bone;
        attachment = data.name;
    }

    /** The slot data. */
    public SlotData getData() {
        return data;
    }
}
