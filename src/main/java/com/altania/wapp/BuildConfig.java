package com.altania.wapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.altania.wapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.9.9";
  public static final int VERSION_CODE = 400;
}
