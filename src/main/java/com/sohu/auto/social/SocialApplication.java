package com.sohu.auto.social;

/**
 * Start-up of the share module for the app's flavor. The drive-helper flavor shares under its own
 * name (see ShareUtils / DebugConfig.FLAVOR).
 */
public class SocialApplication {

    private static String sFlavor = "auto";

    public static void initByDriveHelper() {
        sFlavor = "driveHelper";
    }

    public static String getFlavor() {
        return sFlavor;
    }
}
