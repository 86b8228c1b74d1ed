// Stand-in for the Spine runtime's slot data: name, bone and blend mode of a slot.
package c.d.a;

public class SlotData {
    public String name;
    public BoneData boneData;
    public d_2 blendMode = d_2.normal;
    /** Bounding box polygon in the bone's space (x0,y0,x1,y1...), or null. */
    public float[] box;

    /** The blend mode. */
    public d_2 getBlendMode() {
        return blendMode;
    }
}
