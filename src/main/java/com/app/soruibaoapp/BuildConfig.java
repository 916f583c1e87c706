package com.app.soruibaoapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.app.hingmedapp";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.3.0.8";
    public static final int VERSION_CODE = 26;
}
