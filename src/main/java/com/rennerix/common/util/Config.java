/*
 * Loads the application settings once from config.properties on the classpath and answers lookups
 * by key, where a JVM system property with the same key takes precedence over the file.
 * getProperties lazily creates the single shared instance under a lock, and the boolean and
 * root-element getters both build on getProperty. If the resource cannot be read, the error is
 * logged and the file settings stay empty, so lookups fall back to system properties or return
 * null.
 */
package com.rennerix.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Settings of the application, loaded from config.properties on the classpath.
 * A system property of the same name overrides a setting.
 */
public final class Config {

    private static final Logger LOGGER = Logger.getLogger(Config.class);

    private static final String CONFIG_FILE = "/config.properties";

    private static Config instance;

    private final Properties properties = new Properties();

    private Config() {
        InputStream is = Config.class.getResourceAsStream(CONFIG_FILE);
        try {
            properties.load(is);
        } catch (Exception e) {
            LOGGER.error("Cannot load " + CONFIG_FILE, e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // close silently
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls cannot build two instances or read a half-built one.
     */
    public static synchronized Config getProperties() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public String getProperty(String key) {
        // The file value is only the default: starting the JVM with -Dapp.version set returns that
        // value, even if the file defines app.version too.
        return System.getProperty(key, properties.getProperty(key));
    }

    public boolean getBooleanProperty(String key) {
        // Only the text "true", in any case, gives true; a missing key gives null and therefore
        // false.
        return Boolean.parseBoolean(getProperty(key));
    }

    /**
     * @return names of the root elements of the supported invoices
     */
    public Set<String> getSupportedRootElements() {
        Set<String> rootElements = new HashSet<String>();
        String value = getProperty("invoice.root.elements");
        if (value != null) {
            // For example, "a, b,a" gives the set {a, b}, because entries are trimmed and
            // duplicates collapse.
            for (String name : value.split(",")) {
                rootElements.add(name.trim());
            }
        }
        return rootElements;
    }
}
