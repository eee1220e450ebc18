package com.rennerix.common.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the application, from the MainResources bundle.
 */
public final class MainResources {

    private static MainResources instance;

    private final ResourceBundle bundle = ResourceBundle.getBundle("MainResources");

    private MainResources() {
    }

    public static synchronized MainResources getResource() {
        if (instance == null) {
            instance = new MainResources();
        }
        return instance;
    }

    /**
     * @return the text of the key, or the key itself when the bundle lacks it
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * @return the text of the key with {0} replaced by the argument
     */
    public String getString(String key, Object arg) {
        return MessageFormat.format(getString(key), arg);
    }
}
