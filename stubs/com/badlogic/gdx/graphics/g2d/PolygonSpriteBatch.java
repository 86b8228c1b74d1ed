// Stand-in for the libGDX sprite batch, the renderer. It draws nothing: it keeps the draw calls of the
// current frame as text lines ("bitmap <path> <x> <y>", "text <text> <x> <y>", "skeleton <name> <animation> <x> <y>",
// "rect <x> <y> <w> <h>"). begin() starts a new frame's list, so one begin()/end() pair makes one frame.
// The gdx jar's class of this name needs OpenGL; this source class comes first on the classpath and takes its place.
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayList;
import java.util.List;

public class PolygonSpriteBatch {

    /** The latest batch made; the device prints its frames. */
    public static PolygonSpriteBatch instance;

    private List<String> frame = new ArrayList<String>();

    public PolygonSpriteBatch() {
        instance = this;
    }

    /** Starts a frame: the draw list is emptied. */
    public void begin() {
        frame = new ArrayList<String>();
    }

    public void end() {
    }

    /** Appends one draw call to the current frame's list. */
    public void log(String line) {
        frame.add(line);
    }

    /** The draw calls since the last begin(). */
    public List<String> lastFrame() {
        return frame;
    }
}
