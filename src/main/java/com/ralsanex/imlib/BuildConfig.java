package com.ralsanex.imlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralsanex.imlib";
    public static final String BUILD_TYPE = "release";
}
