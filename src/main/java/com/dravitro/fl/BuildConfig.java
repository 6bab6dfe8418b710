package com.dravitro.fl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dravitro.fl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String ENVIRONMENT = "fl";
  public static final String BUILD_TIME = "2020-04-16 04:46:16";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "1.4.6";
}
