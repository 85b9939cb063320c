package com.core.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings as plain key=value lines (java.util.Properties format). The package name
 * the app passes along is not needed to read them.
 */
public class RemoteConfig {
    private final Properties values = new Properties();

    public RemoteConfig(InputStream in, String packageName) throws IOException {
        try {
            values.load(in);
        } finally {
            in.close();
        }
    }

    public RemoteConfig(byte[] data, String packageName) {
        try {
            values.load(new ByteArrayInputStream(data));
        } catch (IOException e) {
            // A byte array cannot fail to read.
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
