// Stand-in for the libGDX sound: plays nothing, records each play (the name, in a list of all plays).
package c.b.a.audio;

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
