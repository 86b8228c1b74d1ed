// Stand-in for the libGDX sound: plays nothing, records each play (the name, in a list of all plays).
// The gdx jar's Sound is an interface for an audio device; this class comes first on the classpath and takes its place.
package com.badlogic.gdx.audio;

import java.util.ArrayList;
import java.util.List;

public class Sound {

    /** Every play since start, in order: the sound's name. */
    public static final List<String> played = new ArrayList<String>();

    public final String name;

    public Sound(String name) {
        this.name = name;
    }

    public long play() {
        played.add(name);
        return played.size();
    }

    public void stop() {
    }
}
