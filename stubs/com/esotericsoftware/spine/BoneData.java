// Stand-in for the Spine runtime's bone data: name, parent and setup pose of a bone.
package com.esotericsoftware.spine;

public class BoneData {
    public String name;
    public BoneData parent;
    public float x, y, rotation, scaleX = 1, scaleY = 1;

    /** The bone name. */
    public String getName() {
        return name;
    }
}
