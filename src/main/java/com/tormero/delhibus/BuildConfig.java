package com.tormero.delhibus;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tormero.delhibus";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "7.6";
    public static final int VERSION_CODE = 47;
}
