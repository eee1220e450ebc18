package com.rennerix.common.util;

public final class Version {

    /**
     * @return the version text of the build
     */
    public static String getVersionInfo() {
        return MainResources.getResource().getString("panel.file.version",
                Config.getProperties().getProperty("app.version"));
    }
}
