// Stand-in for the Spine runtime's blend mode of a slot.
package c.d.a;

public enum d_2 {
    normal, additive
}
