package com.ixnovik.capture;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixnovik.capture";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "qumuDefault";
    public static final int VERSION_CODE = 68;
    public static final String VERSION_NAME = "1.5.0";
    public static final String ACTION_NAME = "android.intent.action.SEND";
    public static final String MIME_TYPE = "video/*";
}
