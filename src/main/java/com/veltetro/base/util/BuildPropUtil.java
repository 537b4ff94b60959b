/*
 * Reads the system build.prop under Environment.getRootDirectory() into a Properties table through
 * load(), the only way to get an instance, and serves its keys and values.
 */
package com.veltetro.base.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class BuildPropUtil {
    private final Properties properties;

    private BuildPropUtil() throws IOException {
        properties = new Properties();

        // Throws IOException when the file is missing or unreadable; the input stream is
        // closed once reading ends.
        FileInputStream in = new FileInputStream(new File(
                Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildPropUtil load() throws IOException {
        return new BuildPropUtil();
    }

    public String getProperty(String name) {
        // Returns null for a name the file does not define.
        return properties.getProperty(name);
    }

    public Set<Object> getKeys() {
        // The set is a view backed by the loaded Properties, not a copy.
        return properties.keySet();
    }


}
