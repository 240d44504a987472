package com.example.fingerprint_collection;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.example.fingerprint_collection";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.7.7";
  public static final int VERSION_CODE = 2025091001;
}
