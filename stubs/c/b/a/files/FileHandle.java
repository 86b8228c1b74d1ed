// Stand-in for the libGDX internal file handle: reads a game data file from assets/<path> in the working
// directory, or from the classpath when that file is not there.
package c.b.a.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {

    public final String path;

    public FileHandle(String path) {
        this.path = path.startsWith("/") ? path.substring(1) : path;
    }

    private File file() {
        return new File("assets", path);
    }

    /** Opens the file; IOException when it is not there. */
    public InputStream read() throws IOException {
        if (file().isFile()) return new FileInputStream(file());
        InputStream in = FileHandle.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException("asset not found: " + path);
        return in;
    }

    public byte[] readBytes() throws IOException {
        try (InputStream in = read()) {
            return in.readAllBytes();
        }
    }

    public String readString() throws IOException {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }
}
