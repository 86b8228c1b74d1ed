// Stand-in for the libGDX texture: loads a PNG from the game files and knows its size from the PNG header (IHDR);
// it records each dispose (the path, in a list of all disposes).
// The gdx jar's class of this name needs OpenGL; this source class comes first on the classpath and takes its place.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Texture {

    /** Every dispose since start, in order: the texture's path. */
    public static final List<String> disposed = new ArrayList<String>();

    public final String path;
    public final int width;
    public final int height;

    public Texture(FileHandle file) throws IOException {
        path = file.path();
        byte[] png = file.readBytes();
        if (png.length < 24 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            throw new IOException("not a PNG: " + path);
        }
        width = readInt(png, 16);
        height = readInt(png, 20);
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispose() {
        disposed.add(path);
    }
}
