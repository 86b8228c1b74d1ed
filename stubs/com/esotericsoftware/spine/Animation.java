// Stand-in for the Spine runtime's animation: a name, a duration and the events keyed at times.
package com.esotericsoftware.spine;

import java.util.ArrayList;

public class Animation {
    public String name;
    /** The id the game uses for this name (set when the skeleton is loaded). */
    public int id;
    public float duration;
    public ArrayList<Float> eventTimes = new ArrayList<Float>();
    public ArrayList<Event> events = new ArrayList<Event>();

    /** The animation name. */
    public String getName() {
        return name;
    }
}
