// Stand-in for the Spine runtime's event: a named event with its int, float and string values.
package com.esotericsoftware.spine;

public class Event {
    public String name;
    public int intValue;
    public float floatValue;
    public String stringValue;
}
