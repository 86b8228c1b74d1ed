// Stand-in for the Spine runtime's blend mode of a slot.
package com.esotericsoftware.spine;

public enum BlendMode {
    normal, additive
}
