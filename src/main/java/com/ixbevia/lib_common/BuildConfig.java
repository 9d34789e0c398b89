package com.ixbevia.lib_common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixbevia.lib_common";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.ixbevia.lib_common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.0";
}
