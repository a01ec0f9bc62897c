package com.galmerix.vukasocial;

/** The build's constants, as the Android Gradle plugin would generate them. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galmerix.vukasocial";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
