// Stand-in for the Spine runtime's slot data: name, bone and blend mode of a slot.
package com.esotericsoftware.spine;

public class SlotData {
    public String name;
    public BoneData boneData;
    public BlendMode blendMode = BlendMode.normal;
    /** Bounding box polygon in the bone's space (x0,y0,x1,y1...), or null. */
    public float[] box;

    /** The blend mode. */
    public BlendMode getBlendMode() {
        return blendMode;
    }
}
