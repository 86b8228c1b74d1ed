package com.taltavik.platform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The player's saved data: one properties file whose path is the system property "storage.file"
 * (default "storage.properties" in the working directory). It is read on first use and written on every save.
 */
public class Storage {

    private static Properties properties;

    public static String file() {
        return System.getProperty("storage.file", "storage.properties");
    }

    private static Properties properties() {
        if (properties == null) {
            properties = new Properties();
            File f = new File(file());
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    properties.load(in);
                } catch (IOException e) {
                }
            }
        }
        return properties;
    }

    public static String get(String key, String defaultValue) {
        return properties().getProperty(key, defaultValue);
    }

    public static void save(String key, String value) {
        properties().setProperty(key, value);
        File f = new File(file());
        if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            properties.store(out, null);
        } catch (IOException e) {
        }
    }
}
